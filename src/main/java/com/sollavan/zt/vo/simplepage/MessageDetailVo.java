/*
 * Holds the title and body text of one detail page; both start as empty strings rather than null.
 */
package com.sollavan.zt.vo.simplepage;

/**
 * 一条资讯或招聘会预告的详细内容。
 */
public class MessageDetailVo {
	private String title = "";//标题
	private String detail = "";//内容
	public String getTitle() {
		return title;
	}
	public String getDetail() {
		return detail;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
}
