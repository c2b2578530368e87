/*
 * Carries one job posting's details as strings: its id and name, the company's id, name and info,
 * the description, the date, the place and area, and the stated experience, computer, age, sex and
 * education entries. It has only accessors and does no parsing or checking. Every field is null
 * until its setter runs, so callers must allow for null on any getter.
 */
package com.sollavan.zt.vo.simplepage;

public class Position_PositionInfoVo {
	/**
	 * PositionId and PositonName start with a capital letter, so their setters assign without
	 * this; the lowercase parameter is a different name, not the field.
	 */
	private String PositionId;//职位ID
	private String PositonName;//职位名称
	private String companyInfo;//公司信息
	private String companyId;//公司ID
	private String companyName;//公司名
	private String jobDetail;//职位详细描述
	private String dateTime;//职位日期
	private String location;//工作地点
	private String experience;//工作经验
	private String workArea;//工作区域
	private String computer;//计算机
	private String age;//年龄
	private String sex;//性别
	private String education;//学历
	public String getAge() {
		return age;
	}
	public String getCompanyId() {
		return companyId;
	}
	public String getCompanyInfo() {
		return companyInfo;
	}
	public String getCompanyName() {
		return companyName;
	}
	public String getComputer() {
		return computer;
	}
	public String getDateTime() {
		return dateTime;
	}
	public String getEducation() {
		return education;
	}
	public String getExperience() {
		return experience;
	}
	public String getJobDetail() {
		return jobDetail;
	}
	public String getLocation() {
		return location;
	}
	public String getPositionId() {
		return PositionId;
	}
	/**
	 * The getter keeps the field's spelling, getPositonName, so callers must use that exact name.
	 */
	public String getPositonName() {
		return PositonName;
	}
	public String getSex() {
		return sex;
	}
	public String getWorkArea() {
		return workArea;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public void setCompanyInfo(String companyInfo) {
		this.companyInfo = companyInfo;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public void setComputer(String computer) {
		this.computer = computer;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public void setJobDetail(String jobDetail) {
		this.jobDetail = jobDetail;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setPositionId(String positionId) {
		PositionId = positionId;
	}
	public void setPositonName(String positonName) {
		PositonName = positonName;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setWorkArea(String workArea) {
		this.workArea = workArea;
	}
	
	
}
