/*
 * Represents one row of an order list, kept entirely as strings: date, demanded and ordered
 * quantities, settlement mode and status, status name, a flag, the amount and a verification code.
 * getOrders fills an instance from key/value pairs. No field has an initializer, so any key
 * missing from the input leaves its field null, and code reading these values must allow for that.
 */
package com.lansatro.mobile.mintobacco.order.entity;

import java.io.Serializable;
import java.util.List;

public class Orders implements Serializable{
	 private  String orderDate;		//订单日期
	 private  String qtyDemandSum;    //需求总量
	 private  String orderId;         //订单ID
	 private  String balModeName;        //结算模式
	 private  String qtyOrderSum;     //订货总量
	 private  String statusName;      //订单状态
	 private  String flag;            //订单标记
	 private  String amtOrderSum;     //订单金额
     private  String veriCode;             //验证码
     private  String balStatus;         //结算状态码

	public String getBalStatus() {
		return balStatus;
	}

	public void setBalStatus(String balStatus) {
		this.balStatus = balStatus;
	}

	public String getVeriCode() {
		return veriCode;
	}

	public void setVeriCode(String veriCode) {
		this.veriCode = veriCode;
	}
	
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public String getQtyDemandSum() {
		return qtyDemandSum;
	}
	public void setQtyDemandSum(String qtyDemandSum) {
		this.qtyDemandSum = qtyDemandSum;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getQtyOrderSum() {
		return qtyOrderSum;
	}
	public void setQtyOrderSum(String qtyOrderSum) {
		this.qtyOrderSum = qtyOrderSum;
	}
	public String getBalModeName() {
		return balModeName;
	}
	public void setBalModeName(String balModeName) {
		this.balModeName = balModeName;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getAmtOrderSum() {
		return amtOrderSum;
	}
	public void setAmtOrderSum(String amtOrderSum) {
		this.amtOrderSum = amtOrderSum;
	}
	
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	/**
	 * Matches keys case-insensitively, as OrderInfo does, but stores values untrimmed. Each array
	 * must have a key at index 0 and a value at index 1. Keys outside the ten handled names are
	 * skipped, and a key seen twice keeps its last value: [flag, "0"] followed by [FLAG, "1"]
	 * leaves flag "1".
	 */
	public static Orders getOrders(List<String[]> list) {
		Orders obj = new Orders();
		for(int i=0;i<list.size();i++){
			String[] strs = list.get(i);
			if(strs[0].equalsIgnoreCase("statusName")) {
				obj.setStatusName(strs[1]);
			}else if(strs[0].equalsIgnoreCase("balModeName")) {
				obj.setBalModeName(strs[1]);
			}else if(strs[0].equalsIgnoreCase("amtOrderSum")) {
				obj.setAmtOrderSum(strs[1]);
			}else if(strs[0].equalsIgnoreCase("qtyDemandSum")) {
				obj.setQtyDemandSum(strs[1]);
			}else if(strs[0].equalsIgnoreCase("qtyOrderSum")) {
				obj.setQtyOrderSum(strs[1]);
			}else if(strs[0].equalsIgnoreCase("orderDate")) {
				obj.setOrderDate(strs[1]);
			}else if(strs[0].equalsIgnoreCase("orderId")) {
				obj.setOrderId(strs[1]);
			}else if(strs[0].equalsIgnoreCase("flag")) {
				obj.setFlag(strs[1]);
			}else if(strs[0].equalsIgnoreCase("veriCode")) {
				obj.setVeriCode(strs[1]);
            }else if(strs[0].equalsIgnoreCase("balStatus")) {
                obj.setBalStatus(strs[1]);
          }
		}
		// With an empty list, every field is still null.
		return obj;
	}
}
