/*
 * Carries the payment view of an online order: order id and date, bank account and bank name,
 * settlement mode and status, and the payable and order amounts. getOrderOnline fills these from
 * key/value string pairs. It never touches useNewOrderInterface or veriCode, which are set only
 * through their setters. Text fields start as "", while balStatus, submitStatus and veriCode start
 * null and stay null when their keys are missing.
 */
package com.lansatro.mobile.mintobacco.order.entity;

import java.io.Serializable;
import java.util.List;

public class OrderOnline implements Serializable{
	private  String orderId = "";  //订单号
	 private  String operateDate = "";  //订单日期
	 private  String bankAccounts = "";   //银行账户 
	 private  String balModeCode = "";     //结算方式代码
	 private  String balModeName = "";   //结算方式名称
	 private  String balStatusName ="";
	 private  String balStatus ;
	 private  String amtPayment = "";	 //应付金额
	 private  String amtOrderSum = "";	 //订单金额
	 private  String bankName = "";      //开户行
     private  String submitStatus ; 
     /**
      * Being a primitive, this is false until setUseNewOrderInterface is called.
      */
     private boolean useNewOrderInterface;
    private String veriCode;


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

	/**
	 * Unlike OrderInfo.getOrderInfo, this matches keys with case-sensitive equals and stores
	 * values untrimmed, so a key "OrderId" is ignored and a value " 12 " keeps its spaces. Each
	 * array needs at least two elements. Unknown keys are ignored, and for any field the last
	 * matching pair in the list wins.
	 */
	public static OrderOnline getOrderOnline(List<String[]> list) {
		OrderOnline obj = new OrderOnline();
		for(int i=0;i<list.size();i++){
			String[] strs = list.get(i);
			if(strs[0].equals("orderId")) {
				obj.setOrderId(strs[1]);  //订单号
			}else if(strs[0].equals("operateDate")) {//订单日期
				obj.setOperateDate(strs[1]);
			}else if(strs[0].equals("orderDate")) {//订单日期
				obj.setOperateDate(strs[1]);
			}else if(strs[0].equals("bankAccounts")) {//银行账号
				obj.setBankAccounts(strs[1]);
			}else if(strs[0].equals("balModeCode")) {//结算方式码
				obj.setBalModeCode(strs[1]);
			}else if(strs[0].equals("balModeName")) {//结算方式名称
				obj.setBalModeName(strs[1]);
			}else if(strs[0].equals("balStatusName")) {//结算状态
				obj.setBalStatusName(strs[1]);
			}else if(strs[0].equals("amtPayment")) {//应付金额
				obj.setAmtPayment(strs[1]);
			}else if(strs[0].equals("amtOrderSum")) {//订单金额
				obj.setAmtOrderSum(strs[1]);
			}else if(strs[0].equals("bankName")) {//开户行
				obj.setBankName(strs[1]);
			}else if(strs[0].equals("balStatus")) {//结算状态码
				obj.setBalStatus(strs[1]);
			}else if(strs[0].equals("amt")) {//订单金额
				obj.setAmtOrderSum(strs[1]);
			}else if(strs[0].equals("submitStatus")) {
				obj.setSubmitStatus(strs[1]);
			}
		}
		return obj;
	}

}
