/*
 * Holds survey score figures as strings and offers three parsers, each reading a different set of
 * keys from key/value pairs. getShopBrandEntity reads one survey row with a name, a date and a
 * total score. getShopBrandEntityTop reads the shop, service, image, total and count figures.
 * getBrandEntityTop reads the brand taste, package, price and total scores along with the survey
 * count. Each parser leaves the fields it does not read at their defaults. Unlike the other
 * entities in this package, the class does not implement Serializable.
 */
package com.lansatro.mobile.mintobacco.info.entity;

import java.util.List;

public class ShopBrandEntity {

	/**
	 * Score and count fields default to the string "0", so a missing key still reads as zero.
	 */
	private String shopScore = "0";
	private String serviceScore = "0";
	private String imageScore = "0";
	private String nums = "0";
	private String totalScore = "0";
	
	private String tTasteScore = "0";
	private String surverNum = "0";
	private String tTotalScore = "0";
	private String tPackageScore = "0";//包装
	private String tPriceScore = "0";//价格评分
	
	
	/**
	 * Among the parsers, only getShopBrandEntity fills these three fields; brandName and date
	 * otherwise stay empty, and scord stays "0".
	 */
	private String brandName = "";
	private String date = "";
	private String scord = "0";

	public String gettTasteScore() {
		return tTasteScore;
	}

	public void settTasteScore(String tTasteScore) {
		this.tTasteScore = tTasteScore;
	}

	public String getSurverNum() {
		return surverNum;
	}

	public void setSurverNum(String surverNum) {
		this.surverNum = surverNum;
	}

	public String gettTotalScore() {
		return tTotalScore;
	}

	public void settTotalScore(String tTotalScore) {
		this.tTotalScore = tTotalScore;
	}

	public String gettPackageScore() {
		return tPackageScore;
	}

	public void settPackageScore(String tPackageScore) {
		this.tPackageScore = tPackageScore;
	}

	public String gettPriceScore() {
		return tPriceScore;
	}

	public void settPriceScore(String tPriceScore) {
		this.tPriceScore = tPriceScore;
	}

	public String getShopScore() {
		return shopScore;
	}

	public void setShopScore(String shopScore) {
		this.shopScore = shopScore;
	}

	public String getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(String serviceScore) {
		this.serviceScore = serviceScore;
	}

	public String getImageScore() {
		return imageScore;
	}

	public void setImageScore(String imageScore) {
		this.imageScore = imageScore;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getScord() {
		return scord;
	}

	public void setScord(String scord) {
		this.scord = scord;
	}

	public static ShopBrandEntity getShopBrandEntity(List<String[]> infos) {
		ShopBrandEntity ps = new ShopBrandEntity();

		// Keys are matched case-sensitively with equals, unknown keys are skipped, and a repeated
		// key keeps its last value; each entry needs at least two elements.
		for (int i = 0; i < infos.size(); i++) {
			String[] data = infos.get(i);

			// The userName value is stored in brandName, so for rows read here getBrandName
			// returns that user name.
			if (data[0].equals("userName")) {
				ps.setBrandName(data[1]);
			} else if (data[0].equals("surverTime")) {
				// A value longer than 10 characters keeps its first 10, so 19 characters become
				// 10. A value of exactly 10 characters or fewer is stored whole.
				if (data[1].length() > 10)
					ps.setDate(data[1].substring(0, 10));
				else
					ps.setDate(data[1]);
				// 总分
			} else if (data[0].equals("tTotalScore")) {
				// This parser stores tTotalScore in scord, whereas getBrandEntityTop stores the
				// same key in the tTotalScore field.
				ps.setScord(data[1]);
			}

		}
		return ps;
	}

	public static ShopBrandEntity getShopBrandEntityTop(List<String[]> infos) {
		ShopBrandEntity ps = new ShopBrandEntity();

		for (int i = 0; i < infos.size(); i++) {
			String[] data = infos.get(i);

			if (data[0].equals("shopScore")) {
				ps.setShopScore(data[1]);
			} else if (data[0].equals("serviceScore")) {
				ps.setServiceScore(data[1]);
				// 总分
			} else if (data[0].equals("totalScore")) {
				ps.setTotalScore(data[1]);
			} else if (data[0].equals("imageScore")) {
				ps.setImageScore(data[1]);
			} else if (data[0].equals("nums")) {
				ps.setNums(data[1]);
			}

		}
		return ps;
	}
	
	
	/**
	 *  数据列表：tTasteScore口感，surverNum总数，
	 *   tTotalScore综合评分，tPackageScore包装，
	 *   tPriceScore价格评分
	 * @param infos 数据列表
	 * @return ShopBrandEntity
	 */
	public static ShopBrandEntity getBrandEntityTop(List<String[]> infos) {
		ShopBrandEntity ps = new ShopBrandEntity();

		for (int i = 0; i < infos.size(); i++) {
			String[] data = infos.get(i);

			// Each of the five keys maps to the field with the same name. Values are stored as
			// strings without parsing, so a non-numeric score passes through unchanged.
			if (data[0].equals("tTasteScore")) {
				ps.settTasteScore(data[1]);
			} else if (data[0].equals("surverNum")) {
				ps.setSurverNum(data[1]);
				// 总分
			} else if (data[0].equals("tTotalScore")) {
				ps.settTotalScore(data[1]);
			} else if (data[0].equals("tPackageScore")) {
				ps.settPackageScore(data[1]);
			} else if (data[0].equals("tPriceScore")) {
				ps.settPriceScore(data[1]);
			}

		}
		return ps;
	}
}
