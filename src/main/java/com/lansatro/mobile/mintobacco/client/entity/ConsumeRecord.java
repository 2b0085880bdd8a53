/*
 * Holds one consumption record as strings, built by getConsumeRecord from name/value pairs whose
 * names are matched to fields without regard to case; pairs with any other name are ignored.
 */
package com.lansatro.mobile.mintobacco.client.entity;

import java.util.List;

public class ConsumeRecord {
	private String brandName;
	private String brandCount;
	private String brandPrice;
	private String scanDate;
	/**
	 * Defaults to "0", so a record whose pairs carry no gainPoints still reports a score, while
	 * the other fields stay null.
	 */
	private String brandScore = "0";

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandCount() {
		return brandCount;
	}

	public void setBrandCount(String brandCount) {
		this.brandCount = brandCount;
	}

	public String getBrandPrice() {
		return brandPrice;
	}

	public void setBrandPrice(String brandPrice) {
		this.brandPrice = brandPrice;
	}

	public String getScanDate() {
		return scanDate;
	}

	public void setScanDate(String scanDate) {
		this.scanDate = scanDate;
	}

	public String getBrandScore() {
		return brandScore;
	}

	public void setBrandScore(String brandScore) {
		this.brandScore = brandScore;
	}

	//解析返回XML
	public static ConsumeRecord getConsumeRecord(List<String[]> ret) {
		// Later pairs with the same name overwrite earlier ones. For example, {"QTYCONSUME","3"}
		// sets brandCount to "3". Each array needs two elements, or results[1] throws.
		ConsumeRecord crd = new ConsumeRecord();
		for (int i = 0; i < ret.size(); i++) {
			String[] results = ret.get(i);
			if (results[0].equalsIgnoreCase("brandName")) {
				crd.setBrandName(results[1]);// 品牌
			} else if (results[0].equalsIgnoreCase("qtyConsume")) {
				crd.setBrandCount(results[1]);// 数量
			} else if (results[0].equalsIgnoreCase("amtConsume")) {
				crd.setBrandPrice(results[1]);// 零售价
			} else if (results[0].equalsIgnoreCase("calDate")) {
				crd.setScanDate(results[1]);// 日期 
			} else if (results[0].equalsIgnoreCase("gainPoints")) {
				crd.setBrandScore(results[1]);// 积分
			}
		}
		return crd;
	}
}
