/*
 * Stand-in for cn.sharesdk.framework.utils.ByteUtils (ShareSDK): byte helpers of its HTTP parts.
 */
package cn.sharesdk.framework.utils;

import java.nio.charset.StandardCharsets;

public class ByteUtils {

	/** The bytes as UTF-8 text; "" for none. */
	public static String bytesToString(byte[] data) {
		return data == null ? "" : new String(data, StandardCharsets.UTF_8);
	}
}
