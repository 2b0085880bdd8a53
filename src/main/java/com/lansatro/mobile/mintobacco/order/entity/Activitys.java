/*
 * Holds one promotional activity record and builds it from a list of name/value string pairs.
 * getActivitys walks the pairs in order, matches each name case-insensitively against known field
 * names and stores the value through the matching setter. It puts the file host in front of the
 * two image paths. Most string fields start empty and actNum starts at "0"; appType, versionNo,
 * url and both Drawable fields stay null until set.
 */
package com.lansatro.mobile.mintobacco.order.entity;

import android.graphics.drawable.Drawable;

import com.lansatro.mobile.mintobacco.base.util.Constant;

import java.util.List;

public class Activitys {

    private String actId = "";
    /**
     * 活动主题
     **/
    private String actTitle = "";
    /**
     * 活动内容描述
     **/
    private String actCont = "";
    /**
     * 活动开始时间
     **/
    private String beginTime = "";
    /**
     * 活动结束时间
     **/
    private String endTime = "";
    /**
     * 活动URL
     **/
    private String actUrl = "";
    /**
     * 活动缩略图
     **/
    private String actPicUrl = "";
    /**
     * 活动图片
     **/
    private String actImgUrl = "";
    /**
     * 活动显示参数
     **/
    private String actNum = "0";
    /**
     * 活动缩略图
     **/
    private Drawable actImgSmall;
    /**
     * 活动图片
     **/
    private Drawable actImgBig;
    private String appType;

    private String versionNo;// 版本号
    private String url; // 下载客户端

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
     * Each element must be an array of at least two strings, name first and value second. Pairs
     * whose name matches no field are skipped, and a name that repeats leaves its last value. An
     * empty list returns an object holding only the defaults.
     */
    public static Activitys getActivitys(List<String[]> list) {
        Activitys activitys = new Activitys();
        for (int i = 0; i < list.size(); i++) {
            String[] ss = list.get(i);
            // equalsIgnoreCase lets "ACTID" or "actid" fill actId just as "actId" does.
            if (ss[0].equalsIgnoreCase("actId")) {
                activitys.setActId(ss[1]);
            } else if (ss[0].equalsIgnoreCase("actTitle")) {
                activitys.setActTitle(ss[1]);
            } else if (ss[0].equalsIgnoreCase("actCont")) {
                activitys.setActCont(ss[1]);
            } else if (ss[0].equalsIgnoreCase("beginTime")) {
                activitys.setBeginTime(ss[1]);
            } else if (ss[0].equalsIgnoreCase("endTime")) {
                activitys.setEndTime(ss[1]);
            } else if (ss[0].equalsIgnoreCase("actUrl")) {
                activitys.setActUrl(ss[1]);
            } else if (ss[0].equalsIgnoreCase("actCont")) {
                activitys.setActCont(ss[1]);
            } else if (ss[0].equalsIgnoreCase("actPicUrl")) {
                // Stored values are full URLs built from Constant.getFileHost(), a slash and the
                // given path. For the pair ("actPicUrl", "img/a.png") the stored value is the host
                // followed by "/img/a.png"; actImgUrl is built the same way.
                activitys.setActPicUrl(Constant.getFileHost() + "/" + ss[1]);
            } else if (ss[0].equalsIgnoreCase("actImgUrl")) {
                activitys.setActImgUrl(Constant.getFileHost() + "/" + ss[1]);
            } else if (ss[0].equalsIgnoreCase("actNum")) {
                activitys.setActNum(ss[1]);
            } else if (ss[0].equalsIgnoreCase("appType")) {
                activitys.setAppType(ss[1]);
            } else if (ss[0].equalsIgnoreCase("versionNo")) {
                activitys.setVersionNo(ss[1]);
            } else if (ss[0].equalsIgnoreCase("url")) {
                activitys.setUrl(ss[1]);
            }
        }
        return activitys;
    }
}
