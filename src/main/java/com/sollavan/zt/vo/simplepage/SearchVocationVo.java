/*
 * Holds one picker option: a venue or industry uses id and name, while a fair date uses date for
 * display and datestr as the value sent. All fields start empty.
 */
package com.sollavan.zt.vo.simplepage;

/**
 * 场馆、行业（id、name）或招聘会日期（date、datestr）的一项。
 */
public class SearchVocationVo {
	private String id = "";//ID
	private String name = "";//名称
	private String date = "";//显示的日期
	private String datestr = "";//作为条件发送的日期
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getDate() {
		return date;
	}
	public String getDatestr() {
		return datestr;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setDatestr(String datestr) {
		this.datestr = datestr;
	}
}
