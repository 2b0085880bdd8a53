/*
 * Serializable brand culture item with id, title, description and image. getSchoolBrandInfoEntity
 * fills it from {name, value} pairs. The image value is converted by Constant.getImgFullPath, and
 * the rest are kept as given.
 */
package com.lansatro.mobile.mintobacco.info.entity;

import com.lansatro.mobile.mintobacco.base.util.Constant;

import java.io.Serializable;
import java.util.List;

// 品牌文化条目
public class SchoolBrandInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id = "";			// 条目ID, 查其下的卷烟用
	private String brandName = "";	// 标题
	private String brandDesc = "";	// 简介
	/**
	 * All fields default to empty strings, so an absent pair leaves "" rather than null.
	 */
	private String imgUrl = "";		// 图片

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandDesc() {
		return brandDesc;
	}

	public void setBrandDesc(String brandDesc) {
		this.brandDesc = brandDesc;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	// 解析品牌文化数据 (每项为 {属性名, 值})
	public static SchoolBrandInfoEntity getSchoolBrandInfoEntity(List infos) {
		SchoolBrandInfoEntity sb = new SchoolBrandInfoEntity();
		for (int i = 0; i < infos.size(); i++) {
			// The list is raw, so each element is cast to String[] here, and a non-array element
			// throws ClassCastException. Names match case-sensitively, unknown names are skipped,
			// and a later duplicate overwrites an earlier one.
			String[] data = (String[]) infos.get(i);
			if (data[0].equals("id")) {
				sb.setId(data[1]);
			} else if (data[0].equals("brandName")) {
				sb.setBrandName(data[1]);
			} else if (data[0].equals("brandDesc")) {
				sb.setBrandDesc(data[1]);
			} else if (data[0].equals("imgUrl")) {
				sb.setImgUrl(Constant.getImgFullPath(data[1]));
			}
		}
		return sb;
	}
}
