/*
 * Read-only record of a city's server type, service address and file address. It has no setters
 * and no logic of its own.
 */
package com.lansatro.mobile.mintobacco.main.entity;

/**
 * 地市的服务器: type "3" 为新版接口
 */
public class CityUrl {

	private String type;
	private String cityUrl;
	private String cityFileUrl;

	public String getType() {
		return type;
	}

	public String getCityUrl() {
		return cityUrl;
	}

	public String getCityFileUrl() {
		return cityFileUrl;
	}
}
