/*
 * Pairs one Brand with an int demand quantity, which is 0 until setQtyDemand is called. Neither
 * value is checked.
 */
package com.lansatro.mobile.mintobacco.left.entity;

import com.lansatro.mobile.mintobacco.ordernew.entity.Brand;

/**
 * 订单通知
 */
public class OrderChange {
	private Brand brand;
	private int qtyDemand;
	public Brand getBrand() {
		return brand;
	}
	public void setBrand(Brand brand) {
		this.brand = brand;
	}
	public int getQtyDemand() {
		return qtyDemand;
	}
	public void setQtyDemand(int qtyDemand) {
		this.qtyDemand = qtyDemand;
	}
	
}
