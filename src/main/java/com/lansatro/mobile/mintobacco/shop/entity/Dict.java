/*
 * Dictionary entry with a code and a display name, filled only by getDict from name/value pairs.
 */
package com.lansatro.mobile.mintobacco.shop.entity;

import java.util.List;

/**
 * 字典项 (如销售流水的月份): dictCode-代码 dictName-名称
 */
public class Dict {
	/** 代码 */
	private String dictCode;
	/** 名称 */
	private String dictName;

	public String getDictCode() {
		return dictCode;
	}

	public String getDictName() {
		return dictName;
	}

	public static Dict getDict(List<String[]> content) {
		Dict d = new Dict();
		for (int i = 0; i < content.size(); i++) {
			String[] para = content.get(i);
			// Names match case-sensitively, unlike the parsers in this document that ignore case.
			// Unmatched pairs are skipped, and a field stays null if its pair is absent.
			if (para[0].equals("dictCode")) {
				d.dictCode = para[1];
			} else if (para[0].equals("dictName")) {
				d.dictName = para[1];
			}
		}
		return d;
	}
}
