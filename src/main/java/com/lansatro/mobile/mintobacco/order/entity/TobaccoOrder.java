/*
 * Models one brand line in an ordering list or cart: brand id and name, allocated and ordered
 * quantities, prices, score, target quantity, cart id, several string flags and the amount. It
 * also holds two booleans for checked and selected state, which the parser never sets and which
 * start false. getTobaccoOrder fills the fields from key/value string pairs. It then derives
 * letter, a one-character label, from the brand name through getPinYin.
 */
package com.lansatro.mobile.mintobacco.order.entity;

import com.lansatro.mobile.mintobacco.base.util.hanzi2pingyin.CharacterParser;

import java.io.Serializable;
import java.util.List;

public class TobaccoOrder implements Serializable{
	private boolean isChecked = false;
	private String brandId  = "";		//品规主键
	private String brandName = "";		//品规名称
	/**
	 * This is not read from the input pairs; getTobaccoOrder computes it at the end and leaves it
	 * "" when brandName is empty.
	 */
	private String letter = "";			//品规名称首个字母
	private String demandQty="0"; 		//上级分配量
	private String orderQty="0";		//已定量
	private String retailPrice ="";		//零售价
	private String tradePrice = "";		//出厂价
	private String tTotalScore = "";	//吃分
	private String qtyTar = "";			//规定量
	private String shoppingId = "";     //购物车主键
	private String norFlag = "0";
	private String newFlag = "0";
	/**
	 * When this is "1", getTobaccoOrder passes true for hasPrex, so a name of two or more
	 * characters gets letter "+" instead of an initial.
	 */
	private String selectFlag = "0";
	private String orderAmt = "0";		//分品规需求金额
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

	/**
	 * 得到首字母
	 * @param targetStr 品规名称
	 * @param hasPrex 是否有前驱
	 * @return 首字母，非字母为"#"，有前驱为"+"，名称过短为空串
	 */
	private static String getPinYin(String targetStr, boolean hasPrex){
		String sRet = "";
		// A name under two characters never reaches the converter and returns "".
		if(targetStr.length() >= 2){
			// The text from CharacterParser is uppercased and cut to its first character. An empty
			// result skips the cut and then fails the A-Z test below, giving "#".
			String pinyin = CharacterParser.getInstance().getSelling(targetStr);
			sRet = pinyin.toUpperCase();
			if(sRet.length() > 0) sRet = sRet.substring(0,1);
			//判断首字母是否为字母
			if(sRet.matches("[A-Z]")) sRet = sRet.toUpperCase();
			else sRet = "#";
			
			// The prefix flag overrides whatever initial was found, but only for names of two or
			// more characters: ("AB", true) gives "+", while ("A", true) gives "".
			if(hasPrex)
				sRet = "+";
		}else
			sRet = "";
			
		return sRet;
	}
	
	/**
	 * Keys match case-insensitively and values are stored untrimmed; each array needs two
	 * elements. orderSumPrice, qtyOrder and exFlag are alternate keys for orderAmt, orderQty and
	 * norFlag, so when both names for a field appear, the later one in the list wins.
	 */
	public static TobaccoOrder getTobaccoOrder(List<String[]> list) {
		TobaccoOrder obj = new TobaccoOrder();
		for(int i=0;i<list.size();i++){
			String[] strs = list.get(i);
			if(strs[0].equalsIgnoreCase("brandId")) {
				obj.setBrandId(strs[1]);
			}else if(strs[0].equalsIgnoreCase("brandName")) {
				obj.setBrandName(strs[1]);
			}else if(strs[0].equalsIgnoreCase("demandQty")) {
				obj.setDemandQty(strs[1]);
			}else if(strs[0].equalsIgnoreCase("orderQty")) {
				obj.setOrderQty(strs[1]);
			}else if(strs[0].equalsIgnoreCase("retailPrice")) {
				obj.setRetailPrice(strs[1]);
			}else if(strs[0].equalsIgnoreCase("tradePrice")) {
				obj.setTradePrice(strs[1]);
			}else if(strs[0].equalsIgnoreCase("tTotalScore")) {
				obj.setTTotalScore(strs[1]);
			}else if(strs[0].equalsIgnoreCase("qtyTar")) {
				obj.setQtyTar(strs[1]);
			}else if(strs[0].equalsIgnoreCase("shoppingId")) {
				obj.setShoppingId(strs[1]);
			}else if(strs[0].equalsIgnoreCase("norFlag")) {
				obj.setNorFlag(strs[1]);
			}else if(strs[0].equalsIgnoreCase("newFlag")) {
				obj.setNewFlag(strs[1]);
			}else if(strs[0].equalsIgnoreCase("selectFlag")) {
				obj.setSelectFlag(strs[1]);
			}else if(strs[0].equalsIgnoreCase("orderAmt")) {
				obj.setOrderAmt(strs[1]);
			}else if(strs[0].equalsIgnoreCase("orderSumPrice")) {
				obj.setOrderAmt(strs[1]);
			}else if(strs[0].equalsIgnoreCase("qtyOrder")) {
				obj.setOrderQty(strs[1]);
			}else if(strs[0].equalsIgnoreCase("exFlag")){
				obj.setNorFlag(strs[1]);
			}
		}
		
		// letter is computed only after the loop, so it uses the final brandName and selectFlag
		// whatever order their pairs arrived in.
		if(!obj.getBrandName().equalsIgnoreCase("")){
			String temp = obj.getBrandName();
            // Names starting with 芙 are forced to "F" before any length or flag check. Even the
            // one-character name "芙" gets "F", and a selectFlag of "1" does not turn it into "+".
            temp = temp.startsWith("芙") ? "F" :
                    getPinYin(temp, obj.getSelectFlag().equals("1"));
            obj.setLetter(temp);
		}
		
		return obj;
	}
}
