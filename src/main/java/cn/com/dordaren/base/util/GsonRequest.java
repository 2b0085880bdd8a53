/*
 * Volley request that turns the raw body into a T. parseNetworkResponse decodes the bytes, parses
 * them with GsonUtils into the given Type and attaches cache headers; Volley then passes the
 * result to deliverResponse, which calls the listener. Encoding or JSON syntax failures become a
 * ParseError for the error listener.
 */
package cn.com.dordaren.base.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * 用Gson把应答解析为type的请求
 */
public class GsonRequest<T> extends Request<T> {

	private final Type type;
	private final Listener<T> listener;

	public GsonRequest(int method, String url, Type type, Listener<T> listener,
			ErrorListener errorListener) {
		super(method, url, errorListener);
		this.type = type;
		this.listener = listener;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The body is always decoded as UTF-8; the charset declared in the response is not
			// consulted.
			String json = new String(response.data, "UTF-8");
			T result = GsonUtils.getMutileBean(json, type);
			// The cache entry is built from the response headers, so Volley's cache follows them.
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
