/*
 * Holds one sales-statistics row as Strings, with every field defaulting to "". It serves two
 * shapes of row: a category row built from classify, amount and share, and a ranking row built
 * from rank, brand, amount and share. getSaleCount fills an instance from key/value pairs instead.
 */
package com.lansatro.mobile.mintobacco.shop.entity;

import java.util.List;

/**
 * 销量统计实体类
 */
public class SaleCount {
	/**
	 * 种类
	 */
	private String classify = "";
	/**
	 * 销售额
	 */
	private String saleAmt = "";
	/**
	 * 比例
	 */
	private String scale = "";
	/**
	 * 品牌名称
	 */
	private String brandName = "";
	/**
	 * 总销售额
	 */
	private String sumSaleAmt = "";
	/**
	 * 排行
	 */
	private String rankNo = "";

	/**
	 * Leaves every field at its "" default.
	 */
	public SaleCount() {

	}

	/**
	 * The category form: rankNo, brandName and sumSaleAmt stay "".
	 */
	public SaleCount(String classify, String saleAmt, String scale) {
		this.classify = classify;
		this.saleAmt = saleAmt;
		this.scale = scale;
	}

	/**
	 * The ranking form: classify and sumSaleAmt stay "".
	 */
	public SaleCount(String rankNo, String brandName, String saleAmt,
			String scale) {
		this.rankNo = rankNo;
		this.brandName = brandName;
		this.saleAmt = saleAmt;
		this.scale = scale;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getSaleAmt() {
		return saleAmt;
	}

	public void setSaleAmt(String saleAmt) {
		this.saleAmt = saleAmt;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getSumSaleAmt() {
		return sumSaleAmt;
	}

	public void setSumSaleAmt(String sumSaleAmt) {
		this.sumSaleAmt = sumSaleAmt;
	}

	public String getRankNo() {
		return rankNo;
	}

	public void setRankNo(String rankNo) {
		this.rankNo = rankNo;
	}

	/**
	 * Keys are compared ignoring case, and para[1] is the value. Both "amtSale" and "amtProfit"
	 * write saleAmt, so whichever appears later wins; for example ("amtSale","100") followed by
	 * ("amtProfit","20") leaves saleAmt as "20". sumSaleAmt is never set here. Elements shorter
	 * than two entries throw ArrayIndexOutOfBoundsException.
	 */
	public static SaleCount getSaleCount(List<String[]> content) {
		SaleCount s = new SaleCount();
		for (int i = 0; i < content.size(); i++) {
			String[] para = content.get(i);
			if (para[0].equalsIgnoreCase("amtSale")) {
				// 销售额
				s.setSaleAmt(para[1]);
			} else if (para[0].equalsIgnoreCase("productName")) {
				// 产品品牌
				s.setBrandName(para[1]);
			} else if (para[0].equalsIgnoreCase("zb")) {
				// The "zb" key fills scale and is stored as given, with no percent sign added.
				s.setScale(para[1]);
			} else if (para[0].equalsIgnoreCase("sortName")) {
				s.setClassify(para[1]);
			} else if (para[0].equalsIgnoreCase("rank")) {
				s.setRankNo(para[1]);
			} else if (para[0].equalsIgnoreCase("amtProfit")) {
				// This key overwrites any "amtSale" value already stored in saleAmt.
				s.setSaleAmt(para[1]);
			}
		}
		return s;
	}
}
