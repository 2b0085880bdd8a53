/*
 * Adds app-level helpers to CommonUtils: detecting the expired-login code in a parsed SystemMsg
 * reply, reading the installed version name, and converting dp to pixels.
 */
package com.lansatro.mobile.mintobacco.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lansatro.mobile.mintobacco.base.application.HsitApp;

import java.util.List;

/**
 * 常用工具: CommonUtils 的方法, 加上登录超时判断等
 */
public class Utils extends CommonUtils {

	/** &lt;SystemMsg&gt; 的 code, 表示登录已超时 */
	public static final String CODE_OVERDUE_LOGIN = "-9";

	/**
	 * 判断服务器返回的 SystemMsg 是否为登录超时
	 * @return 登录有效时返回"", 否则返回超时的提示
	 */
	public static String isOverdueLogin(Activity activity, List sysMsgList) {
		if (sysMsgList == null || sysMsgList.isEmpty())
			return "";
		// Only the first SystemMsg element is inspected. Its pair list is expected in the form
		// produced by Utility's parse methods.
		List pairs = (List) sysMsgList.get(0);
		if (CODE_OVERDUE_LOGIN.equals(Utility.getSystemMsgCode(pairs))) {
			String msg = Utility.getSystemMsgMsg(pairs);
			// Uses a fixed message when isNotNull rejects the server's msg text.
			return isNotNull(msg) ? msg : "登录已超时,请重新登录!";
		}
		return "";
	}

	public static String getAppVersionName() {
		Context ctx = HsitApp.getInstance();
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int dip2px(Context context, int dip) {
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 10 dip at density
		// 2.75 gives 27.5 + 0.5, which becomes 28.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
