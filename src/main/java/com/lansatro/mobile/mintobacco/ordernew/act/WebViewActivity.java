/*
 * Shows the page named by the url intent extra in a WebView, copies each page title into the
 * activity title and shows a loading indicator from page start to page finish. Links whose
 * URL-decoded last path segment starts with window.hsit. are treated as commands and are not
 * loaded; one starting with back finishes the activity. A load error opens a dialog whose single
 * button closes the activity.
 */
package com.lansatro.mobile.mintobacco.ordernew.act;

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

public class WebViewActivity extends AbsSubActivity {

	/**
	 * Static, so it is shared by every instance of this activity; it stops a back command from
	 * calling finish more than once and is reset in initUI.
	 */
	private static boolean goback;
	private WebView webView;
	private String url = "";

	@Override
	protected int getLayoutResourceId() {
		return R.layout.webview;
	}

	@Override
	protected void initUI() {
		goback = false;
		url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.webViewForSurvey);
		webView.loadUrl(url);

		WebSettings settings = webView.getSettings();

		// 设置编码
		settings.setDefaultTextEncodingName("UTF-8");

		// 隐藏水平方滚动条
		webView.setHorizontalScrollBarEnabled(false);
		// 隐藏垂直滚动条
		webView.setVerticalScrollBarEnabled(false);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setInitialScale(39);// 初始缩放比例
		webView.getSettings().setBuiltInZoomControls(false);// 隐藏缩放按钮
		webView.getSettings().setUseWideViewPort(false); // 设定是否打开了宽屏的支持

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 强制不从缓存取
		webView.getSettings().setNeedInitialFocus(false);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				WebViewActivity.this.setTitleText(title);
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
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// Keeps the text after the last slash, so .../page/window.hsit.back becomes
					// window.hsit.back; with no slash, lastIndexOf gives -1 and the whole string
					// is kept. If decoding throws, the cut string is used as is.
					url = url.substring(url.lastIndexOf("/") + 1, url.length());
					url = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				System.out.println(url);

				if (url.startsWith("window.hsit.")) {
					String temp = url.replaceAll("window.hsit.", "");

					if (temp.startsWith("back") && !goback) {
						WebViewActivity.this.finish();
						goback = true;
					}

					// Every command link is consumed, including commands other than back, which do
					// nothing; returning false below lets the WebView load ordinary links itself.
					return true;

				}
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				CTAlertDialog dialog = new CTAlertDialog(
						WebViewActivity.this);
				dialog.setMessage("系统出错了：" + description);
				// Cancelable, so the user can also dismiss the dialog and stay on the page.
				dialog.setCancelable(true);
				dialog.hideCancelButton();
				dialog.setButton1("退出", new CTAlertDialog.OnClickListener() {

					@Override
					public void onClick(View v) {
						WebViewActivity.this.finish();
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
}
