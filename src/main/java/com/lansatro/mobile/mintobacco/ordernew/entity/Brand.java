/*
 * Carries one brand's ordering data: identifiers, prices kept as strings, and several quantity
 * counts. Fields marked @Expose take part in Gson conversion when Gson is built to honor that
 * annotation. Fields with serialize = false are read from JSON but left out when the object is
 * written back. The class also implements Serializable, so Java serialization writes all of its
 * non-transient fields, extendBrand included.
 */
package com.lansatro.mobile.mintobacco.ordernew.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Brand implements Serializable{
    @Expose
    private String brandId;

    public int getQtyDemand1() {
        return qtyDemand1;
    }

    public void setQtyDemand1(int qtyDemand1) {
        this.qtyDemand1 = qtyDemand1;
    }

    @Expose
    private int qtyDemand1;//新的建议入档数

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Expose
	private String sign;
	public String getAmtOrder() {
		return amtOrder;
	}

	public void setAmtOrder(String amtOrder) {
		this.amtOrder = amtOrder;
	}

	@Expose
	private String amtOrder;
	public String getIsAbnormal() {
		return isAbnormal;
	}

	public void setIsAbnormal(String isAbnormal) {
		this.isAbnormal = isAbnormal;
	}

	@Expose
    private String isAbnormal;

    public String getTacticType() {
		return tacticType;
	}

	public void setTacticType(String tacticType) {
		this.tacticType = tacticType;
	}

	@Expose
    private String tacticType;

    public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

    /**
     * Read from JSON but never written, so a value set on the object is dropped when it is
     * converted back to JSON.
     */
    @Expose(serialize = false)
    private String letter;

    public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

    /**
     * Selection flag held on the object. It is false by default, read from JSON when present, and
     * not written back out.
     */
    @Expose(serialize = false)
    private boolean isSelect;

    public int getQtyOrderOld1() {
        return qtyOrderOld1;
    }

    public void setQtyOrderOld1(int qtyOrderOld1) {
        this.qtyOrderOld1 = qtyOrderOld1;
    }

    @Expose
    private int qtyOrderOld1;//建议下单档数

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

    @Expose
	private String brandCode;
    @Expose
    private String brandName;
    /**
     * Both prices stay as the strings received, so any arithmetic on them must parse them first.
     */
    @Expose
    private String tradePrice;
    @Expose
    private String retailPrice;
    @Expose
    private int qtyOrderOld;//建议下单档数
    @Expose
    private int qtyOrder;//实际下单档数
    @Expose
    private int qtyDemand;//建议入档数
    /**
     * Read from JSON but not written. Because the field is not transient, Java serialization of a
     * Brand needs ExtendBrand to be Serializable as well, or writeObject throws
     * NotSerializableException.
     */
    @Expose(serialize = false)
    private ExtendBrand extendBrand;
    @Expose
    private String brandImage;
    @Expose
    private int qtyUpperLimit;//最大限制入档数
}
