/*
 * Carries activity fields plus appType, versionNo and url, filled by getIntros from name/value
 * pairs matched without regard to case. The two image fields are passed through
 * Constant.getImgFullPath before being stored, while every other value is stored as received.
 * Activity fields default to empty strings and actNum defaults to "0". appType, versionNo and url
 * start as null, so callers reading them must handle null when the pairs omit them.
 */
package com.lansatro.mobile.mintobacco.client.entity;

import com.lansatro.mobile.mintobacco.base.util.Constant;

import java.io.Serializable;
import java.util.List;

public class Intro implements Serializable{
	private String appType;
	private String versionNo;
	private String url;
	private String actId = "";
	private String actTitle = "";
	private String actCont = "";
	private String beginTime = "";
	private String endTime = "";
	private String actUrl = "";
	private String actPicUrl = "";// 焦点图
	private String actImgUrl = "";// 流动图
	private String actNum = "0";// 未读数量

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getActTitle() {
		return actTitle;
	}

	public void setActTitle(String actTitle) {
		this.actTitle = actTitle;
	}

	public String getActCont() {
		return actCont;
	}

	public void setActCont(String actCont) {
		this.actCont = actCont;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getActUrl() {
		return actUrl;
	}

	public void setActUrl(String actUrl) {
		this.actUrl = actUrl;
	}

	public String getActPicUrl() {
		return actPicUrl;
	}

	public void setActPicUrl(String actPicUrl) {
		this.actPicUrl = actPicUrl;
	}

	public String getActImgUrl() {
		return actImgUrl;
	}

	public void setActImgUrl(String actImgUrl) {
		this.actImgUrl = actImgUrl;
	}

	public String getActNum() {
		return actNum;
	}

	public void setActNum(String actNum) {
		this.actNum = actNum;
	}

	// 解析xml
	public static Intro getIntros(List<String[]> ret) {
		// Pairs are applied in order, and later duplicates overwrite earlier values. Unknown names
		// are ignored, and each array needs at least two elements.
		Intro intro = new Intro();
		for (int i = 0; i < ret.size(); i++) {
			String[] results = ret.get(i);
			 if (results[0].equalsIgnoreCase("actId")) {
				intro.setActId(results[1]);
			} else if (results[0].equalsIgnoreCase("actTitle")) {
				intro.setActTitle(results[1]);
			} else if (results[0].equalsIgnoreCase("actCont")) {
				intro.setActCont(results[1]);
			} else if (results[0].equalsIgnoreCase("beginTime")) {
				intro.setBeginTime(results[1]);
			} else if (results[0].equalsIgnoreCase("endTime")) {
				intro.setEndTime(results[1]);
			} else if (results[0].equalsIgnoreCase("actUrl")) {
				intro.setActUrl(results[1]);
			} else if (results[0].equalsIgnoreCase("actCont")) {
				intro.setActCont(results[1]);
			} else if (results[0].equalsIgnoreCase("actPicUrl")) {
				intro.setActPicUrl(Constant
						.getImgFullPath(results[1]));
			} else if (results[0].equalsIgnoreCase("actImgUrl")) {
				// A value of exactly "/" is replaced by the fixed nopic.png resource path before
				// the same conversion, so the placeholder path is stored instead. The comparison
				// is case-sensitive and untrimmed, so " /" is converted like any ordinary path.
				if (results[1].equals("/")) {
					intro.setActImgUrl(Constant
							.getImgFullPath("/uniService/resource/MobileSys/other/nopic.png"));
				} else {
					intro.setActImgUrl(Constant
							.getImgFullPath(results[1]));
				}
			} else if (results[0].equalsIgnoreCase("actNum")) {
				// Whatever string arrives is kept; nothing here checks that it is numeric.
				intro.setActNum(results[1]);
			}else if (results[0].equalsIgnoreCase("appType")) {
				intro.setAppType(results[1]);
			}else if (results[0].equalsIgnoreCase("versionNo")) {
				intro.setVersionNo(results[1]);
			}else if (results[0].equalsIgnoreCase("url")) {
				intro.setUrl(results[1]);
			}
		}
		// An empty list returns an Intro holding only the field defaults.
		return intro;
	}
}
