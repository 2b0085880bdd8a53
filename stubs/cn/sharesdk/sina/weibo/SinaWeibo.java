/*
 * Stand-in for cn.sharesdk.sina.weibo.SinaWeibo (ShareSDK): the 新浪微博 platform. A share posts the text (with the
 * link) and the picture to the user's timeline, kept in memory (no network); the answer is the post.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	/** The posts made through this platform, newest last. */
	private static final List<HashMap<String, Object>> timeline = new ArrayList<HashMap<String, Object>>();

	public SinaWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> doShare(HashMap<String, Object> params) throws Throwable {
		String text = str(params, "text");
		if (text.length() == 0)
			throw new IllegalArgumentException("content is null");
		String url = str(params, "url");
		String status = url.length() == 0 ? text : text + " " + url;
		if (status.length() > 140)
			throw new IllegalArgumentException("text too long");
		HashMap<String, Object> post = new HashMap<String, Object>();
		synchronized (timeline) {
			post.put("id", String.valueOf(timeline.size() + 1));
			post.put("text", status);
			String pic = str(params, "imagePath");
			post.put("pic", pic.length() > 0 ? pic : str(params, "imageUrl"));
			timeline.add(post);
		}
		return post;
	}
}
