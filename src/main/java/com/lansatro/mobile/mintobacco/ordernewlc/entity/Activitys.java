/*
 * Holds one activity's text fields, image drawables and addresses, built by getActivitys from a
 * list of key/value string pairs. The factory walks the pairs in order and matches each key
 * against field names, ignoring case. It stores the value through the matching setter, so unknown
 * keys are skipped and a repeated key keeps its last value. Picture and image paths are turned
 * into full addresses by prefixing the file host from Constant. The factory never fills the two
 * drawables, so they stay null until set directly.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.entity;

import android.graphics.drawable.Drawable;

import com.lansatro.mobile.mintobacco.base.util.Constant;

import java.util.List;

/**
 * 我要参与
 *
 */
public class Activitys {
    /**
     * Most text fields start as empty strings, so unset ones read as "" rather than null. actNum
     * starts at "0", while appType, versionNo and url start null.
     */
    private String actId = "";
    private Drawable actImgSmall;
    private Drawable actImgBig;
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

    public Drawable getActImgBig() {
        return actImgBig;
    }

    public void setActImgBig(Drawable actImgBig) {
        this.actImgBig = actImgBig;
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
     * Each array needs a non-null key at index 0 and a value at index 1. A shorter array throws
     * ArrayIndexOutOfBoundsException, and an empty list returns the defaults unchanged.
     */
    public static Activitys getActivitys(List<String[]> data) {
        Activitys obj = new Activitys();
        for (int i = 0; i < data.size(); i++) {
            String[] temp = data.get(i);
            // equalsIgnoreCase lets keys such as ACTTITLE or acttitle fill actTitle.
            if (temp[0].equalsIgnoreCase("actId"))
                obj.setActId(temp[1]);
            else if (temp[0].equalsIgnoreCase("actTitle"))
                obj.setActTitle(temp[1]);
            else if (temp[0].equalsIgnoreCase("actCont"))
                obj.setActCont(temp[1]);
            else if (temp[0].equalsIgnoreCase("beginTime"))
                obj.setBeginTime(temp[1]);
            else if (temp[0].equalsIgnoreCase("endTime"))
                obj.setEndTime(temp[1]);
            else if (temp[0].equalsIgnoreCase("actUrl"))
                obj.setActUrl(temp[1]);
            else if (temp[0].equalsIgnoreCase("actCont"))
                obj.setActCont(temp[1]);
            else if (temp[0].equalsIgnoreCase("actPicUrl")) {
                // The host is read on each match. With host H and value pic.png, the stored
                // address is H/pic.png, since the slash is always inserted.
                String fileurl = Constant.getFileHost();
                obj.setActPicUrl(fileurl + "/" + temp[1]);
            } else if (temp[0].equalsIgnoreCase("actImgUrl")) {
                String fileurl = Constant.getFileHost();
                obj.setActImgUrl(fileurl + "/" + temp[1]);
            } else if (temp[0].equalsIgnoreCase("actNum"))
                obj.setActNum(temp[1]);
            else if (temp[0].equalsIgnoreCase("appType"))
                obj.setAppType(temp[1]);
            else if (temp[0].equalsIgnoreCase("versionNo"))
                obj.setVersionNo(temp[1]);
            else if (temp[0].equalsIgnoreCase("url"))
                obj.setUrl(temp[1]);
        }
        return obj;
    }
}
