/*
 * Stand-in helper (no ShareSDK class): a weibo platform (SinaWeibo, TencentWeibo). A share posts the
 * text (with the link) and the picture to the user's timeline, kept in memory (no network); the
 * answer is the post.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public abstract class TimelinePlatform extends Platform {

	/** The posts made through this platform, newest last. */
	private final List<HashMap<String, Object>> timeline;

	/** @param timeline the platform's own timeline */
	protected TimelinePlatform(Context context, List<HashMap<String, Object>> timeline) {
		super(context);
		this.timeline = timeline;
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
