/*
 * Holds one job search result row with a position's id, name, company, publish date and area.
 * Every field is a string that starts empty rather than null, so getters return "" until a setter
 * runs.
 */
package com.sollavan.zt.vo.simplepage;

/**
 * 职位搜索结果的一行。total 是整个结果的条数，每行都带着同一个值。
 */
public class Search_ResultVo {
	private String id = "";//职位ID
	private String name = "";//职位名称
	private String company = "";//公司名称
	private String time = "";//发布日期
	private String area = "";//工作区域
	private String total = "";//结果总数
	public String getId() {
		return id;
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
	public String getArea() {
		return area;
	}
	public String getTotal() {
		return total;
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
	public void setTime(String time) {
		this.time = time;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setTotal(String total) {
		this.total = total;
	}
}
