/*
 * Bean for one order record: the order and organisation ids, dates, the people and customer
 * involved, department codes, quantity and amount totals, limits, and the status codes with their
 * display names. Every field is a String with no initializer, so each one is null until its setter
 * runs. No parsing or validation happens here. There is also no factory method from name/value
 * pairs, unlike OrderInfo and OrderOnline, so callers must fill each field through its setter.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.entity;

/**
 * 订单实体类
 */
public class Orders {

	/**
	 * 订货号
	 */
	private String orderId;

	/**
	 * orgCode has no Javadoc of its own. Like every other field, it is null until set.
	 */
	private String orgCode;

	/**
	 * 操作日期
	 */
	private String operateDate;

	/**
	 * 定单日期
	 */
	private String orderDate;

	/**
	 * 下单人
	 */
	private String operaterCode;

	/**
	 * 收货客户经理
	 */
	private String custMgrCode;

	/**
	 * 收货客户
	 */
	private String custCode;

	/**
	 * 结算营业执照号
	 */
	private String custLicenseCode;

	/**
	 * 结算客户名称
	 */
	private String custName;

	/**
	 * 收货客户片区
	 */
	private String custColonyCode;

	/**
	 * 下单方式
	 */
	private String orderModeCode;

	/**
	 * 结算状态
	 */
	private String balStatus;

	/**
	 * 需求总数
	 */
	private String qtyDemandSum;

	/**
	 * 订货总数
	 */
	private String qtyOrderSum;

	/**
	 * 订单总金额
	 */
	private String amtOrderSum;

	/**
	 * 发货单位代码
	 */
	private String distDeptCode;

	/**
	 * 供烟单位
	 */
	private String saleDeptCode;

	/**
	 * 最后修改时间
	 */
	private String lastModifyTime;

	/**
	 * 品牌限量
	 */
	private String qtyBrandLimit;

	/**
	 * 日限量
	 */
	private String qtyDayLimit;

	/**
	 * 月限量
	 */
	private String qtyMonthLimit;

	/**
	 * 剩余月限量
	 */
	private String qtyRemainMonthLimit;

	/**
	 * 订单状态
	 */
	private String status;

	/**
	 * 结算状态名
	 */
	private String balStatusName;

	/**
	 * 状态名
	 */
	private String statusName;

	/**
	 * 订单截止时间
	 */
	private String orderEndTime;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	/**
	 * orderDate and operateDate are separate fields, and setting one does not change the other.
	 * This differs from OrderOnline, where an orderDate pair is stored into operateDate.
	 */
	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOperaterCode() {
		return operaterCode;
	}

	public void setOperaterCode(String operaterCode) {
		this.operaterCode = operaterCode;
	}

	public String getCustMgrCode() {
		return custMgrCode;
	}

	public void setCustMgrCode(String custMgrCode) {
		this.custMgrCode = custMgrCode;
	}

	public String getCustCode() {
		return custCode;
	}

	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	public String getCustLicenseCode() {
		return custLicenseCode;
	}

	public void setCustLicenseCode(String custLicenseCode) {
		this.custLicenseCode = custLicenseCode;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCustColonyCode() {
		return custColonyCode;
	}

	public void setCustColonyCode(String custColonyCode) {
		this.custColonyCode = custColonyCode;
	}

	public String getOrderModeCode() {
		return orderModeCode;
	}

	public void setOrderModeCode(String orderModeCode) {
		this.orderModeCode = orderModeCode;
	}

	/**
	 * balStatus and balStatusName are independent, so changing the code with setBalStatus leaves
	 * the display name unchanged. The caller must update both together.
	 */
	public String getBalStatus() {
		return balStatus;
	}

	public void setBalStatus(String balStatus) {
		this.balStatus = balStatus;
	}

	/**
	 * Quantities and amounts are returned as raw strings. A caller doing arithmetic must parse
	 * them and handle null or non-numeric text itself.
	 */
	public String getQtyDemandSum() {
		return qtyDemandSum;
	}

	public void setQtyDemandSum(String qtyDemandSum) {
		this.qtyDemandSum = qtyDemandSum;
	}

	public String getQtyOrderSum() {
		return qtyOrderSum;
	}

	public void setQtyOrderSum(String qtyOrderSum) {
		this.qtyOrderSum = qtyOrderSum;
	}

	public String getAmtOrderSum() {
		return amtOrderSum;
	}

	public void setAmtOrderSum(String amtOrderSum) {
		this.amtOrderSum = amtOrderSum;
	}

	public String getDistDeptCode() {
		return distDeptCode;
	}

	public void setDistDeptCode(String distDeptCode) {
		this.distDeptCode = distDeptCode;
	}

	public String getSaleDeptCode() {
		return saleDeptCode;
	}

	public void setSaleDeptCode(String saleDeptCode) {
		this.saleDeptCode = saleDeptCode;
	}

	public String getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	/**
	 * The brand, day and month limits are stored independently, and no setter checks one against
	 * another or against qtyOrderSum.
	 */
	public String getQtyBrandLimit() {
		return qtyBrandLimit;
	}

	public void setQtyBrandLimit(String qtyBrandLimit) {
		this.qtyBrandLimit = qtyBrandLimit;
	}

	public String getQtyDayLimit() {
		return qtyDayLimit;
	}

	public void setQtyDayLimit(String qtyDayLimit) {
		this.qtyDayLimit = qtyDayLimit;
	}

	public String getQtyMonthLimit() {
		return qtyMonthLimit;
	}

	public void setQtyMonthLimit(String qtyMonthLimit) {
		this.qtyMonthLimit = qtyMonthLimit;
	}

	/**
	 * qtyRemainMonthLimit is a separate stored value, not computed from qtyMonthLimit. Setting the
	 * month limit does not change it.
	 */
	public String getQtyRemainMonthLimit() {
		return qtyRemainMonthLimit;
	}

	public void setQtyRemainMonthLimit(String qtyRemainMonthLimit) {
		this.qtyRemainMonthLimit = qtyRemainMonthLimit;
	}

	/**
	 * status and statusName are independent, like balStatus and balStatusName. Both must be set
	 * for the code and its name to agree.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBalStatusName() {
		return balStatusName;
	}

	public void setBalStatusName(String balStatusName) {
		this.balStatusName = balStatusName;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getOrderEndTime() {
		return orderEndTime;
	}

	/**
	 * Stored as given, with no format check. Any comparison against the current time has to parse
	 * this string first.
	 */
	public void setOrderEndTime(String orderEndTime) {
		this.orderEndTime = orderEndTime;
	}

}
