package com.lansatro.mobile.mintobacco.base.util;

import com.lansatro.mobile.mintobacco.base.application.HsitApp;

/**
 * 所有服务器地址. XML 接口: Constant.getServerHost() + Constant.SERVER_NAME + "/...";
 * 新版(type "3")的 JSON 接口: Constant.getServerHost() + Constant.ADDR_ORDER_CONTEXT + "/...".
 */
public class WebService {

	/**
	 * 启动地址: 系统属性 hsit.server, 默认为本机的服务(stubs/server). 代码中写死的服务器地址也换成它.
	 */
	public static String getServerUrl() {
		return System.getProperty("hsit.server", "http://127.0.0.1:8089");
	}

	/** 把写死的地址(http://host:port)换成启动地址 */
	public static String replaceHost(String fixedUrl) {
		return fixedUrl.replaceFirst("^https?://[^/]+", getServerUrl());
	}

	private static String xml(String path) {
		return Constant.getServerHost() + Constant.SERVER_NAME + "/" + path;
	}

	private static String json(String path) {
		return Constant.getServerHost() + Constant.ADDR_ORDER_CONTEXT + "/" + path;
	}

	/** 带上登录令牌 _ats */
	private static String jsonToken(String path) {
		return json(path) + (path.contains("?") ? "&" : "?") + "_ats=" + OrderNewContent.accessToken;
	}

	// ---- start-up and login ----

	/** 各地市服务器地址表 */
	public static String getUrl() {
		return getServerUrl() + "/init/cityUrl";
	}

	public static String getLoginUrl(String userCode, String userPwd, boolean xmlLogin) {
		return xml("login/userCode/" + userCode + "/userPwd/" + userPwd);
	}

	/** 新版登录 (POST client, door, rke) */
	public static String getLoginUrl(String userCode, String userPwd) {
		return json("login");
	}

	public static String loginWithoutPwd(String custLicenceCode) {
		return json("loginWithoutPwd?custLicenceCode=" + custLicenceCode);
	}

	public static String getSupplierList() {
		return xml("supplierList");
	}

	// ---- left ----

	// ---- order ----

	// ---- ordernew / ordernewlc ----

	// ---- web, scan, update ----

	/** 本机构的最新版本 (JSON VersionInfo) */
	public static String getApplicationEdition(String orgCode) {
		return xml("applicationEdition/orgCode/" + orgCode);
	}

	/** 网页选的图片上传 (multipart "file", 应答 JSON FileUpload) */
	public static String uploadPicForApp(String sign, String userCode) {
		return json("uploadPicForApp?sign=" + sign + "&userCode=" + userCode);
	}

	/** 校验签名 (应答 BaseResponse2) */
	public static String verifySession(String userCode, String sign) {
		return json("verifySession?userCode=" + userCode + "&sign=" + sign);
	}

	// ---- shop ----

	// ---- client ----

	// ---- info ----

	// ---- main ----
}
