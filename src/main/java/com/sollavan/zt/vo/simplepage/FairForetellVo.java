/*
 * Holds one fair-preview row built by FairForetellXml. All fields are strings that start empty,
 * and totalCount holds the list-wide count that the parser copies into every row.
 */
package com.sollavan.zt.vo.simplepage;

/**
 * 招聘会预告的一行。
 */
public class FairForetellVo {
	private String id = "";//预告ID
	private String title = "";//标题
	private String time = "";//日期
	private String totalCount = "";//总条数
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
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
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
}
