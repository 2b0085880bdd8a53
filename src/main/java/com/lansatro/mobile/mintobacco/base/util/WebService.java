/*
 * Builds the request URLs that the app's screens use; none of these methods sends a request. Most
 * paths go through xml() or json(), which put Constant's host and one of two contexts in front of
 * the path. jsonToken() also appends the login token held in OrderNewContent.accessToken, so such
 * a URL carries whatever token is set when it is built. Web pages join the host directly with
 * "page/...", and brand images use Constant.getFileHost(). Only getUrl() and replaceHost() use the
 * start-up address from the hsit.server system property.
 */
package com.lansatro.mobile.mintobacco.base.util;

import android.net.Uri;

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
		// The property is read on every call, so setting hsit.server before a URL is built changes
		// that URL without a restart.
		return System.getProperty("hsit.server", "http://127.0.0.1:8089");
	}

	/** 把写死的地址(http://host:port)换成启动地址 */
	public static String replaceHost(String fixedUrl) {
		return fixedUrl.replaceFirst("^https?://[^/]+", getServerUrl());
	}

	/**
	 * This is the shared prefix of the XML endpoints, so changing Constant.SERVER_NAME moves all
	 * of them at once; the path is appended as given, with no encoding.
	 */
	private static String xml(String path) {
		return Constant.getServerHost() + Constant.SERVER_NAME + "/" + path;
	}

	/**
	 * Same shape as xml() but under Constant.ADDR_ORDER_CONTEXT; it adds no token, so endpoints
	 * built directly on it carry no _ats.
	 */
	private static String json(String path) {
		return Constant.getServerHost() + Constant.ADDR_ORDER_CONTEXT + "/" + path;
	}

	/** 带上登录令牌 _ats */
	private static String jsonToken(String path) {
		// The separator depends on whether the path already has a query. "queryMsg" gives
		// ".../queryMsg?_ats=<token>", while "balResult?orderId=A1" gives
		// ".../balResult?orderId=A1&_ats=<token>". The token is read at call time, so it is "null"
		// in the URL if no login has set it.
		return json(path) + (path.contains("?") ? "&" : "?") + "_ats=" + OrderNewContent.accessToken;
	}

	// ---- start-up and login ----

	/** 各地市服务器地址表 */
	public static String getUrl() {
		// This is built on the start-up address rather than Constant.getServerHost(), so it does
		// not depend on which city host Constant holds.
		return getServerUrl() + "/init/cityUrl";
	}

	/**
	 * The xmlLogin flag is not used in building the URL. userCode is spliced in as is, while the
	 * password goes through Uri.encode, which escapes every character except letters, digits and
	 * _-!.~'()*. For example, "Ab/cd?1234" becomes "Ab%2Fcd%3F1234", so a slash or question mark
	 * in a password doesn't split the path.
	 */
	public static String getLoginUrl(String userCode, String userPwd, boolean xmlLogin) {
		return xml("login/userCode/" + userCode + "/userPwd/" + Uri.encode(userPwd));
	}

	/** 新版登录 (POST client, door, rke) */
	public static String getLoginUrl(String userCode, String userPwd) {
		// Neither argument appears in the URL. LeftScreensTest.loginNew posts them instead as the
		// form fields client, door and rke, with the password sent as a lower-cased MD5.
		return json("login");
	}

	public static String loginWithoutPwd(String custLicenceCode) {
		// This is built on the JSON context, yet LeftScreensTest reads its answer as XML "item"
		// elements. The licence code is put into the query without encoding.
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
		// Unlike the token-bearing message URLs below, the notice URLs need only the two codes;
		// both are put into the query unencoded.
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
		// The result ends in "myScore" with no trailing slash, so the caller's suffix must begin
		// with "/".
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
		// As with myScore, the caller's "/userId/.../userPwd/..." suffix must start with a slash,
		// and it is not encoded here.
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

	/** 参数值做 URL 编码 */
	private static String enc(String value) {
		try {
			// A null value becomes an empty parameter rather than the text "null". URLEncoder uses
			// form encoding, so a space becomes "+", "/" becomes "%2F" and "+" becomes "%2B".
			return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch only turns the
			// checked exception into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	/** 当前用户的许可证号 */
	private static String licence() {
		// The licence code is read from the app's settings on every call, so a URL built with it
		// follows whichever person is current at that moment; LeftScreensTest.loginNew sets this
		// person through getSetting().biPerson.
		return HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode();
	}

	/** 首页滚动图片 (type: 1 订货, 3 客户服务) */
	public static String getDataImg(String type) {
		return xml("dataImg/type/" + type);
	}

	/** 订单状态 (type 0: 最近订单, 1: 配送中的订单) */
	public static String queryOrderStatus(String type, String userId) {
		return xml("orderStatus/type/" + type + "/userId/" + userId);
	}

	/** 客户账户余额 */
	public static String queryCustBalance(String userId) {
		return xml("custBalance/userId/" + userId);
	}

	/** 当前订单的结算状态 (按用户) */
	public static String getBalStatusOrderForUser(String userId) {
		return xml("balStatusOrder/userId/" + userId);
	}

	/** 当前订单的结算状态 (按许可证号, 新订单接口) */
	public static String getBalStatusOrderForUser2(String custLicenceCode) {
		return xml("balStatusOrder2/custLicenceCode/" + custLicenceCode);
	}

	/** 机构开通的应用菜单 (APPZXDH 订货, APPPSFW 配送, APPKHFW 客户服务) */
	public static String queryFeedbackList(String menuCode) {
		return xml("appMenu/menuCode/" + menuCode);
	}

	/** 首页活动列表 */
	public static String queryCustInfoApp() {
		// Unlike its neighbours, this takes the licence code from the current settings rather than
		// from an argument.
		return xml("custInfoApp/custLicenceCode/" + licence());
	}

	/** 已绑定的银行卡 */
	public static String getCustBankInfo(String userCode) {
		return xml("custBankInfo/userCode/" + userCode);
	}

	/** 一张银行卡的余额 */
	public static String getBankBalanceInfo(String userId, String sCardNo) {
		// Only the card number is encoded, and it goes in the query while userId stays a path
		// segment.
		return xml("bankBalanceInfo/userId/" + userId + "?sCardNo=" + enc(sCardNo));
	}

	/** 可用于支付的银行卡及余额 */
	public static String getBankBalance(String userId, String custLicenceCode) {
		return xml("bankBalance/userId/" + userId + "/custLicenceCode/" + custLicenceCode);
	}

	/** 银行在线支付地址 */
	public static String getPostMpUrl(String bankCode) {
		return xml("postMpUrl/bankCode/" + bankCode);
	}

	/** 是否开通快捷支付 (orderpay) */
	public static String getParaValue() {
		// This uses the same paraValue endpoint as getOnlinepayPara(); only the trailing name
		// differs.
		return xml("paraValue/name/orderpay");
	}

	/** 是否开通线上支付 (value) */
	public static String getOnlinepayPara() {
		return xml("paraValue/name/onlinepay");
	}

	/** 购物车, 带订单头 */
	public static String getQueryShoppingURL(String userId) {
		// The last segment chooses the variant: head/1 returns the cart with its order head, and
		// head/0, used by queryShoppingCartAppWithoutOrder(), returns it without.
		return xml("shoppingCart/userId/" + userId + "/head/1");
	}

	/** 购物车, 不带订单头 */
	public static String queryShoppingCartAppWithoutOrder(String userId) {
		return xml("shoppingCart/userId/" + userId + "/head/0");
	}

	/** 客户限量 */
	public static String getQueryCustLmtURL(String userId) {
		return xml("custLmt/userId/" + userId);
	}

	/** 今天是否订货日 */
	public static String checkOrderTime(String userId) {
		return xml("checkOrderTime/userId/" + userId);
	}

	/** 购物车生成订单 */
	public static String getInsertToTempURL(String userId) {
		return xml("insertToTemp/userId/" + userId);
	}

	/** 订单支付期限 */
	public static String getCountFlag(String userCode) {
		return xml("countFlag/userCode/" + userCode);
	}

	/** 删除未支付的订单 */
	public static String getDelToTempURL(String orderId, String userId) {
		return xml("delToTemp/orderId/" + orderId + "/userId/" + userId);
	}

	/** 推荐(新品)卷烟 */
	public static String getQueryNewBrandURL(String userId) {
		return xml("newBrand/userId/" + userId);
	}

	/** 近 n 个月的订单 */
	public static String getQueryOrderSumDetailAppURL(String userCode, String months) {
		return xml("orderSumDetail/userCode/" + userCode + "/months/" + months);
	}

	/** 近 n 个月的订单合计 */
	public static String getQueryBrandListAppURL(String userCode, String months) {
		return xml("orderSum/userCode/" + userCode + "/months/" + months);
	}

	/** 一张订单的明细 */
	public static String getQueryOrderIdSumDetailAppURL(String orderId) {
		return xml("orderLines/orderId/" + orderId);
	}

	/** 一张订单的合计 */
	public static String getQueryHisOrderIdSumAppURL(String orderId) {
		return xml("orderHead/orderId/" + orderId);
	}

	/** 个人投放策略 */
	public static String getPersonalSourceStrategyURL(String custLicenceCode) {
		return xml("strategy/kind/personal/custLicenceCode/" + custLicenceCode);
	}

	/** 全卷烟投放动销情况 */
	public static String getAllStarsSourceStrategyURL(String custLicenceCode) {
		return xml("strategy/kind/allStars/custLicenceCode/" + custLicenceCode);
	}

	/** 到货的订单 */
	public static String queryOrderArrival(String type, String userId) {
		return xml("orderArrival/type/" + type + "/userId/" + userId);
	}

	/** 订单的服务时效 (JSON) */
	public static String getServiceTime(String custLicenceCode, String orderId) {
		return xml("serviceTime/custLicenceCode/" + custLicenceCode + "/orderId/" + orderId);
	}

	/** 物流进度 */
	public static String queryOrderProgressURL(String type, String userId) {
		return xml("orderProgress/type/" + type + "/userId/" + userId);
	}

	/** 加入购物车 (POST UsShoppingCart) */
	public static String getAddShoppingURL() {
		return xml("addShopping");
	}

	/** 删除购物车 (POST UsShoppingCart, brandId 为空时清空) */
	public static String getDelShoppingCartURL() {
		return xml("delShoppingCart");
	}

	/** 可订的卷烟 (POST UsShoppintCartApp) */
	public static String getQueryBrandListURL() {
		return xml("brandList");
	}

	/** 在线支付的校验码 (POST OpCreditCustDetail) */
	public static String getOPMac() {
		return xml("opMac");
	}

	/** 银行卡实时支付 (POST TranOrder) */
	public static String getRealtimeTran() {
		return xml("realtimeTran");
	}

	/** 是否使用新的支付接口 (JSON) */
	public static String isNewPay(String realOrgCode) {
		// This is built on json() and not on jsonToken(), so the question can be asked without a
		// login token.
		return json("isNewPay?orgCode=" + enc(realOrgCode));
	}

	/** 新支付接口的银行卡 (JSON, POST custLicenceCode, orgCode) */
	public static String inpayCardsInfo() {
		return json("inpayCardsInfo");
	}

	/** 新支付接口的银行卡余额 (JSON, POST secretKey) */
	public static String fastPayBalance() {
		return json("fastPayBalance");
	}

	/** 支付结果查询 (JSON) */
	public static String balResultUrl(String orderId, String custLicenceCode, String amtOrderSum, String operateDate,
			String validata) {
		// Each value is encoded, and because the path already contains "?", jsonToken adds the
		// token as "&_ats=...". For example, an operateDate of "2024-05-06 09:00" is sent as
		// "2024-05-06+09%3A00".
		return jsonToken("balResult?orderId=" + enc(orderId) + "&custLicenceCode=" + enc(custLicenceCode)
				+ "&amtOrderSum=" + enc(amtOrderSum) + "&operateDate=" + enc(operateDate) + "&validata=" + enc(validata));
	}

	/** 订单能否支付 (JSON) */
	public static String canPay(String orderId, String custLicenceCode, String amtOrderSum) {
		return jsonToken("canPay?orderId=" + enc(orderId) + "&custLicenceCode=" + enc(custLicenceCode)
				+ "&amtOrderSum=" + enc(amtOrderSum));
	}

	/** 当前订单 (JSON) */
	public static String custOrdersCurrent() {
		return jsonToken("custOrdersCurrent");
	}

	/** 当前订单, 首页在线支付 (JSON) */
	public static String custOrderCurrent() {
		// This produces the same URL as custOrdersCurrent() and ordersCurrent().
		return jsonToken("custOrdersCurrent");
	}

	/** 卷烟图片 */
	public static String getBrandImage(String brandImage) {
		// Images come from the file host rather than the server host, and the image name is
		// appended unencoded.
		return Constant.getFileHost() + "/brand/" + brandImage;
	}

	/** 卷烟大图 */
	public static String getBrandImageBig(String brandImage) {
		return Constant.getFileHost() + "/brand/big/" + brandImage;
	}

	// The web pages below are opened in WebViewFragment, which adds custLicenceCode itself.

	/** 网页: 会员登记 */
	public static String getRegisterApp() {
		// Page URLs insert no slash between the host and "page/", unlike xml() and json(), which
		// insert one after their context. WebActivityTest shows the page being posted with
		// "?custLicenceCode=...&from=app&type=android" appended to such a URL.
		return Constant.getServerHost() + "page/registerApp";
	}

	/** 网页: 店铺消费者 */
	public static String getUserInfoQuery() {
		return Constant.getServerHost() + "page/userInfoQuery";
	}

	/** 网页: 换货查询 */
	public static String exchangeQuery() {
		return Constant.getServerHost() + "page/exchangeQuery";
	}

	/** 网页: 配送评价 */
	public static String dispatchEvaluate() {
		return Constant.getServerHost() + "page/dispatchEvaluate";
	}

	/** 网页: 退款申请 */
	public static String refund() {
		return Constant.getServerHost() + "page/refund";
	}

	/** 网页: 非烟订货 (许可证号 base64, 签名) */
	public static String fydh(String licenceBase64, String sign) {
		// Both values are encoded because base64 text may contain "+", "/" and "=", which would
		// otherwise change how the query is split; for example, "ab+c=" is sent as "ab%2Bc%3D".
		return Constant.getServerHost() + "page/fydh?uid=" + enc(licenceBase64) + "&sign=" + enc(sign);
	}

	/** 网页: 代扣签约 */
	public static String sign(String accessToken, String custLicenceCode) {
		// The token is passed in by the caller here rather than read from OrderNewContent, and it
		// is encoded like the licence code.
		return Constant.getServerHost() + "page/sign?_ats=" + enc(accessToken) + "&custLicenceCode=" + enc(custLicenceCode);
	}

	/** 网页: 代扣签约 (按机构) */
	public static String signLc(String realOrgCode, String custLicenceCode) {
		return Constant.getServerHost() + "page/signLc?orgCode=" + enc(realOrgCode) + "&custLicenceCode="
				+ enc(custLicenceCode);
	}

	/** 网页: 猜你喜欢 */
	public static String retailersForecast(String custLicenceCode) {
		return Constant.getServerHost() + "page/retailersForecast?custLicenceCode=" + enc(custLicenceCode);
	}

	/** 网页: 我的烟商贷 (许可证号 base64) */
	public static String custDai(String licenceBase64) {
		return Constant.getServerHost() + "page/custDai?uid=" + enc(licenceBase64);
	}

	/** 网页: 应急订货 */
	public static String replenishApply(String custLicenceCode, String realOrgCode) {
		return Constant.getServerHost() + "page/replenishApply?custLicenceCode=" + enc(custLicenceCode) + "&orgCode="
				+ enc(realOrgCode);
	}

	// ---- ordernew / ordernewlc ----

	/** 草定订货的品牌 (JSON, DrawupBrand: 订单号及品牌的需求量、订货量) */
	public static String drawupBrands() {
		return jsonToken("drawupBrands");
	}

	/** 单个品牌的订货量 (JSON, OrderQuantity): 按品牌上限核定 */
	public static String orderQuantity(String brandId, String qtyDemand, String qtyOrderOld, String qtyOrder,
			String sign) {
		// All five values are encoded into the query, so jsonToken appends the token with "&".
		return jsonToken("orderQuantity?brandId=" + enc(brandId) + "&qtyDemand=" + enc(qtyDemand) + "&qtyOrderOld="
				+ enc(qtyOrderOld) + "&qtyOrder=" + enc(qtyOrder) + "&sign=" + enc(sign));
	}

	/** 保存订单 (JSON, POST 品牌列表) */
	public static String custOrder() {
		return jsonToken("custOrder");
	}

	/** 删除订单 (JSON, DELETE) */
	public static String deleteOrder(String orderId) {
		// The order id becomes a path segment with no query, so jsonToken adds "?_ats=". Per its
		// note, the DELETE method is what separates this from custOrder()'s POST, whose path lacks
		// the id.
		return jsonToken("custOrder/" + enc(orderId));
	}

	/** 当前订单 (JSON, List<Orders>) */
	public static String ordersCurrent() {
		return jsonToken("custOrdersCurrent");
	}

	/** 订单的品牌明细 (JSON, List<Brand>) */
	public static String orderDetial(String orderId) {
		return jsonToken("orderDetail/" + enc(orderId));
	}

	/** 未支付的订单转回购物车 (XML) */
	public static String orderToShoppingCart(String userId) {
		return xml("orderToShoppingCart/userId/" + userId);
	}

	// ---- web, scan, update ----

	/** 本机构的最新版本 (JSON VersionInfo) */
	public static String getApplicationEdition(String orgCode) {
		return xml("applicationEdition/orgCode/" + orgCode);
	}

	/** 网页选的图片上传 (multipart "file", 应答 JSON FileUpload) */
	public static String uploadPicForApp(String sign, String userCode) {
		// No token is added here, and sign and userCode are put into the query unencoded.
		return json("uploadPicForApp?sign=" + sign + "&userCode=" + userCode);
	}

	/** 校验签名 (应答 BaseResponse2) */
	public static String verifySession(String userCode, String sign) {
		// Like uploadPicForApp, this is built without a token, with the values unencoded.
		return json("verifySession?userCode=" + userCode + "&sign=" + sign);
	}

	// ---- shop ----

	/** 店铺助手首页: 销售额 amtSale, 毛利 amtProfit, 库存 mQty. dateType: D 日, W 周, M 月, Y 年 */
	public static String getCustBiViewUrl(String userCode, String dateType) {
		return xml("shop/custBiView/userCode/" + userCode + "/dateType/" + dateType);
	}

	/** 首页销售排行. productSort: 1 卷烟, 2 非烟 */
	public static String getCustBiTopViewUrl(String userCode, String dateType, String productSort) {
		return xml("shop/custBiTopView/userCode/" + userCode + "/dateType/" + dateType + "/productSort/" + productSort);
	}

	/** 销售分析(按分类) */
	public static String getMyCustSaleViewUrl(String userCode, String dateType, String productSort) {
		return xml("shop/custSaleView/userCode/" + userCode + "/dateType/" + dateType + "/productSort/" + productSort);
	}

	/** 销售金额合计 tAmtSale */
	public static String getAmtSaleSumUrl(String userCode, String dateType, String productSort) {
		return xml("shop/amtSaleSum/userCode/" + userCode + "/dateType/" + dateType + "/productSort/" + productSort);
	}

	/** 销售排行 */
	public static String getCustSaleTopViewUrl(String userCode, String dateType, String productSort) {
		return xml("shop/custSaleTopView/userCode/" + userCode + "/dateType/" + dateType + "/productSort/" + productSort);
	}

	/** 毛利分析(按分类) */
	public static String getCustMlViewUrl(String userCode, String dateType, String productSort) {
		return xml("shop/custMlView/userCode/" + userCode + "/dateType/" + dateType + "/productSort/" + productSort);
	}

	/** 毛利合计 tAmtProfit */
	public static String getCustMlSumUrl(String userCode, String dateType, String productSort) {
		return xml("shop/custMlSum/userCode/" + userCode + "/dateType/" + dateType + "/productSort/" + productSort);
	}

	/** 毛利排行 */
	public static String getCustMlTopViewUrl(String userCode, String dateType, String productSort) {
		return xml("shop/custMlTopView/userCode/" + userCode + "/dateType/" + dateType + "/productSort/" + productSort);
	}

	/** 最新库存查询 (POST MyCustProductsStock) */
	public static String getMyConsumerInfoUrl() {
		return xml("shop/productsStock");
	}

	/** 本周最新关注的顾客 */
	public static String getMyConsumerThisWeekUrl(String userCode) {
		return xml("shop/consumerThisWeek/userCode/" + userCode);
	}

	/** 公告列表, 调用方加 ?msg=..&publishMan=.. */
	public static String getNoticesURL() {
		return xml("shop/notices");
	}

	/** 删除公告, 调用方加 ?msgId=.. */
	public static String deleteNoticesURL() {
		return xml("shop/notice/delete");
	}

	/** 新增公告 (PUT UsMsgList) */
	public static String addNoticeURL() {
		return xml("shop/notice");
	}

	public static String getNoticeURL(String msgId, String userId) {
		return xml("shop/notice/msgId/" + msgId + "/userId/" + userId);
	}

	/** 修改公告 (PUT UsMsgList) */
	public static String saveNoticeURL() {
		return xml("shop/notice/save");
	}

	public static String getStoreInfoURL(String userId) {
		return xml("shop/storeInfo/userId/" + userId);
	}

	/** 修改店铺信息 (POST UsCustStoreNotice) */
	public static String saveStoreInfoURL() {
		return xml("shop/storeInfo/save");
	}

	/** 修改配送说明 (POST UsCustStoreNotice) */
	public static String saveDeliveryURL() {
		return xml("shop/delivery/save");
	}

	/** 顾客列表 (POST MyConsumerInfoView) */
	public static String getCustURL() {
		return xml("shop/consumers");
	}

	public static String getCustDetailURL(String vipId, String userCode) {
		return xml("shop/consumer/vipId/" + vipId + "/userCode/" + userCode);
	}

	/** 顾客的消费记录 */
	public static String getCusumeOrdersURL(String custId, String custLicenceCode) {
		return xml("shop/consumeOrders/custId/" + custId + "/custLicenceCode/" + custLicenceCode);
	}

	/** 顾客的消费合计: orderNum, amt */
	public static String getCusumeOrdersSumURL(String custId, String custLicenceCode) {
		return xml("shop/consumeOrdersSum/custId/" + custId + "/custLicenceCode/" + custLicenceCode);
	}

	/** 消费明细 */
	public static String getCusumeOrderURL(String orderId) {
		return xml("shop/consumeOrder/orderId/" + orderId);
	}

	/** 消费单的顾客信息: vipName, tel, address, message */
	public static String getTbcOrderInfo(String orderId) {
		return xml("shop/consumeOrderInfo/orderId/" + orderId);
	}

	/** 销售流水的月份 */
	public static String getMyDict() {
		return xml("shop/months");
	}

	/** 某月的销售流水 */
	public static String getSalesOrderList(String custLicenceCode, String month) {
		// This XML endpoint takes query parameters rather than path segments; getTotalSum() calls
		// the same path with an added barCode.
		return xml("shop/salesOrders?custLicenceCode=" + custLicenceCode + "&month=" + month);
	}

	/** 某月的销售合计: orderNum, amt */
	public static String getTbcOrderCount_M(String custLicenceCode, String month) {
		return xml("shop/salesOrdersSum?custLicenceCode=" + custLicenceCode + "&month=" + month);
	}

	/** 某月含该条码商品的销售流水 */
	public static String getTotalSum(String custLicenceCode, String month, String barCode) {
		// Same path as getSalesOrderList(), narrowed by barCode; all three values are unencoded.
		return xml("shop/salesOrders?custLicenceCode=" + custLicenceCode + "&month=" + month + "&barCode=" + barCode);
	}

	/** 某月该条码商品的销售合计: orderNum, amt */
	public static String getChangedSaleListSum(String custLicenceCode, String month, String barCode) {
		return xml("shop/salesOrdersSum?custLicenceCode=" + custLicenceCode + "&month=" + month + "&barCode=" + barCode);
	}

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
		// The three scores are path segments in the fixed order custManage, order, sender.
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
		// The URL ends in "?_ats=" with no value, and the caller appends the token; for example,
		// appending "t0" gives ".../primose?_ats=t0".
		return json("primose?_ats=");
	}

	/** 签诚信经营承诺书 (POST _ats) */
	public static String primoseAdd() {
		// Here the token goes in the POST body rather than in the URL.
		return json("primoseAdd");
	}

	/** 网页: 星级 */
	public static String getStarLevelUrl(String userCode) {
		// The user code is put into the query unencoded.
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
		// This reads the licence code inline, the same way licence() does, and appends it
		// unencoded.
		return Constant.getServerHost() + "page/barbCustFeedback?custLicenceCode="
				+ HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode();
	}

	/** 网页: 小票密码 */
	public static String receiptPwd() {
		// Like getBarbCustFeedback(), the URL uses whichever person the settings hold at call
		// time.
		return Constant.getServerHost() + "page/receiptPwd?custLicenceCode="
				+ HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode();
	}
}
