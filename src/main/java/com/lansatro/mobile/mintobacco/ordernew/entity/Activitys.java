/*
 * Holds one promotional activity record and builds it from a list of key/value string pairs.
 * getActivitys walks the pairs in order, matches each key to a field name ignoring case, and
 * stores the value through the matching setter. The two image address fields are joined to the
 * file host from Constant. The two Drawable fields are not touched by the parser and are filled by
 * callers through their setters.
 */
package com.lansatro.mobile.mintobacco.ordernew.entity;

import android.graphics.drawable.Drawable;

import com.lansatro.mobile.mintobacco.base.util.Constant;

import java.util.List;

public class Activitys {

	/**
	 * Text fields start as an empty string and actNum as "0", so a record built from pairs that
	 * lack these keys still returns non-null values. appType, versionNo and url stay null when
	 * absent.
	 */
	private String actId = "";
	private String actTitle = "";
	private String actCont = "";
	private String beginTime = "";
	private String endTime = "";
	private String actUrl = "";
	private String actPicUrl = "";
	private String actImgUrl = "";
	private String actNum = "0";
	private String appType;
	private String versionNo;
	private String url;

	public String getActId() {
		return actId;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}

    public Drawable getActImgSmall() {
        return actImgSmall;
    }

    public void setActImgSmall(Drawable actImgSmall) {
        this.actImgSmall = actImgSmall;
    }

    private Drawable actImgSmall;

    public Drawable getActImgBig() {
        return actImgBig;
    }

    public void setActImgBig(Drawable actImgBig) {
        this.actImgBig = actImgBig;
    }

    private Drawable actImgBig;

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

	/**
	 * Each entry holds the key at index 0 and the value at index 1. Unknown keys are skipped, and
	 * a repeated key overwrites the earlier value because pairs are applied in list order. An
	 * empty list returns a record with only the defaults.
	 */
	public static Activitys getActivitys(List<String[]> list){
		Activitys activitys = new Activitys();
		for (int i = 0; i < list.size(); i++) {
			String[] string = list.get(i);
			// Matching with equalsIgnoreCase lets a key such as "ACTTITLE" fill actTitle.
			if(string[0].equalsIgnoreCase("actId")){
				activitys.setActId(string[1]);
			}else if(string[0].equalsIgnoreCase("actTitle")){
				activitys.setActTitle(string[1]);
			}else if(string[0].equalsIgnoreCase("actCont")){
				activitys.setActCont(string[1]);
			}else if(string[0].equalsIgnoreCase("beginTime")){
				activitys.setBeginTime(string[1]);
			}else if(string[0].equalsIgnoreCase("endTime")){
				activitys.setEndTime(string[1]);
			}else if(string[0].equalsIgnoreCase("actUrl")){
				activitys.setActUrl(string[1]);
			}else if(string[0].equalsIgnoreCase("actCont")){
				activitys.setActCont(string[1]);
			}else if(string[0].equalsIgnoreCase("actPicUrl")){
				// The stored value is a full address: the pair {"actPicUrl", "a.png"} sets the
				// field to the file host followed by "/a.png".
				activitys.setActPicUrl(Constant.getFileHost()+"/"+string[1]);
			}else if(string[0].equalsIgnoreCase("actImgUrl")){
				activitys.setActImgUrl(Constant.getFileHost()+"/"+string[1]);
			}else if(string[0].equalsIgnoreCase("actNum")){
				activitys.setActNum(string[1]);
			}else if(string[0].equalsIgnoreCase("appType")){
				activitys.setAppType(string[1]);
			}else if(string[0].equalsIgnoreCase("versionNo")){
				activitys.setVersionNo(string[1]);
			}else if(string[0].equalsIgnoreCase("url")){
				activitys.setUrl(string[1]);
			}
		}
		return activitys;
	}
}
