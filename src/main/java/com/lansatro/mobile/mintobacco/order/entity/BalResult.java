/*
 * Carries the outcome of a query on an online payment: a text describing that outcome, a balance
 * status and the transaction serial number, all plain strings moved through accessors with no
 * checks.
 */
package com.lansatro.mobile.mintobacco.order.entity;

/**
 * 在线支付处理结果查询返回结果
 */

public class BalResult {

    private String queriedDescr;// -- 查询结果描述
    private String balStatus;
    private String orderId;// -- 交易流水号

    public String getQueriedDescr() {
        return queriedDescr;
    }

    public void setQueriedDescr(String queriedDescr) {
        this.queriedDescr = queriedDescr;
    }

    public String getBalStatus() {
        return balStatus;
    }

    public void setBalStatus(String balStatus) {
        this.balStatus = balStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
