/*
 * Read-only release description. buildCode is kept as text, so any numeric comparison must parse
 * it first. content keeps its '#' separators unconverted.
 */
package com.lansatro.mobile.mintobacco.main.entity;

/**
 * 新版本信息: 版本名, 版本号 (buildCode, 数字文本), 发布日期, 更新内容 ('#'为换行), 下载地址
 */
public class VersionInfo {

	private String versionNo;
	private String buildCode;
	private String publishDate;
	private String content;
	private String url;

	public String getVersionNo() {
		return versionNo;
	}

	public String getBuildCode() {
		return buildCode;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
