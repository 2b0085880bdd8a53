/*
 * Serializable pickup-store record of id, area and address. getIntegralAddressEntity builds it
 * from parsed attributes, and it travels between screens as an intent extra.
 */
package com.lansatro.mobile.mintobacco.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 兑换礼品的提货地址(门店)
 */
public class IntegralAddressEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Fields default to empty strings, so an attribute missing from the input leaves "" rather
	 * than null.
	 */
	private String storeId = "";// 门店编号
	private String areaId = "";// 所在区域
	private String address = "";// 地址

	public String getStoreId() {
		return storeId;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * 解析返回的XML: 每个属性为 {名, 值}
	 */
	public static IntegralAddressEntity getIntegralAddressEntity(List<?> ret) {
		IntegralAddressEntity entity = new IntegralAddressEntity();
		for (int i = 0; i < ret.size(); i++) {
			String[] results = (String[]) ret.get(i);
			// Names match ignoring case, unknown names are skipped, and a repeated name keeps its
			// last value. Each item must be a String[] of at least two entries.
			if (results[0].equalsIgnoreCase("storeId")) {
				entity.storeId = results[1];
			} else if (results[0].equalsIgnoreCase("areaId")) {
				entity.areaId = results[1];
			} else if (results[0].equalsIgnoreCase("address")) {
				entity.address = results[1];
			}
		}
		return entity;
	}
}
