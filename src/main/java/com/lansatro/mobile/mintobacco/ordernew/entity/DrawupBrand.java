/*
 * Holds the reply to the order start call: the order id, whether an order already exists, whether
 * the client stays on the current page, and the offered brands. Both booleans default to false,
 * and brands stays null until setBrands is called.
 */
package com.lansatro.mobile.mintobacco.ordernew.entity;

import java.util.List;

/*
描述：启动接口响应
 */
public class DrawupBrand {
	private String orderId;		//订单编号
	private boolean hasOrder;	//是否存在订单
	private boolean stayInThisPage;				   //是否在此页面
	private List<Brand> brands;	//响应品牌列表
	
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
