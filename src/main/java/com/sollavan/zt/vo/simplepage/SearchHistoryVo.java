/*
 * Plain data holder for one saved search. It keeps the keyword and its type, code-and-name pairs
 * for area, position and vocation, two timestamps and an occurrence count, all as strings.
 */
package com.sollavan.zt.vo.simplepage;

/**
 * 功能：搜索历史 
 * 类名：SearchHistoryVo
 */
public class SearchHistoryVo {
	private String timeCode;//整条搜索信息的时间
	/**
	 * Kept as text, so callers that need a number must parse it; nothing here checks the format.
	 */
	private String totalCount;//搜索信息出现的次数
	private String key;
	private String type;

	/**
	 * Each code sits beside its display name, but the setters store them separately, so nothing
	 * here keeps a code and its name in step.
	 */
	private String areaCode;
	private String areaName;
	private String positionCode;
	private String positionName;
	private String vocationCode;
	private String vocationName;
	
	//每条搜索信息的时间
	private String time;
	public String getAreaCode() {
		return areaCode;
	}
	public String getAreaName() {
		return areaName;
	}
	public String getKey() {
		return key;
	}
	public String getPositionCode() {
		return positionCode;
	}
	public String getPositionName() {
		return positionName;
	}
	public String getTime() {
		return time;
	}
	public String getTimeCode() {
		return timeCode;
	}
	public String getTotalCount() {
		return totalCount;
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
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTimeCode(String timeCode) {
		this.timeCode = timeCode;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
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
	 * Lists every field, and null fields print as the text "null", so a whole entry can be logged
	 * in one line.
	 */
	@Override
	public String toString() {
		return "SearchHistoryVo [key=" + key + ", type=" + type + ", areaCode="
				+ areaCode + ", areaName=" + areaName + ", positionCode="
				+ positionCode + ", positionName=" + positionName
				+ ", vocationCode=" + vocationCode + ", vocationName="
				+ vocationName + ", timeCode=" + timeCode
				+ ", time=" + time + ", totalCount=" + totalCount  + "]";
	}
	
	
}
