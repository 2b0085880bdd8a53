/*
 * Holds the delivery arrangement for an order (deliverer name and phone, expected delivery date
 * and expected delivery period) and builds it from name/value string pairs.
 */
package com.lansatro.mobile.mintobacco.order.entity;

import java.util.List;

/**
 * 送货安排
 */
public class DeliveryInfos {

    /**
     * 送货人名称
     **/
    private String deliverName;
    /**
     * 送货人电话
     **/
    private String deliverPhoneNumber;
    /**
     * 预计送货时间
     **/
    private String deliverDate;
    /**
     * 预计送货周期
     **/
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
     * Names are matched case-insensitively; pairs with other names are skipped, a repeated name
     * keeps its last value, and any field without a pair stays null. Each element needs at least
     * two strings, name then value.
     */
    public static DeliveryInfos getDeliveryInfos(List<String[]> list) {
        DeliveryInfos deliveryInfos = new DeliveryInfos();
        for (int i = 0; i < list.size(); i++) {
            String[] ss = list.get(i);
            if (ss[0].equalsIgnoreCase("deliverPhoneNumber")) {
                deliveryInfos.setDeliverPhoneNumber(ss[1]);
            } else if (ss[0].equalsIgnoreCase("deliverName")) {
                deliveryInfos.setDeliverName(ss[1]);
            } else if (ss[0].equalsIgnoreCase("deliverDate")) {
                deliveryInfos.setDeliverDate(ss[1]);
            } else if (ss[0].equalsIgnoreCase("estimateTime")) {
                deliveryInfos.setEstimateTime(ss[1]);
            }
        }
        return deliveryInfos;
    }
}
