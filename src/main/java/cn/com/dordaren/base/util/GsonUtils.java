/*
 * Wraps one shared Gson instance for parsing JSON into a runtime Type and for serialising objects.
 */
package cn.com.dordaren.base.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 工具类
 */
public class GsonUtils {

	private static final Gson gson = new Gson();

	/**
	 * 把json解析为type所指的对象; json为空时返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getMutileBean(String json, Type type) {
		if (json == null)
			return null;
		// The cast is unchecked, so a Type that does not match T fails later, at the caller.
		return (T) gson.fromJson(json, type);
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
