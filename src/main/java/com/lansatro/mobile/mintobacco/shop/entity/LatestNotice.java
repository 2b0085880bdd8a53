/*
 * Read-only title and time pair. MyShopInfoAdapter shows both after passing them through
 * StringUtil.nullToSpace.
 */
package com.lansatro.mobile.mintobacco.shop.entity;

/**
 * 店铺的最新信息: 标题和时间
 */
public class LatestNotice {
	/** 标题 */
	private String title;
	/** 时间 */
	private String time;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}
}
