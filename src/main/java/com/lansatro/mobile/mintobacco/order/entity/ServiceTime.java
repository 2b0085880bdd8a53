/*
 * Read-only record of an order's service timing. All four values are unparsed strings.
 */
package com.lansatro.mobile.mintobacco.order.entity;

/**
 * 订单的服务时效
 */
public class ServiceTime {

	private String arrivedTime; // 到货时间
	private String takeTime; // 取货时间
	private String signTime; // 签收时间
	private String serviceHours; // 服务时长

	public String getArrivedTime() {
		return arrivedTime;
	}

	public String getTakeTime() {
		return takeTime;
	}

	public String getSignTime() {
		return signTime;
	}

	public String getServiceHours() {
		return serviceHours;
	}
}
