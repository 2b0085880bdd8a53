/*
 * Stand-in for cn.sharesdk.framework.utils.R (ShareSDK): resource helpers of the sharing UI.
 */
package cn.sharesdk.framework.utils;

import android.content.Context;

public class R {

	public static int dipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/** The app's drawable of that name, 0 when it has none. */
	public static int getBitmapRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
