/*
 * Serializable brand record of id, name, icon, header image and introduction. getSchoolBrandEntity
 * fills it from a list of name/value pairs. The two image fields are stored as the path returned
 * by Constant.getImgFullPath, and the other fields as received.
 */
package com.lansatro.mobile.mintobacco.info.entity;

import com.lansatro.mobile.mintobacco.base.util.Constant;

import java.io.Serializable;
import java.util.List;

// 卷烟品牌
public class SchoolBrandEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as an empty string, so a pair missing from the input leaves "" rather
	 * than null.
	 */
	private String brandId = "";	// 品牌ID
	private String brandName = "";	// 品牌名称
	private String userIcon = "";	// 品牌图标
	private String imgUrl = "";		// 品牌头图
	private String totalBrand = "";	// 品牌介绍

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTotalBrand() {
		return totalBrand;
	}

	public void setTotalBrand(String totalBrand) {
		this.totalBrand = totalBrand;
	}

	// 解析品牌数据
	public static SchoolBrandEntity getSchoolBrandEntity(List<String[]> infos) {
		SchoolBrandEntity sb = new SchoolBrandEntity();
		for (int i = 0; i < infos.size(); i++) {
			String[] data = infos.get(i);
			// Names must match exactly, case included. Unknown names are skipped, and a repeated
			// name keeps the last value. Each pair needs at least two entries.
			if (data[0].equals("brandId")) {
				sb.setBrandId(data[1]);
			} else if (data[0].equals("brandName")) {
				sb.setBrandName(data[1]);
			} else if (data[0].equals("userIcon")) {
				// Only userIcon and imgUrl go through Constant.getImgFullPath.
				sb.setUserIcon(Constant.getImgFullPath(data[1]));
			} else if (data[0].equals("imgUrl")) {
				sb.setImgUrl(Constant.getImgFullPath(data[1]));
			} else if (data[0].equals("totalBrand")) {
				sb.setTotalBrand(data[1]);
			}
		}
		return sb;
	}
}
