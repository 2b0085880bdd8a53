/*
 * Serializable bean for one extended brand. All six fields carry @Expose, so a Gson instance built
 * to handle only exposed fields still reads and writes every one of them.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>
 * Description: 扩展品牌（C品），包括收钩和新品
 * </p>
 */
public class ExtendBrand implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
	 * adding, removing or retyping a field changes it.
	 */
	@Expose
	private String brandId;
	@Expose
	private String isAbnormal;
	/**
	 * favorite is a primitive boolean, so it reads false when the input lacks it, while the String
	 * fields stay null. Its getter is isFavorite rather than getFavorite.
	 */
	@Expose
	private boolean favorite;
	@Expose
	private String supplierCode;
	@Expose
	private String qtyTar;
	@Expose
	private String tacticType;

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getIsAbnormal() {
		return isAbnormal;
	}

	public void setIsAbnormal(String isAbnormal) {
		this.isAbnormal = isAbnormal;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	public String getQtyTar() {
		return qtyTar;
	}

	public void setQtyTar(String qtyTar) {
		this.qtyTar = qtyTar;
	}

	public String getTacticType() {
		return tacticType;
	}

	public void setTacticType(String tacticType) {
		this.tacticType = tacticType;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

}
