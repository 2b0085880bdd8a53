/*
 * Holds one customer's ordering profile as a plain mutable bean. It covers identity and licence,
 * the customer manager's contacts, the order window and order days, the delivery route, line and
 * station codes, the quantity control figures, the credit level, the address and a cached hint
 * text. Every field has a getter that returns it unchanged and a setter that stores the argument
 * as given, with no checks, trimming or conversion. Dates and times stay as strings in whatever
 * format they arrive in. The quantity figures are primitive floats, so an object that was never
 * filled reads 0.0 for each of them.
 */
package com.lansatro.mobile.mintobacco.ordernew.entity;

/*
描述：客户基本信息
 */
public class CustOften {
	/**
	 * Nothing here checks that the customer code is set, non-empty or unique, so a bean built
	 * without calling setCustCode returns null for it.
	 */
	private String custCode;				//客户代码
	private String custName;				//客户名称
	private String custLicenceCode; 		//客户许可证号
	private String custSeg;					//客户仓库号
	private String orderPhone;				//下单电话
	private String saleDeptCode;			//销售部门代码
	/**
	 * The manager's code, name and phone are three independent strings that the class never
	 * cross-checks.
	 */
	private String custMgrCode;				//客户经理代码
	private String custMgrName;				//客户经理名称
	private String custMgrPhone;			//客户经理联系方式
	private String custDirectorCode;		//客户主任代码
	/**
	 * The next order date and the begin and end times of the order window are kept as raw strings,
	 * so callers that compare them have to parse them in their own code.
	 */
	private String nextOrderDate;			//下次订货日
	private String orderBeginTime;			//订货起始时间
	private String orderEndTime;			//订货终止时间
	private String distLineCode;			//配送线路代码
	private String distGroupCode;			//配送班组代码
	private String distDeptCode;			//配送班站代码
	private String custLicenceCodeKey;		//客户许可证号关键字
	/**
	 * Being primitive floats, the four control figures cannot be null, so an unset limit and a
	 * real limit of zero both read back as 0.0.
	 */
	private float qtyMonthLimit;			//客户月度订货总量调控基数
	private float qtyDayLimit; 				//客户日订货总量调控基数
	private float qtyBrandLimit;			//客户品牌订货总量调控基数	
	/**
	 * The remaining monthly quantity is stored on its own; the class neither derives it from
	 * qtyMonthLimit nor keeps it at or below that base, and negative values are accepted.
	 */
	private float qtyRemainMonthLimit;		//客户剩余月度订购量
	private String custColonyCode;			//客户群代码
	/**
	 * The credit level code and its display name are set separately, and nothing keeps the name in
	 * step with the code.
	 */
	private String custLevel;				//客户资信等级
	private String custLevelName;			//资信等级名称
	private String artificialPerson;		//法人
	private String custAddress;				//地址
	private String operationClassName;		//经营类名称
	private String custPhoneNumber;			//客户仓库联系电话
	private String custOrderDate;			//客户订货日
	/*缓存焦店友情提示信息*/
	private String friendlyHint;
	public String getCustSeg() {
		return custSeg;
	}
	public void setCustSeg(String custSeg) {
		this.custSeg = custSeg;
	}
	public String getCustCode() {
		return custCode;
	}
	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}
	public String getCustName() {
		return custName;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
	public String getCustLicenceCode() {
		return custLicenceCode;
	}
	public void setCustLicenceCode(String custLicenceCode) {
		this.custLicenceCode = custLicenceCode;
	}
	public String getOrderPhone() {
		return orderPhone;
	}
	public void setOrderPhone(String orderPhone) {
		this.orderPhone = orderPhone;
	}
	public String getSaleDeptCode() {
		return saleDeptCode;
	}
	public void setSaleDeptCode(String saleDeptCode) {
		this.saleDeptCode = saleDeptCode;
	}
	public String getCustMgrCode() {
		return custMgrCode;
	}
	public void setCustMgrCode(String custMgrCode) {
		this.custMgrCode = custMgrCode;
	}
	public String getCustMgrName() {
		return custMgrName;
	}
	public void setCustMgrName(String custMgrName) {
		this.custMgrName = custMgrName;
	}
	public String getCustMgrPhone() {
		return custMgrPhone;
	}
	public void setCustMgrPhone(String custMgrPhone) {
		this.custMgrPhone = custMgrPhone;
	}
	public String getCustDirectorCode() {
		return custDirectorCode;
	}
	public void setCustDirectorCode(String custDirectorCode) {
		this.custDirectorCode = custDirectorCode;
	}
	public String getNextOrderDate() {
		return nextOrderDate;
	}
	public void setNextOrderDate(String nextOrderDate) {
		this.nextOrderDate = nextOrderDate;
	}
	public String getOrderBeginTime() {
		return orderBeginTime;
	}
	public void setOrderBeginTime(String orderBeginTime) {
		this.orderBeginTime = orderBeginTime;
	}
	public String getOrderEndTime() {
		return orderEndTime;
	}
	public void setOrderEndTime(String orderEndTime) {
		this.orderEndTime = orderEndTime;
	}
	public String getDistLineCode() {
		return distLineCode;
	}
	public void setDistLineCode(String distLineCode) {
		this.distLineCode = distLineCode;
	}
	public String getDistGroupCode() {
		return distGroupCode;
	}
	public void setDistGroupCode(String distGroupCode) {
		this.distGroupCode = distGroupCode;
	}
	public String getDistDeptCode() {
		return distDeptCode;
	}
	public void setDistDeptCode(String distDeptCode) {
		this.distDeptCode = distDeptCode;
	}
	public String getCustLicenceCodeKey() {
		return custLicenceCodeKey;
	}
	public void setCustLicenceCodeKey(String custLicenceCodeKey) {
		this.custLicenceCodeKey = custLicenceCodeKey;
	}
	public float getQtyMonthLimit() {
		return qtyMonthLimit;
	}
	public void setQtyMonthLimit(float qtyMonthLimit) {
		this.qtyMonthLimit = qtyMonthLimit;
	}
	public float getQtyDayLimit() {
		return qtyDayLimit;
	}
	public void setQtyDayLimit(float qtyDayLimit) {
		this.qtyDayLimit = qtyDayLimit;
	}
	public float getQtyBrandLimit() {
		return qtyBrandLimit;
	}
	public void setQtyBrandLimit(float qtyBrandLimit) {
		this.qtyBrandLimit = qtyBrandLimit;
	}
	public float getQtyRemainMonthLimit() {
		return qtyRemainMonthLimit;
	}
	public void setQtyRemainMonthLimit(float qtyRemainMonthLimit) {
		// Any float is stored as passed, including negative numbers and NaN.
		this.qtyRemainMonthLimit = qtyRemainMonthLimit;
	}
	public String getCustColonyCode() {
		return custColonyCode;
	}
	public void setCustColonyCode(String custColonyCode) {
		this.custColonyCode = custColonyCode;
	}
	public String getCustLevel() {
		return custLevel;
	}
	public void setCustLevel(String custLevel) {
		this.custLevel = custLevel;
	}
	public String getCustLevelName() {
		return custLevelName;
	}
	public void setCustLevelName(String custLevelName) {
		this.custLevelName = custLevelName;
	}
	public String getArtificialPerson() {
		return artificialPerson;
	}
	public void setArtificialPerson(String artificialPerson) {
		this.artificialPerson = artificialPerson;
	}
	public String getCustAddress() {
		return custAddress;
	}
	public void setCustAddress(String custAddress) {
		this.custAddress = custAddress;
	}
	public String getOperationClassName() {
		return operationClassName;
	}
	public void setOperationClassName(String operationClassName) {
		this.operationClassName = operationClassName;
	}
	public String getCustPhoneNumber() {
		return custPhoneNumber;
	}
	public void setCustPhoneNumber(String custPhoneNumber) {
		this.custPhoneNumber = custPhoneNumber;
	}
	public String getCustOrderDate() {
		return custOrderDate;
	}
	public void setCustOrderDate(String custOrderDate) {
		this.custOrderDate = custOrderDate;
	}
	/**
	 * Returns the last hint stored by setFriendlyHint, or null if none was stored.
	 */
	public String getFriendlyHint() {
		return friendlyHint;
	}
	/**
	 * Each call replaces the previous hint, and passing null clears it.
	 */
	public void setFriendlyHint(String friendlyHint) {
		this.friendlyHint = friendlyHint;
	}
}
