/*
 * Holds one consumption record, with every value kept as a String exactly as received.
 * getConsumeRecord builds an instance from a list of key/value pairs, and the plain getters and
 * setters expose the fields. Any field whose key never appears stays null.
 */
package com.lansatro.mobile.mintobacco.shop.entity;

import java.util.List;

/**
 * 消费记录实体类
 */
public class ConsuRecord {
	/** 交易号 */
	private String orderCode;
	/** 交易时间 */
	private String operateDate;
	/** 品名 */
	private String productName;
	/** 售价 */
	private String currentPrice;
	/** 数量 */
	private String quantity;
	/** 金额 */
	private String sumMoney;
	/** 其他所有品牌金额 */
	private String oNum;
	/** 总金额 */
	private String hj;
	/** 当月累计额 */
	private String num;
	/** 包装 */
	private String unit;
	/** 会员姓名 */
	private String vipName;
	

	public String getVipName() {
		return vipName;
	}

	public void setVipName(String vipName) {
		this.vipName = vipName;
	}

	/**
	 * Walks the list once, treating para[0] as the key and para[1] as the value, with
	 * case-sensitive key matching. Unknown keys are skipped, and a repeated key overwrites the
	 * earlier value. An empty list returns a record with all fields null. An element shorter than
	 * two entries throws ArrayIndexOutOfBoundsException, and a null key throws
	 * NullPointerException.
	 */
	public static ConsuRecord getConsumeRecord(List<String[]> content) {
		ConsuRecord c = new ConsuRecord();
		for (int i = 0; i < content.size(); i++) {
			String[] para = content.get(i);
			if (para[0].equals("orderCode")) {
				c.setOrderCode(para[1]);
			} else if (para[0].equals("operateDate")) {
				c.setOperateDate(para[1]);
			} else if (para[0].equals("productName")) {
				c.setProductName(para[1]);
			} else if (para[0].equals("currentPrice")) {
				c.setCurrentPrice(para[1]);
			} else if (para[0].equals("quantity")) {
				c.setQuantity(para[1]);
			} else if (para[0].equals("sumMoney")) {
				c.setSumMoney(para[1]);
			} else if (para[0].equals("oNum")) {
				// The getter and setter for oNum use a lowercase "o" (getoNum/setoNum), so the key
				// "oNum" maps to setoNum here.
				c.setoNum(para[1]);
			} else if (para[0].equals("hj")) {
				c.setHj(para[1]);
			} else if (para[0].equals("num")) {
				c.setNum(para[1]);
			} else if (para[0].equals("unitName")) {
				// The incoming key is "unitName", not "unit", yet it fills the unit field.
				c.setUnit(para[1]);
			} else if (para[0].equals("vipName")) {
				// 会员姓名
				c.setVipName(para[1]);
			}
		}
		// No value is converted or checked; numeric-looking fields such as currentPrice or
		// sumMoney stay as the raw strings.
		return c;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getSumMoney() {
		return sumMoney;
	}

	public void setSumMoney(String sumMoney) {
		this.sumMoney = sumMoney;
	}

	public String getoNum() {
		return oNum;
	}

	public void setoNum(String oNum) {
		this.oNum = oNum;
	}

	public String getHj() {
		return hj;
	}

	public void setHj(String hj) {
		this.hj = hj;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
