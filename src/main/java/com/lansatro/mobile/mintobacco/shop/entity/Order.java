/*
 * Holds one line of an information-report order, with every value kept as a String. getOrder fills
 * it from key/value pairs whose keys partly differ from the field names, and InfoSaleEntity can
 * hold a list of these. No field has a default, so an absent key leaves that field null.
 */
package com.lansatro.mobile.mintobacco.shop.entity;

import java.util.List;

/**
 * 信息上报 订单详情列表实体类
 */
public class Order {
	/**
	 * 品牌名称
	 */
	private String brandName;
	/**
	 * 单位
	 */
	private String brandUnit;
	/**
	 * 售价
	 */
	private String price;
	/**
	 * 数量
	 */
	private String qtyOrder;
	/**
	 * 总额
	 */
	private String amt;
	/**
	 * 订货人
	 */
	private String contactName;
	/**
	 * 订货地址
	 */
	private String receiveAddr;
	/**
	 * 订货手机号码
	 */
	private String mobilePhone;
	/**
	 * 订货描述
	 */
	private String orderDesc;

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandUnit() {
		return brandUnit;
	}

	public void setBrandUnit(String brandUnit) {
		this.brandUnit = brandUnit;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQtyOrder() {
		return qtyOrder;
	}

	public void setQtyOrder(String qtyOrder) {
		this.qtyOrder = qtyOrder;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getReceiveAddr() {
		return receiveAddr;
	}

	public void setReceiveAddr(String receiveAddr) {
		this.receiveAddr = receiveAddr;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	/**
	 * Scans the pairs once with case-sensitive keys: "productName" fills brandName, "unitName"
	 * fills brandUnit, "currentPrice" fills price and "quantity" fills qtyOrder. The remaining
	 * fields match their keys directly. Unknown keys are ignored and a later duplicate overwrites
	 * an earlier one. An element shorter than two entries throws ArrayIndexOutOfBoundsException.
	 */
	public static Order getOrder(List<String[]> content) {
		Order o = new Order();
		for (int i = 0; i < content.size(); i++) {
			String[] para = content.get(i);
			if (para[0].equals("productName")) {
				// 品牌名称
				o.setBrandName(para[1]);
			} else if (para[0].equals("unitName")) {
				// 单位
				o.setBrandUnit(para[1]);
			} else if (para[0].equals("currentPrice")) {
				// 售价
				o.setPrice(para[1]);
			} else if (para[0].equals("quantity")) {
				// 数量
				o.setQtyOrder(para[1]);
			} else if (para[0].equals("amt")) {
				// 总额
				o.setAmt(para[1]);
			} else if (para[0].equals("contactName")) {
				// 订货人姓名
				o.setContactName(para[1]);
			} else if (para[0].equals("receiveAddr")) {
				// 订货地址
				o.setReceiveAddr(para[1]);
			} else if (para[0].equals("mobilePhone")) {
				// 订货手机号码
				o.setMobilePhone(para[1]);
			} else if (para[0].equals("orderDesc")) {
				// 订货描述
				o.setOrderDesc(para[1]);
			}
		}
		// No arithmetic is done, so amt is not checked against price times quantity; it is
		// whatever string arrived under "amt".
		return o;
	}
}
