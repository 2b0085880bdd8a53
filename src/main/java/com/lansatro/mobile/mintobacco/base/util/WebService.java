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

	/** 消息列表 (XML) */
	public static String getMessageListUrl(String userId) {
		return xml("message/list/userId/" + userId);
	}

	/** 一条消息 (XML) */
	public static String getMessageDetailUrl(String userId, String msgId) {
		return xml("message/detail/userId/" + userId + "/msgId/" + msgId);
	}

	/** 消息置为已读 (PUT &lt;Message&gt;&lt;userId/&gt;&lt;msgId/&gt;&lt;/Message&gt;) */
	public static String updateReadingStatus() {
		return xml("message/read");
	}

	/** 公告 (JSON, List&lt;Notice&gt;) */
	public static String getAnno(String orgCode, String custLicenceCode) {
		return json("anno?orgCode=" + orgCode + "&custLicenceCode=" + custLicenceCode);
	}

	/** 优选公告 (JSON, List&lt;Notice&gt;) */
	public static String getGoodAnno(String orgCode, String custLicenceCode) {
		return json("goodAnno?orgCode=" + orgCode + "&custLicenceCode=" + custLicenceCode);
	}

	/** 烟草系统的消息 (JSON, List&lt;Notice&gt;) */
	public static String queryMsg() {
		return jsonToken("queryMsg");
	}

	/** 品牌投放的消息 (JSON, List&lt;Notice&gt;) */
	public static String brandthrow() {
		return jsonToken("brandthrow");
	}

	/** 消息置为已读 (POST msgId, userType, orgCode, custLicenceCode) */
	public static String readflag() {
		return jsonToken("readflag");
	}

	/** 品牌投放的消息置为已读 (POST msgId, userType, orgCode, custLicenceCode) */
	public static String hadReaded() {
		return jsonToken("hadReaded");
	}

	/** 客户常订信息 (JSON, CustOften) */
	public static String custOften() {
		return jsonToken("custOften");
	}

	/** 账户信息 (XML) */
	public static String getAccountInfoURL(String custLicenceCode) {
		return xml("accountInfo/custLicenceCode/" + custLicenceCode);
	}

	/** 我的积分 (XML); 调用方加上 "/userId/..." */
	public static String get_myScore_url() {
		return xml("myScore");
	}

	/** 我的兑换 (XML) */
	public static String GetMyOrderListUrl(String custLicenceCode) {
		return xml("myExchange/custLicenceCode/" + custLicenceCode);
	}

	/** 意见反馈的模块 (XML) */
	public static String getModuleListUrl() {
		return xml("feedback/modules");
	}

	/** 提交意见反馈 (POST &lt;CmappFeedback&gt;) */
	public static String getFeedbackContentUrl() {
		return xml("feedback");
	}

	/** 新版修改密码 (POST JSON oldRke, newRke, affirmRke) */
	public static String modifyPassword() {
		return jsonToken("modifyPassword");
	}

	/** 校验原密码 (XML); 调用方加上 "/userId/.../userPwd/..." */
	public static String get_updatePwd_validate_url() {
		return xml("password/validate");
	}

	/** 修改密码 (POST &lt;Login&gt;&lt;userId/&gt;&lt;userPwd/&gt;&lt;/Login&gt;) */
	public static String get_updatePwd_url() {
		return xml("password/update");
	}

	/** 找回密码: 发送验证码 (PUT &lt;UsUserInfo&gt;&lt;userCode/&gt;&lt;mobilphone/&gt;&lt;email/&gt;) */
	public static String get_findPwd_sendValicode_url() {
		return xml("password/find/sendCode");
	}

	/** 找回密码: 以验证码重设密码 (PUT &lt;UsUserInfo&gt;&lt;userCode/&gt;&lt;checkNo/&gt;&lt;userPwd/&gt;) */
	public static String get_findPwd_updatePwd_url() {
		return xml("password/find/update");
	}

	/** 广告图片 (XML) */
	public static String getAdvertDataUrl() {
		return xml("advert");
	}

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

	/** 卷烟品牌 (XML) */
	public static String getTobaccoDetails() {
		return xml("info/brands");
	}

	/** 零售户讲堂 (XML) */
	public static String getSchoolSmokeUrl() {
		return xml("info/lectures");
	}

	/** 经营指导 (XML) */
	public static String getSchoolDiffUrl() {
		return xml("info/guidance");
	}

	/** 品牌文化 (XML) */
	public static String getBrandCulture(String brandId) {
		return xml("info/brandCulture/brandId/" + brandId);
	}

	/** 品牌下的卷烟 (XML) */
	public static String getTobaccoBrand(String brandId) {
		return xml("info/tobaccoBrand/brandId/" + brandId);
	}

	/** 卷烟基本信息与品牌文化 (XML) */
	public static String getBasicInfoAndBrandCulture(String brandId) {
		return xml("info/basicInfo/brandId/" + brandId);
	}

	/** 卷烟的促销活动 (XML) */
	public static String getRecommendInfo(String brandId) {
		return xml("info/recommendInfo/brandId/" + brandId);
	}

	/** 卷烟的评价: &lt;brand&gt; 汇总, &lt;item&gt; 每条评价 (XML) */
	public static String getBrandSurvey(String brandId) {
		return xml("info/brandSurvey/brandId/" + brandId);
	}

	// ---- main ----

	/** 诚信经营承诺书是否已签 (JSON BaseResponse3, body "1" 未签); 调用方接上令牌 */
	public static String primose() {
		return json("primose?_ats=");
	}

	/** 签诚信经营承诺书 (POST _ats) */
	public static String primoseAdd() {
		return json("primoseAdd");
	}

	/** 网页: 星级 */
	public static String getStarLevelUrl(String userCode) {
		return Constant.getServerHost() + "page/starLevel?userCode=" + userCode;
	}

	/** 网页: 升量申请 */
	public static String getCustRQApplyUrl(String userCode) {
		return Constant.getServerHost() + "page/custRQApply?userCode=" + userCode;
	}

	/** 网页: 升量记录 */
	public static String getCustRQHistoryUrl(String userCode) {
		return Constant.getServerHost() + "page/custRQHistory?userCode=" + userCode;
	}

	/** 网页: 升量条件 */
	public static String getCustRQStandardUrl(String userCode) {
		return Constant.getServerHost() + "page/custRQStandard?userCode=" + userCode;
	}

	/** 网页: 条盒反馈 */
	public static String getBarbCustFeedback() {
		return Constant.getServerHost() + "page/barbCustFeedback?custLicenceCode="
				+ HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode();
	}

	/** 网页: 小票密码 */
	public static String receiptPwd() {
		return Constant.getServerHost() + "page/receiptPwd?custLicenceCode="
				+ HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode();
	}
}
