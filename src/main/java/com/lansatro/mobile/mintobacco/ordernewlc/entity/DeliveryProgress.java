/*
 * Holds one delivery status entry as four strings. getDeliveryProgress fills part of it from
 * name/value pairs, matching names without regard to case.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.entity;

import java.util.List;

/**
 * 当前配送信息实体类
 * 
 */
public class DeliveryProgress {

	// 是否当前配送状态
	private String lastest;
	// 配送状态
	private String statusName;
	// 配送状态编号
	private String statusNo;
	// 配送时间
	private String statusTime;

	public String getLastest() {
		return lastest;
	}

	public void setLastest(String lastest) {
		this.lastest = lastest;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getStatusNo() {
		return statusNo;
	}

	public void setStatusNo(String statusNo) {
		this.statusNo = statusNo;
	}

	public String getStatusTime() {
		return statusTime;
	}

	public void setStatusTime(String statusTime) {
		this.statusTime = statusTime;
	}

	/**
	 * Only the statusName and statusTime pairs are read here, so lastest and statusNo stay null
	 * unless their setters are called. A later pair with the same name overwrites an earlier one.
	 * An array shorter than two elements throws ArrayIndexOutOfBoundsException.
	 */
	public static DeliveryProgress getDeliveryProgress(List<String[]> list) {
		DeliveryProgress deliveryProgress = new DeliveryProgress();
		for (int i = 0; i < list.size(); i++) {
			String[] val = list.get(i);
			// 配送状态
			if (val[0].equalsIgnoreCase("statusName")) {
				deliveryProgress.setStatusName(val[1]);
			}
			// 配送时间
			else if (val[0].equalsIgnoreCase("statusTime")) {
				deliveryProgress.setStatusTime(val[1]);
			}
		}
		return deliveryProgress;
	}
}
