/*
 * Treats null and the text "null" in any letter case as empty, and isNotNull and isNull also count
 * "" as empty.
 */
package com.lansatro.mobile.mintobacco.base.util;

/**
 * 字符串相关扩展方法
 *
 */
public class StringUtil {


    public static String nullToSpace(String str) {
        String rstr = str;
        if (rstr == null || "null".equalsIgnoreCase(rstr))
            rstr = "";
        return rstr;
    }

    public static boolean isNotNull(String str) {
        // For example, "NULL" and "" both give false here, while " " gives true.
        return str != null && !"".equalsIgnoreCase(str) && !"null".equalsIgnoreCase(str);
    }

    public static boolean isNull(String str) {
        return !isNotNull(str);
    }
}
