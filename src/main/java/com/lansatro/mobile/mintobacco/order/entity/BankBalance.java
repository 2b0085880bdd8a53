/*
 * Holds one bank card's balance and card details as strings and builds them from name/value string
 * pairs. getBankBalance matches each pair's name exactly, with case counted, and fills the
 * matching field. The sCardNo value fills both sCardNo and cardNoOvershade. orgCode, defaultFlag,
 * secretKey and udt have no parser branch and are set only through their setters.
 */
package com.lansatro.mobile.mintobacco.order.entity;

import java.util.List;

/**
 * 银行余额
 */
public class BankBalance {

    private String balance;// 银行余额
    private String cardNo;// 银行卡号
    private String custLicenceCode;// 客户注册码
    private String cardType;// 银行卡类型
    private String bankName;// 银行名称
    private String bankCode;// 银行代码
    private String isDefault;// 是否默认卡
    private String isDefaultName;// 是否默认值说明
    private String lastModifyTime;// 上次修改时间
    private String isUsedFlag;// 是否被订单使用过
    /**
     * usedFlag and isUsedFlag are separate fields filled from separate keys; neither is derived
     * from the other.
     */
    private String usedFlag;// 是否被订单使用过
    private String isOtCust;// 是否跨地市卡
    private String isOtCustName;// 是否是跨地市卡
    private String sCardNo;// 银行卡号私钥
    private String secretKey;// 银行卡用户密钥
    private String udt;// 私钥过期时间
    private String cardNoOvershade;//银行卡号（星号显示）
    private String orgCode;//地市

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    /**
     * Separate from isDefault: getBankBalance never sets it, so it stays null unless
     * setDefaultFlag is called.
     */
    private String defaultFlag;

    public String getUdt() {
        return udt;
    }

    public void setUdt(String udt) {
        this.udt = udt;
    }

    public String getCardNoOvershade() {
        return cardNoOvershade;
    }

    public void setCardNoOvershade(String cardNoOvershade) {
        this.cardNoOvershade = cardNoOvershade;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getsCardNo() {
        return sCardNo;
    }

    public void setsCardNo(String sCardNo) {
        this.sCardNo = sCardNo;
    }


    public String getBalance() {
        return this.balance;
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
     * Each element must hold at least two strings, name then value. Names are compared with
     * equals, so "CardNo" or "cardno" match nothing and are skipped. A repeated name leaves its
     * last value, and an empty list returns an object whose fields are all null.
     */
    public static BankBalance getBankBalance(List<String[]> list) {
        BankBalance bankBalance = new BankBalance();
        for (int i = 0; i < list.size(); i++) {
            String[] ss = list.get(i);
            if (ss[0].equals("balance")) {
                bankBalance.setBalance(ss[1]);
            } else if (ss[0].equals("cardNo")) {
                bankBalance.setCardNo(ss[1]);
            } else if (ss[0].equals("custLicenceCode")) {
                bankBalance.setCustLicenceCode(ss[1]);
            } else if (ss[0].equals("cardType")) {
                bankBalance.setCardType(ss[1]);
            } else if (ss[0].equals("bankName")) {
                bankBalance.setBankName(ss[1]);
            } else if (ss[0].equals("bankCode")) {
                bankBalance.setBankCode(ss[1]);
            } else if (ss[0].equals("isDefault")) {
                bankBalance.setIsDefault(ss[1]);
            } else if (ss[0].equals("isDefaultName")) {
                bankBalance.setIsDefaultName(ss[1]);
            } else if (ss[0].equals("lastModifyTime")) {
                bankBalance.setLastModifyTime(ss[1]);
            } else if (ss[0].equals("isUsedFlag")) {
                bankBalance.setIsUsedFlag(ss[1]);
            } else if (ss[0].equals("usedFlag")) {
                bankBalance.setUsedFlag(ss[1]);
            } else if (ss[0].equals("isOtCust")) {
                bankBalance.setIsOtCust(ss[1]);
            } else if (ss[0].equals("isOtCustName")) {
                bankBalance.setIsOtCustName(ss[1]);
            } else if (ss[0].equals("sCardNo")) {
                // One pair fills two fields: sCardNo and cardNoOvershade both get the same
                // received text, and there is no separate key for cardNoOvershade.
                bankBalance.setsCardNo(ss[1]);
                bankBalance.setCardNoOvershade(ss[1]);
            }
        }
        return bankBalance;
    }
}
