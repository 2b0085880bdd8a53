/*
 * Carries the result of creating or saving an online order: its status codes and name, the order
 * id, the operation date, payment mode, bank details, the amounts, a verification code and a flag
 * for the new order interface. getOrderOnline fills a fresh instance from key/value rows. Unlike
 * the other row parsers nearby, it matches keys case-sensitively and copies values without
 * trimming. The parser never sets veriCode or useNewOrderInterface; these change only through
 * their setters.
 */
package com.lansatro.mobile.mintobacco.ordernew.entity;

import java.io.Serializable;
import java.util.List;

/*
描述：创建在线订单Bean
 */
public class OrderOnline implements Serializable{
	//订单的状态;0:申报,1:供货,2:已配送 3：配送中 4：退货中
	private String balStatus;
	//订单状态;0:未提交,1:已提交,9:已审核
	private String submitStatus;		
	/**
	 * The fields initialised to "" read as empty rather than null when their key is missing.
	 * balStatus, submitStatus and veriCode have no initializer and stay null.
	 */
	private String orderId = "";					//订单号
	private String operateDate = "";				//操作时间	
	private String bankAccounts = "";				//微信订货，添加开户行账号和银行名称显示 
	private String balModeCode = "";				//微信订货结算方式代码
	private String balModeName = "";				//微信订货结算方式名称
	private String balStatusName = "";				//订单状态描述
	private String amtPayment = "";					//微信订货应收款项
	private String amtOrderSum = "";				//微信订货应付款项(总订货金额)
	private String bankName = "";					//微信订货开户行
	private String veriCode;                    	//验证码
	/**
	 * Defaults to false because it is a primitive boolean.
	 */
	private boolean useNewOrderInterface; 			//是否启动新下单接口
	public boolean isUseNewOrderInterface() {
		return useNewOrderInterface;
	}
	public void setUseNewOrderInterface(boolean useNewOrderInterface) {
		this.useNewOrderInterface = useNewOrderInterface;
	}
	public String getVeriCode() {
		return veriCode;
	}
	public void setVeriCode(String veriCode) {
		this.veriCode = veriCode;
	}
	public String getSubmitStatus() {
		return submitStatus;
	}
	public void setSubmitStatus(String submitStatus) {
		this.submitStatus = submitStatus;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOperateDate() {
		return operateDate;
	}
	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}
	public String getBankAccounts() {
		return bankAccounts;
	}
	public void setBankAccounts(String bankAccounts) {
		this.bankAccounts = bankAccounts;
	}
	public String getBalModeCode() {
		return balModeCode;
	}
	public void setBalModeCode(String balModeCode) {
		this.balModeCode = balModeCode;
	}
	public String getBalModeName() {
		return balModeName;
	}
	public void setBalModeName(String balModeName) {
		this.balModeName = balModeName;
	}
	public String getBalStatusName() {
		return balStatusName;
	}
	public void setBalStatusName(String balStatusName) {
		this.balStatusName = balStatusName;
	}
	public String getAmtPayment() {
		return amtPayment;
	}
	public void setAmtPayment(String amtPayment) {
		this.amtPayment = amtPayment;
	}
	public String getAmtOrderSum() {
		return amtOrderSum;
	}
	public void setAmtOrderSum(String amtOrderSum) {
		this.amtOrderSum = amtOrderSum;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBalStatus() {
		return balStatus;
	}
	public void setBalStatus(String balStatus) {
		this.balStatus = balStatus;
	}
	
	/*
	 * 将一组ArrayList数据解析到对应的VO中
	 */
	public static OrderOnline getOrderOnline(List<String[]> orderOnlineList){
		// An empty list returns the defaults described above. Each row must be non-null and have
		// two elements when its key matches, or the index access throws.
		OrderOnline orderOnline = new OrderOnline();
		for(int i=0;i<orderOnlineList.size();i++){
			String[] orderOnlineArr = orderOnlineList.get(i);
			//对应VO的属性
			if(orderOnlineArr[0].equals("orderId")){
				// equals is case-sensitive, so a row keyed "OrderId" or "ORDERID" matches no
				// branch and is dropped.
				orderOnline.setOrderId(orderOnlineArr[1]);
			}else if(orderOnlineArr[0].equals("operateDate")){
				orderOnline.setOperateDate(orderOnlineArr[1]);
			}else if(orderOnlineArr[0].equals("orderDate")){
				// "orderDate" is an alias that fills operateDate, so if both "operateDate" and
				// "orderDate" appear, the later row wins.
				orderOnline.setOperateDate(orderOnlineArr[1]);
			}else if(orderOnlineArr[0].equals("bankAccounts")){
				orderOnline.setBankAccounts(orderOnlineArr[1]);
			}else if(orderOnlineArr[0].equals("balModeCode")){
				orderOnline.setBalModeCode(orderOnlineArr[1]);
			}else if(orderOnlineArr[0].equals("balModeName")){
				orderOnline.setBalModeName(orderOnlineArr[1]);
			}else if(orderOnlineArr[0].equals("balStatusName")){
				orderOnline.setBalStatusName(orderOnlineArr[1]);
			}else if(orderOnlineArr[0].equals("amtPayment")){
				orderOnline.setAmtPayment(orderOnlineArr[1]);
			}else if(orderOnlineArr[0].equals("amtOrderSum")){
				orderOnline.setAmtOrderSum(orderOnlineArr[1]);
			}else if(orderOnlineArr[0].equals("bankName")){
				orderOnline.setBankName(orderOnlineArr[1]);
			}else if(orderOnlineArr[0].equals("balStatus")){
				orderOnline.setBalStatus(orderOnlineArr[1]);
			}else if(orderOnlineArr[0].equals("amt")){
				// "amt" also fills amtOrderSum; for example ["amtOrderSum","30"] then ["amt","28"]
				// leaves "28".
				orderOnline.setAmtOrderSum(orderOnlineArr[1]);
			}else if(orderOnlineArr[0].equals("submitStatus")){
				orderOnline.setSubmitStatus(orderOnlineArr[1]);			//订货单保存后获取提交状态
			}
		}
		// A new object is built on every call, and values are stored exactly as received,
		// including any surrounding spaces.
		return orderOnline;
	}
}
