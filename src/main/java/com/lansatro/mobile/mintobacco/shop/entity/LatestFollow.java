/*
 * Mutable record of a recently following customer. Name, birthday, phone and follow time are all
 * plain strings with no defaults, no formatting and no validation, so any of them may be null.
 */
package com.lansatro.mobile.mintobacco.shop.entity;

/**
 * 最新关注的顾客
 */
public class LatestFollow {
	/** 姓名 */
	private String name;
	/** 生日 */
	private String birthday;
	/** 电话 */
	private String phone;
	/** 关注时间 */
	private String updateTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
