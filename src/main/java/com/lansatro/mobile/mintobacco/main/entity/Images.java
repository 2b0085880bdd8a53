/*
 * Mutable record for one scrolling image. ImageAdapter reads only imgURL from it, using the value
 * both to load the picture and as the view's tag.
 */
package com.lansatro.mobile.mintobacco.main.entity;

/**
 * 滚动图片: 图片地址, 描述 (卷烟编号等), 其他信息 (类型, "0"为卷烟)
 */
public class Images {

	private String imgURL;
	private String describe;
	private String otherInfo;

	public Images() {
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}
}
