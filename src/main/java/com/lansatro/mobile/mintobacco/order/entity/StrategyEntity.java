/*
 * Holds one row of a supply-strategy table, built from attribute name/value pairs by getEntity. A
 * row fills either the four named fields or the numbered cells, and anything not supplied stays an
 * empty string. The cells array has eight slots, matching the indices 0 to 7 that the parser
 * accepts.
 */
package com.lansatro.mobile.mintobacco.order.entity;

import java.util.List;

/**
 * 货源投放策略的一行: 个人投放策略 (品规, 限量, 起止日期), 或全卷烟投放动销情况 (cell0 至 cell7)
 */
public class StrategyEntity {

	private String brandName = ""; // 品规名称
	private String qtyUpperLimit = ""; // 投放上限
	private String startDate = ""; // 开始日期
	private String endDate = ""; // 结束日期
	/**
	 * Sized to exactly eight, so getCell0 to getCell7 always have a slot to read, even when no
	 * cell attribute was given.
	 */
	private String[] cells = { "", "", "", "", "", "", "", "" };

	public String getBrandName() {
		return brandName;
	}

	public String getQtyUpperLimit() {
		return qtyUpperLimit;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getCell0() {
		return cells[0];
	}

	public String getCell1() {
		return cells[1];
	}

	public String getCell2() {
		return cells[2];
	}

	public String getCell3() {
		return cells[3];
	}

	public String getCell4() {
		return cells[4];
	}

	public String getCell5() {
		return cells[5];
	}

	public String getCell6() {
		return cells[6];
	}

	public String getCell7() {
		return cells[7];
	}

	/**
	 * 由 &lt;item .../&gt; 的属性生成: brandName, qtyUpperLimit, startDate, endDate, cell0 至 cell7
	 */
	public static StrategyEntity getEntity(List<String[]> list) {
		StrategyEntity entity = new StrategyEntity();
		for (int i = 0; i < list.size(); i++) {
			String[] strs = list.get(i);
			if (strs[0].equalsIgnoreCase("brandName")) {
				entity.brandName = strs[1];
			} else if (strs[0].equalsIgnoreCase("qtyUpperLimit")) {
				entity.qtyUpperLimit = strs[1];
			} else if (strs[0].equalsIgnoreCase("startDate")) {
				entity.startDate = strs[1];
			} else if (strs[0].equalsIgnoreCase("endDate")) {
				entity.endDate = strs[1];
			} else if (strs[0].matches("(?i)cell[0-7]")) {
				// The fifth character is the digit, and subtracting '0' turns it into the index.
				// For example, "CELL3" gives '3' - '0' = 3.
				entity.cells[strs[0].charAt(4) - '0'] = strs[1];
			}
		}
		return entity;
	}
}
