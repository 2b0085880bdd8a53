/*
 * Describes one recommended cigarette brand as a set of string properties and fills it from a list
 * of key/value pairs. getRecommendCigar walks the pairs in order, compares each key against the
 * known field names without regard to case, and calls the matching setter. Only the picture path
 * is passed through Constant.getImgFullPath before it is stored. Fields start as empty strings, so
 * a key that is absent from the list leaves its field empty rather than null.
 */
package com.lansatro.mobile.mintobacco.info.entity;

import com.lansatro.mobile.mintobacco.base.util.Constant;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐的烟
 */
public class RecommendCigar implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each field starts as the empty string, so a getter returns "" for any key the parsed list
	 * did not carry.
	 */
	private String brandName = "";		// 品牌名称
	private String retailPrice = "";	// 建议零售价格
	private String qtyTar = "";			// 焦油含量
	private String brandId = "";		// 品牌ID
	private String picUrl = "";			// 烟图片路径

	private String supplierName = "";	// 生产企业
	private String totalFeature = "";	// 主要特征
	private String brandPackstyleName = "";	// 产品包装
	private String mainPackColor = "";		// 包装颜色

	/**
	 * The field keeps its lowercase t prefix, so its accessors are gettTotalScore and
	 * settTotalScore, and the parser matches the key tTotalScore.
	 */
	private String tTotalScore = "";	// 综合评分
	private String surverNum = "";		// 调查次数

	public String gettTotalScore() {
		return tTotalScore;
	}

	public void settTotalScore(String tTotalScore) {
		this.tTotalScore = tTotalScore;
	}

	public String getSurverNum() {
		return surverNum;
	}

	public void setSurverNum(String surverNum) {
		this.surverNum = surverNum;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getTotalFeature() {
		return totalFeature;
	}

	public void setTotalFeature(String totalFeature) {
		this.totalFeature = totalFeature;
	}

	public String getBrandPackstyleName() {
		return brandPackstyleName;
	}

	public void setBrandPackstyleName(String brandPackstyleName) {
		this.brandPackstyleName = brandPackstyleName;
	}

	public String getMainPackColor() {
		return mainPackColor;
	}

	public void setMainPackColor(String mainPackColor) {
		this.mainPackColor = mainPackColor;
	}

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

	public String getRetailPrice() {
		return retailPrice;
	}

	public void setRetailPrice(String retailPrice) {
		this.retailPrice = retailPrice;
	}

	public String getQtyTar() {
		return qtyTar;
	}

	public void setQtyTar(String qtyTar) {
		this.qtyTar = qtyTar;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * 处理储存推荐的烟数据
	 */
	public static RecommendCigar getRecommendCigar(List<String[]> infos) {
		RecommendCigar rc = new RecommendCigar();
		// Each entry must hold at least two elements, with element 0 as the key and element 1 as
		// the value. An empty list yields an instance whose fields are all empty. Unknown keys are
		// skipped, and when a key repeats, its last value wins.
		for (int i = 0; i < infos.size(); i++) {
			String[] data = infos.get(i);
			// Because the match uses equalsIgnoreCase, a key written as BRANDNAME or brandname
			// also matches.
			if (data[0].equalsIgnoreCase("brandName")) {
				rc.setBrandName(data[1]);
			} else if (data[0].equalsIgnoreCase("retailPrice")) {
				rc.setRetailPrice(data[1]);
			} else if (data[0].equalsIgnoreCase("qtyTar")) {
				rc.setQtyTar(data[1]);
			} else if (data[0].equalsIgnoreCase("brandId")) {
				rc.setBrandId(data[1]);
			} else if (data[0].equalsIgnoreCase("picUrl")) {
				// Only the picture value is rewritten by Constant.getImgFullPath; every other
				// value is stored exactly as received.
				rc.setPicUrl(Constant.getImgFullPath(data[1]));
			} else if (data[0].equalsIgnoreCase("supplierName")) {
				rc.setSupplierName(data[1]);
			} else if (data[0].equalsIgnoreCase("totalFeature")) {
				rc.setTotalFeature(data[1]);
			} else if (data[0].equalsIgnoreCase("brandPackstyleName")) {
				rc.setBrandPackstyleName(data[1]);
			} else if (data[0].equalsIgnoreCase("mainPackColor")) {
				rc.setMainPackColor(data[1]);
			} else if (data[0].equalsIgnoreCase("tTotalScore")) {
				rc.settTotalScore(data[1]);
			} else if (data[0].equalsIgnoreCase("surverNum")) {
				rc.setSurverNum(data[1]);
			} 
		}
		return rc;
	}
}
