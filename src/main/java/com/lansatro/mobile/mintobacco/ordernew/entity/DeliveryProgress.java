/*
 * Holds one delivery status entry (name, number, time and a latest flag) and builds it from
 * key/value rows whose first element names a field, matched case-insensitively.
 */
package com.lansatro.mobile.mintobacco.ordernew.entity;

import java.util.List;

/**
 * 配送进度
 */
public class DeliveryProgress{
	private String statusName;					//配送状态名称
	private String statusNo;					//配送状态编号
	private String statusTime;					//状态时间
	private String lastest;						//是否是最近的
	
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
	
	/*
	 * 将一组ArrayList数据解析到对应的VO中
	 */
	public static DeliveryProgress getDeliveryProgress(List<String[]> deliveryProgressList){
		// Only the statusName and statusTime keys are copied. statusNo and lastest stay null
		// unless their setters are called, and on a repeated key the last row wins.
		DeliveryProgress deliveryProgress = new DeliveryProgress();
		for(int i=0;i<deliveryProgressList.size();i++){
			String[] progressArr = deliveryProgressList.get(i);
			//对应VO的属性
			if(progressArr[0].equalsIgnoreCase("statusName")){
				deliveryProgress.setStatusName(progressArr[1]);
			}else if(progressArr[0].equalsIgnoreCase("statusTime")){
				deliveryProgress.setStatusTime(progressArr[1]);
			}
		}
		return deliveryProgress;
	}
}
