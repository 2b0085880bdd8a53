/*
 * Stand-in for cn.sharesdk.tencent.weibo.TencentWeibo (ShareSDK): the 腾讯微博 platform, posting to its own timeline
 * (see framework.TimelinePlatform).
 */
package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.TimelinePlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TencentWeibo extends TimelinePlatform {

	public static final String NAME = "TencentWeibo";

	/** The posts made through this platform, newest last. */
	private static final List<HashMap<String, Object>> timeline = new ArrayList<HashMap<String, Object>>();

	public TencentWeibo(Context context) {
		super(context, timeline);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
