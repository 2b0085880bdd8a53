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

	// ---- shop ----

	// ---- client ----

	/** 积分查询: 各供应商的累计积分和已用积分 */
	public static String getScoreSearch(String custLicenceCode) {
		return xml("client/score/custLicenceCode/" + custLicenceCode);
	}

	/** 积分查询: 某供应商的积分明细 */
	public static String getScoreSearchDetail(String custLicenceCode, String supplierCode) {
		return xml("client/scoreDetail/custLicenceCode/" + custLicenceCode + "/supplierCode/" + supplierCode);
	}

	/** 服务评价: 客户经理、送货员及本月是否已评价(flag) */
	public static String getCustMgrUrl(String userCode) {
		return xml("client/custMgr/userCode/" + userCode);
	}

	/** 服务评价: 提交本月的评分 */
	public static String getUpdateScoresUrl(String userCode, String custManage, String order, String sender) {
		return xml("client/updateScores/userCode/" + userCode + "/custManage/" + custManage + "/order/" + order
				+ "/sender/" + sender);
	}

	/** 消费记录: 某月(yyyy-MM)的消费和所得积分 */
	public static String getMonthRecordUrl(String userCode, String month, String code) {
		return xml("client/monthRecord/userCode/" + userCode + "/month/" + month + "/code/" + code);
	}

	/** 消费记录: 某月的积分合计(tGainPoints)和消费合计(tAmtConsume) */
	public static String getYearMonthPointSum(String userCode, String month, String code) {
		return xml("client/monthPointSum/userCode/" + userCode + "/month/" + month + "/code/" + code);
	}

	/** 积分兑换: 提货地址 */
	public static String getGoodsAddress() {
		return xml("client/goodsAddress");
	}

	/** 积分兑换: 礼品列表 */
	public static String getIntegralListUrl() {
		return xml("client/presents");
	}

	/** 积分兑换: 兑换礼品 (POST &lt;IntegralChange&gt;) */
	public static String getIntegralChangUrl() {
		return xml("client/change");
	}

	// ---- info ----

	// ---- main ----
}
