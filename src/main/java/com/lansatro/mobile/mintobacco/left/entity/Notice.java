/*
 * Holds one notice message in many optional string fields and builds one from key/value string
 * pairs. getNotice fills only the id, title, content, type, publish time, read flag, the first
 * five image slots and the URL. Every other field keeps its default unless its setter is called.
 * Defaults differ from field to field: some start as "", readFlag starts as "0" and the rest start
 * as null. Callers reading a Notice must therefore handle both empty and null values.
 */
package com.lansatro.mobile.mintobacco.left.entity;

import java.io.Serializable;
import java.util.List;

public class Notice implements Serializable{
	/**
	 * msgId through msgUrl, together with msgImg01 to msgImg05, start as "" rather than null. A
	 * Notice built from a list that lacks their keys still returns non-null strings from these
	 * getters.
	 */
	private String msgId = "";
	private String msgType = "";
	private String msgTitle = "";
	private String msgContent = "";
	private String msgPublicTime = "";
	private String msgUrl = "";
	/**
	 * Starts as null, unlike the fields around it, and getNotice never sets it.
	 */
	private String msgImgUrl;
	/**
	 * Defaults to "0" when the input has no readFlag pair; otherwise getNotice copies whatever
	 * text the pair holds without checking it.
	 */
	private String readFlag = "0";
	private String msgImg01 = "";
	private String msgImg02 = "";
	private String msgImg03 = "";
	private String msgImg04 = "";
	private String msgImg05 = "";
	/**
	 * msgImg06 to msgImg19 start as null and stay null after getNotice, which reads only msgImg01
	 * to msgImg05.
	 */
	private String msgImg06;
	private String msgImg07;
	private String msgImg08;
	private String msgImg09;
	private String msgImg10;
	private String msgImg11;
	private String msgImg12;
	private String msgImg13;
	private String msgImg14;
	private String msgImg15;
	private String msgImg16;
	private String msgImg17;
	private String msgImg18;
	private String msgImg19;
	/**
	 * msgRange through msgImportant are never set by getNotice. In particular, the keys
	 * "publishTime" and "msgCont" fill msgPublicTime and msgContent, not the fields of the same
	 * names.
	 */
	private String msgRange;
	private String validTime;
	private String publishTime;
	private String fileName;
	/**
	 * A field separate from msgImportant, with its own getter and setter; neither one reads or
	 * writes the other.
	 */
	private String msgImporssstant;
	private String msgCont;
	private String msgImportant;
	
	/**
	 * Display names kept beside the coded values msgType, msgImportant and msgRange. Nothing in
	 * this class derives one from the other, so both must be set on their own.
	 */
	private String msgTypeName;//消息类型 
	private String msgImportantName;//消息等级
	private String msgRangeName;//分发范围 
	
	/**
	 * Starts as null and is set only through setTextAlign.
	 */
	private String textAlign;

	public String getTextAlign() {
		return textAlign;
	}
	public void setTextAlign(String textAlign) {
		this.textAlign = textAlign;
	}
	public String getMsgImgUrl() {
		return msgImgUrl;
	}
	public void setMsgImgUrl(String msgImgUrl) {
		this.msgImgUrl = msgImgUrl;
	}
	public String getMsgImportant() {
		return msgImportant;
	}
	public void setMsgImportant(String msgImportant) {
		this.msgImportant = msgImportant;
	}
	
	public String getMsgImg06() {
		return msgImg06;
	}

	public void setMsgImg06(String msgImg06) {
		this.msgImg06 = msgImg06;
	}

	public String getMsgImg07() {
		return msgImg07;
	}

	public void setMsgImg07(String msgImg07) {
		this.msgImg07 = msgImg07;
	}

	public String getMsgImg08() {
		return msgImg08;
	}

	public void setMsgImg08(String msgImg08) {
		this.msgImg08 = msgImg08;
	}

	public String getMsgImg09() {
		return msgImg09;
	}

	public void setMsgImg09(String msgImg09) {
		this.msgImg09 = msgImg09;
	}

	public String getMsgImg10() {
		return msgImg10;
	}

	public void setMsgImg10(String msgImg10) {
		this.msgImg10 = msgImg10;
	}

	public String getMsgImg11() {
		return msgImg11;
	}

	public void setMsgImg11(String msgImg11) {
		this.msgImg11 = msgImg11;
	}

	public String getMsgImg12() {
		return msgImg12;
	}

	public void setMsgImg12(String msgImg12) {
		this.msgImg12 = msgImg12;
	}

	public String getMsgImg13() {
		return msgImg13;
	}

	public void setMsgImg13(String msgImg13) {
		this.msgImg13 = msgImg13;
	}

	public String getMsgImg14() {
		return msgImg14;
	}

	public void setMsgImg14(String msgImg14) {
		this.msgImg14 = msgImg14;
	}

	public String getMsgImg15() {
		return msgImg15;
	}

