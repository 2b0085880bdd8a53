/*
 * Stand-in for cn.sharesdk.sina.weibo.SinaWeibo (ShareSDK): the 新浪微博 platform, posting to its own timeline
 * (see framework.TimelinePlatform).
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.TimelinePlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SinaWeibo extends TimelinePlatform {

	public static final String NAME = "SinaWeibo";

	/** The posts made through this platform, newest last. */
	private static final List<HashMap<String, Object>> timeline = new ArrayList<HashMap<String, Object>>();

	public SinaWeibo(Context context) {
		super(context, timeline);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
