/*
 * Holds permission groups with their request codes and fixed request values. It also resolves
 * server and file hosts from the current city entry in HsitApp and picks values by the logged-in
 * person's codes. orgFilter matches the org code against nine four-character prefixes and returns
 * the array element at the matching index. getP0ServerHost and getCompany pass their arrays
 * through it, and getSgs does the same matching on the user code. A code matching no prefix yields
 * null.
 */
package com.lansatro.mobile.mintobacco.base.util;

import android.Manifest;

import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.entity.BiPerson;

public class Constant {
	/**
	 * 权限定义
	 */
	public static String[] storePerms = { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	/**
	 * Each group is requested together with its code below: storePerms 7100, locationPerms 7101,
	 * cameraPerms 7102, phonePerms 7103.
	 */
	public static String[] phonePerms = { Manifest.permission.READ_PHONE_STATE };
	public static String[] cameraPerms = { Manifest.permission.CAMERA };
	public static String[] locationPerms = { Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION };

	public static final int PERMISSION_STORE = 7100;
	public static final int PERMISSION_LOCATION = 7101;
	public static final int PERMISSION_CAMERA = 7102;
	public static final int PERMISSION_PHONE = 7103;
	
	//客户端请求uss的xsmClient
	public static final String ADDR_ORDER_CONTEXT ="xsmClient";
	
	//用户类型
	public static final String USER_TYPE ="1";
	
	//起送地域类型
	public static final String DRIVER_TYPE ="0";
	
	//特殊流传码
	public static final int EVENT_MSG_NO_JFDH =1000;
	
	
	// 是否为使用最新订单地址：true，是；false，否。
	public static boolean useNewAddress = false;
		
		//服务名
		public static  final String SERVER_NAME="ussWebservice";
		
		//获取服务器地址
		public static String getServerHost(){
			//动态获取服务器
			return HsitApp.cityUrl.getData().get(HsitApp.cityCode).getCityUrl()+"/";
		};
		
		//获取图片地址
		public static String getFileHost(){
			
			//动态获取图片地址
			return HsitApp.cityUrl.getData().get(HsitApp.cityCode).getCityFileUrl();
		
		};
		
		//获取最新版本的订单所用的图片服务器
		public static String getFileHostOrderNew(){
			// Not per city: read directly from the cityUrl object.
			return HsitApp.cityUrl.getNewOrderFileUrl();
		}
		
		//获取探针的url 原生的ws
		public static String getP0ServerHost(){
			//根据机构判断
			return WebService.replaceHost((String) orgFilter(new String[]{"http://203.0.113.10:9080/","http://203.0.113.10:9080/","http://203.0.113.10:9080/",
					"http://203.0.113.10:9080/","http://203.0.113.10:9080/","http://203.0.113.10:9080/","http://203.0.113.10:9080/",
					"http://203.0.113.10:9080/","http://203.0.113.10:9080/"}));
		}
		
		/**
		 * 根据机构返回具体的信息
		 * @param str
		 * @return
		 */
		public static Object orgFilter(Object str[]){
			// The prefixes do not overlap, so at most one matches. The array needs nine elements;
			// a match past its end throws. For example, code "35021234" returns str[1].
			String code=HsitApp.getInstance().getSetting().getBiPerson().getOrgCode();
			if(code.startsWith("3501"))return str[0];
			if(code.startsWith("3502"))return str[1];
			if(code.startsWith("3503"))return str[2];
			if(code.startsWith("3504"))return str[3];
			if(code.startsWith("3505"))return str[4];
			if(code.startsWith("3506"))return str[5];
			if(code.startsWith("3507"))return str[6];
			if(code.startsWith("3508"))return str[7];
			if(code.startsWith("3509"))return str[8];
			return null;
		}
		
		/**
		 * 动态获取公司全称，用于在标题的显示
		 * @return
		 */
		public static String getCompany(){
			// Returns null when the org code matches no prefix.
			return (String) orgFilter(
					new String[]{"示例单位一","示例单位二","示例单位三","示例单位四","示例单位五"
							,"示例单位六","示例单位七","示例单位八","示例单位九"});
		};
		
		//获取图片路径
		public static String getImgFullPath(String imgUrl){
			// null and "/" give "".
			if (imgUrl == null || imgUrl.equalsIgnoreCase("/")) return "";
			// Strips "/assets" and then any leftover "assets". "/assets/img/a.png" becomes
			// fileHost + "/img/a.png", and "img/a.png" gets the '/' added below.
			imgUrl = imgUrl.replaceAll("/assets", "").replaceAll("assets", "");
			if (imgUrl.startsWith("/")) 
				return Constant.getFileHost() + imgUrl;
			else 
				return Constant.getFileHost() + "/" + imgUrl;
		}
		
		//根据userCode获取公司简写
		public static String getSgs(){
			// Matches on the user code, not the org code that orgFilter uses.
			BiPerson bp = HsitApp.getInstance().getSetting().getBiPerson();
			if(bp.getUserCode().startsWith("3501")) return "fz";
			if(bp.getUserCode().startsWith("3502")) return "xm";
			if(bp.getUserCode().startsWith("3503")) return "pt";
			if(bp.getUserCode().startsWith("3504")) return "sm";
			if(bp.getUserCode().startsWith("3505")) return "qz";
			if(bp.getUserCode().startsWith("3506")) return "zz";
			if(bp.getUserCode().startsWith("3507")) return "np";
			if(bp.getUserCode().startsWith("3508")) return "ly";
			if(bp.getUserCode().startsWith("3509")) return "nd";
			return null;
		}
}
