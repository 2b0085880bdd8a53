/*
 * Shows the page named by the "url" intent extra, copies each page title into the title bar, and
 * shows a loading indicator from each page start until it finishes. Every navigation has its last
 * path segment URL-decoded. If that segment starts with window.hsit., the load is cancelled, and a
 * back command closes the activity. A load error shows a dialog whose one button closes the
 * activity.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.act;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.dialog.CTAlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 问卷调查
 */
public class WebViewActivity extends AbsSubActivity {

	private WebView webView;
	private String url = "";

	/**
	 * Static, so every instance shares it; initUI resets it, and the first back command sets it so
	 * that finish is called only once.
	 */
	private static boolean goback;

	@Override
	protected void initUI() {
		goback = false;
		url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.webViewForSurvey);
		webView.loadUrl(url);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		webView.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView.setVerticalScrollBarEnabled(false); // 垂直不显示
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setInitialScale(39);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setNeedInitialFocus(false);

		// Each title the page reports replaces the activity title.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				setTitleText(title);
			}

		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showLoading("加载中...");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				hideLoading();
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url2) {

				// If decoding throws, url2 keeps the full original URL, and the prefix test below
				// runs on that instead.
				try {
					// Keeps the text after the last slash; for ".../window.hsit.back" this is
					// "window.hsit.back", which decodes unchanged.
					int start = url2.lastIndexOf("/") + 1;
					int end = url2.length();
					url2 = URLDecoder.decode(url2.substring(start, end), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				System.out.println(url2);
				// Returning true keeps the WebView from loading any window.hsit. command, back or
				// not; other URLs return false and load in this view.
				if (url2.startsWith("window.hsit.")) {
					String function_paras = url2.replaceAll("window.hsit.", "");
					if (function_paras.startsWith("back")) {
						if (!goback) {
							finish();
							goback = true;
						}
					}
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The dialog's one button finishes the activity; setCancelable(true) also lets the
				// user dismiss it without leaving.
				CTAlertDialog dialog = new CTAlertDialog(WebViewActivity.this);
				dialog.setMessage("系统出错了：" + description);
				dialog.setCancelable(true);
				dialog.hideCancelButton();
				dialog.setButton1("退出", new CTAlertDialog.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				dialog.show();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.webview;
	}

}
