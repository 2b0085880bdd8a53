/*
 * Holds one supplier's points totals as strings, filled by getScoreSearch from name/value pairs
 * matched without regard to case against supplierCode, supplierName, sumPoints and usePoints.
 */
package com.lansatro.mobile.mintobacco.client.entity;

import java.util.List;

public class ScoreSearch {
	private String supplierCode;//供应商编码
	private String supplierName;//供应商名称
	private String sumPoints;//总积分
	private String usePoints;//已用积分
	
	public String getSupplierCode() {
		return supplierCode;
	}
	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}
	public String getSupplierName() {
		return supplierName;
	}
	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}
	public String getSumPoints() {
		return sumPoints;
	}
	public void setSumPoints(String sumPoints) {
		this.sumPoints = sumPoints;
	}
	public String getUsePoints() {
		return usePoints;
	}
	public void setUsePoints(String usePoints) {
		this.usePoints = usePoints;
	}
	
	public static ScoreSearch getScoreSearch(List<String[]> ret) {
		// Fields start null, so any name missing from the pairs leaves its getter returning null,
		// and an empty list yields an all-null object.
		ScoreSearch ss = new ScoreSearch();
		
		for (int i = 0; i < ret.size(); i++){
			// Each array must hold at least two elements for results[1]. Later pairs with the same
			// name overwrite earlier ones, and unknown names are ignored.
			String[] results = ret.get(i);
			
			for(int j = 0; j< results.length; j++) {
				if (results[0].equalsIgnoreCase("supplierCode")) {
					ss.setSupplierCode(results[1]);
				}else if(results[0].equalsIgnoreCase("supplierName")) {
					ss.setSupplierName(results[1]);
				}else if(results[0].equalsIgnoreCase("sumPoints")) {
					ss.setSumPoints(results[1]);
				}else if(results[0].equalsIgnoreCase("usePoints")) {
					ss.setUsePoints(results[1]);
				}
			}
		}
		return ss;
	}
}
