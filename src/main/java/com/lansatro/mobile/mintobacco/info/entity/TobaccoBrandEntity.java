/*
 * Holds one cigarette listed under a brand, built by the static factory from a list of name/value
 * string pairs. Every field starts as an empty string, and the rating starts as "0", so any
 * attribute missing from the input keeps that default instead of null. The image path goes through
 * Constant.getImgFullPath before it is stored. Every other value is stored exactly as received.
 */
package com.lansatro.mobile.mintobacco.info.entity;

import com.lansatro.mobile.mintobacco.base.util.Constant;

import java.io.Serializable;
import java.util.List;

// 品牌下的卷烟
public class TobaccoBrandEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id = "";			// 卷烟的品牌ID
	private String title = "";		// 卷烟名称
	private String name = "";		// 生产企业
	private String imgUrl = "";		// 图片
	private String lsPrice = "";	// 零售价 (元/条)
	private String atmPrice = "";	// 焦油含量 (mg)
	private String level = "0";		// 评分 (0-5)

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLsPrice() {
		return lsPrice;
	}

	public void setLsPrice(String lsPrice) {
		this.lsPrice = lsPrice;
	}

	public String getAtmPrice() {
		return atmPrice;
	}

	public void setAtmPrice(String atmPrice) {
		this.atmPrice = atmPrice;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	// 解析卷烟数据 (每项为 {属性名, 值})
	public static TobaccoBrandEntity getTobaccoBrandEntity(List infos) {
		TobaccoBrandEntity tb = new TobaccoBrandEntity();
		// Each element is cast to String[], with index 0 the attribute name and index 1 its value.
		// Names are matched case-sensitively, so "ImgUrl" is skipped like any unknown name. A
		// repeated name overwrites the earlier value, so the last one wins.
		for (int i = 0; i < infos.size(); i++) {
			String[] data = (String[]) infos.get(i);
			if (data[0].equals("id")) {
				tb.setId(data[1]);
			} else if (data[0].equals("title")) {
				tb.setTitle(data[1]);
			} else if (data[0].equals("name")) {
				tb.setName(data[1]);
			} else if (data[0].equals("imgUrl")) {
				// Only the image value is converted to a full path before it is stored.
				tb.setImgUrl(Constant.getImgFullPath(data[1]));
			} else if (data[0].equals("lsPrice")) {
				tb.setLsPrice(data[1]);
			} else if (data[0].equals("atmPrice")) {
				tb.setAtmPrice(data[1]);
			} else if (data[0].equals("level")) {
				tb.setLevel(data[1]);
			}
		}
		return tb;
	}
}
