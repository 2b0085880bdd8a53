/*
 * Performs blocking HTTP calls and flattens XML replies into lists of name/value pairs. All four
 * public request methods go through request, which sends an optional UTF-8 XML body and reads the
 * reply as UTF-8 text. For status 400 or above, request throws IOException with the error body in
 * the message. The parse methods share one pull-parser loop that collects each matching element's
 * attributes and, optionally, the text of its direct children. The SystemMsg helpers then look
 * values up in one such pair list, and getMD5Value produces a lowercase hex digest.
 */
package com.lansatro.mobile.mintobacco.base.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 访问服务器的 HTTP 请求, 以及应答 XML 的解析
 */
public class Utility {

	/**
	 * Connect and read timeouts in milliseconds, 30 seconds each.
	 */
	private static final int TIMEOUT = 30000;

	/** GET, 返回应答的文本 */
	public static String getXMLString(String url) throws Exception {
		return request("GET", url, null);
	}

	/** GET, 返回应答的原文 (JSON 等) */
	public static String getResponseString(String url) throws Exception {
		return request("GET", url, null);
	}

	/** POST 一段 XML, 返回应答的文本 */
	public static String postXmlObject(String url, String xml) throws Exception {
		return request("POST", url, xml);
	}

	/** PUT 一段 XML, 返回应答的文本 */
	public static String putXmlObject(String url, String xml) throws Exception {
		return request("PUT", url, xml);
	}

	private static String request(String method, String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Only a non-null body switches the connection to output mode and sets the XML content
			// type. The GET calls pass null.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Status 400 and above is read from the error stream, because getInputStream throws
			// for such responses.
			if (code >= 400)
				throw new IOException("HTTP " + code + ": " + read(conn.getErrorStream()));
			return read(conn.getInputStream());
		} finally {
			// Disconnect runs even when writing, the status check or reading throws.
			conn.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		// getErrorStream can return null when there is no error body, which gives empty text.
		if (in == null)
			return "";
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream. The loop stops on any non-positive count.
		for (int n; (n = in.read(buf)) > 0;)
			bo.write(buf, 0, n);
		in.close();
		return bo.toString("UTF-8");
	}

	/** 每个 &lt;item .../&gt; 一个 List&lt;String[]&gt;, 每个属性一个 {名, 值}, 按文档中的次序 */
	public static List parseXMLAttributeString(String xml) throws Exception {
		return parseXMLAttributeString(xml, "item");
	}

	/** 每个 &lt;tag .../&gt; 一个 List&lt;String[]&gt;, 每个属性一个 {名, 值}, 按文档中的次序 */
	public static List parseXMLAttributeString(String xml, String tag) throws Exception {
		return parse(xml, tag, false);
	}

	/** 每个 &lt;tag&gt; 一个 List&lt;String[]&gt;: 它的属性和子元素, 每个一个 {名, 文本} */
	public static List parseXMLString(String xml, String tag) throws Exception {
		return parse(xml, tag, true);
	}

	/**
	 * While an element is being collected, nested elements with the same tag do not start a new
	 * entry. depth records the matched element's depth, so only its own END_TAG closes it. For
	 * example, <item a="1" b="2"/> yields one list [["a","1"],["b","2"]].
	 */
	private static List parse(String xml, String tag, boolean children) throws Exception {
		List<List<String[]>> result = new ArrayList<List<String[]>>();
		if (xml == null || xml.trim().length() == 0)
			return result;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		List<String[]> current = null;
		int depth = 0;
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG) {
				if (current == null && parser.getName().equals(tag)) {
					current = new ArrayList<String[]>();
					for (int i = 0; i < parser.getAttributeCount(); i++)
						current.add(new String[] { parser.getAttributeName(i), parser.getAttributeValue(i) });
					depth = parser.getDepth();
					result.add(current);
				} else if (current != null && children && parser.getDepth() == depth + 1) {
					String name = parser.getName();
					String text = parser.nextText();
					current.add(new String[] { name, text == null ? "" : text });
				}
			} else if (type == XmlPullParser.END_TAG && current != null && parser.getDepth() == depth
					&& parser.getName().equals(tag)) {
				current = null;
			}
		}
		return result;
	}

	/** SystemMsg 的 code */
	public static String getSystemMsgCode(List pairs) {
		return value(pairs, "code");
	}

	/** SystemMsg 的 msg */
	public static String getSystemMsgMsg(List pairs) {
		return value(pairs, "msg");
	}

	/**
	 * Case-insensitive lookup of the first pair with this name. It returns "" when none matches.
	 */
	private static String value(List pairs, String name) {
		for (Object o : pairs) {
			String[] pair = (String[]) o;
			if (pair[0].equalsIgnoreCase(name))
				return pair[1];
		}
		return "";
	}

	/** MD5, 小写十六进制 */
	public static String getMD5Value(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			// The Java platform requires MD5 and UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
