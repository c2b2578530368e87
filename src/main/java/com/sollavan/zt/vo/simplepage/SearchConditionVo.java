/*
 * Holds one job search: keyword and type, area, position and vocation codes with display names, a
 * time code and label, advanced filters for age, education, experience and sex, and a result
 * count. getBasicCondition, getHeighCondition and toString flatten the codes into one string
 * joined by the separator "!010!010", turning each null or "null" code into an empty slot. They
 * write those cleaned values back into the fields, so getters return "" rather than null
 * afterwards. getHeighCondition also replaces key, so the order of calls changes the output.
 */
package com.sollavan.zt.vo.simplepage;

public class SearchConditionVo {
	private String key;//关键字
	private String type;//类型
	private String areaCode;//地点代码
	/**
	 * Display names, the time label and the count never enter the condition strings; only key,
	 * type and the code fields do.
	 */
	private String areaName;//地点名称
	private String positionCode;//职能代码
	private String positionName;//职能名称
	private String vocationCode;//职业代码
	private String vocationName;//职业名称
	private String timeCode;//时间代码
	private String time;//时间
	private String totalcount;//个数
	private String ageName;//年龄名称
	private String ageCode;//年龄代码
	private String knowLedgeCode;//最高学历代码
	private String knowLedgeName;//最高学历名称
	private String experienceName;//工作经验名称
	private String experienceCode;//工作经验代码
	private String sexCode;//性别代码
	private String sexName;//性别名称
	public String getAgeCode() {
		return ageCode;
	}
	public String getAgeName() {
		return ageName;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public String getAreaName() {
		return areaName;
	}
	/**
	 * Joins six slots (key, type, area, position, vocation and time) with five separators and no
	 * trailing one. For example, key "java", type "1", timeCode "-7" and the rest null give
	 * "java!010!0101!010!010!010!010!010!010!010!010-7".
	 */
	public String getBasicCondition(){
		// Because the check also matches the text "null", a field holding that word is sent, and
		// kept, as an empty slot.
		this.key = key!=null&&!"null".equals(key)?key:"";
		String condition = key+"!010"+"!010";
		this.type = type!=null&&!"null".equals(type)?type:"";
		condition = condition+this.type+"!010"+"!010";
		this.areaCode = areaCode!=null&&!"null".equals(areaCode)?areaCode:"";
		condition = condition+this.areaCode+"!010"+"!010";
		this.positionCode = positionCode!=null&&!"null".equals(positionCode)?positionCode:"";
		condition = condition+this.positionCode+"!010"+"!010";
		this.vocationCode = vocationCode!=null&&!"null".equals(vocationCode)?vocationCode:"";
		condition = condition+this.vocationCode+"!010"+"!010";
		this.timeCode = timeCode!=null&&!"null".equals(timeCode)?timeCode:"";
		condition = condition+this.timeCode;
		return condition;
	}
	public String getExperienceCode() {
		return experienceCode;
	}
	public String getExperienceName() {
		return experienceName;
	}
	public String getHeighCondition(){
		//高级条件：各项以 "!010!010" 分隔，结果同时存入 key
		this.key = "!010"+"!010";
		this.ageCode = ageCode!=null&&!"null".equals(ageCode)?ageCode:"";
		this.key = key+this.ageCode+"!010"+"!010";
		this.knowLedgeCode = knowLedgeCode!=null&&!"null".equals(knowLedgeCode)?knowLedgeCode:"";
		this.key = key+this.knowLedgeCode+"!010"+"!010";
		this.experienceCode = experienceCode!=null&&!"null".equals(experienceCode)?experienceCode:"";
		this.key = key+this.experienceCode+"!010"+"!010";
		this.sexCode = sexCode!=null&&!"null".equals(sexCode)?sexCode:"";
		this.key = key+this.sexCode;
		return key;
	}
	public String getKey() {
		return key;
	}
	public String getKnowLedgeCode() {
		return knowLedgeCode;
	}
	public String getKnowLedgeName() {
		return knowLedgeName;
	}
	public String getPositionCode() {
		return positionCode;
	}
	public String getPositionName() {
		return positionName;
	}
	public String getSexCode() {
		return sexCode;
	}
	public String getSexName() {
		return sexName;
	}
	/**
	 * Readable dump of every field, names included, read as stored without cleaning, so nulls
	 * print as "null". Unlike toString, it changes nothing.
	 */
	public String getString() {
		return "SearchConditionVo [key=" + key + ", type=" + type
				+ ", areaCode=" + areaCode + ", areaName=" + areaName
				+ ", positionCode=" + positionCode + ", positionName="
				+ positionName + ", vocationCode=" + vocationCode
				+ ", vocationName=" + vocationName + ", timeCode=" + timeCode
				+ ", time=" + time + ", totalCount=" + totalcount + ", ageName="
				+ ageName + ", ageCode=" + ageCode + ", knowLedgeCode="
				+ knowLedgeCode + ", knowLedgeName=" + knowLedgeName
				+ ", experienceName=" + experienceName + ", experienceCode="
				+ experienceCode + ", sexCode=" + sexCode + ", sexName="
				+ sexName + "]";
	}
	public String getTime() {
		return time;
	}
	public String getTimeCode() {
		return timeCode;
	}

	public String getTotalCount() {
		return totalcount;
	}
	public String getType() {
		return type;
	}
	public String getVocationCode() {
		return vocationCode;
	}
	public String getVocationName() {
		return vocationName;
	}
	public void setAgeCode(String ageCode) {
		this.ageCode = ageCode;
	}
	public void setAgeName(String ageName) {
		this.ageName = ageName;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public void setExperienceCode(String experienceCode) {
		this.experienceCode = experienceCode;
	}
	public void setExperienceName(String experienceName) {
		this.experienceName = experienceName;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setKnowLedgeCode(String knowLedgeCode) {
		this.knowLedgeCode = knowLedgeCode;
	}
	public void setKnowLedgeName(String knowLedgeName) {
		this.knowLedgeName = knowLedgeName;
	}
	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	public void setSexCode(String sexCode) {
		this.sexCode = sexCode;
	}
	public void setSexName(String sexName) {
		this.sexName = sexName;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTimeCode(String timeCode) {
		this.timeCode = timeCode;
	}

	/**
	 * setTotal and setTotalCount both write totalcount, which getTotalCount returns.
	 */
	public void setTotal(String total) {
		this.totalcount = total;
	}	
	
	public void setTotalCount(String totalCount) {
		this.totalcount = totalCount;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setVocationCode(String vocationCode) {
		this.vocationCode = vocationCode;
	}
	public void setVocationName(String vocationName) {
		this.vocationName = vocationName;
	}
	/**
	 * Builds the basic and advanced parts in one pass: ten slots from key through sexCode, joined
	 * by nine separators, with no leading empty slot. Because it also cleans fields in place,
	 * string concatenation or logging of this object changes its state.
	 */
	@Override
	public String toString() {
		this.key = key!=null&&!"null".equals(key)?key:"";
		String condition = key+"!010"+"!010";
		this.type = type!=null&&!"null".equals(type)?type:"";
		condition = condition+this.type+"!010"+"!010";
		this.areaCode = areaCode!=null&&!"null".equals(areaCode)?areaCode:"";
		condition = condition+this.areaCode+"!010"+"!010";
		this.positionCode = positionCode!=null&&!"null".equals(positionCode)?positionCode:"";
		condition = condition+this.positionCode+"!010"+"!010";
		this.vocationCode = vocationCode!=null&&!"null".equals(vocationCode)?vocationCode:"";
		condition = condition+this.vocationCode+"!010"+"!010";
		this.timeCode = timeCode!=null&&!"null".equals(timeCode)?timeCode:"";
		condition = condition+this.timeCode+"!010"+"!010";
		this.ageCode = ageCode!=null&&!"null".equals(ageCode)?ageCode:"";
		condition = condition+this.ageCode+"!010"+"!010";
		this.knowLedgeCode = knowLedgeCode!=null&&!"null".equals(knowLedgeCode)?knowLedgeCode:"";
		condition = condition+this.knowLedgeCode+"!010"+"!010";
		this.experienceCode = experienceCode!=null&&!"null".equals(experienceCode)?experienceCode:"";
		condition = condition+this.experienceCode+"!010"+"!010";
		this.sexCode = sexCode!=null&&!"null".equals(sexCode)?sexCode:"";
		condition = condition+this.sexCode;
		return condition;
	}
}
