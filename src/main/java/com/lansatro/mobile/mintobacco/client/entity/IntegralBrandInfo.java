package com.lansatro.mobile.mintobacco.client.entity;

/**
 * 礼品详情 (IntegralBrandInfoActivity 只声明了这个类型的字段, 详情取自IntegralEntity)
 */
public class IntegralBrandInfo {
}
