/*
 * Carries extra attributes for one brand: its code, an abnormal flag, the supplier, a target
 * quantity, a strategy class and a favourite flag. It implements Serializable, and each of its six
 * fields carries Gson's @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation writes
 * and reads all of them.
 */
package com.lansatro.mobile.mintobacco.ordernew.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 扩展品牌信息
 */
public class ExtendBrand implements Serializable {
	
	/**
	 * 品牌代码
	 */
	@Expose
	private String brandId;
	
	/**
	 * 是否异常标志
	 * 0：正常
	 * 1：异常
	 */
	@Expose
	private String isAbnormal;
	
	/**
	 * 供应商代码
	 */
	@Expose
	private String supplierCode;
	
	/**
	 * 品牌目标量
	 */
	@Expose
	private String qtyTar;
	
	/**
	 * 所属策略分类
	 */
	@Expose
	private String tacticType;	
	
	/**
	 * 是否收藏
	 */
	@Expose
	private boolean favorite;

	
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


	/**
	 * The target quantity is a string, so nothing here checks that it is numeric.
	 */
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

	/**
	 * Defaults to false until setFavorite is called.
	 */
	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
	
	
}
