/*
 * Carries one brand's order data between the app and JSON handled by Gson, and across Java
 * serialization. @Expose marks which fields take part when the Gson instance honours that
 * annotation. letter, isSelect and extendBrand use serialize = false, so they can be read from
 * JSON but are left out of JSON written from a Brand. Prices and amounts are strings kept as
 * received, while quantities are ints that start at 0.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 品牌
 */
public class Brand implements Serializable {
    @Expose
    private String brandId; // 品牌id
    @Expose
    private String brandCode; // 品牌代码
    @Expose
    private String brandName; // 品牌名称
    @Expose
    private String tradePrice; // 品牌批发价
    @Expose
    private String retailPrice; // 品牌零售价
    /**
     * Gson builds a Brand through its no-argument constructor, so any int quantity absent from the
     * JSON stays 0 rather than null.
     */
    @Expose
    private int qtyOrder; // 品牌订购量
    @Expose
    private int qtyOrderOld; // 品牌历史订购量
    /**
     * Held apart from qtyOrderOld; nothing in this class copies or compares the two.
     */
    @Expose
    private int qtyOrderOld1; //自定义历史订购量

    /**
     * Like the other quantities this is an int, so Gson rejects a JSON value with a fractional
     * part here.
     */
    @Expose
    private int qtyDemand; // 品牌缺货量
    @Expose
    private String brandImage; // 品牌图片URL
    @Expose
    private String isAbnormal;//是否异常
    @Expose
    private String tacticType;//品牌订购策略
    @Expose
    private String amtOrder;//订单实际订购金额
    @Expose
    private String sign;//商品标识

    @Expose
    private int qtyUpperLimit;//订货上限


    @Expose(serialize = false)
    private String letter;   //字母
    @Expose(serialize = false)
    private boolean isSelect;//选中标识
    /**
     * Java serialization of a Brand also writes this object, so ExtendBrand must be serializable
     * or writing a Brand with it set throws NotSerializableException.
     */
    @Expose(serialize = false)
    private ExtendBrand extendBrand; //关联多个品牌


    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAmtOrder() {
        return amtOrder;
    }

    public void setAmtOrder(String amtOrder) {
        this.amtOrder = amtOrder;
    }

    public String getIsAbnormal() {
        return isAbnormal;
    }

    public void setIsAbnormal(String isAbnormal) {
        this.isAbnormal = isAbnormal;
    }

    public String getTacticType() {
        return tacticType;
    }

    public void setTacticType(String tacticType) {
        this.tacticType = tacticType;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * Gson maps by field name, so the JSON key for this flag is isSelect whatever the accessors
     * are called.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getQtyOrderOld1() {
        return qtyOrderOld1;
    }

    public void setQtyOrderOld1(int qtyOrderOld1) {
        this.qtyOrderOld1 = qtyOrderOld1;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public int getQtyOrderOld() {
        return qtyOrderOld;
    }

    public void setQtyOrderOld(int qtyOrderOld) {
        this.qtyOrderOld = qtyOrderOld;
    }

    public int getQtyOrder() {
        return qtyOrder;
    }

    public void setQtyOrder(int qtyOrder) {
        this.qtyOrder = qtyOrder;
    }

    public int getQtyDemand() {
        return qtyDemand;
    }

    public void setQtyDemand(int qtyDemand) {
        this.qtyDemand = qtyDemand;
    }

    public ExtendBrand getExtendBrand() {
        return extendBrand;
    }

    public void setExtendBrand(ExtendBrand extendBrand) {
        this.extendBrand = extendBrand;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

    public int getQtyUpperLimit() {
        return qtyUpperLimit;
    }

    public void setQtyUpperLimit(int qtyUpperLimit) {
        this.qtyUpperLimit = qtyUpperLimit;
    }
}
