/*
 * Holds a brand image URL, name and description, each defaulting to an empty string; only getters
 * are defined.
 */
package com.lansatro.mobile.mintobacco.client.entity;

/**
 * 积分兑换的更多品牌: 图片、品牌名称和介绍
 */
public class IntegralMoreEntity {
	private String imgUrl = "";
	private String brandName = "";
	private String brandInfo = "";

	public String getImgUrl() {
		return imgUrl;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getBrandInfo() {
		return brandInfo;
	}
}
