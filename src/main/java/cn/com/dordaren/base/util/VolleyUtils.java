/*
 * Sends HTTP requests through one shared Volley queue, created from the application instance when
 * the class loads, and returns each request after queuing it. GET and DELETE calls put the
 * parameters into the URL query string through appendParams and also hand them to the request.
 * POST calls pass the parameters only to the request, while postJson sends a raw JSON string as
 * the body. The String-result methods build requests that are never cached; the Gson-typed methods
 * build GsonRequest objects whose caching follows the shouldCache flag, which defaults to false.
 */
package cn.com.dordaren.base.util;

import cn.com.dordaren.base.app.BaseApp;
import com.lansatro.mobile.mintobacco.base.util.LogUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: VolleyUtils
 * @Description: Volley 工具类
 * 
 */
public class VolleyUtils {
	private static final String TAG = "VolleyUtils";
	/**
	 * Every public method adds its request here, so all traffic shares one queue and its worker
	 * threads; getQueue exposes the same instance, for example to cancel requests.
	 */
	private static RequestQueue mQueue = Volley.newRequestQueue(BaseApp
			.getInstance());

	public static StringRequest get(String url, Map<String, String> params,
			Listener<String> listener, ErrorListener errorListener) {
		// The parameters go both into the URL and into getParams; the URL is the part the server
		// is sure to see for a GET.
		StringRequest request = getStringRequest(Method.GET,
				appendParams(url, params), params, listener, errorListener);
		mQueue.add(request);
		return request;
	}

	/**
	 * get请求
	 * 
	 * @Title: get
	 * @return GsonRequest
	 */
	public static <T> GsonRequest<T> get(String url, Map<String, String> params,
			Type type, Listener<T> listener, ErrorListener errorListener) {
		GsonRequest<T> request = getGsonRequest(Method.GET,
				appendParams(url, params), params, type, listener, errorListener, false);
		mQueue.add(request);
		return request;
	}

	public static StringRequest post(String url, Map<String, String> params,
			Listener<String> listener, ErrorListener errorListener) {
		StringRequest request = getStringRequest(Method.POST, url, params,
				listener, errorListener);
		mQueue.add(request);
		return request;
	}

	/**
	 * post请求
	 * 
	 * @Title: post
	 * @return GsonRequest<T>
	 */
	public static <T> GsonRequest<T> post(String url, Map<String, String> params,
			Type type, Listener<T> listener, ErrorListener errorListener,
			boolean shouldCache) {
		// Only this overload and the first postJson let a response be cached; the other Gson
		// methods pass false.
		GsonRequest<T> request = getGsonRequest(Method.POST, url, params, type,
				listener, errorListener, shouldCache);
		mQueue.add(request);
		return request;
	}

	/**
	 * post请求
	 * 
	 * @Title: post
	 * @return GsonRequest<T>
	 */
	public static <T> GsonRequest<T> post(String url, Map<String, String> params,
			Type type, Listener<T> listener, ErrorListener errorListener) {
		GsonRequest<T> request = getGsonRequest(Method.POST, url, params, type,
				listener, errorListener, false);
		mQueue.add(request);
		return request;
	}

	/**
	 * delete请求
	 * 
	 * @Title: delete
	 * @return GsonRequest<T>
	 */
	public static <T> GsonRequest<T> delete(String url, Map<String, String> params,
			Type type, Listener<T> listener, ErrorListener errorListener) {
		GsonRequest<T> request = getGsonRequest(Method.DELETE,
				appendParams(url, params), params, type, listener, errorListener, false);
		mQueue.add(request);
		return request;
	}

	public static <T> GsonRequest<T> postJson(String url, String json,
			Type type, Listener<T> listener, ErrorListener errorListener,
			boolean shouldCache) {
		// The string argument selects the body-based getGsonRequest overload rather than the
		// map-based one.
		GsonRequest<T> request = getGsonRequest(Method.POST, url, json, type,
				listener, errorListener, shouldCache);
		mQueue.add(request);
		return request;
	}

	public static <T> GsonRequest<T> postJson(String url, String json,
											  Type type, Listener<T> listener, ErrorListener errorListener) {
		GsonRequest<T> request = getGsonRequest(Method.POST, url, json, type,
				listener, errorListener, false);
		mQueue.add(request);
		return request;
	}

	private static StringRequest getStringRequest(int method, String url,
			final Map<String, String> mParams, Listener<String> listener,
			ErrorListener errorListener) {
		// The anonymous subclass captures mParams, so Volley reads the map only when it encodes
		// the request, on its own thread.
		StringRequest request = new StringRequest(method, url, listener,
				errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// With no map, the default parameters from Volley are used; otherwise a fresh
				// HashMap is returned, so Volley does not get the caller's map object.
				if (mParams == null) {
					return super.getParams();
				} else {
					return new HashMap<String, String>(mParams);
				}
			}

			@Override
			public String getPostBodyContentType() {
				return super.getPostBodyContentType();
			}
		};
		// String requests always skip the cache, whatever the caller wants.
		request.setShouldCache(false);
		return request;
	}

	private static <T> GsonRequest<T> getGsonRequest(int method, String url,
			final Map<String, String> mParams, final Type type,
			Listener<T> listener, ErrorListener errorListener,
			boolean shouldCache) {
		LogUtil.d(TAG, url);
		GsonRequest<T> request = new GsonRequest<T>(method, url, type,
				listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				if (mParams == null) {
					return super.getParams();
				} else {
					LogUtil.d(TAG, mParams.toString());
					return new HashMap<String, String>(mParams);
				}
			}
		};

		request.setShouldCache(shouldCache);
		return request;
	}

	private static <T> GsonRequest<T> getGsonRequest(int method, String url,
			final String body, final Type type, Listener<T> listener, ErrorListener errorListener,
			boolean shouldCache) {
		LogUtil.d(TAG, url);
		GsonRequest<T> request = new GsonRequest<T>(method, url, type, listener, errorListener){
			@Override
			public byte[] getBody() throws AuthFailureError {
				try {
					LogUtil.d(TAG, body.toString());
					return body.getBytes("UTF-8");
				} catch (UnsupportedEncodingException uee) {
					throw new RuntimeException(uee);
				}
			}

			@Override
			public String getBodyContentType() {
				// Declared without a charset, even though the bytes are UTF-8.
				return "application/json";
			}
		};
		request.setShouldCache(shouldCache);
		return request;
	}

	private static String appendParams(String url, Map<String, String> params) {
		// A null or empty map leaves the URL unchanged, so no stray '?' is added.
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		sb.append(url.contains("?") ? '&' : '?');
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
			}
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(uee);
		}
		// Drops the '&' left after the last pair; the map is known to be non-empty here, so at
		// least one character was appended.
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}

	public static RequestQueue getQueue() {
		return mQueue;
	}

}
