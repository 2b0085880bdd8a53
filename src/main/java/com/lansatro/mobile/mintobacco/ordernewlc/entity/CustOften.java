/*
 * Plain mutable record of one customer's profile: identity and licence codes, ordering contact and
 * order window, sales and distribution assignment, quantity limits and level. It has no logic,
 * parsing or validation; each setter stores its argument as given, and each getter returns it.
 * Text fields start null and the four float limits start at 0 until set.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.entity;

public class CustOften {
    /**
     * custCode and custLicenceCode are separate identifiers here; no method derives one from the
     * other.
     */
    private String custCode;
    private String custName;
    private String custLicenceCode;
    /**
     * orderPhone and custPhoneNumber are separate fields, and neither falls back to the other when
     * null.
     */
    private String orderPhone;
    private String saleDeptCode;
    /**
     * custMgrCode, custMgrName and custMgrPhone describe one manager but are set separately, so a
     * caller updating the manager must set all three.
     */
    private String custMgrCode;
    private String custMgrName;
    private String custMgrPhone;
    private String custDirectorCode;
    /**
     * Dates and times are held as text with no format enforced here. Comparing them as strings
     * only orders them correctly when they share one zero-padded layout.
     */
    private String nextOrderDate;
    private String orderBeginTime;
    private String orderEndTime;
    private String distLineCode;
    private String distGroupCode;
    private String distDeptCode;
    /**
     * custLicenceCodeKey is stored independently of custLicenceCode; setting one leaves the other
     * unchanged.
     */
    private String custLicenceCodeKey;
    /**
     * The limits are floats, which keep about seven significant digits: 16777217 is stored as
     * 16777216 and 0.1 is not exact, so compare them with a tolerance rather than ==.
     */
    private float qtyMonthLimit;
    private float qtyDayLimit;
    private float qtyBrandLimit;
    /**
     * qtyRemainMonthLimit is not recomputed when qtyMonthLimit changes, so the two must be set
     * together to stay consistent.
     */
    private float qtyRemainMonthLimit;
    private String custColonyCode;
    /**
     * custLevel and custLevelName are independent fields, so a code and its display name can
     * disagree if only one is updated.
     */
    private String custLevel;
    private String custLevelName;
    private String artificialPerson;
    private String custAddress;
    private String operationClassName;
    private String custPhoneNumber;
    private String custOrderDate;
    /**
     * friendlyHint is free text stored as given; null means none was set.
     */
    private String friendlyHint;
    private String custSeg;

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

    /**
     * Accepts any float, including negatives and NaN; no range is enforced.
     */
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

    /**
     * Stores the remaining monthly quantity as passed; nothing here subtracts ordered amounts from
     * it.
     */
    public void setQtyRemainMonthLimit(float qtyRemainMonthLimit) {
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

    public String getFriendlyHint() {
        return friendlyHint;
    }

    public void setFriendlyHint(String friendlyHint) {
        this.friendlyHint = friendlyHint;
    }
}
