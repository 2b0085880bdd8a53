/*
 * Stand-in for cn.sharesdk.framework.ShareSDK (ShareSDK, the sharing service, not served by any
 * Maven repository): initialised once before any share. No network; see onekeyshare.OnekeyShare.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static Context context;

	/** Must be called before any share; keeps the application context. */
	public static void initSDK(Context c) {
		context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
	}

	/** Whether initSDK has been called. */
	public static boolean isInitialized() {
		return context != null;
	}
}
