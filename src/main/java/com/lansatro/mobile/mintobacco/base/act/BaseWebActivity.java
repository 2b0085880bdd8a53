/*
 * Shows a web page in a WebView and lets the page drive native UI through special navigation URLs.
 * initUI reads the title and start URL from the intent, configures the WebView and installs a
 * client. That client shows a loading indicator while a page loads and a dialog when loading
 * fails. It also catches URLs beginning with the bridge prefix and turns them into back, loading,
 * alert or toast actions, posted through the shared handler. formatComponent turns the bracketed
 * argument text of those URLs into a comma-separated list.
 */
package com.lansatro.mobile.mintobacco.base.act;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.dialog.CTAlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BaseWebActivity extends AbsSubActivity {

    private WebView webView;
    /**
     * Created while the activity is constructed, so its posted runnables run on that thread, where
     * the dialogs, toasts and loading views are shown.
     */
    private Handler webHandler = new Handler();

    @Override
    protected void initUI() {
        setTitleText(getIntent().getStringExtra("TITLE"));
        webView = (WebView) this.findViewById(R.id.app_webview);

        // 使用 UTF-8 编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 隐藏横向滚动的滚动条
        webView.setHorizontalScrollBarEnabled(false);
        // 隐藏竖向滚动的滚动条
        webView.setVerticalScrollBarEnabled(false);
        // 设置支持JavaScript脚本
        webView.getSettings().setJavaScriptEnabled(true);

        // 初始缩放比例
        webView.setInitialScale(39);

        // 置缩放内建控制
        webView.getSettings().setBuiltInZoomControls(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setNeedInitialFocus(true);

        // Both the page and the title come from intent extras named "URL" and "TITLE".
        webView.loadUrl(getIntent().getStringExtra("URL"));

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
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                hideLoading();
                CTAlertDialog dialog = new CTAlertDialog(BaseWebActivity.this);
                dialog.setTitle("系统提示");
                dialog.setMessage("页面加载失败，请稍后再试！");
                dialog.show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Only the text after the last slash is kept and URL-decoded. For example,
                    // ".../window.hsit.toast('Hi')" becomes "window.hsit.toast('Hi')". If decoding
                    // throws, url keeps its full original value.
                    url = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1, url.length()), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                System.out.println(url);

                // Returning true stops the WebView from navigating to a bridge URL. Any other URL
                // returns false and loads normally.
                if (url.startsWith("window.hsit.")) {
                    // replaceAll treats the prefix as a regex pattern and removes every match,
                    // leaving only the command and its arguments.
                    String html = url.replaceAll("window.hsit.", "");
                    if (html.startsWith("back")) {
                        onBackPressed();
                    } else if (html.startsWith("loading")) {
                        html = html.replaceAll("loading", "");

                        // Example: "loading('show','Wait')" becomes "show,Wait", so array is
                        // [show, Wait] and showLoading("Wait") runs. Any first field other than
                        // "show" hides the indicator, and a single "show" field uses an empty
                        // title.
                        final String array[] = formatComponent(html).split(",");
                        if (array.length > 0) {
                            webHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    String mTitle = "";
                                    if (array[0].equalsIgnoreCase("show")) {
                                        if (array.length == 2) {
                                            mTitle = array[1];
                                        }
                                        showLoading(mTitle);
                                    } else {
                                        hideLoading();
                                    }
                                }
                            });
                        }
                    } else if (html.startsWith("alert")) {
                        html = html.replaceAll("alert", "");
                        final String array[] = formatComponent(html).split(",");
                        webHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only 4- or 6-field alerts produce a dialog, and only the first
                                // two fields are used as title and message. Any other field count
                                // shows nothing.
                                if (array.length == 4) {
                                    CTAlertDialog dialog = new CTAlertDialog(BaseWebActivity.this);
                                    dialog.setTitle(array[0]);
                                    dialog.setMessage(array[1]);
                                    dialog.show();
                                } else if (array.length == 6) {
                                    CTAlertDialog dialog = new CTAlertDialog(BaseWebActivity.this);
                                    dialog.setTitle(array[0]);
                                    dialog.setMessage(array[1]);
                                    dialog.show();
                                }
                            }
                        });
                    } else if (html.startsWith("toast")) {
                        html = html.replaceAll("toast", "");
                        // The whole cleaned argument text is the toast message, so commas inside
                        // it are kept.
                        final String msg = formatComponent(html);
                        webHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BaseWebActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    return true;
                }
                return false;
            }

        });

        webView.setWebChromeClient(new WebChromeClient(){
        });

    }

    // 去掉首尾括号以及空格和引号，结尾为逗号时补一个空格
    private String formatComponent(String html) {
        html = html.trim();

        if (html.startsWith("(")) {
            html = html.substring(1);
        }

        if (html.endsWith(")")) {
            html = html.substring(0, html.length() - 1);
        }

        html = html.replaceAll(" ", "").replaceAll("'", "").replaceAll("\"", "");

        // split(",") drops trailing empty strings, so "a," would give one field. "a, " keeps the
        // trailing field, and the field count stays as the page sent it.
        if (html.endsWith(",")) {
            html = html + " ";
        }

        return html;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.base_webview_main;
    }

    @Override
    protected boolean getHideNavLayout() {
        // Returning false keeps the navigation layout, which holds the title set in initUI.
        return false;
    }

}
