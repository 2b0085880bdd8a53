/*
 * Holds one step of an order's delivery progress and builds it from name/value string pairs;
 * OrderTrackAdapter shows the name and time and picks the step's icon by whether statusTime is
 * blank.
 */
package com.lansatro.mobile.mintobacco.order.entity;

import java.util.List;

public class DeliveryProgress {

    /**
     * 状态编号
     **/
    private String statusNo;
    /**
     * 状态名称
     **/
    private String statusName;
    /**
     * 状态最后时间
     **/
    private String statusTime;
    /**
     * 是否是最新状态
     **/
    private String lastest;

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
     * Only statusName and statusTime are read from the pairs, matched case-insensitively; statusNo
     * and lastest have no branch here and stay null unless their setters are called.
     */
    public static DeliveryProgress getDeliveryProgress(List<String[]> list) {
        DeliveryProgress deliveryProgress = new DeliveryProgress();
        for (int i = 0; i < list.size(); i++) {
            String[] ss = list.get(i);
            if (ss[0].equalsIgnoreCase("statusName")) {
                deliveryProgress.setStatusName(ss[1]);
            } else if (ss[0].equalsIgnoreCase("statusTime")) {
                deliveryProgress.setStatusTime(ss[1]);
            }
        }
        return deliveryProgress;
    }
}
