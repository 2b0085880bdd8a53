/*
 * Holds the summary of one order as strings: its id, the settlement and submission status codes
 * with their display names, the submit result code and message, and the order totals. The static
 * getOrderInfo builds an instance from key/value string pairs. Any field whose key is absent keeps
 * its declared default, which is "0" for the status codes and totals, "" for the other text, and
 * null for balName.
 */
package com.lansatro.mobile.mintobacco.order.entity;

import java.util.List;

public class OrderInfo {
	private String orderId = "";   //订单主键
	private String balStatus = "0";   //订单结算状态
	private String submitStatus = "0";  //提交状态
	private String balStatusName = "";  //订单结算名称
	private String submitStatusName = "";    //提交状态名称
	private String orderDate = "";    //订货提交日期
	private String code = "";    //提交结果状态码
	private String msg = "";     //提交结果说明
	private String qtyOrderSum = "0";   //订货条盒总数
	private String amtOrderSum = "0";   //订单总金额
	private String qtyOrderBrands = "0";  //订货品规种类
	/**
	 * Unlike the other fields this has no initializer, so it stays null when getOrderInfo sees no
	 * balName key.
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
	 * Each array must hold a key at index 0 and a value at index 1, or the indexing or trim fails.
	 * Keys match case-insensitively, values are trimmed, and unmatched keys are skipped. Pairs are
	 * applied in list order, so a repeated key keeps the last value: [orderId, " A1 "] followed by
	 * [ORDERID, "B2"] gives orderId "B2".
	 */
	public static OrderInfo getOrderInfo(List<String[]> list) {
		OrderInfo obj = new OrderInfo();
		for(int i=0;i<list.size();i++){
			String[] strs = list.get(i);
			if(strs[0].equalsIgnoreCase("orderId")) {//订单号
				obj.setOrderId(strs[1].trim());
			}else if(strs[0].equalsIgnoreCase("balStatus")) {//订单结算状态
				obj.setBalStatus(strs[1].trim());
			}else if(strs[0].equalsIgnoreCase("submitStatus")) {//提交状态
				obj.setSubmitStatus(strs[1].trim());
			}else if(strs[0].equalsIgnoreCase("balStatusName")) {//订单结算名称
				obj.setBalStatusName(strs[1].trim());
			}else if(strs[0].equalsIgnoreCase("submitStatusName")) {//提交状态名称
				obj.setSubmitStatusName(strs[1].trim());
			}else if(strs[0].equalsIgnoreCase("orderDate")) {//订货提交日期
				obj.setOrderDate(strs[1].trim());
			}else if(strs[0].equalsIgnoreCase("code")) {//提交结果状态码
				obj.setCode(strs[1].trim());
			}else if(strs[0].equalsIgnoreCase("msg")) {//提交结果说明
				obj.setMsg(strs[1].trim());
			}else if(strs[0].equalsIgnoreCase("qtyOrderSum")) {//订货条盒总数
				obj.setQtyOrderSum(strs[1].trim());
			}else if(strs[0].equalsIgnoreCase("amtOrderSum")) {//订单总金额
				obj.setAmtOrderSum(strs[1].trim());
			}else if(strs[0].equalsIgnoreCase("amt")) {//订单总金额
				obj.setAmtOrderSum(strs[1].trim());
			}else if(strs[0].equalsIgnoreCase("qtyOrderBrands")) {//订货品规种类
				obj.setQtyOrderBrands(strs[1].trim());
			}else if(strs[0].equalsIgnoreCase("balName")) {
				obj.setBalName(strs[1].trim());
			}
		}
		// An empty list yields an object holding only its defaults.
		return obj;
	}
}
