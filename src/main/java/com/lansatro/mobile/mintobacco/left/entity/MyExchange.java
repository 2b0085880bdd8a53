/*
 * Holds one points-exchange record and builds it from key/value string pairs. getMyExchange walks
 * the pairs and copies each known key onto a field, though many fields have names that differ from
 * their keys. It also splits the goods description into a name and a count. The class implements
 * Serializable with a fixed serialVersionUID, and imgBig is a Drawable that the factory never
 * sets.
 */
package com.lansatro.mobile.mintobacco.left.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.List;

/**
 * 我的兑换
 */
public class MyExchange implements Serializable {
	/**
	 * Kept at 1 so the serialized class version stays the same until someone changes it by hand.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These four are filled from the keys giftName, date, changeQty and score, so name and count
	 * do not share their key's name.
	 */
	private String name;
	private String date;
	private String count;
	private String score;
	/**
	 * getMyExchange never sets this, so it is null on every freshly built record until setImgBig
	 * is called.
	 */
	private Drawable imgBig;

	/**
	 * Every field from here on is a String copied as given, with no parsing or checks.
	 */
	private String orderNo;// 兑换单号
	private String orderDate;// 订单日期
	private String exType;// 兑换类型
	private String orderAmount;// 兑换金额
	private String exPoints;// 兑换积分 
	private String pickupCode;//提货码
	private String goodsDesc;// 商品描述
	private String goodsName;//商品名称
	private String goodsNum;//商品件数
	private String storeName;// 门店名称
	private String storeAddr;// 门店地址
	private String storeTel;// 门店电话
	private String cnName;// 提货人
	private String cnPhoneNo;// 提货手机
	private String orderStatus;//状态
	private String giftUnit;//商品单位
	private String giftCode;//商品单号
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public Drawable getImgBig() {
		return imgBig;
	}

	public void setImgBig(Drawable imgBig) {
		this.imgBig = imgBig;
	}
	
	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getExType() {
		return exType;
	}

	public void setExType(String exType) {
		this.exType = exType;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getExPoints() {
		return exPoints;
	}

	public void setExPoints(String exPoints) {
		this.exPoints = exPoints;
	}

	public String getPickupCode() {
		return pickupCode;
	}

	public void setPickupCode(String pickupCode) {
		this.pickupCode = pickupCode;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreAddr() {
		return storeAddr;
	}

	public void setStoreAddr(String storeAddr) {
		this.storeAddr = storeAddr;
	}

	public String getStoreTel() {
		return storeTel;
	}

	public void setStoreTel(String storeTel) {
		this.storeTel = storeTel;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getCnPhoneNo() {
		return cnPhoneNo;
	}

	public void setCnPhoneNo(String cnPhoneNo) {
		this.cnPhoneNo = cnPhoneNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * Matches arr[0] against fixed keys ignoring case, skips unknown keys, and keeps the last
	 * value when a key repeats. A matching pair must hold at least two elements. Several keys fill
	 * fields with other names: changeDate fills orderDate, changePoint fills exPoints, changeId
	 * fills pickupCode, changeAddress fills storeAddr, vipId fills cnPhoneNo and isSubmit fills
	 * orderStatus. An empty list returns a record with every field null.
	 */
	public static MyExchange getMyExchange(List<String[]> list) {
		MyExchange myExchange = new MyExchange();
		for (int i = 0; i < list.size(); i++) {
			String[] arr = list.get(i);
			if (arr[0].equalsIgnoreCase("giftName")) {
				myExchange.setName(arr[1]);
			} else if (arr[0].equalsIgnoreCase("date")) {
				myExchange.setDate(arr[1]);
			} else if (arr[0].equalsIgnoreCase("changeQty")) {
				myExchange.setCount(arr[1]);
			} else if (arr[0].equalsIgnoreCase("score")) {
				myExchange.setScore(arr[1]);
			} else if (arr[0].equalsIgnoreCase("OrderNo")) {
				myExchange.setOrderNo(arr[1]);
			} else if (arr[0].equalsIgnoreCase("changeDate")) {
				myExchange.setOrderDate(arr[1]);
			} else if (arr[0].equalsIgnoreCase("ExType")) {
				myExchange.setExType(arr[1]);
			} else if (arr[0].equalsIgnoreCase("OrderAmount")) {
				myExchange.setOrderAmount(arr[1]);
			} else if (arr[0].equalsIgnoreCase("changePoint")) {
				myExchange.setExPoints(arr[1]);
			} else if (arr[0].equalsIgnoreCase("changeId")) {
				myExchange.setPickupCode(arr[1]);
			} else if (arr[0].equalsIgnoreCase("GoodsDesc")) {
				// The raw description is stored before splitting, so goodsDesc is already set even
				// when the description cannot be split.
				String goodsDesc = arr[1];
				// If GoodsDesc appears twice and the second value cannot be split, goodsDesc takes
				// the new text but goodsName and goodsNum keep the values parsed from the first.
				myExchange.setGoodsDesc(goodsDesc);
				// 描述形如 "名称(数量件)"
				int leftIndex = goodsDesc.lastIndexOf("(");
				int unitIndex = goodsDesc.lastIndexOf("件");
				// If "(" or "件" is missing, or "件" appears before the last "(", the name and
				// count stay null.
				if (leftIndex >= 0 && unitIndex > leftIndex) {
					String name = goodsDesc.substring(0, leftIndex);
					String num = goodsDesc.substring(leftIndex + 1, unitIndex);
					myExchange.setGoodsName(name);
					// The count stays text taken between "(" and "件", so spaces or non-digits
					// there are kept as they are.
					myExchange.setGoodsNum(num);
				}
			} else if (arr[0].equalsIgnoreCase("StoreName")) {
				myExchange.setStoreName(arr[1]);
			} else if (arr[0].equalsIgnoreCase("changeAddress")) {
				myExchange.setStoreAddr(arr[1]);
			} else if (arr[0].equalsIgnoreCase("StoreTel")) {
				myExchange.setStoreTel(arr[1]);
			} else if (arr[0].equalsIgnoreCase("CnName")) {
				myExchange.setCnName(arr[1]);
			} else if (arr[0].equalsIgnoreCase("vipId")) {
				myExchange.setCnPhoneNo(arr[1]);
			} else if (arr[0].equalsIgnoreCase("isSubmit")) {
				myExchange.setOrderStatus(arr[1]);
			} else if (arr[0].equalsIgnoreCase("giftUnit")) {
				// giftUnit and giftCode are filled here although their accessors are declared
				// after this method.
				myExchange.setGiftUnit(arr[1]);
			} else if (arr[0].equalsIgnoreCase("giftCode")) {
				myExchange.setGiftCode(arr[1]);
			}
		}
		// Returned with null in each field whose key was absent.
		return myExchange;
	}

	
	public String getGiftUnit() {
		return giftUnit;
	}

	public void setGiftUnit(String giftUnit) {
		this.giftUnit = giftUnit;
	}

	public String getGiftCode() {
		return giftCode;
	}

	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}

	
}
