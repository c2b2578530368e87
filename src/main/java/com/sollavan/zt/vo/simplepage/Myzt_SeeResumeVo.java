/*
 * Holds one row of who viewed the resume: a record id, the viewing company's id comid and its
 * name, the view date and the list-wide total count, all as strings that start empty.
 */
package com.sollavan.zt.vo.simplepage;

/**
 * 谁看过我的简历的一行。
 */
public class Myzt_SeeResumeVo {
	private String id = "";//记录ID
	private String comid = "";//公司ID
	private String name = "";//公司名称
	private String time = "";//查看日期
	private String totalCount = "";//总条数
	public String getId() {
		return id;
	}
	public String getComid() {
		return comid;
	}
	public String getName() {
		return name;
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
	public void setComid(String comid) {
		this.comid = comid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
}
