/*
 * Plain data holder for one order record: every field, including dates, quantities, limits and the
 * total amount, is kept as a String with no parsing or checks, and each field has a getter and
 * setter that just reads or replaces it.
 */
package com.lansatro.mobile.mintobacco.ordernew.entity;

/**
 * No constructor is declared, so a new instance starts with every field null until its setter is
 * called.
 */
public class Orders
{
	/**
	 * orderId is only stored here; nothing in this class generates it or checks that it is unique.
	 */
	private String orderId;//订单id
	private String orgCode;//烟站
	/**
	 * Kept apart from orderDate; the class never copies one into the other.
	 */
	private String operateDate;
	private String orderDate;//订单日期
	private String operaterCode;//客户经理
	/**
	 * operaterCode and custMgrCode are separate fields, and setting one leaves the other
	 * unchanged.
	 */
	private String custMgrCode;//客户经理
	private String custCode;//客户编码
	private String custLicenseCode;//烟证编码
	private String custName;//客户名称
	private String custColonyCode;//营销网络
	private String orderModeCode;//订货方式
	/**
	 * Each status code and its display name are stored separately, so a caller that changes
	 * balStatus must also set balStatusName to keep them matching; the same holds for status and
	 * statusName.
	 */
	private String balStatus;//进度状态编码
	private String balStatusName;//进度状态名称
	private String status;//状态
	private String statusName;//状态名称
	/**
	 * The two quantity sums are independent strings; no code here checks how the actual sum
	 * compares with the original demand.
	 */
	private String qtyDemandSum; //原始订单标的数量
	private String qtyOrderSum;//实际订单标的数量
	/**
	 * Held as text, so any arithmetic on the total needs the caller to parse it first and handle a
	 * null or non-numeric value.
	 */
	private String amtOrderSum;//订单总额（成交总额）
	private String distDeptCode;//调拨部门
	private String saleDeptCode;//营销部门
	/**
	 * This field and orderEndTime are stored as plain text and never compared with any clock here.
	 */
	private String lastModifyTime;//调价截至时间
	/**
	 * The four limit fields are independent strings; the remaining monthly amount is not worked
	 * out from the monthly limit here, so a caller that sets one must update the other itself.
	 */
	private String qtyBrandLimit; //单牌限量（问卷条）
	private String qtyDayLimit; //日订货量（问卷条）
	private String qtyMonthLimit; //月累计订货量（问卷条）
	private String qtyRemainMonthLimit; //月度剩余订货量（问卷条）
	private String orderEndTime;//补货续单截至时间
	public String getOrderId()
	{
		return orderId;
	}
	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}
	public String getOrgCode()
	{
		return orgCode;
	}
	public void setOrgCode(String orgCode)
	{
		this.orgCode = orgCode;
	}
	public String getOperateDate()
	{
		return operateDate;
	}
	public void setOperateDate(String operateDate)
	{
		this.operateDate = operateDate;
	}
	public String getOrderDate()
	{
		return orderDate;
	}
	public void setOrderDate(String orderDate)
	{
		this.orderDate = orderDate;
	}
	public String getOperaterCode()
	{
		return operaterCode;
	}
	public void setOperaterCode(String operaterCode)
	{
		this.operaterCode = operaterCode;
	}
	public String getCustMgrCode()
	{
		return custMgrCode;
	}
	public void setCustMgrCode(String custMgrCode)
	{
		this.custMgrCode = custMgrCode;
	}
	public String getCustCode()
	{
		return custCode;
	}
	public void setCustCode(String custCode)
	{
		this.custCode = custCode;
	}
	public String getCustLicenseCode()
	{
		return custLicenseCode;
	}
	public void setCustLicenseCode(String custLicenseCode)
	{
		this.custLicenseCode = custLicenseCode;
	}
	public String getCustName()
	{
		return custName;
	}
	public void setCustName(String custName)
	{
		this.custName = custName;
	}
	public String getCustColonyCode()
	{
		return custColonyCode;
	}
	public void setCustColonyCode(String custColonyCode)
	{
		this.custColonyCode = custColonyCode;
	}
	public String getOrderModeCode()
	{
		return orderModeCode;
	}
	public void setOrderModeCode(String orderModeCode)
	{
		this.orderModeCode = orderModeCode;
	}
	public String getBalStatus()
	{
		return balStatus;
	}
	public void setBalStatus(String balStatus)
	{
		this.balStatus = balStatus;
	}
	public String getQtyDemandSum()
	{
		return qtyDemandSum;
	}
	public void setQtyDemandSum(String qtyDemandSum)
	{
		this.qtyDemandSum = qtyDemandSum;
	}
	public String getQtyOrderSum()
	{
		return qtyOrderSum;
	}
	public void setQtyOrderSum(String qtyOrderSum)
	{
		this.qtyOrderSum = qtyOrderSum;
	}
	public String getAmtOrderSum()
	{
		return amtOrderSum;
	}
	public void setAmtOrderSum(String amtOrderSum)
	{
		this.amtOrderSum = amtOrderSum;
	}
	public String getDistDeptCode()
	{
		return distDeptCode;
	}
	public void setDistDeptCode(String distDeptCode)
	{
		this.distDeptCode = distDeptCode;
	}
	public String getSaleDeptCode()
	{
		return saleDeptCode;
	}
	public void setSaleDeptCode(String saleDeptCode)
	{
		this.saleDeptCode = saleDeptCode;
	}
	public String getLastModifyTime()
	{
		return lastModifyTime;
	}
	public void setLastModifyTime(String lastModifyTime)
	{
		this.lastModifyTime = lastModifyTime;
	}
	public String getQtyBrandLimit()
	{
		return qtyBrandLimit;
	}
	public void setQtyBrandLimit(String qtyBrandLimit)
	{
		this.qtyBrandLimit = qtyBrandLimit;
	}
	public String getQtyDayLimit()
	{
		return qtyDayLimit;
	}
	public void setQtyDayLimit(String qtyDayLimit)
	{
		this.qtyDayLimit = qtyDayLimit;
	}
	public String getQtyMonthLimit()
	{
		return qtyMonthLimit;
	}
	public void setQtyMonthLimit(String qtyMonthLimit)
	{
		this.qtyMonthLimit = qtyMonthLimit;
	}
	public String getQtyRemainMonthLimit()
	{
		return qtyRemainMonthLimit;
	}
	public void setQtyRemainMonthLimit(String qtyRemainMonthLimit)
	{
		this.qtyRemainMonthLimit = qtyRemainMonthLimit;
	}
	public String getStatus()
	{
		return status;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	public String getBalStatusName()
	{
		return balStatusName;
	}
	public void setBalStatusName(String balStatusName)
	{
		this.balStatusName = balStatusName;
	}
	public String getStatusName()
	{
		return statusName;
	}
	public void setStatusName(String statusName)
	{
		this.statusName = statusName;
	}
	public String getOrderEndTime()
	{
		return orderEndTime;
	}
	public void setOrderEndTime(String orderEndTime)
	{
		this.orderEndTime = orderEndTime;
	}
}
