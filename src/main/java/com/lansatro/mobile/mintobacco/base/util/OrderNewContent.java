/*
 * Holds order-drafting state in public static fields that the whole app shares. The fields have no
 * locking and keep their values until they are reassigned.
 */
package com.lansatro.mobile.mintobacco.base.util;

import com.lansatro.mobile.mintobacco.ordernew.entity.CustOften;
import com.lansatro.mobile.mintobacco.ordernew.entity.DrawupBrand;

/**
 * 草定订货常用变量的全局用户
 */
public class OrderNewContent {

    public static String accessToken;
    // 草定订货常数
    public static boolean unmodified = false;
    // 判断是否订货
    public static boolean whetherOrder = false;
    // 草定订货品牌
    public static DrawupBrand drawupBrand;
    // 客户常订信息
    public static CustOften custOften;

}
