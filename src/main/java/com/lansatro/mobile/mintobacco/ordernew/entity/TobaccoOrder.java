/*
 * Holds one cigarette line of an order as text fields, built by getTobaccoOrder from a list of
 * name/value pairs and then given a one-character sort letter taken from the brand name.
 * Quantities, amounts and flags start as "0" and the other text fields as empty strings, so an
 * order missing a pair still returns non-null values unless a setter was given null. isChecked and
 * isSelected are two separate booleans that no code here links to selectFlag.
 */
package com.lansatro.mobile.mintobacco.ordernew.entity;

import com.lansatro.mobile.mintobacco.base.util.hanzi2pingyin.CharacterParser;

import java.io.Serializable;
import java.util.List;

/**
 * 卷烟订单
 */
public class TobaccoOrder implements Serializable {
	private boolean isChecked = false;// 记录是否被选中
	private String brandId = "";// 卷烟品牌编号
	private String brandName = "";// 卷烟品牌名称
	/**
	 * Only derived inside getTobaccoOrder; setting brandName later does not refresh it.
	 */
	private String letter = "";
	private String demandQty = "0";// 建档标的条量
	private String orderQty = "0";// 选购标的条量
	private String retailPrice = "";// 定价
	private String tradePrice = "";// 成交价
	private String tTotalScore = "";
	private String qtyTar = "";
	private String shoppingId = "";
	private String norFlag = "0";
	private String newFlag = "0";
	private String selectFlag = "0";
	private String orderAmt = "0";// 标的金额
	private boolean isSelected = false;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	public String getShoppingId() {
		return shoppingId;
	}

	public void setShoppingId(String shoppingId) {
		this.shoppingId = shoppingId;
	}

	public String getNorFlag() {
		return norFlag;
	}

	public void setNorFlag(String norFlag) {
		this.norFlag = norFlag;
	}

	public String getNewFlag() {
		return newFlag;
	}

	public void setNewFlag(String newFlag) {
		this.newFlag = newFlag;
	}

	public String getSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(String selectFlag) {
		this.selectFlag = selectFlag;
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

	public String getDemandQty() {
		return demandQty;
	}

	public void setDemandQty(String demandQty) {
		this.demandQty = demandQty;
	}

	public String getOrderQty() {
		return orderQty;
	}

	public void setOrderQty(String orderQty) {
		this.orderQty = orderQty;
	}

	public String getRetailPrice() {
		return retailPrice;
	}

	public void setRetailPrice(String retailPrice) {
		this.retailPrice = retailPrice;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getTradePrice() {
		return tradePrice;
	}

	public void setTradePrice(String tradePrice) {
		this.tradePrice = tradePrice;
	}

	public String getTTotalScore() {
		return tTotalScore;
	}

	public void setTTotalScore(String tTotalScore) {
		this.tTotalScore = tTotalScore;
	}

	public String getQtyTar() {
		return qtyTar;
	}

	public void setQtyTar(String qtyTar) {
		this.qtyTar = qtyTar;
	}

	// 获取卷烟名称的拼音首字母
	private static String getPinYin(String brandName, boolean isSelect) {
		// Names shorter than two characters get an empty string, so such brands get no letter.
		String spell = "";
		if (brandName.length() >= 2) {

			// Only the first character of the uppercased spelling from CharacterParser is kept; an
			// empty spelling stays empty and so falls to "#" below.
			String pinyin = CharacterParser.getInstance().getSelling(brandName)
					.toUpperCase();
			if (pinyin.length() > 0) {
				pinyin = pinyin.substring(0, 1);
			}

			if (pinyin.matches("[A-Z]")) {// 如果是字母
				spell = pinyin.toUpperCase();
			} else {
				spell = "#";
			}
			// This check runs last, so a selected brand gets "+" whatever its first letter; a name
			// whose spelling starts with Z still ends up as "+".
			if (isSelect) {// 如果是已选记录，则放在最前
				spell = "+";
			}
		}

		return spell;

	}

	/**
	 * Each array is read as key at index 0 and value at index 1; keys match case-insensitively,
	 * unknown keys are skipped, and a repeated key keeps the later value. orderSumPrice, qtyOrder
	 * and exFlag are other names for orderAmt, orderQty and norFlag, so a list holding both
	 * orderQty and qtyOrder keeps whichever comes last.
	 */
	public static TobaccoOrder getTobaccoOrder(List<String[]> ls) {
		TobaccoOrder order = new TobaccoOrder();

		for (int i = 0; i < ls.size(); i++) {
			String[] str = ls.get(i);
			if (str[0].equalsIgnoreCase("brandId")) {
				order.setBrandId(str[1]);
			} else if (str[0].equalsIgnoreCase("brandName")) {
				order.setBrandName(str[1]);
			} else if (str[0].equalsIgnoreCase("demandQty")) {
				order.setDemandQty(str[1]);
			} else if (str[0].equalsIgnoreCase("orderQty")) {
				order.setOrderQty(str[1]);
			} else if (str[0].equalsIgnoreCase("retailPrice")) {
				order.setRetailPrice(str[1]);
			} else if (str[0].equalsIgnoreCase("tradePrice")) {
				order.setTradePrice(str[1]);
			} else if (str[0].equalsIgnoreCase("tTotalScore")) {
				order.setTTotalScore(str[1]);
			} else if (str[0].equalsIgnoreCase("qtyTar")) {
				order.setQtyTar(str[1]);
			} else if (str[0].equalsIgnoreCase("shoppingId")) {
				order.setShoppingId(str[1]);
			} else if (str[0].equalsIgnoreCase("norFlag")) {
				order.setNorFlag(str[1]);
			} else if (str[0].equalsIgnoreCase("newFlag")) {
				order.setNewFlag(str[1]);
			} else if (str[0].equalsIgnoreCase("selectFlag")) {
				order.setSelectFlag(str[1]);
			} else if (str[0].equalsIgnoreCase("orderAmt")) {
				order.setOrderAmt(str[1]);
			} else if (str[0].equalsIgnoreCase("orderSumPrice")) {
				order.setOrderAmt(str[1]);
			}
			else if (str[0].equalsIgnoreCase("qtyOrder")) {
				order.setOrderQty(str[1]);
			}else if (str[0].equalsIgnoreCase("exFlag")) {
				order.setNorFlag(str[1]);
			}
		}

		// The letter is set only after the whole list is read, so brandName and selectFlag may
		// appear in any order. Names starting with 芙 take "F" directly and skip getPinYin, so a
		// selected name starting with 芙 gets "F" rather than "+".
		if (!order.getBrandName().equalsIgnoreCase("")) {
			order.setLetter(order.getBrandName().startsWith("芙") ? "F"
					: TobaccoOrder.getPinYin(order.getBrandName(), order
							.getSelectFlag().equals("1")));
		}
		return order;
	}
}
