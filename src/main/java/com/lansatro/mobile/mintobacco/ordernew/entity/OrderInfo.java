/*
 * Describes a history or in-transit order: its id, settlement and submit status codes and names,
 * date, a response code and message, and package, amount and brand totals. getOrderInfo fills a
 * fresh instance from key/value rows. It matches each row's first element to a field
 * case-insensitively and stores the second element trimmed. Fields whose key never appears keep
 * their declared defaults.
 */
package com.lansatro.mobile.mintobacco.ordernew.entity;

import java.util.List;

/**
 * 历史订单或者在途订单
 */
public class OrderInfo{
	/**
	 * Most string fields start as "" or "0", so an order parsed from an empty list reads as status
	 * "0", submit status "0", with zero totals and empty names.
	 */
	private String orderId = "";
	private String balStatus = "0";					//状态(0:申报,1:审核,2:已供货,4:受理中,6:配货中,8:部分配送,9:已配送,-1:申请不通过)
	private String submitStatus = "0";				//订单状态(0:未提交,1:已提交,9:已审核)
	private String balStatusName = "";				//状态名称(待提交|已提交|申请不通过|受理中|配货中|部分配送|已配送)
	private String submitStatusName = "";			//订单状态名称(未提交|已提交|已审核)
	private String orderDate = "";					//订单日期
	private String code = "";
	private String msg = "";
	private String qtyOrderSum = "0";				//包数总量
	private String amtOrderSum = "0";				//订单总金额
	private String qtyOrderBrands = "0";			//品牌总数
	/**
	 * Unlike the other fields, balName has no initializer and stays null when no balName row
	 * arrives.
	 */
	private String balName;							//订货状态名称(订购|降订|取消|提报)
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
	
	/*
	 * 将一组ArrayList数据解析到对应的VO中
	 */
	public static OrderInfo getOrderInfo(List<String[]> orderInfoList){
		OrderInfo orderInfo = new OrderInfo();
		// Each row must be non-null and have at least two elements once its key matches, or the
		// index or trim call throws. Unknown keys are ignored, and a repeated key keeps its last
		// value.
		for(int i=0;i<orderInfoList.size();i++){
			String[] orderInfoArr = orderInfoList.get(i);
			//对应VO的属性
			if(orderInfoArr[0].equalsIgnoreCase("orderId")){
				// trim drops surrounding whitespace, so a row ["ORDERID"," 1024 "] stores "1024".
				orderInfo.setOrderId(orderInfoArr[1].trim());
			}else if(orderInfoArr[0].equalsIgnoreCase("balStatus")){
				orderInfo.setBalStatus(orderInfoArr[1].trim());
			}else if(orderInfoArr[0].equalsIgnoreCase("submitStatus")){
				orderInfo.setSubmitStatus(orderInfoArr[1].trim());
			}else if(orderInfoArr[0].equalsIgnoreCase("balStatusName")){
				orderInfo.setBalStatusName(orderInfoArr[1].trim());
			}else if(orderInfoArr[0].equalsIgnoreCase("submitStatusName")){
				orderInfo.setSubmitStatusName(orderInfoArr[1].trim());
			}else if(orderInfoArr[0].equalsIgnoreCase("orderDate")){
				orderInfo.setOrderDate(orderInfoArr[1].trim());
			}else if(orderInfoArr[0].equalsIgnoreCase("code")){
				orderInfo.setCode(orderInfoArr[1].trim());
			}else if(orderInfoArr[0].equalsIgnoreCase("msg")){
				orderInfo.setMsg(orderInfoArr[1].trim());
			}else if(orderInfoArr[0].equalsIgnoreCase("qtyOrderSum")){
				orderInfo.setQtyOrderSum(orderInfoArr[1].trim());
			}else if(orderInfoArr[0].equalsIgnoreCase("amtOrderSum")){
				// Both "amtOrderSum" and "amt" write to the same field, so if both keys appear,
				// the one that comes later in the list decides the total. For example,
				// ["amtOrderSum","10"] followed by ["amt","12"] leaves "12".
				orderInfo.setAmtOrderSum(orderInfoArr[1].trim());
			}else if(orderInfoArr[0].equalsIgnoreCase("amt")){
				orderInfo.setAmtOrderSum(orderInfoArr[1].trim());
			}else if(orderInfoArr[0].equalsIgnoreCase("qtyOrderBrands")){
				orderInfo.setQtyOrderBrands(orderInfoArr[1].trim());
			}else if(orderInfoArr[0].equalsIgnoreCase("balName")){
				orderInfo.setBalName(orderInfoArr[1].trim());
			}
		}
		// The returned instance is new on each call, so callers never share state through this
		// method.
		return orderInfo;
	}
}
