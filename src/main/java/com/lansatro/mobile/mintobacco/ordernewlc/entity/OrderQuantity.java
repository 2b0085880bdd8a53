/*
 * Holds the result of a quantity check for one brand and customer: the demanded, previous,
 * upper-limit and ordered amounts, a flag for whether the quantity was enough, and a message. It
 * is a plain bean with no logic. The int fields default to 0 until they are set.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.entity;

/**
 * <p>
 * Description: 配量校验返回结果
 * </p>
 */
public class OrderQuantity {

	/**
	 * orgCode, custCode and brandId have no defaults and stay null until their setters are called.
	 */
	private String orgCode;

	private String custCode;

	private String brandId;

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

	/**
	 * 需求数量
	 */
	private int qtyDemand;
	/**
	 * 原订货量
	 */
	private int qtyOrderOld;
	/**
	 * 上限
	 */
	private int qtyUpperLimit;
	/**
	 * 数量
	 */
	private int qtyOrder;
	/**
	 * 是否配量
	 */
	private boolean enough;
	/**
	 * 配量结果描述
	 */
	private String message;

	public int getQtyDemand() {
		return qtyDemand;
	}

	/**
	 * The setters do not compare these quantities with each other. For example, setQtyOrder(50) is
	 * accepted even when qtyUpperLimit is 30, and the caller is responsible for keeping them
	 * consistent.
	 */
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

	/**
	 * enough defaults to false, so a newly created result reads as not enough until
	 * setEnough(true) is called. Nothing here derives the flag from the quantity fields.
	 */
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
