/*
 * Holds the about-us text, address and phone that AboutUsXml fills; the fields start as empty
 * strings, so AboutUsXml can append detail chunks from the very first one.
 */
package com.sollavan.zt.vo.simplepage;

/**
 * 关于我们。
 */
public class AboutUsVo {
	private String detail = "";//公司简介
	private String url = "";//公司网址
	private String phone = "";//联系电话
	public String getDetail() {
		return detail;
	}
	public String getUrl() {
		return url;
	}
	public String getPhone() {
		return phone;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
