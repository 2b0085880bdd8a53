/*
 * Holds an order summary as strings and builds it from name/value pairs in getOrderInfo. The
 * status fields and the three totals start at "0", the id, date, status names, code and msg start
 * empty, and balName starts null. This means a field that is absent from the input keeps that
 * default instead of becoming null.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.entity;

import java.util.List;

/**
 * 订单信息
 * 
 */
public class OrderInfo {
	/*
	 * 网上定货号
	 */
	private String orderId = "";
	/*
	 * 结算状态
	 */
	private String balStatus = "0";
	/*
	 * 订单状态
	 */
	private String submitStatus = "0";
	/*
	 * 结算状态name
	 */
	private String balStatusName = "";
	/*
	 * 订单状态name
	 */
	private String submitStatusName = "";
	/*
	 * 操作日期
	 */
	private String orderDate = "";
	/**
	 * code and msg hold the return code and return message taken from the same pair list as the
	 * order fields. Both start as empty strings.
	 */
	private String code = "";
	private String msg = "";
	/**
	 * 订单数量总额
	 */
	private String qtyOrderSum = "0";
	/**
	 * 订单金额总额
	 */
	private String amtOrderSum = "0";
	/**
	 * 订购品牌数量
	 */
	private String qtyOrderBrands = "0";

	/**
	 * 补销方式名称
	 */
	private String balName;

	public String getQtyOrderSum() {
		return qtyOrderSum;
	}

	public void setQtyOrderSum(String qtyOrderSum) {
		this.qtyOrderSum = qtyOrderSum;
	}

	public String getAmtOrderSum() {
		return amtOrderSum;
	}

	public void setAmtOrderSum(String amtOrderSum) {
		this.amtOrderSum = amtOrderSum;
	}

	public String getQtyOrderBrands() {
		return qtyOrderBrands;
	}

	public void setQtyOrderBrands(String qtyOrderBrands) {
		this.qtyOrderBrands = qtyOrderBrands;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getBalStatus() {
		return balStatus;
	}

	public void setBalStatus(String balStatus) {
		this.balStatus = balStatus;
	}

	public String getSubmitStatus() {
		return submitStatus;
	}

	public void setSubmitStatus(String submitStatus) {
		this.submitStatus = submitStatus;
	}

	public String getBalStatusName() {
		return balStatusName;
	}

	public void setBalStatusName(String balStatusName) {
		this.balStatusName = balStatusName;
	}

	public String getSubmitStatusName() {
		return submitStatusName;
	}

	public void setSubmitStatusName(String submitStatusName) {
		this.submitStatusName = submitStatusName;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getBalName() {
		return balName;
	}

	public void setBalName(String balName) {
		this.balName = balName;
	}

	/**
	 * Walks the pairs in list order and matches each name at index 0 without regard to case, so
	 * "ORDERID" sets orderId. Each value at index 1 is trimmed before it is stored. Unknown names
	 * are ignored, and when a name repeats, the last pair wins. An array with fewer than two
	 * elements throws ArrayIndexOutOfBoundsException. A null name or a null value throws
	 * NullPointerException.
	 */
	public static OrderInfo getOrderInfo(List<String[]> list) {
		OrderInfo orderInfo = new OrderInfo();
		for (int i = 0; i < list.size(); i++) {
			String[] val = list.get(i);
			// 网上定货号
			if (val[0].equalsIgnoreCase("orderId")) {
				// Trimming turns " 12345 " into "12345". OrderOnline.getOrderOnline stores its
				// values without this step.
				orderInfo.setOrderId(val[1].trim());
			}
			// 结算状态
			else if (val[0].equalsIgnoreCase("balStatus")) {
				orderInfo.setBalStatus(val[1].trim());
			}
			// 订单状态
			else if (val[0].equalsIgnoreCase("submitStatus")) {
				orderInfo.setSubmitStatus(val[1].trim());
			}
			// 结算状态name
			else if (val[0].equalsIgnoreCase("balStatusName")) {
				orderInfo.setBalStatusName(val[1].trim());
			}
			// 订单状态name
			else if (val[0].equalsIgnoreCase("submitStatusName")) {
				orderInfo.setSubmitStatusName(val[1].trim());
			}
			// 操作日期
			else if (val[0].equalsIgnoreCase("orderDate")) {
				orderInfo.setOrderDate(val[1].trim());
			}
			// 返回编码
			else if (val[0].equalsIgnoreCase("code")) {
				orderInfo.setCode(val[1].trim());
			}
			// 返回信息
			else if (val[0].equalsIgnoreCase("msg")) {
				orderInfo.setMsg(val[1].trim());
			}
			// 订单数量总额
			else if (val[0].equalsIgnoreCase("qtyOrderSum")) {
				orderInfo.setQtyOrderSum(val[1].trim());
			}
			// 订单金额总额
			else if (val[0].equalsIgnoreCase("amtOrderSum")) {
				orderInfo.setAmtOrderSum(val[1].trim());
			}
			// amt同样作为订单金额总额
			else if (val[0].equalsIgnoreCase("amt")) {
				// Both amt and amtOrderSum write amtOrderSum, so whichever pair comes later in the
				// list decides the value. For example, [amtOrderSum, 100] followed by [amt, 120]
				// leaves "120".
				orderInfo.setAmtOrderSum(val[1].trim());
			}
			// 订购品牌数量
			else if (val[0].equalsIgnoreCase("qtyOrderBrands")) {
				orderInfo.setQtyOrderBrands(val[1].trim());
			}
			// 补销方式名
			else if (val[0].equalsIgnoreCase("balName")) {
				// balName has no default, so it stays null when no balName pair is present, unlike
				// the other fields.
				orderInfo.setBalName(val[1].trim());
			}
		}
		return orderInfo;
	}
}
