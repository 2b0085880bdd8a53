/*
 * Subclass of the smtt SDK WebView that exposes the constructors used by code and by layout
 * inflation, and adds no behaviour.
 */
package com.lansatro.mobile.mintobacco.base.act;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯X5内核的WebView (X5内核不可用时由系统WebView承载), 供WebViewFragment的布局使用
 */
public class X5WebView extends WebView {

	public X5WebView(Context context) {
		super(context);
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
