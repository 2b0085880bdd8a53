/*
 * Same shape as OrderChange, but the field named brand holds a TobaccoOrder. The int demand
 * quantity defaults to 0, and neither setter checks its input.
 */
package com.lansatro.mobile.mintobacco.left.entity;

import com.lansatro.mobile.mintobacco.ordernewlc.entity.TobaccoOrder;

/**
 * 订单通知
 */
public class OrderChangeLc {
	private TobaccoOrder brand;
	private int qtyDemand;
	public TobaccoOrder getBrand() {
		return brand;
	}
	public void setBrand(TobaccoOrder brand) {
		this.brand = brand;
	}
	public int getQtyDemand() {
		return qtyDemand;
	}
	public void setQtyDemand(int qtyDemand) {
		this.qtyDemand = qtyDemand;
	}
	
}
