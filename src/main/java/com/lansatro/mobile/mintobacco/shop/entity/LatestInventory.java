/*
 * Holds one inventory row as Strings, filled from key/value pairs by getLatestInventory. Keys are
 * matched ignoring case and mapped onto fields with different names; any field without a matching
 * key stays null.
 */
package com.lansatro.mobile.mintobacco.shop.entity;

import java.util.List;

/**
 * There are no default values, unlike InfoSaleEntity and SaleCount, so the getters can return
 * null.
 */
public class LatestInventory {
	private String storeName;
	private String currentNum;
	private String buyPrice;
	private String salePrice;
	private String unit;
	private String code;

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getCurrentNum() {
		return currentNum;
	}

	public void setCurrentNum(String currentNum) {
		this.currentNum = currentNum;
	}

	public String getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(String buyPrice) {
		this.buyPrice = buyPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Mapping: productName to storeName, stock to currentNum, tradePrice to buyPrice, retailPrice
	 * to salePrice, plus unit and code directly. Keys are compared with equalsIgnoreCase, so
	 * "STOCK" and "stock" both fill currentNum. A later duplicate overwrites an earlier one, and
	 * an element shorter than two entries throws ArrayIndexOutOfBoundsException.
	 */
	public static LatestInventory getLatestInventory(List<String[]> content) {
		LatestInventory l = new LatestInventory();
		for (String[] p : content) {
			if (p[0].equalsIgnoreCase("productName")) {
				l.setStoreName(p[1]);
			} else if (p[0].equalsIgnoreCase("stock")) {
				l.setCurrentNum(p[1]);
			} else if (p[0].equalsIgnoreCase("tradePrice")) {
				l.setBuyPrice(p[1]);
			} else if (p[0].equalsIgnoreCase("retailPrice")) {
				l.setSalePrice(p[1]);
			} else if (p[0].equalsIgnoreCase("unit")) {
				l.setUnit(p[1]);
			} else if (p[0].equalsIgnoreCase("code")) {
				l.setCode(p[1]);
			}
		}
		// Unmatched keys are silently dropped.
		return l;
	}
}
