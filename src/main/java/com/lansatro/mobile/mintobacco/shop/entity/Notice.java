/*
 * Holds one notice's title, validity window and id as Strings, filled by getNotices from key/value
 * pairs. Fields whose key is absent stay null.
 */
package com.lansatro.mobile.mintobacco.shop.entity;

import java.util.List;

/**
 * 通知类
 * 
 * MsgTitle-通知标题 BeginDate-生效时间 EndDate-失效时间 MsgId-流水号
 */
public class Notice {
	/** 通知标题 */
	private String msgTitile;
	/** 生效时间 */
	private String beginDate;
	/** 失效时间 */
	private String endDate;
	/** 通知ID */
	private String msgId;

	/**
	 * The backing field is spelled msgTitile, while the getter, the setter and the incoming key
	 * all use msgTitle.
	 */
	public String getMsgTitle() {
		return msgTitile;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitile = msgTitle;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	/**
	 * Builds a single Notice from the list, despite the plural name. Keys are matched
	 * case-sensitively: "publishTime" fills beginDate and "validTime" fills endDate. Later
	 * duplicates overwrite earlier ones, and elements shorter than two entries throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Notice getNotices(List<String[]> content) {
		Notice n = new Notice();
		for (int i = 0; i < content.size(); i++) {
			String[] para = content.get(i);
			if (para[0].equals("msgTitle")) {
				n.setMsgTitle(para[1]);
			} else if (para[0].equals("publishTime")) {
				n.setBeginDate(para[1]);
			} else if (para[0].equals("validTime")) {
				n.setEndDate(para[1]);
			} else if (para[0].equals("msgId")) {
				n.setMsgId(para[1]);
			}
		}
		return n;
	}
}
