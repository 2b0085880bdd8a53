/*
 * Holds one tobacco brand's order row, with every field kept as a string except the check flags
 * and the upper limit. getTobaccoOrder builds a row from parsed key/value pairs and then derives
 * the index letter from the final brand name and selectFlag. getPinYin is used only for that
 * letter. The object is Serializable, so it can be passed as a whole.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.entity;

import com.lansatro.mobile.mintobacco.base.util.hanzi2pingyin.CharacterParser;

import java.io.Serializable;
import java.util.List;

public class TobaccoOrder implements Serializable {

	private boolean isChecked = false;	//品牌列表选择框是否选中

	private String brandId = "";		//品牌ID
	private String brandName = "";		//品牌名称
	private String letter = "";		//品牌首字母
	private String demandQty = "0";	//商圈需求数量
	private String orderQty = "0";		//订货数量
	private String retailPrice = "";	//零售价
	private String tradePrice = "";	//批发价
	private String tTotalScore = "";	//积分
	private String qtyTar = "";		//包含支数
	private String shoppingId = "";	//购物车id
	private String norFlag = "0";		//采集标记(默认0)0:未采集  1:已采集
	private String newFlag = "0";		//是否新品标记
	private String selectFlag = "0";	//是否描边（是否勾选计算促销活动）0没有勾选 1勾选
	private String orderAmt = "0";		//订货总价
    /**
     * Unlike the fields above, these three start as null, and getTobaccoOrder never sets them, so
     * they stay null until their setters are called.
     */
    private String isNetwork;       //Y表示是网络卷烟，N表示是非网络卷烟
    private String qtyStock;        //卷烟可订货上限
	private String amtOrder;        //面包屑的价格
	private boolean isSelected = false;	//新品列表是否被选中
	/**
	 * A default of -1, and only setQtyUpperLimit changes it, since the factory never reads a limit
	 * from the pairs.
	 */
	private int qtyUpperLimit = -1;

    public String getIsNetwork() {
        return isNetwork;
    }

    public void setIsNetwork(String isNetwork) {
        this.isNetwork = isNetwork;
    }

    public String getQtyStock() {
        return qtyStock;
    }

    public void setQtyStock(String qtyStock) {
        this.qtyStock = qtyStock;
    }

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
	/**
	 * 
	 * @return 是否勾选计算该卷烟的促销活动
	 */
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
	public int getQtyUpperLimit() {
		return qtyUpperLimit;
	}
	public void setQtyUpperLimit(int qtyUpperLimit) {
		this.qtyUpperLimit = qtyUpperLimit;
	}
	public String getAmtOrder() {
		return amtOrder;
	}
	public void setAmtOrder(String amtOrder) {
		this.amtOrder = amtOrder;
	}
	/**
	 * Returns "" for names shorter than two characters. Otherwise it takes the first character of
	 * the upper-cased spelling from CharacterParser. Anything outside A-Z becomes "#"; for
	 * example, a spelling that starts with a digit, or an empty spelling, gives "#". When
	 * isSelected is true, the result is "+" whatever the letter was.
	 */
	private static String getPinYin(String str, boolean isSelected) {
		String letter = "";
		if (str.length() >= 2) {
			CharacterParser characterParser = CharacterParser.getInstance();
			letter = characterParser.getSelling(str);
			letter = letter.toUpperCase();
			if (letter.length() > 0)
				letter = letter.substring(0, 1);
			if (letter.matches("[A-Z]"))
				letter = letter.toUpperCase();
			else
				letter = "#";
			// This check runs last, so "+" overrides both a real letter and "#".
			if(isSelected)
				letter = "+";
		}
		return letter;
	}
    /**
     * 获取订货品牌信息
     */
    public static TobaccoOrder getTobaccoOrder(List<String[]> xmlListPair) {
        // Each pair is read as key pair[0] and value pair[1], so every array needs at least two
        // elements. Keys match case-insensitively, and unknown keys are skipped. An empty list
        // returns the defaults with letter "".
        TobaccoOrder order = new TobaccoOrder();

        // A later pair overwrites an earlier one. orderAmt/orderSumPrice, orderQty/qtyOrder and
        // norFlag/exFlag each write the same field, so whichever comes last in the list wins.
        for (int i = 0; i < xmlListPair.size(); i++) {
            String[] pair = xmlListPair.get(i);
            // 品牌ID
            if (pair[0].equalsIgnoreCase("brandId")) {
                order.setBrandId(pair[1]);
            } else if (pair[0].equalsIgnoreCase("brandName")) {	// 品牌名
                order.setBrandName(pair[1]);
            } else if (pair[0].equalsIgnoreCase("demandQty")) {// 商圈需求
                order.setDemandQty(pair[1]);
            } else if (pair[0].equalsIgnoreCase("orderQty")) {// 订货量
                order.setOrderQty(pair[1]);
            } else if (pair[0].equalsIgnoreCase("retailPrice")) {// 零售价
                order.setRetailPrice(pair[1]);
            } else if (pair[0].equalsIgnoreCase("tradePrice")) {// 批发价
                order.setTradePrice(pair[1]);
            } else if (pair[0].equalsIgnoreCase("tTotalScore")) {// 积分
                order.setTTotalScore(pair[1]);
            } else if (pair[0].equalsIgnoreCase("qtyTar")) {// 包含支数
                order.setQtyTar(pair[1]);
            } else if (pair[0].equalsIgnoreCase("shoppingId")) {// 购物车ID
                order.setShoppingId(pair[1]);
            } else if (pair[0].equalsIgnoreCase("norFlag")) {// 采集标记(默认0)0:未采集  1:已采集
                order.setNorFlag(pair[1]);
            } else if (pair[0].equalsIgnoreCase("newFlag")) {// 新品标记对应 val=1
                order.setNewFlag(pair[1]);
            } else if (pair[0].equalsIgnoreCase("selectFlag")) {// 是否算进促销活动 0、1
                order.setSelectFlag(pair[1]);
            } else if (pair[0].equalsIgnoreCase("orderAmt")) {// 订货总价
                order.setOrderAmt(pair[1]);
            } else if (pair[0].equalsIgnoreCase("orderSumPrice")) {// 订货总价
                order.setOrderAmt(pair[1]);
            } else if (pair[0].equalsIgnoreCase("qtyOrder")) {// 已订货的支数
                order.setOrderQty(pair[1]);
            } else if (pair[0].equalsIgnoreCase("exFlag")) {// 采集标记
                order.setNorFlag(pair[1]);
            }
        }
        // The letter is computed after the loop, so it reflects the final brandName and selectFlag
        // whatever order the pairs came in. An empty name leaves letter as "". A name starting
        // with 芙 is fixed to "F" without calling getPinYin, so it never becomes "+" even when
        // selectFlag is "1". A one-character name goes through getPinYin and gets "". Only a
        // selectFlag of exactly "1" counts as selected.
        if (!order.getBrandName().equalsIgnoreCase(""))
            order.setLetter(order.getBrandName().startsWith("芙") ? "F" : getPinYin(order.getBrandName(), order.getSelectFlag().equals("1")));

        return order;
    }
}
