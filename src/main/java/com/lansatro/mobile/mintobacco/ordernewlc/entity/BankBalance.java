/*
 * Holds one bank card's details as strings, filled from key/value pairs by getBankBalance. Keys
 * are matched exactly and case-sensitively, so balance fills the balance field but Balance is
 * skipped. Unknown keys are ignored, and a repeated key keeps its last value. Every field starts
 * null, so any key absent from the data leaves its getter returning null.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.entity;

import java.util.List;

/**
 * 银行卡信息
 *
 */
public class BankBalance {
    /**
     * Kept as the text received; for example, 12.50 stays the string "12.50". No number is parsed,
     * so format and validity are not checked here.
     */
    private String balance;
    private String cardNo;
    private String custLicenceCode;
    private String cardType;
    private String bankName;
    private String bankCode;
    /**
     * isDefault and isDefaultName are set independently; nothing here keeps the flag and its
     * display name in agreement.
     */
    private String isDefault;
    private String isDefaultName;
    private String lastModifyTime;
    private String isUsedFlag;
    private String usedFlag;
    private String isOtCust;
    private String isOtCustName;
    /**
     * Held apart from cardNo; getBankBalance fills it only from the key sCardNo.
     */
    private String sCardNo;

    public String getsCardNo() {
        return sCardNo;
    }

    public void setsCardNo(String sCardNo) {
        this.sCardNo = sCardNo;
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
     * Each array needs at least two entries with a non-null key at index 0, since equals is called
     * on it. A shorter array throws ArrayIndexOutOfBoundsException, and an empty list returns an
     * object with all fields null.
     */
    public static BankBalance getBankBalance(List<String[]> data) {
        BankBalance obj = new BankBalance();
        for (int i = 0; i < data.size(); i++) {
            String[] temp = data.get(i);
            // Pairs are applied in list order, so [bankCode, A1] followed by [bankCode, B2] leaves
            // bankCode as B2.
            if (temp[0].equals("balance"))
                obj.setBalance(temp[1]);
            else if (temp[0].equals("cardNo"))
                obj.setCardNo(temp[1]);
            else if (temp[0].equals("custLicenceCode"))
                obj.setCustLicenceCode(temp[1]);
            else if (temp[0].equals("cardType"))
                obj.setCardType(temp[1]);
            else if (temp[0].equals("bankName"))
                obj.setBankName(temp[1]);
            else if (temp[0].equals("bankCode"))
                obj.setBankCode(temp[1]);
            else if (temp[0].equals("isDefault"))
                obj.setIsDefault(temp[1]);
            else if (temp[0].equals("isDefaultName"))
                obj.setIsDefaultName(temp[1]);
            else if (temp[0].equals("lastModifyTime"))
                obj.setLastModifyTime(temp[1]);
            else if (temp[0].equals("isUsedFlag"))
                obj.setIsUsedFlag(temp[1]);
            else if (temp[0].equals("usedFlag"))
                obj.setUsedFlag(temp[1]);
            else if (temp[0].equals("isOtCust"))
                obj.setIsOtCust(temp[1]);
            else if (temp[0].equals("isOtCustName"))
                obj.setIsOtCustName(temp[1]);
            else if (temp[0].equals("sCardNo"))
                obj.setsCardNo(temp[1]);
        }
        return obj;
    }
}
