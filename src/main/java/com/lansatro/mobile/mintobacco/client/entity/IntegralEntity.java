/*
 * Holds one gift entry of a points-exchange list, built by getIntegralEntity from name/value pairs
 * whose names match field names without regard to case. Every field starts as an empty string, so
 * any getter returns "" rather than null when the pairs omit that attribute. The accessors only
 * store and return values. Implementing Serializable with a fixed serialVersionUID lets instances
 * be passed as serialized objects.
 */
package com.lansatro.mobile.mintobacco.client.entity;

import java.io.Serializable;
import java.util.List;

public class IntegralEntity implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize into this class.
	 */
	private static final long serialVersionUID = 1L;
		/**
		 * Empty-string defaults let callers compare or concatenate these fields without null
		 * checks when a pair is missing.
		 */
		private String gridBrandUrl = "";
		private String gridImgUrl = "";
		private String gridName = "";
		private String presentId = "";
		private String ruleId = "";
		private String presentName = "";
		private String points = "";
		private String presentCont = "";
		private String presentUrl = "";
		private String ruleDesc = "";
		private String presentPrice = "";
		private String changeSrcName = "";
		private String unit = "";// 单位
		private String supplierCode = "";//实施单位（供应商编码）
		private String supplierName = "";//实施单位（供应商名称）
		
		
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

		public String getGridBrandUrl() {
			return gridBrandUrl;
		}

		public void setGridBrandUrl(String gridBrandUrl) {
			this.gridBrandUrl = gridBrandUrl;
		}

		public String getGridName() {
			return gridName;
		}

		public void setGridName(String gridName) {
			this.gridName = gridName;
		}

		public String getGridImgUrl() {
			return gridImgUrl;
		}

		public void setGridImgUrl(String gridImgUrl) {
			this.gridImgUrl = gridImgUrl;
		}

		public String getPresentId() {
			return presentId;
		}

		public void setPresentId(String presentId) {
			this.presentId = presentId;
		}

		public String getRuleId() {
			return ruleId;
		}

		public void setRuleId(String ruleId) {
			this.ruleId = ruleId;
		}

		public String getPresentName() {
			return presentName;
		}

		public void setPresentName(String presentName) {
			this.presentName = presentName;
		}

		public String getPoints() {
			return points;
		}

		public void setPoints(String points) {
			this.points = points;
		}

		public String getPresentCont() {
			return presentCont;
		}

		public void setPresentCont(String presentCont) {
			this.presentCont = presentCont;
		}

		public String getPresentUrl() {
			return presentUrl;
		}

		public void setPresentUrl(String presentUrl) {
			this.presentUrl = presentUrl;
		}

		public String getRuleDesc() {
			return ruleDesc;
		}

		public void setRuleDesc(String ruleDesc) {
			this.ruleDesc = ruleDesc;
		}

		public String getPresentPrice() {
			return presentPrice;
		}

		public void setPresentPrice(String presentPrice) {
			this.presentPrice = presentPrice;
		}

		public String getChangeSrcName() {
			return changeSrcName;
		}

		public void setChangeSrcName(String changeSrcName) {
			this.changeSrcName = changeSrcName;
		}

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

	
		/**
		 * 解析礼品列表的XML: 每个属性为 {名, 值}, 属性名即字段名(不分大小写)
		 */
		public static IntegralEntity getIntegralEntity(List<String[]> ret) {
			// Walks the pairs in list order, so if a name appears twice the later value wins.
			IntegralEntity entity = new IntegralEntity();
			for (int i = 0; i < ret.size(); i++) {
				String[] results = ret.get(i);
				// Each array must have at least two elements, or reading index 1 throws
				// ArrayIndexOutOfBoundsException. Extra elements are ignored, and a null name
				// throws NullPointerException at the first comparison.
				String name = results[0], value = results[1];
				// Matching ignores case: {"PRESENTID","42"} sets presentId to "42", while a name
				// that matches no branch, such as "foo", is skipped without error.
				if (name.equalsIgnoreCase("gridBrandUrl")) {
					// A null value is stored as is, replacing the empty-string default.
					entity.setGridBrandUrl(value);
				} else if (name.equalsIgnoreCase("gridImgUrl")) {
					entity.setGridImgUrl(value);
				} else if (name.equalsIgnoreCase("gridName")) {
					entity.setGridName(value);
				} else if (name.equalsIgnoreCase("presentId")) {
					entity.setPresentId(value);
				} else if (name.equalsIgnoreCase("ruleId")) {
					entity.setRuleId(value);
				} else if (name.equalsIgnoreCase("presentName")) {
					entity.setPresentName(value);
				} else if (name.equalsIgnoreCase("points")) {
					entity.setPoints(value);
				} else if (name.equalsIgnoreCase("presentCont")) {
					entity.setPresentCont(value);
				} else if (name.equalsIgnoreCase("presentUrl")) {
					entity.setPresentUrl(value);
				} else if (name.equalsIgnoreCase("ruleDesc")) {
					entity.setRuleDesc(value);
				} else if (name.equalsIgnoreCase("presentPrice")) {
					entity.setPresentPrice(value);
				} else if (name.equalsIgnoreCase("changeSrcName")) {
					entity.setChangeSrcName(value);
				} else if (name.equalsIgnoreCase("unit")) {
					entity.setUnit(value);
				} else if (name.equalsIgnoreCase("supplierCode")) {
					entity.setSupplierCode(value);
				} else if (name.equalsIgnoreCase("supplierName")) {
					entity.setSupplierName(value);
				}
			}
			// An empty list returns an entity whose fields are all empty strings.
			return entity;
		}

}
