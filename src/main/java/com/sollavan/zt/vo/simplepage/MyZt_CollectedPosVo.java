/*
 * Holds one row of the applied, saved or interview lists. Every field is a string that starts
 * empty, total included, so any numeric use of total or status needs parsing by the reader.
 */
package com.sollavan.zt.vo.simplepage;

/**
 * 我申请的、收藏的职位和面试邀请的一行。id 是这一条记录的ID，posId 是职位的ID。
 */
public class MyZt_CollectedPosVo {
	private String id = "";//记录ID
	private String posId = "";//职位ID
	private String name = "";//职位名称
	private String company = "";//公司名称
	private String time = "";//日期
	private String status = "";//状态
	private String total = "";//总条数
	public String getId() {
		return id;
	}
	public String getPosId() {
		return posId;
	}
	public String getName() {
		return name;
	}
	public String getCompany() {
		return company;
	}
	public String getTime() {
		return time;
	}
	public String getStatus() {
		return status;
	}
	public String getTotal() {
		return total;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPosId(String posId) {
		this.posId = posId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTotal(String total) {
		this.total = total;
	}
}
