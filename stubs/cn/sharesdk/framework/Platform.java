/*
 * Stand-in for cn.sharesdk.framework.Platform (ShareSDK): one sharing platform. share() does the
 * platform's work locally (no network) and reports back through the PlatformActionListener with
 * onComplete (the platform's answer), onError or onCancel, on the calling thread.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_SHARE = 9;

	protected final Context context;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Shares the params (title, titleUrl, text, url, imagePath, imageUrl, site, siteUrl). */
	public void share(HashMap<String, Object> params) {
		try {
			HashMap<String, Object> res = doShare(params);
			if (listener != null)
				listener.onComplete(this, ACTION_SHARE, res);
		} catch (Throwable t) {
			if (listener != null)
				listener.onError(this, ACTION_SHARE, t);
		}
	}

	/** The user gave the share up before it was sent. */
	public void cancel() {
		if (listener != null)
			listener.onCancel(this, ACTION_SHARE);
	}

	/** Whether the platform shares through an app on the phone (no edit page of its own). */
	public boolean isClientShare() {
		return false;
	}

	/** Does the share and returns the platform's answer; throws what the platform reports as error. */
	protected abstract HashMap<String, Object> doShare(HashMap<String, Object> params) throws Throwable;

	protected static String str(HashMap<String, Object> params, String key) {
		Object v = params.get(key);
		return v == null ? "" : String.valueOf(v);
	}
}
