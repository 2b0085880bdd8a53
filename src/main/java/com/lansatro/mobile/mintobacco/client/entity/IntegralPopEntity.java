/*
 * Mutable popup item with a code, a name and a points display text, all defaulting to empty
 * strings. IntegralActivity fills it from the score query and uses the code to filter gifts.
 */
package com.lansatro.mobile.mintobacco.client.entity;

/**
 * 下拉列表的一项: 编码、名称和积分(没有积分时为空)
 */
public class IntegralPopEntity {
	private String code = "";
	private String name = "";
	private String integral = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
