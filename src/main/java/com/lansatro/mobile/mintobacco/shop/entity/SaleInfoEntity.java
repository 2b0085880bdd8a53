/*
 * Holds one product's details as strings and builds one from a list of key/value string pairs.
 * Every field starts as "", so getters return an empty string for any key the input lacks.
 * getSaleInfoEntity walks the pairs and routes each recognised key to its setter. Image keys are
 * passed through Constant.getImgFullPath and the two text keys through StringUtil.nullToSpace
 * before storing. Unrecognised keys are skipped.
 */
package com.lansatro.mobile.mintobacco.shop.entity;

import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情实体
 */
public class SaleInfoEntity implements Serializable {
	/**
	 * Fixed serial version; changing it makes Java reject instances serialized under the old
	 * value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The "" defaults mean an entity built from an empty or partial list never hands back null for
	 * a field that was not set.
	 */
	private String barCode="";
	private String brandId="";
	/**
	 * Filled from the input key "brandName", not "bandName".
	 */
	private String bandName="";
	private String unit="";
	private String price="";
	private String brandType="";
	private String brandTypeName = "";
	/**
	 * Filled from the input key "usedFlag".
	 */
	private String userFlag =""; // 使用标志
	private String discountFlag =""; //优惠标志
	private String startDate=""; //优惠有效开始时间
	private String endDate=""; // 优惠有效结束时间
	/**
	 * finalPrice comes from the key "finalPrice", while price above comes from "retailPrice", so
	 * the two can differ.
	 */
	private String finalPrice="";
	/**
	 * The five image fields hold whatever Constant.getImgFullPath returns for the raw value, not
	 * the raw value itself.
	 */
	private String picUrl01="";
	private String picUrl02="";
	private String picUrl03="";
	private String picUrl04="";
	private String picUrl05="";
	private String brandDesc="";
	private String brandPromotion="";
	public String getPicUrl01() {
		return picUrl01;
	}

	public void setPicUrl01(String picUrl01) {
		this.picUrl01 = picUrl01;
	}

	public String getPicUrl02() {
		return picUrl02;
	}

	public void setPicUrl02(String picUrl02) {
		this.picUrl02 = picUrl02;
	}

	public String getPicUrl03() {
		return picUrl03;
	}

	public void setPicUrl03(String picUrl03) {
		this.picUrl03 = picUrl03;
	}

	public String getPicUrl04() {
		return picUrl04;
	}

	public void setPicUrl04(String picUrl04) {
		this.picUrl04 = picUrl04;
	}

	public String getPicUrl05() {
		return picUrl05;
	}

	public void setPicUrl05(String picUrl05) {
		this.picUrl05 = picUrl05;
	}

	public String getBrandDesc() {
		return brandDesc;
	}

	public void setBrandDesc(String brandDesc) {
		this.brandDesc = brandDesc;
	}

	public String getBrandPromotion() {
		return brandPromotion;
	}

	public void setBrandPromotion(String brandPromotion) {
		this.brandPromotion = brandPromotion;
	}

	public String getDiscountFlag() {
		return discountFlag;
	}

	public void setDiscountFlag(String discountFlag) {
		this.discountFlag = discountFlag;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(String finalPrice) {
		this.finalPrice = finalPrice;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBandName() {
		return bandName;
	}

	public void setBandName(String bandName) {
		this.bandName = bandName;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBrandType() {
		return brandType;
	}

	public void setBrandType(String brandType) {
		this.brandType = brandType;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getBrandTypeName() {
		return brandTypeName;
	}

	public void setBrandTypeName(String brandTypeName) {
		this.brandTypeName = brandTypeName;
	}

	public String getUserFlag() {
		return userFlag;
	}

	public void setUserFlag(String userFlag) {
		this.userFlag = userFlag;
	}

	/**
	 * Each entry must have at least two elements, the key at index 0 and the value at index 1; a
	 * shorter array throws ArrayIndexOutOfBoundsException. A null key throws NullPointerException.
	 * A null list also fails at size(), while an empty list returns an all-"" entity.
	 */
	public static SaleInfoEntity getSaleInfoEntity(List<String[]> saleInfo){
		SaleInfoEntity result = new SaleInfoEntity();
		// Pairs are applied in list order, so a repeated key leaves the value from its last
		// occurrence.
		for(int i=0;i<saleInfo.size();i++){
			String[] tempStr = saleInfo.get(i);
			// The first twelve keys are matched case-sensitively, so "BrandId" is ignored. The
			// picUrl, brandPromotion and brandDesc keys use equalsIgnoreCase, so "PICURL01" or
			// "branddesc" still match.
			if(tempStr[0].equals("brandId")){
				result.setBrandId(tempStr[1]);
			} else if(tempStr[0].equals("brandName")){
				result.setBandName(tempStr[1]);
			} else if(tempStr[0].equals("unit")){
				result.setUnit(tempStr[1]);
			} else if(tempStr[0].equals("retailPrice")){
				result.setPrice(tempStr[1]);
			} else if(tempStr[0].equals("brandTypeName")){
				result.setBrandTypeName(tempStr[1]);
			}else if(tempStr[0].equals("barCode")){
				result.setBarCode(tempStr[1]);
			}else if(tempStr[0].equals("brandType")){
				result.setBrandType(tempStr[1]);
			}else if(tempStr[0].equals("usedFlag")){
				result.setUserFlag(tempStr[1]);
			} else if(tempStr[0].equals("discountFlag")){
				result.setDiscountFlag(tempStr[1]);
			} else if(tempStr[0].equals("startDate")){
				result.setStartDate(tempStr[1]);
			} else if(tempStr[0].equals("endDate")){
				result.setEndDate(tempStr[1]);
			} else if(tempStr[0].equals("finalPrice")){
				result.setFinalPrice(tempStr[1]);
			} else if(tempStr[0].equalsIgnoreCase("picUrl01")){
				// Each image value goes through Constant.getImgFullPath before it is stored. Plain
				// keys store tempStr[1] as given.
				result.setPicUrl01(Constant.getImgFullPath(tempStr[1]));
			} else if(tempStr[0].equalsIgnoreCase("picUrl02")){
				result.setPicUrl02(Constant.getImgFullPath(tempStr[1]));
			} else if(tempStr[0].equalsIgnoreCase("picUrl03")){
				result.setPicUrl03(Constant.getImgFullPath(tempStr[1]));
			} else if(tempStr[0].equalsIgnoreCase("picUrl04")){
				result.setPicUrl04(Constant.getImgFullPath(tempStr[1]));
			}else if(tempStr[0].equalsIgnoreCase("picUrl05")){
				result.setPicUrl05(Constant.getImgFullPath(tempStr[1]));
			}else if(tempStr[0].equalsIgnoreCase("brandPromotion")){
				// brandPromotion and brandDesc pass through StringUtil.nullToSpace. The other
				// plain keys store tempStr[1] unchanged, even when it is null.
				result.setBrandPromotion(StringUtil.nullToSpace(tempStr[1]));
			}else if(tempStr[0].equalsIgnoreCase("brandDesc")){
				result.setBrandDesc(StringUtil.nullToSpace(tempStr[1]));
			}
		}
		// The entity is returned even when no key matched.
		return result;
	}
}
