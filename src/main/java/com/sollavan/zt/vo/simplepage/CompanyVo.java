/*
 * Plain holder for a company's id, name and introduction text, all strings read and written
 * through accessors with no checks; each field is null until set.
 */
package com.sollavan.zt.vo.simplepage;

public class CompanyVo {
	private String companyid;//公司ID
	private String companyname;//公司名称
	private String companyinfo;//公司简介
	public String getCompanyid() {
		return companyid;
	}
	public String getCompanyinfo() {
		return companyinfo;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public void setCompanyinfo(String companyinfo) {
		this.companyinfo = companyinfo;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
}
