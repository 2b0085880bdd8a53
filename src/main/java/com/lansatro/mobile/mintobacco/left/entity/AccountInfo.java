/*
 * Builds an account record from a list of key/value string pairs and exposes each value through a
 * plain getter and setter. getAccountInfo fills the fields in one pass over that list. Each setter
 * can still change a single field afterwards.
 */
package com.lansatro.mobile.mintobacco.left.entity;

import java.util.List;

/**
 * 账户信息
 *
 */
public class AccountInfo {
    /**
     * Every field is a String that starts as null, and getAccountInfo leaves a field null when the
     * list has no pair for its key.
     */
    private String custLicenceCode;// 卷烟零售许可证号
	private String custName; // 客户名称
	private String custLevel;// 客户等级
	private String balMode;// 账户结算方式
	private String custOrderDate;
	private String custMgrName; // 经理姓名
	private String mgrMb; // 经理电话
	private String regiePersonName; // 卷烟批发
	private String regieMb; // 卷烟批发电话
	private String distPersonName; // 配送员
	private String distMb; // 配送员电话
	public String getCustLicenceCode() {
		return custLicenceCode;
	}
	public void setCustLicenceCode(String custLicenceCode) {
		this.custLicenceCode = custLicenceCode;
	}
	public String getCustName() {
		return custName;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
	public String getCustLevel() {
		return custLevel;
	}
	public void setCustLevel(String custLevel) {
		this.custLevel = custLevel;
	}
	public String getBalMode() {
		return balMode;
	}
	public void setBalMode(String balMode) {
		this.balMode = balMode;
	}
	public String getCustOrderDate() {
		return custOrderDate;
	}
	public void setCustOrderDate(String custOrderDate) {
		this.custOrderDate = custOrderDate;
	}
	public String getCustMgrName() {
		return custMgrName;
	}
	public void setCustMgrName(String custMgrName) {
		this.custMgrName = custMgrName;
	}
	public String getMgrMb() {
		return mgrMb;
	}
	public void setMgrMb(String mgrMb) {
		this.mgrMb = mgrMb;
	}
	public String getRegiePersonName() {
		return regiePersonName;
	}
	public void setRegiePersonName(String regiePersonName) {
		this.regiePersonName = regiePersonName;
	}
	public String getRegieMb() {
		return regieMb;
	}
	public void setRegieMb(String regieMb) {
		this.regieMb = regieMb;
	}
	public String getDistPersonName() {
		return distPersonName;
	}
	public void setDistPersonName(String distPersonName) {
		this.distPersonName = distPersonName;
	}
	public String getDistMb() {
		return distMb;
	}
	public void setDistMb(String distMb) {
		this.distMb = distMb;
	}
	
	/**
	 * Scans each pair once and matches str[0] to a field name ignoring case, so "CUSTNAME" and
	 * "custName" both set custName. Unknown keys are skipped, a repeated key keeps its last value,
	 * and an empty list gives an object with every field null. str[1] is read only when the key
	 * matches, so a matching pair needs at least two elements; a null str[0] makes the loop throw.
	 */
	public static AccountInfo getAccountInfo(List<String[]> data){
		AccountInfo accountInfo = new AccountInfo();
		for (String[] str : data) {
			if(str[0].equalsIgnoreCase("custLicenceCode")){
				accountInfo.setCustLicenceCode(str[1]);
			}else if(str[0].equalsIgnoreCase("custName")){
				accountInfo.setCustName(str[1]);
			}else if(str[0].equalsIgnoreCase("custLevel")){
				accountInfo.setCustLevel(str[1]);
			}else if(str[0].equalsIgnoreCase("balMode")){
				accountInfo.setBalMode(str[1]);
			}else if(str[0].equalsIgnoreCase("custOrderDate")){
				accountInfo.setCustOrderDate(str[1]);
			}else if(str[0].equalsIgnoreCase("custMgrName")){
				accountInfo.setCustMgrName(str[1]);
			}else if(str[0].equalsIgnoreCase("mgrMb")){
				accountInfo.setMgrMb(str[1]);
			}else if(str[0].equalsIgnoreCase("regiePersonName")){
				accountInfo.setRegiePersonName(str[1]);
			}else if(str[0].equalsIgnoreCase("regieMb")){
				accountInfo.setRegieMb(str[1]);
			}else if(str[0].equalsIgnoreCase("distPersonName")){
				accountInfo.setDistPersonName(str[1]);
			}else if(str[0].equalsIgnoreCase("distMb")){
				accountInfo.setDistMb(str[1]);
			}
		}
		// Returned even when no key matched, so an object with all fields null is the only sign
		// that the list held nothing usable.
		return accountInfo;
	}
}