	public void setMsgImg15(String msgImg15) {
		this.msgImg15 = msgImg15;
	}

	public String getMsgImg16() {
		return msgImg16;
	}

	public void setMsgImg16(String msgImg16) {
		this.msgImg16 = msgImg16;
	}

	public String getMsgImg17() {
		return msgImg17;
	}

	public void setMsgImg17(String msgImg17) {
		this.msgImg17 = msgImg17;
	}

	public String getMsgImg18() {
		return msgImg18;
	}

	public void setMsgImg18(String msgImg18) {
		this.msgImg18 = msgImg18;
	}

	public String getMsgImg19() {
		return msgImg19;
	}

	public void setMsgImg19(String msgImg19) {
		this.msgImg19 = msgImg19;
	}

	public String getMsgImporssstant() {
		return msgImporssstant;
	}

	public void setMsgImporssstant(String msgImporssstant) {
		this.msgImporssstant = msgImporssstant;
	}
	
	public String getMsgCont() {
		return msgCont;
	}

	public void setMsgCont(String msgCont) {
		this.msgCont = msgCont;
	}
	
	public String getMsgRange() {
		return msgRange;
	}

	public void setMsgRange(String msgRange) {
		this.msgRange = msgRange;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getMsgImportantName() {
		return msgImportantName;
	}

	public void setMsgImportantName(String msgImportantName) {
		this.msgImportantName = msgImportantName;
	}

	public String getMsgTypeName() {
		return msgTypeName;
	}

	public void setMsgTypeName(String msgTypeName) {
		this.msgTypeName = msgTypeName;
	}

	public String getMsgRangeName() {
		return msgRangeName;
	}

	public void setMsgRangeName(String msgRangeName) {
		this.msgRangeName = msgRangeName;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgPublicTime() {
		return msgPublicTime;
	}

	public void setMsgPublicTime(String msgPublicTime) {
		this.msgPublicTime = msgPublicTime;
	}

	public String getMsgUrl() {
		return msgUrl;
	}

	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getMsgImg01() {
		return msgImg01;
	}

	public void setMsgImg01(String msgImg01) {
		this.msgImg01 = msgImg01;
	}

	public String getMsgImg02() {
		return msgImg02;
	}

	public void setMsgImg02(String msgImg02) {
		this.msgImg02 = msgImg02;
	}

	public String getMsgImg03() {
		return msgImg03;
	}

	public void setMsgImg03(String msgImg03) {
		this.msgImg03 = msgImg03;
	}

	public String getMsgImg04() {
		return msgImg04;
	}

	public void setMsgImg04(String msgImg04) {
		this.msgImg04 = msgImg04;
	}

	public String getMsgImg05() {
		return msgImg05;
	}

	public void setMsgImg05(String msgImg05) {
		this.msgImg05 = msgImg05;
	}
	
	/**
	 * Matches arr[0] against twelve keys ignoring case, skips unknown keys, and keeps the last
	 * value when a key repeats. A matching pair must have at least two elements. The key "msgCont"
	 * fills msgContent and "publishTime" fills msgPublicTime, so the fields msgCont and
	 * publishTime stay null. An empty list returns a Notice holding only the field defaults.
	 */
	public static Notice getNotice(List<String[]> dataList){
		Notice notice = new Notice();
		for (int i = 0; i < dataList.size(); i++) {
			String[] arr = dataList.get(i);
			if(arr[0].equalsIgnoreCase("msgId")){
				notice.setMsgId(arr[1]);
			}else if(arr[0].equalsIgnoreCase("msgTitle")){
				notice.setMsgTitle(arr[1]);
			}else if(arr[0].equalsIgnoreCase("msgCont")){
				notice.setMsgContent(arr[1]);
			}else if(arr[0].equalsIgnoreCase("msgType")){
				notice.setMsgType(arr[1]);
			}else if(arr[0].equalsIgnoreCase("publishTime")){
				notice.setMsgPublicTime(arr[1]);
			}else if(arr[0].equalsIgnoreCase("readFlag")){
				notice.setReadFlag(arr[1]);
			}else if(arr[0].equalsIgnoreCase("msgImg01")){
				notice.setMsgImg01(arr[1]);
			}else if(arr[0].equalsIgnoreCase("msgImg02")){
				notice.setMsgImg02(arr[1]);
			}else if(arr[0].equalsIgnoreCase("msgImg03")){
				notice.setMsgImg03(arr[1]);
			}else if(arr[0].equalsIgnoreCase("msgImg04")){
				notice.setMsgImg04(arr[1]);
			}else if(arr[0].equalsIgnoreCase("msgImg05")){
				notice.setMsgImg05(arr[1]);
			}else if(arr[0].equalsIgnoreCase("msgUrl")){
				notice.setMsgUrl(arr[1]);
			}
		}
		// Any key that was absent leaves its default. For example, an empty list yields msgId ""
		// and readFlag "0", while msgImgUrl and msgImg06 are null.
		return notice;
	}
	
}
