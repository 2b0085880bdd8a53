/*
 * Holds one order's delivery details (courier name and phone, delivery date and estimated arrival
 * time) and builds them from key/value rows. getDeliveryInfos reads each row's first element as a
 * field name, matched case-insensitively, and copies its second element into that field untrimmed.
 */
package com.lansatro.mobile.mintobacco.ordernew.entity;

import java.util.List;

/**
 * 配送信息
 */
public class DeliveryInfos{
	private String deliverName;					//配送员工名称
	private String deliverDate;					//配送日期
	private String estimateTime;				//预计送货时间
	private String deliverPhoneNumber;			//配送员工联系电话
	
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
	
	/*
	 * 将一组ArrayList数据解析到对应的VO中
	 */
	public static DeliveryInfos getDeliveryInfos(List<String[]> deliveryInfosList){
		// Rows with unknown keys are skipped, and a repeated key overwrites the earlier value. An
		// empty list yields an object whose four fields are all null. For example, the rows
		// ["DELIVERNAME","Li"] and ["deliverDate","0612"] set only the name and the date.
		DeliveryInfos deliveryInfos = new DeliveryInfos();
		for(int i=0;i<deliveryInfosList.size();i++){
			// Each row must be non-null and have at least two elements whenever its key matches,
			// or the index access throws.
			String[] deliveryArr = deliveryInfosList.get(i);
			//对应VO的属性
			if(deliveryArr[0].equalsIgnoreCase("deliverPhoneNumber")){
				deliveryInfos.setDeliverPhoneNumber(deliveryArr[1]);
			}else if(deliveryArr[0].equalsIgnoreCase("deliverName")){
				deliveryInfos.setDeliverName(deliveryArr[1]);
			}else if(deliveryArr[0].equalsIgnoreCase("deliverDate")){
				deliveryInfos.setDeliverDate(deliveryArr[1]);
			}else if(deliveryArr[0].equalsIgnoreCase("estimateTime")){
				deliveryInfos.setEstimateTime(deliveryArr[1]);
			}
		}
		return deliveryInfos;
	}
}
