/*
 * Plain holder that pairs an order id with two flags and a list of Brand entries. The booleans
 * default to false, and orderId and brands stay null until they are set.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.entity;

import java.util.List;

/**
 * 草柜套牌
 * 
 */
public class DrawupBrand {
	private String orderId;
	private boolean hasOrder;
	private boolean stayInThisPage;

	/**
	 * Stored by reference, so changes the caller makes to the list after setBrands are visible
	 * through getBrands.
	 */
	private List<Brand> brands;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public boolean isHasOrder() {
		return hasOrder;
	}

	public void setHasOrder(boolean hasOrder) {
		this.hasOrder = hasOrder;
	}

	public boolean isStayInThisPage() {
		return stayInThisPage;
	}

	public void setStayInThisPage(boolean stayInThisPage) {
		this.stayInThisPage = stayInThisPage;
	}

	public List<Brand> getBrands() {
		return brands;
	}

	public void setBrands(List<Brand> brands) {
		this.brands = brands;
	}

}
