/*
 * Holds one courier's delivery details as four strings and builds them from a list of name/value
 * pairs. getDeliveryInfos matches each pair's name to a field without regard to case and copies
 * the value across. Any field whose name never appears in the list stays null.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.entity;

import java.util.List;

/**
 * 配送信息实体类
 * 
 */
public class DeliveryInfos {

	// 派送员联系电话
	private String deliverPhoneNumber;
	// 派送员姓名
	private String deliverName;
	// 派送日期
	private String deliverDate;
	// 时间段
	private String estimateTime;

	public String getDeliverPhoneNumber() {
		return deliverPhoneNumber;
	}

	public void setDeliverPhoneNumber(String deliverPhoneNumber) {
		this.deliverPhoneNumber = deliverPhoneNumber;
	}

	public String getDeliverName() {
		return deliverName;
	}

	public void setDeliverName(String deliverName) {
		this.deliverName = deliverName;
	}

	public String getDeliverDate() {
		return deliverDate;
	}

	public void setDeliverDate(String deliverDate) {
		this.deliverDate = deliverDate;
	}

	public String getEstimateTime() {
		return estimateTime;
	}

	public void setEstimateTime(String estimateTime) {
		this.estimateTime = estimateTime;
	}

	/**
	 * Each array needs the name at index 0 and the value at index 1, otherwise it throws
	 * ArrayIndexOutOfBoundsException, and a null name throws NullPointerException. Unknown names
	 * are skipped, and a repeated name keeps the value from its last pair.
	 */
	public static DeliveryInfos getDeliveryInfos(List<String[]> list) {
		DeliveryInfos delivery = new DeliveryInfos();
		for (int i = 0; i < list.size(); i++) {
			String[] val = list.get(i);
			// 派送员电话
			if (val[0].equalsIgnoreCase("deliverPhoneNumber")) {
				delivery.setDeliverPhoneNumber(val[1]);
			}
			// 派送员姓名
			else if (val[0].equalsIgnoreCase("deliverName")) {
				delivery.setDeliverName(val[1]);
			}
			// 派送日期
			else if (val[0].equalsIgnoreCase("deliverDate")) {
				delivery.setDeliverDate(val[1]);
			}
			// 配送时间段
			else if (val[0].equalsIgnoreCase("estimateTime")) {
				delivery.setEstimateTime(val[1]);
			}
		}
		return delivery;
	}
}
