/*
 * Holds only a registration email string, which starts empty and is set through setEmail.
 */
package com.sollavan.zt.vo.simplepage;

/**
 * 注册信息，只有邮箱。
 */
public class RegesterVo {
	private String email = "";//邮箱
	public void setEmail(String email) {
		this.email = email;
	}
}
