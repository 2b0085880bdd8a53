/*
 * One application menu entry enabled for the organisation, identified by its code. Both fields
 * default to empty strings, so an entry parsed without a code or name holds "" rather than null.
 */
package com.lansatro.mobile.mintobacco.order.entity;

import java.util.List;

/**
 * 机构开通的应用菜单项
 */
public class AppMenuItem {

	private String dictCode = ""; // 菜单代码
	private String dictName = ""; // 菜单名称

	public AppMenuItem() {
	}

	public AppMenuItem(String dictCode, String dictName) {
		this.dictCode = dictCode;
		this.dictName = dictName;
	}

	public String getDictCode() {
		return dictCode;
	}

	/**
	 * 由 &lt;item dictCode=".." dictName=".."/&gt; 的属性生成
	 */
	public static AppMenuItem getAppMenuItem(List<String[]> list) {
		AppMenuItem item = new AppMenuItem();
		for (int i = 0; i < list.size(); i++) {
			String[] strs = list.get(i);
			// Names match ignoring case. Unknown pairs are skipped, and a repeated name keeps its
			// last value.
			if (strs[0].equalsIgnoreCase("dictCode")) {
				item.dictCode = strs[1];
			} else if (strs[0].equalsIgnoreCase("dictName")) {
				item.dictName = strs[1];
			}
		}
		return item;
	}
}
