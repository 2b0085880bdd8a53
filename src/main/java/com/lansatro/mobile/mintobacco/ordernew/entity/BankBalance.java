/*
 * Holds one bank card record with its available balance and builds it from a list of key/value
 * string pairs. getBankBalance walks the pairs in order and copies each value into the field whose
 * name matches the key exactly. The remaining methods are plain accessors with no checks or
 * conversion.
 */
package com.lansatro.mobile.mintobacco.ordernew.entity;

import java.util.List;

public class BankBalance {

	/**
	 * Every field is a String and starts as null, so a key missing from the parsed pairs leaves
	 * its getter returning null. The balance stays text and must be parsed before any arithmetic.
	 */
	private String balance;//可用余额
	private String cardNo;//银行卡号
	private String custLicenceCode;
	private String cardType;
	private String bankName;
	private String bankCode;
	private String isDefault;
	private String isDefaultName;
	private String lastModifyTime;
	private String isUsedFlag;
	private String usedFlag;
	private String isOtCust;
	private String isOtCustName;

	/**
	 * Filled from the key "sCardNo" by getBankBalance. Its accessors keep the lowercase s right
	 * after get and set.
	 */
	private String sCardNo;

	public String getsCardNo() {
		return sCardNo;
	}

	public void setsCardNo(String s) {
		this.sCardNo = s;
	}

	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getCustLicenceCode() {
		return custLicenceCode;
	}
	public void setCustLicenceCode(String custLicenceCode) {
		this.custLicenceCode = custLicenceCode;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankCode() {
		return bankCode;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	public String getIsDefaultName() {
		return isDefaultName;
	}
	public void setIsDefaultName(String isDefaultName) {
		this.isDefaultName = isDefaultName;
	}
	public String getLastModifyTime() {
		return lastModifyTime;
	}
	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	public String getIsUsedFlag() {
		return isUsedFlag;
	}
	public void setIsUsedFlag(String isUsedFlag) {
		this.isUsedFlag = isUsedFlag;
	}
	public String getUsedFlag() {
		return usedFlag;
	}
	public void setUsedFlag(String usedFlag) {
		this.usedFlag = usedFlag;
	}
	public String getIsOtCust() {
		return isOtCust;
	}
	public void setIsOtCust(String isOtCust) {
		this.isOtCust = isOtCust;
	}
	public String getIsOtCustName() {
		return isOtCustName;
	}
	public void setIsOtCustName(String isOtCustName) {
		this.isOtCustName = isOtCustName;
	}

	/**
	 * Keys are matched case-sensitively, unlike the Activitys parser, so the pair {"Balance",
	 * "10"} is ignored while {"balance", "10"} sets balance to "10". Index 0 of each entry is the
	 * key and index 1 the value. Unknown keys are skipped, a repeated key keeps its last value,
	 * and an empty list returns a record with every field null.
	 */
	public static BankBalance getBankBalance(List<String[]> list){
		BankBalance bankBalance = new BankBalance();
		for (int i = 0; i < list.size(); i++) {
			String[] string = list.get(i);
			// Keys are tested in one else-if chain, so at most one setter runs for each pair.
			if(string[0].equals("balance")){
				bankBalance.setBalance(string[1]);
			}else if(string[0].equals("cardNo")){
				bankBalance.setCardNo(string[1]);
			}else if(string[0].equals("custLicenceCode")){
				bankBalance.setCustLicenceCode(string[1]);
			}else if(string[0].equals("cardType")){
				bankBalance.setCardType(string[1]);
			}else if(string[0].equals("bankName")){
				bankBalance.setBankName(string[1]);
			}else if(string[0].equals("bankCode")){
				bankBalance.setBankCode(string[1]);
			}else if(string[0].equals("isDefault")){
				bankBalance.setIsDefault(string[1]);
			}else if(string[0].equals("isDefaultName")){
				bankBalance.setIsDefaultName(string[1]);
			}else if(string[0].equals("lastModifyTime")){
				bankBalance.setLastModifyTime(string[1]);
			}else if(string[0].equals("isUsedFlag")){
				bankBalance.setIsUsedFlag(string[1]);
			}else if(string[0].equals("usedFlag")){
				bankBalance.setUsedFlag(string[1]);
			}else if(string[0].equals("isOtCust")){
				bankBalance.setIsOtCust(string[1]);
			}else if(string[0].equals("isOtCustName")){
				bankBalance.setIsOtCustName(string[1]);
			}else if(string[0].equals("sCardNo")){
				bankBalance.setsCardNo(string[1]);
			}
		}
		return bankBalance;
	}
}
