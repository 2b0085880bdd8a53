/*
 * A feedback module dictionary entry built from name/value pairs. Its fields are set only by
 * getModule and stay null when the matching pair is absent.
 */
package com.lansatro.mobile.mintobacco.left.entity;

import java.util.List;

/**
 * 意见反馈的模块 (字典: dictCode, dictName)
 */
public class Module {
	private String dictCode;// 模块代码
	private String dictName;// 模块名称

	public String getDictCode() {
		return dictCode;
	}

	public String getDictName() {
		return dictName;
	}

	/**
	 * 由 {属性名, 值} 的列表生成模块
	 */
	public static Module getModule(List<String[]> data) {
		Module module = new Module();
		for (String[] str : data) {
			// Names match ignoring case, so "DICTCODE" also sets the code. A later duplicate
			// overwrites an earlier one.
			if (str[0].equalsIgnoreCase("dictCode")) {
				module.dictCode = str[1];
			} else if (str[0].equalsIgnoreCase("dictName")) {
				module.dictName = str[1];
			}
		}
		return module;
	}
}
