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
		return xml("shop/salesOrders?custLicenceCode=" + custLicenceCode + "&month=" + month);
	}

	/** 某月的销售合计: orderNum, amt */
	public static String getTbcOrderCount_M(String custLicenceCode, String month) {
		return xml("shop/salesOrdersSum?custLicenceCode=" + custLicenceCode + "&month=" + month);
	}

	/** 某月含该条码商品的销售流水 */
	public static String getTotalSum(String custLicenceCode, String month, String barCode) {
		return xml("shop/salesOrders?custLicenceCode=" + custLicenceCode + "&month=" + month + "&barCode=" + barCode);
	}

	/** 某月该条码商品的销售合计: orderNum, amt */
	public static String getChangedSaleListSum(String custLicenceCode, String month, String barCode) {
		return xml("shop/salesOrdersSum?custLicenceCode=" + custLicenceCode + "&month=" + month + "&barCode=" + barCode);
	}

	// ---- client ----

	// ---- info ----

	// ---- main ----
}
