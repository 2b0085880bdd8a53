/*
 * Finds resource ids by type and name at runtime; an unknown name yields 0.
 */
package cn.com.dordaren.base.util;

import android.content.Context;

/**
 * 按名字查找资源id (库里的类不直接引用应用的R)
 */
public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
