/*
 * Holds one points-change entry (description, added points, date) as strings, filled by
 * getScoreSearch from name/value pairs matched without regard to case.
 */
package com.lansatro.mobile.mintobacco.client.entity;

import java.util.List;

public class ScoreSearchDetail {
	private String pointDesc;//直接返回描述
	private String addPoint;//增值
	private String pointDate;//时间
	
	public String getPointDesc() {
		return pointDesc;
	}
	public void setPointDesc(String pointDesc) {
		this.pointDesc = pointDesc;
	}
	public String getAddPoint() {
		return addPoint;
	}
	public void setAddPoint(String addPoint) {
		this.addPoint = addPoint;
	}
	public String getPointDate() {
		return pointDate;
	}
	public void setPointDate(String pointDate) {
		this.pointDate = pointDate;
	}
	
	public static ScoreSearchDetail getScoreSearch(List<String[]> ret) {
		// Fields start null, so missing names leave nulls. Names other than pointDesc, addPoint
		// and pointDate are ignored, a repeated name keeps its last value, and each array needs
		// two elements.
		ScoreSearchDetail ssd = new ScoreSearchDetail();
		
		for (int i = 0; i < ret.size(); i++){
			String[] results = ret.get(i);
			
			for(int j = 0; j< results.length; j++) {
				if (results[0].equalsIgnoreCase("pointDesc")) {
					ssd.setPointDesc(results[1]);
				}else if(results[0].equalsIgnoreCase("addPoint")) {
					ssd.setAddPoint(results[1]);
				}else if(results[0].equalsIgnoreCase("pointDate")) {
					ssd.setPointDate(results[1]);
				}
			}
		}
		return ssd;
	}
}
