/*
 * Holds a single message text and fills it from key/value string pairs, where a pair whose key is
 * reInfo sets the text.
 */
package com.lansatro.mobile.mintobacco.info.entity;

import java.io.Serializable;
import java.util.List;

public class Action implements Serializable {

	private static final long serialVersionUID = 1L;

	// 消息内容
	private String reInfo;

	public String getReInfo() {
		return reInfo;
	}

	public void setReInfo(String reInfo) {
		this.reInfo = reInfo;
	}

	public static Action getAction(List<String[]> infos) {
		Action ac = new Action();
		for (int i = 0; i < infos.size(); i++) {
			String[] data = infos.get(i);
			// The key match ignores case, and a later reInfo pair overwrites an earlier one.
			if (data[0].equalsIgnoreCase("reInfo")) {
				ac.setReInfo(data[1]);
			}
		}
		return ac;
	}
}
