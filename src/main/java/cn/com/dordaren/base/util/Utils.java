/*
 * Static helpers for string emptiness checks, lenient number parsing, MD5 hex, click debouncing,
 * the keyboard, dates, digit sums, package queries and Base64 images. Helpers that take no Context
 * use the BaseApp instance, so they need the application's onCreate to have run. The parsers
 * return 0 or null on bad input instead of throwing.
 */
package cn.com.dordaren.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.com.dordaren.base.app.BaseApp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 基础库的常用工具
 */
public class Utils {

	/** 两次点击间隔小于此值(毫秒)视为重复点击 */
	private static final long DOUBLE_CLICK_TIME = 500;

	/**
	 * This value is shared by all callers, so a tap anywhere counts against the next tap anywhere
	 * else.
	 */
	private static long lastClickTime;

	private static Context getContext() {
		return BaseApp.getInstance();
	}

	public static void showToast(String str) {
		Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
	}

	public static boolean isNotNull(String str) {
		// The literal text "null" counts as empty, so isNull("null") is true.
		return str != null && !"".equals(str) && !"null".equals(str);
	}

	public static boolean isNull(String str) {
		return !isNotNull(str);
	}

	/**
	 * 数组中每一项都不为空时返回true
	 */
	public static boolean StringArrayIsNotNull(String[] strs) {
		// A null or zero-length array gives false, not true.
		if (strs == null || strs.length == 0)
			return false;
		for (String s : strs) {
			if (isNull(s))
				return false;
		}
		return true;
	}

	/**
	 * 字符串转int, 不能转换时返回0 ("12.0"之类取整数部分)
	 */
	public static int getInt(String str) {
		if (isNull(str))
			return 0;
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			try {
				// This fallback handles decimals: "12.7" gives 12 and "-3.9" gives -3, because the
				// cast truncates toward zero. Values out of int range clamp to Integer.MAX_VALUE
				// or MIN_VALUE.
				return (int) Double.parseDouble(str.trim());
			} catch (NumberFormatException e1) {
				return 0;
			}
		}
	}

	/**
	 * 字符串转float, 不能转换时返回0
	 */
	public static float getFloat(String str) {
		if (isNull(str))
			return 0;
		try {
			return Float.parseFloat(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 字符串转double, 不能转换时返回0
	 */
	public static double getDouble(String str) {
		if (isNull(str))
			return 0;
		try {
			return Double.parseDouble(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * MD5, 32位十六进制(大写)
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff gives 0..255, so each byte prints as exactly two digits (-1
				// becomes FF) and 16 bytes give 32 characters.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 是否为快速重复点击
	 */
	public static synchronized boolean quickDoubleClick() {
		long now = System.currentTimeMillis();
		// Each call stores its own time. Of two taps 300 ms apart, the first returns false and the
		// second true. A clock moved backwards gives a negative interval, which is not counted as
		// a double click.
		long interval = now - lastClickTime;
		lastClickTime = now;
		return interval >= 0 && interval < DOUBLE_CLICK_TIME;
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(View view) {
		if (view == null)
			return;
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 当前时间, yyyy-MM-dd HH:mm:ss (定长, 可按字符串比较)
	 */
	public static String getNowDate() {
		// A new formatter is made per call because SimpleDateFormat is not thread-safe to share.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * 今天是星期几: 星期一为1 ... 星期日为7
	 */
	public static int getWeek() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday 1 to Saturday 7. Wednesday is 4, so 4 - 1 gives 3, and Sunday is
		// mapped to 7.
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}

	/**
	 * 字符串中各位数字之和
	 */
	public static int sum(String str) {
		int total = 0;
		if (str == null)
			return total;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Non-digit characters are skipped, so "a1b23" gives 1+2+3 = 6.
			if (c >= '0' && c <= '9')
				total += c - '0';
		}
		return total;
	}

	public static String getDeviceId() {
		return Settings.Secure.getString(getContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getResourceString(int resId) {
		return getContext().getResources().getString(resId);
	}

	/**
	 * base64 (可带 "data:image/...;base64," 前缀) 转 Bitmap; 不能解码时返回null
	 */
	public static Bitmap getBitmap(String base64) {
		if (isNull(base64))
			return null;
		String data = base64;
		// Only the text after the first comma of a data-URI header is decoded.
		if (data.startsWith("data:") && data.indexOf(',') > 0)
			data = data.substring(data.indexOf(',') + 1);
		try {
			byte[] bytes = Base64.decode(data, Base64.DEFAULT);
			// decodeByteArray returns null when the bytes are not an image, so both failure paths
			// end in null.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
