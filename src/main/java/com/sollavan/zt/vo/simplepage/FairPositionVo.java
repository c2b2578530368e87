/*
 * Holds one fair-position row built by FairPositionXml, with every field kept as a string that
 * starts empty.
 */
package com.sollavan.zt.vo.simplepage;

/**
 * 招聘会职位的一行。
 */
public class FairPositionVo {
	private String id = "";//职位ID
	private String name = "";//职位名称
	private String company = "";//公司名称
	private String counter = "";//展位
	private String time = "";//日期
	/**
	 * This is not a per-row value: FairPositionXml copies the same count, the last totalCount it
	 * read, into each row when the item closes.
	 */
	private String totalCount = "";//总条数
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getCompany() {
		return company;
	}
	public String getCounter() {
		return counter;
	}
	public String getTime() {
		return time;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setCounter(String counter) {
		this.counter = counter;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
}
