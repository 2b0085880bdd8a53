/*
 * Stand-in for net.tsz.afinal.http.AjaxCallBack, in the patched form that the app overrides
 * (WebViewFragment): the reply is first turned into a result on the request's thread
 * (onSuccessInBackground), then handed to onSuccess on the main thread; errors go to onFailure
 * on the main thread. Used with the FinalHttp stand-in beside it.
 */
package net.tsz.afinal.http;

import android.util.Log;

public abstract class AjaxCallBack<T> {

	/** Runs on the request's thread; by default the reply itself is the result. */
	public Object onSuccessInBackground(T t, Object... objects) {
		return t;
	}

	/** Runs on the main thread with what onSuccessInBackground returned. */
	public void onSuccess(Object o, Object... objects) {
	}

	/** Runs on the main thread when the request or onSuccessInBackground fails. */
	public void onFailure(Exception e, Object... objects) {
		Log.w("AjaxCallBack", "request failed", e);
	}
}
