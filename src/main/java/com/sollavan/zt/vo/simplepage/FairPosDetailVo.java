/*
 * Holds one fair position's name, company and description, filled by FairPosDetailXml; detail
 * starts empty so the parser can append each text chunk to it.
 */
package com.sollavan.zt.vo.simplepage;

/**
 * 招聘会职位的详细信息。
 */
public class FairPosDetailVo {
	private String name = "";//职位名称
	private String company = "";//公司名称
	private String detail = "";//职位详细描述
	public String getName() {
		return name;
	}
	public String getCompany() {
		return company;
	}
	public String getDetail() {
		return detail;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
}
