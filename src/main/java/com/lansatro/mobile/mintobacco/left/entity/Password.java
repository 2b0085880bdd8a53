/*
 * Carries the old, new and confirmation values of a change-password request. It exposes setters
 * only and does not compare the values.
 */
package com.lansatro.mobile.mintobacco.left.entity;

/**
 * 新版修改密码的请求 (各项为密码的 MD5)
 */
public class Password {
	private String oldRke;// 原密码
	private String newRke;// 新密码
	private String affirmRke;// 确认密码

	public void setOldRke(String oldRke) {
		this.oldRke = oldRke;
	}

	public void setNewRke(String newRke) {
		this.newRke = newRke;
	}

	public void setAffirmRke(String affirmRke) {
		this.affirmRke = affirmRke;
	}
}
