/*
 * Read-only fields of a login reply: organisation code, access token, licence code and the flag
 * read through getUnmodified. Nothing here interprets them.
 */
package com.lansatro.mobile.mintobacco.main.entity;

/**
 * 新版登录的应答
 */
public class UserInfo {

	private String orgCode;
	private String accessToken;
	private boolean unmodified;
	private String custLicenceCode;

	public String getOrgCode() {
		return orgCode;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public boolean getUnmodified() {
		return unmodified;
	}

	public String getCustLicenceCode() {
		return custLicenceCode;
	}
}
