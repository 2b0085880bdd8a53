/*
 * Hosts a web page inside a fragment and bridges it to native features such as navigation, image
 * upload, barcode scanning and phone or payment links. Factory methods pack the URL and options
 * into arguments. initData reads them, adds query parameters to the URL, sets up the WebView and
 * calls loadWebData. Pages ask for native actions by navigating to URLs with a
 * "window.marketing4js." prefix, which shouldOverrideUrlLoading passes to handleUrl. Native code
 * answers by injecting "javascript:" URLs through loadUrlMethod. The WebView is nulled in
 * onDestroy, so delayed runnables check for null before they touch it.
 */
package com.lansatro.mobile.mintobacco.base.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.dordaren.base.activity.BaseFragment;
import cn.com.dordaren.base.event.EventMsg;
import cn.com.dordaren.base.util.AppException;
import cn.com.dordaren.base.util.GsonUtils;
import com.lansatro.mobile.mintobacco.base.util.LogUtil;
import cn.com.dordaren.base.util.Utils;
import cn.com.dordaren.base.widget.CTAlertDialog;

import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.dialog.PickerImageDialog;
import com.lansatro.mobile.mintobacco.base.entity.BaseResponse2;
import com.lansatro.mobile.mintobacco.base.entity.FileUpload;
import com.lansatro.mobile.mintobacco.base.javascript.BaseJavaScriptInterface;
import com.lansatro.mobile.mintobacco.base.util.BitmapsUtil;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class WebViewFragment extends BaseMFragmentEventBus {

    /**
     * Matched against EventMsg.msg in onEventMainThread to trigger a refresh. initData replaces
     * this -1 with getInt's default of 0 when the "eventId" argument is absent.
     */
    private int eventId = -1;
    /**
     * Script stored by setBackExecJs and run once when a result with request code 9999 arrives,
     * then cleared to "".
     */
    private String backExecJs = "";
    /**
     * Static, so it is shared by every instance. onBackPressed sets it, and onConsoleMessage
     * clears it when it closes the fragment.
     */
    public static boolean clickPhysicalBack;

    /**
     * Each factory stores its options under fixed Bundle keys that initData, getNavTitle and
     * loadWebData read back, so a key renamed here must be renamed there too.
     */
    public static BaseFragment newInstance(String url) {
        BaseFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * hideNavBack hides both the back button and the nav bar in initData.
     */
    public static BaseFragment newInstance(String url, String title, boolean hideNavBack) {
        BaseFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("hideNavBack", hideNavBack);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * isTop is kept as a string: any value that Utils.isNotNull accepts adds "&isTop=1", hides the
     * nav bar, and stops onReceivedError from showing it again.
     */
    public static BaseFragment newInstance(String url, String title, boolean hideNavBack, boolean isInsideFragment, int eventId, String isTop) {
        BaseFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("hideNavBack", hideNavBack);
        bundle.putBoolean("isInsideFragment", isInsideFragment);
        bundle.putInt("eventId", eventId);
        bundle.putString("isTop", isTop);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * allowShowNav places the content below the nav bar and stops the bar from being hidden after
     * each page finishes.
     */
    public static BaseFragment newInstance(String url, boolean allowShowNav) {
        BaseFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("allowShowNav", allowShowNav);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * A non-empty form makes loadWebData POST these bytes to the URL instead of doing a GET.
     */
    public static BaseFragment newInstance(String url, byte[] form, boolean allowShowNav) {
        BaseFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putByteArray("form", form);
        bundle.putBoolean("allowShowNav", allowShowNav);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * Lets callers pass extra keys such as "httpData", which loadWebData renders as HTML in place
     * of the URL.
     */
    public static BaseFragment newInstance(Bundle bundle) {
        BaseFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    // WebView
    private X5WebView mWebView;
    // 重新加载页面
    private View mReload;
    // 进度条
    private ProgressBar mProgressBar;
    // 进度
    private int mProgress;
    // 地址
    private String mUrl;
    /**
     * POST body taken from the "form" argument. When it is null or empty, loadWebData does a plain
     * GET.
     */
    private byte[] mForm;
    // 标题
    private String mTitle;
    // 根视图
    private RelativeLayout mRootView;
    // JavaScript接口
    private BaseJavaScriptInterface mJavaScriptInterface;
    //获取文件上传
    protected ValueCallback<Uri> mUploadMessage;

    //加载失败标志位
    private boolean isLoadFail;
    // WebView是否显示导航
    private boolean mAllowShowNav;
    /**
     * 扫描二维码请求码
     */
    public static final int CAPTURE_BARCODE_REQUEST_CODE = 0x1020;
    /**
     * Built in initData from the activity cache directory.
     */
    private Uri outputUri;// 图片保存地址

    /**
     * Raw "isTop" argument. Only whether it is set matters, not its value.
     */
    private String isTop;
    /**
     * Page title from onReceivedTitle, recorded only when no title argument was given.
     */
    private String mUrlTitle;

    @Override
    public String getNavTitle() {
        // Reads the "title" argument with "" as its default and caches it in mTitle.
        // onReceivedTitle checks mTitle to decide whether the page's own title should replace it.
        mTitle = getArguments().getString("title", "");
        return mTitle;
    }

    @Override
    public int getContentViewResource() {
        return R.layout.webview_fragment;
    }

    @Override
    public void initComponent() {
        // initComponent runs before initData, which needs these views to exist.
        mReload = getView().findViewById(R.id.webview_fragment_reloadView);


        mRootView = (RelativeLayout) getView().findViewById(R.id.webview_fragment_rootView);
        mWebView = (X5WebView) getView().findViewById(R.id.webview_fragment_webview);
        // 进度条
        mProgressBar = (ProgressBar) getView().findViewById(R.id.base_nav_progressBar);
        // Stays visible. onProgressChanged and onPageFinished set it back to 0 when a load
        // completes instead of hiding it.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        outputUri = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped.jpg"));
        // Bundle getters return false or 0 for absent keys, so options a factory did not set come
        // out off.
        boolean hideNavBack = getArguments().getBoolean("hideNavBack");
        mAllowShowNav = getArguments().getBoolean("allowShowNav");
        eventId = getArguments().getInt("eventId");
        if (hideNavBack) {
            hideBackBtn();
            hideNavBar();
        }
        if (mAllowShowNav) {
            // This view id comes from the base library's R class and the nav bar id from the
            // app's. Both must exist in the inflated layout or the cast and addRule fail.
            View contentView = getView().findViewById(cn.com.dordaren.baselib.R.id.base_fragment_content);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.base_fragment_navBar);
            contentView.setLayoutParams(layoutParams);
        }
        mUrl = getArguments().getString("url");
        mForm = getArguments().getByteArray("form");
        isTop = getArguments().getString("isTop");
        if (Utils.isNotNull(mUrl)) {
            if (!mUrl.contains("operPersonCode=")) {
                if (!mUrl.contains("?")) {
                    mUrl += "?";
                } else {
                    mUrl += "&";
                }
                mUrl += "custLicenceCode=" + HsitApp.getInstance().getSetting().getBiPerson().getUserCode();
            }

            // Always appended with "&", which works because both branches above leave a "?" in the
            // URL.
            mUrl += "&from=app&type=android";

            if (Utils.isNotNull(isTop)) {
                mUrl += "&isTop=1";
                hideNavBar();
                hideBackBtn();
            }
            LogUtil.d("url", "" + mUrl);
        }
        // initWebView must run after mUrl is final, because initWebSetting uses it and
        // shouldOverrideUrlLoading compares link hosts against it.
        initWebView();

        mReload.setVisibility(View.GONE);

        // 加载地址
        loadWebData();
    }

    @Override
    public void setListener() {
        mReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWebData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventMsg event) {
        // Any EventMsg whose msg equals this fragment's eventId first tells the page to refresh,
        // then reloads the whole URL.
        if (event.msg == eventId) {
            loadUrlMethod("refresh");
            loadWebData();
        }
    }

    /**
     * Makes the script-redirect path for the payment host in shouldOverrideUrlLoading run only
     * once per fragment.
     */
    private boolean firstVisitWXH5PayUrl = true;

    /**
     * 初始化webview
     */
    private void initWebView() {
        // The interface is bound to this fragment before it is registered, so calls from the page
        // and from handleUrl can act on it.
        mJavaScriptInterface = new BaseJavaScriptInterface();
        mJavaScriptInterface.init(this);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        initWebSetting();

        setAcceptThirdPartyCookies();

        mWebView.addJavascriptInterface(mJavaScriptInterface, BaseJavaScriptInterface.JS_INVOLVE_ANDROID_NAME);
        // Appends "/NativeObject/<deviceId>/android<release>" to the default agent, which lets the
        // page detect that it runs in this app.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + "/NativeObject/" + Utils.getDeviceId() + "/android" + android.os.Build.VERSION.RELEASE);
        LogUtil.d("UserAgent", mWebView.getSettings().getUserAgentString());
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String consoleMsg = consoleMessage.message();

                // After onBackPressed injects the page's physical-back script, an "Uncaught
                // ReferenceError" in the console (for example, a function the page never defined)
                // closes the fragment. The flag is cleared so later errors don't close it again.
                if ((consoleMsg.contains("Uncaught ReferenceError")) && clickPhysicalBack) {
                    clickPhysicalBack = false;
                    finishFragment();
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 如果标题为空则获取
                if (Utils.isNull(mTitle) && !isLoadFail) {
                    mUrlTitle = title;
                    setNavTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress = newProgress;
                mProgressBar.setProgress(mProgress);
                // At 100 the bar is set back to 0, so it appears empty between loads. The view is
                // shown only if no error was reported during this load.
                if (mProgress == 100) {
                    mProgressBar.setProgress(0);
                    if (!isLoadFail && mProgress == 100) {
                        mReload.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                        // 页面全屏见需要隐藏导航
                        if (!mAllowShowNav && mWebView != null) {
                            // The 300 ms delay runs the hide after the base class's own layout
                            // work for the new page, unless the fragment allows the nav bar.
                            mWebView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideNavBar(true);
                                }
                            }, 300);
                        }

                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, final JsResult jsResult) {
                CTAlertDialog dialog = new CTAlertDialog(getActivity());
                dialog.setMessage(s1);
                dialog.setBtnCancelVisibility(false);
                dialog.setBtnConfirmTitle("确定", new CTAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(View v, DialogInterface dialog) {
                        jsResult.confirm();
                        dialog.dismiss();
                    }
                });
                dialog.show();

                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Repeats the completion handling from onProgressChanged, because either callback
                // may arrive last. Both check mProgress == 100 and isLoadFail.
                if (!isLoadFail && mProgress == 100) {
                    mReload.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    // 页面全屏见需要隐藏导航
                    if (!mAllowShowNav && mWebView != null) {
                        mWebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideNavBar(true);
                            }
                        }, 300);
                    }
                    mProgressBar.setProgress(0);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // isLoadFail stays true until loadWebData clears it, which blocks the title and
                // show-page handling above. The reload view calls loadWebData when tapped.
                isLoadFail = true;
                setNavTitle("网络异常");
                if (!Utils.isNotNull(isTop)) {
                    showNavBar();
                }
                mWebView.setVisibility(View.GONE);
                mReload.setVisibility(View.VISIBLE);
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true after onDestroy has nulled the view stops any navigation.
                if (mWebView == null) return true;
                String currUrl = "";
                try {
                    // The decoded form is used only to find the bridge prefix. The scheme checks
                    // and the intents below use the raw url.
                    currUrl = URLDecoder.decode(url, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    currUrl = url;
                }
                if (url.startsWith("tel:")) {

                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                //拦截发送消息
                if (url.startsWith("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                // The prefix may appear after other text. Cutting from it lets
                // "javascript:window.marketing4js.back()" also reach handleUrl as "back()".
                int index = currUrl.indexOf("window.marketing4js.");
                if (index > 0) {
                    currUrl = currUrl.substring(index);
                }
                if (currUrl.startsWith("window.marketing4js.")) {
                    // replaceAll takes a regex, so each "." in the pattern matches any character.
                    // It strips the prefix, leaving for example "showToast('hi')".
                    currUrl = currUrl.replaceAll("window.marketing4js.", "");
                    handleUrl(currUrl);

                    return true;
                }
                // This map-app scheme is swallowed without any action. Direction links open the
                // map app if it is installed. Otherwise a toast is shown and the url falls through
                // to the checks below, where a non-http scheme ends up blocked by the final return
                // true.
                if(url.startsWith("baidumap://map/?src=webapp.default.all.callnaonopenwebapp")){
                    return true;
                }
                if(url.startsWith("baidumap://map/direction?mode=")){
                    if (Utils.isAppInstalled(getActivity(), "com.baidu.BaiduMap")){
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    Utils.showToast("请先安装百度地图app.");
                }
                try {
                    // If startActivity throws because no app handles this scheme, returning false
                    // hands the url back to the WebView.
                    if (url.startsWith("upwrp://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                // Payment app schemes are always consumed. When the app is missing, startActivity
                // throws and only a toast (or nothing) follows, so the WebView never tries to load
                // the scheme.
                if (url.startsWith("weixin://")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        // 未安装微信应用
                        Utils.showToast("该手机没有安装微信");
                        return true;
                    }
                } else if (url.startsWith("alipays://") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        // 未安装支付宝应用
                        return true;
                    }
                }

                if (url.startsWith("http") || url.startsWith("https")) {
                    if (url.contains("wx.tenpay.com")) {
                        // On these two release strings, the first visit loads a small HTML page
                        // whose script redirects to the url under the fixed base URL, then falls
                        // through to the host check. Other releases load the url with that base
                        // URL as Referer and consume it.
                        if ("4.4.3".equals(android.os.Build.VERSION.RELEASE) || "4.4.4".equals(android.os.Build.VERSION.RELEASE)) {
                            if (firstVisitWXH5PayUrl) {
                                webView.loadDataWithBaseURL("http://m.paysite.example", "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
                                firstVisitWXH5PayUrl = false;
                            }
                        } else {
                            HashMap<String, String> extraHeaders = new HashMap<String, String>(1);
                            extraHeaders.put("Referer", "http://m.paysite.example");
                            webView.loadUrl(url, extraHeaders);
                            return true;
                        }
                    }
                    // 其他网站的链接交给浏览器打开, 不在带有JS接口的本页中加载
                    if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    return false;
                }
                return true;
            }
        });
    }


    /**
     * 加载网页数据
     */
    public void loadWebData() {
        // Clears the error flag and title so onReceivedTitle and the completion handlers work
        // again for this load.
        isLoadFail = false;
        setNavTitle("");
        if (mWebView != null) {
            // An "httpData" argument takes priority over mUrl and is rendered as HTML with a null
            // base URL under the "title" argument.
            final String data = getArguments().getString("httpData");
            if (data != null) {
                setNavTitle(getArguments().getString("title"));
                // The 250 ms delay defers loading past the current layout. Each runnable checks
                // mWebView because onDestroy may have nulled it first.
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView == null) return;
                        mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                    }
                }, 250);
            } else {
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView == null) return;
                        if (mForm != null && mForm.length > 0) {
                            mWebView.postUrl(mUrl, mForm);
                        } else {
                            mWebView.loadUrl(mUrl);
                        }
                    }
                }, 250);
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // 8888 reloads the page. 9999 runs the script stored by setBackExecJs and clears it so it
        // cannot run twice.
        if (requestCode == 8888) {
            loadWebData();
        }else if (requestCode == 9999) {
            loadUrlMethod(backExecJs);
            backExecJs = "";
        }
        //相机返回
        else if (requestCode == PickerImageDialog.REQUEST_CODE_CAMERA) {
            // The camera writes to PickerImageDialog.capturePath, so the result Intent is not read
            // for this request.
            handleImage(PickerImageDialog.capturePath);
        }
        //相册返回
        else if (requestCode == PickerImageDialog.REQUEST_CODE_ALBUM) {
            // Album picks need external storage mounted. Any failure while resolving the Uri to a
            // file path is logged and nothing is uploaded.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Utils.showToast("SD卡不可用");
                return;
            }
            try {

                Uri selectImageUri = data.getData();
                PickerImageDialog.getPath(getActivity(), selectImageUri);
                String absolutePath = PickerImageDialog.getPath(getActivity(), selectImageUri);
                handleImage(absolutePath);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        //扫描二维码
        else if (requestCode == CAPTURE_BARCODE_REQUEST_CODE) {
            // A null Intent means no scan result, and the page is not called back.
            if (data == null) {
                return;
            }
            String result = data.getStringExtra("result");
            // BaseJavaScriptInterface builds the callback script from the scanned text, and
            // loadUrlMethod runs it in the page.
            loadUrlMethod(BaseJavaScriptInterface.onBarCodeResult(result));
        }
    }

    //除去括号
    private String formatComponent(String component) {

        // Turns an argument list from a bridge URL into comma-separated values: it strips one
        // outer pair of parentheses, then all spaces and both kinds of quote. For example "('a',
        // 'b')" becomes "a,b".
        component = component.trim();

        if (component.startsWith("(")) {
            component = component.substring(1);
        }
        if (component.endsWith(")")) {
            component = component.substring(0, component.length() - 1);
        }
        component = component.replaceAll(" ", "");
        component = component.replaceAll("'", "");
        component = component.replaceAll("\"", "");
        // A trailing comma gets a space so that split(",") keeps a last element. "a,b," gives
        // ["a","b"," "] with length 3 instead of dropping the trailing empty part.
        if (component.endsWith(",")) {
            component += " ";
        }
        return component;
    }

    // 处理图片
    public void handleImage(String absolutePath) {
        // Gets the path from onFragmentResult. A null path or an image that can't be decoded stops
        // the work before anything is uploaded.
        if (null == absolutePath) return;
        Log.d("图片地址", "path：" + absolutePath);
        Bitmap bitmap = startPhotoZoom(absolutePath);
        if (bitmap == null) return;
        ftpAction(absolutePath);
    }


    /**
     * 压缩选择的图片并覆盖保存
     */
    private Bitmap startPhotoZoom(String path) {
        // Compresses within 1350 by 1350 bounds and overwrites the source file, so ftpAction
        // uploads the smaller image from the same path.
        Bitmap savebmp = BitmapsUtil.compressBitmap(path, 1350, 1350);
        if (savebmp == null){
            return null;
        }
        BitmapsUtil.saveBitmap(savebmp, path);
        return savebmp;
    }

    /**
     * Checks the user's session with the server before it calls ftpAction. Loading stays shown
     * until the callback ends it.
     */
    private void session(final String path) {

        startLoading();
        final String userCode = HsitApp.getInstance().getSetting().getBiPerson().getUserCode();
        FinalHttp finalHttp = new FinalHttp();
        Date date = new Date();
        // Fields are joined with no separators: year minus 1900, zero-based month, day and hour.
        // For example 124, 2, 5 and 9 give "124259", so the signature changes every hour.
        String dateStr = "" + date.getYear() + date.getMonth() + date.getDate() + date.getHours();
        // MD5 of fixed prefix, user code, fixed salt and hour string. It must match what the
        // server computes for the same hour.
        String sign = Utility.getMD5Value("SIGN_PREFIX_PLACEHOLDER" + userCode + "SIGN_SALT_PLACEHOLDER" + dateStr);
        finalHttp.get(WebService.verifySession(userCode, sign), new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String s, Object... objects) {
                // Parses the JSON off the main thread. onSuccess receives the parsed
                // BaseResponse2.
                return (BaseResponse2) GsonUtils.getMutileBean(s, new TypeToken<BaseResponse2>() {
                }.getType());
            }

            @Override
            public void onSuccess(Object o, Object... objects) {
                if (!((BaseResponse2) o).isSuccess()) {
                    Utils.showToast("0010-图片上传失败,请稍候再试");
                } else {
                    ftpAction(path);
                }
                endLoading();
            }

            @Override
            public void onFailure(Exception e, Object... objects) {
                endLoading();
                Utils.showToast(AppException.getInstance().dealException(e));
                super.onFailure(e, objects);
            }
        });
    }

    /**
     * Uploads the image as multipart field "file" with type image/jpeg, named after the text after
     * the last "/" in the path.
     */
    private void ftpAction(String path) {
        startLoading();
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams();
        String file_nm = path.substring(path.lastIndexOf("/") + 1);
        try {
            params.put("file", new FileInputStream(path), file_nm, "image/jpeg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Utils.showToast("图片获取失败，请重新选择");

            return;
        }
        final String userCode = HsitApp.getInstance().getSetting().getBiPerson().getUserCode();
        Date date = new Date();
        String dateStr = "" + date.getYear() + date.getMonth() + date.getDate() + date.getHours();
        // The same hourly signature scheme as session. It is final because the success callback
        // passes it to the page along with the stored file name.
        final String sign = Utility.getMD5Value("SIGN_PREFIX_PLACEHOLDER" + userCode + "SIGN_SALT_PLACEHOLDER" + dateStr);
        finalHttp.post(WebService.uploadPicForApp(sign, userCode), params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String s, Object... objects) {
                return (FileUpload) GsonUtils.getMutileBean(s, new TypeToken<FileUpload>() {
                }.getType());
            }

            @Override
            public void onSuccess(Object o, Object... objects) {
                FileUpload object = (FileUpload) o;
                String fileName = "";
                // On success the page gets the stored file name and signature through the script
                // from onImageResult. Either way the loading indicator is ended.
                if (object.getResult()) {
                    fileName = object.getFileName();
                    String jsString = BaseJavaScriptInterface.onImageResult(fileName, sign);
                    loadUrlMethod(jsString);
                } else {
                    Utils.showToast("0011-图片上传失败,请稍候再试");
                }
                endLoading();
            }

            @Override
            public void onFailure(Exception e, Object... objects) {
                endLoading();
                Utils.showToast(AppException.getInstance().dealException(e));
                super.onFailure(e, objects);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed here and passed to the page's physical-back script. The fragment
        // closes only if the page calls back, or if onConsoleMessage sees a ReferenceError while
        // this flag is set.
        clickPhysicalBack = true;
        String jsString = BaseJavaScriptInterface.onPhysicalBack();
        loadUrlMethod(jsString);
        return true;
    }

    /**
     * 注入Js方法
     *
     * @param method
     */
    public void loadUrlMethod(final String method) {
        // Runs script by loading a "javascript:" URL. Posting to the view moves the call onto the
        // view's thread, so network and bridge callbacks can use it. Nothing happens once
        // onDestroy has nulled the view.
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:" + method);
                }
            });
        }
    }

    public void setBackExecJs(String backExecJs) {
        this.backExecJs = backExecJs;
    }

    /**
     * 配置webview设置
     */
    private void initWebSetting() {
        // JavaScript and DOM storage are needed by the bridge pages. The app cache is off and the
        // cache mode is LOAD_NO_CACHE, so every load goes to the network.
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setLoadWithOverviewMode(true);

        ws.setUseWideViewPort(true);

        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setAppCacheMaxSize(1024*1024*50);
        ws.setAllowFileAccess(true);
        ws.setAppCacheEnabled(false);
        ws.setAppCachePath(mUrl);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        ws.setSupportZoom(true);
        ws.setGeolocationEnabled(true);
        ws.setDatabaseEnabled(true);
        // Geolocation data is kept under the activity cache directory in "baidudata".
        ws.setGeolocationDatabasePath(getActivity().getCacheDir() + "/baidudata");
        ws.setBuiltInZoomControls(true);
    }

    public final void setAcceptThirdPartyCookies() {
        // The CookieManager call is made only from API level 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
    }

    /**
     * 根据需求自定义处理
     *
     * @param url
     */
    private void handleUrl(String url) {
        // Dispatches on the first keyword after the bridge prefix and posts each interface call to
        // the view's thread. Test order matters: "backToRoot" and "openWebViewBackJs" are checked
        // before "back" and "openWebView", which are their prefixes.
        LogUtil.e("handleUrl : ", "url =========================== " + url);
        if (url.startsWith("backToRoot")) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mJavaScriptInterface.backToRoot();
                }
            });
        } else if (url.startsWith("back")) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mJavaScriptInterface.back();
                }
            });
        } else if (url.startsWith("showToast")) {
            // "showToast('hi')" becomes "('hi')", then "hi" after formatComponent, and its first
            // value is shown.
            url = url.replaceAll("showToast", "");
            final String[] array = formatComponent(url).split(",");
            if (array.length > 0) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mJavaScriptInterface.showToast(array[0]);
                    }
                });
            }
        } else if (url.startsWith("openWebViewBackJs")) {
            url = url.replaceAll("openWebViewBackJs", "");
            final String[] array = formatComponent(url).split(",");
            if (array.length > 0) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {

                        // A third value sets the last argument. With only two values "0" is
                        // passed, and with one value nothing is called.
                        if (array.length > 2) {
                            mJavaScriptInterface.openWebViewBackJs(array[0], array[1], array[2]);
                        } else if (array.length > 1) {
                            mJavaScriptInterface.openWebViewBackJs(array[0], array[1], "0");
                        }

                    }
                });
            }
        } else if (url.startsWith("openWebView")) {

            url = url.replaceAll("openWebView", "");
            final String openUrl = formatComponent(url);
            // With a comma, the second value becomes a flag that is true only for the exact text
            // "true". For example "u,true" opens "u" with true. Without a comma the whole string
            // is the URL.
            if (openUrl.contains(",")) {
                final String[] array = openUrl.split(",");
                if (array.length > 0) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {

                            if (array.length > 1) {
                                mJavaScriptInterface.openWebView(array[0], "true".equals(array[1]));
                            } else {
                                mJavaScriptInterface.openWebView(array[0]);
                            }
                        }
                    });
                }
            } else {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mJavaScriptInterface.openWebView(openUrl);
                    }
                });
            }
        } else if (url.startsWith("getBarCode")) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mJavaScriptInterface.getBarCode();
                }
            });

        } else if (url.startsWith("getImage")) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Starts image picking with an empty argument. The result returns through
                    // onFragmentResult to handleImage and the upload.
                    mJavaScriptInterface.getImage("");
                }
            });
        } else if (url.startsWith("refresh")) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mJavaScriptInterface.refresh();
                }
            });
        } else if (url.startsWith("physicalBack")) {
            // The first value after "physicalBack" is passed to exitApp.
            url = url.replaceAll("physicalBack", "");
            final String[] array = formatComponent(url).split(",");
            if (array.length > 0) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mJavaScriptInterface.exitApp(array[0]);
                    }
                });
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the page's viewWillAppear script runs so it can
        // update itself.
        if (!hidden) {
            if (mWebView != null) {
                String jsString = BaseJavaScriptInterface.viewWillAppear();
                loadUrlMethod(jsString);
            }
        }
    }

    public BaseJavaScriptInterface getBaseJavaScriptInterface() {
        return null;
    }
}
