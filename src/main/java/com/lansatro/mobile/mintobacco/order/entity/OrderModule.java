/*
 * Describes one home-screen function that opens either a screen or a web page. The constructor
 * used fixes type: 0 when given a class, 1 when given a URL. Only the matching one of clazz and
 * url is set, and the other stays null. use starts false until setUse changes it.
 */
package com.lansatro.mobile.mintobacco.order.entity;

/**
 * 首页的功能模块: 打开一个界面 (clazz), 或一个网页 (url, type 为 1)
 */
public class OrderModule {

	private String code; // 模块代码, 与应用菜单的 dictCode 对应
	private String name; // 模块名称
	private int icon; // 图标
	private int type; // 0: 打开界面, 1: 打开网页
	private String url; // 网页地址
	private Class<?> clazz; // 界面
	private boolean use = false; // 机构是否开通

	public OrderModule(String code, String name, int icon, Class<?> clazz) {
		this.code = code;
		this.name = name;
		this.icon = icon;
		this.clazz = clazz;
		this.type = 0;
	}

	public OrderModule(String code, String name, int icon, String url) {
		this.code = code;
		this.name = name;
		this.icon = icon;
		this.url = url;
		this.type = 1;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public boolean isUse() {
		return use;
	}

	public void setUse(boolean use) {
		this.use = use;
	}
}
