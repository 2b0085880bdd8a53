/*
 * Holds one brand's order quantities for a customer within an organisation: the demand, the
 * previous order, the upper limit and the current order, plus an enough flag and a reply message.
 * The quantities are primitive ints that default to 0 and accept any value, because nothing here
 * compares qtyOrder with qtyUpperLimit or sets enough from them.
 */
package com.lansatro.mobile.mintobacco.ordernew.entity;

public class OrderQuantity {
	private String orgCode;		//组织机构代码
	private String custCode;	//客户代码
	private String brandId;		//品牌代码
	private int qtyDemand;		//需求量
	private int qtyOrderOld;	//上次订货量
	private int qtyUpperLimit;	//限定的最大订货量
	private int qtyOrder;		//当前订货量
	/**
	 * Defaults to false until setEnough is called.
	 */
	private boolean enough;		//是否足够
	/**
	 * Stays null until setMessage is called.
	 */
	private String message;		//消息(只用于返回响应中)
	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	public String getCustCode() {
		return custCode;
	}
	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}
	public String getBrandId() {
		return brandId;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public int getQtyDemand() {
		return qtyDemand;
	}
	public void setQtyDemand(int qtyDemand) {
		this.qtyDemand = qtyDemand;
	}
	public int getQtyOrderOld() {
		return qtyOrderOld;
	}
	public void setQtyOrderOld(int qtyOrderOld) {
		this.qtyOrderOld = qtyOrderOld;
	}
	public int getQtyUpperLimit() {
		return qtyUpperLimit;
	}
	public void setQtyUpperLimit(int qtyUpperLimit) {
		this.qtyUpperLimit = qtyUpperLimit;
	}
	public int getQtyOrder() {
		return qtyOrder;
	}
	public void setQtyOrder(int qtyOrder) {
		this.qtyOrder = qtyOrder;
	}
	public boolean isEnough() {
		return enough;
	}
	public void setEnough(boolean enough) {
		this.enough = enough;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
