/*
 * Bridges a web page to the app. Methods marked @JavascriptInterface let page script open pages,
 * scan codes, pick or save images, go back or leave the app. The static methods build JavaScript
 * call strings that report results back into the page. init must be given the hosting fragment
 * before any bridge call, since each call goes through mFragment. Several calls cast that fragment
 * to WebViewFragment and so require it to be one.
 */
package com.lansatro.mobile.mintobacco.base.javascript;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.lansatro.mobile.mintobacco.base.util.LogUtil;
import cn.com.dordaren.base.util.Utils;
import cn.com.dordaren.base.widget.CTAlertDialog;

import com.lansatro.mobile.mintobacco.base.act.BaseMFragment;
import com.lansatro.zbar.ScanActivity;
import com.lansatro.mobile.mintobacco.base.act.WebViewFragment;
import com.lansatro.mobile.mintobacco.base.dialog.PickerImageDialog;
import com.lansatro.mobile.mintobacco.base.util.CommonUtils;

import java.io.Serializable;

import q.rorbin.badgeview.R;

/**
 * 供网页JS调用的接口,及回调网页JS的语句
 */
public class BaseJavaScriptInterface  implements Serializable {
	public static String JS_INVOLVE_ANDROID_NAME = "marketing4js";
	protected BaseMFragment mFragment;

	public void init(BaseMFragment mFragment){
		this.mFragment = mFragment;
	}
	
	@JavascriptInterface
	public void showToast(String msg){
		Utils.showToast(msg);
	}
	
	@JavascriptInterface
	public void openWebView(String url,boolean flag) {
		// flag true opens the page with request code 8888, false with 0.
		mFragment.startFragmentForResult(WebViewFragment.newInstance(url),flag?8888:0);
	}
	@JavascriptInterface
	public void openWebView(String url) {
		openWebView(url,false);
	}
	/**
	 * Order matters here. The current page first records which function to run on return. The
	 * stack is then popped by the pauseStep count parsed with Utils.getInt. Only after that is the
	 * new page pushed with request code 9999.
	 */
	@JavascriptInterface
	public void openWebViewBackJs(String url,String androidObjectFunctionName,String pauseStep){
		((WebViewFragment)mFragment).setBackExecJs(androidObjectFunctionName);
		mFragment.navigateBack(Utils.getInt(pauseStep));
		mFragment.startFragmentForResult(WebViewFragment.newInstance(url),9999);
	}
	/**
	 * 调用摄像头扫码
	 */
	@JavascriptInterface
	public void getBarCode(){
		Intent intent = new Intent(mFragment.getActivity(),ScanActivity.class);
		// The scan result comes back through the activity's onActivityResult under
		// CAPTURE_BARCODE_REQUEST_CODE, not through this object.
		mFragment.getActivity().startActivityForResult(intent, WebViewFragment.CAPTURE_BARCODE_REQUEST_CODE);
	}
	@JavascriptInterface
	public void getImage(){
		getImage("");
	}
	@JavascriptInterface
	public void getImage(String aoExam){
		PickerImageDialog imagePickerDialog = new PickerImageDialog(mFragment);
		imagePickerDialog.show();
	}
	@JavascriptInterface
	public void back(){
		mFragment.finishFragment();
	}
	@JavascriptInterface
	public void refresh(){
		// A ClassCastException, when the host is not a WebViewFragment, or any failure while
		// reloading is logged instead of reaching the page.
		try {
			((WebViewFragment)mFragment).loadWebData();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("BaseJavaScriptInterface","refresh",e);
		}
	}
	/**
	 * 退出app
	 */
	@JavascriptInterface
	public void exitApp(String aiTitle){
		// This cast throws ClassCastException unless the host fragment is a WebViewFragment.
		WebViewFragment webViewFragment = (WebViewFragment) mFragment;
		// Resets the static clickPhysicalBack flag shared by all WebViewFragment instances, even
		// if the user then cancels.
		WebViewFragment.clickPhysicalBack = false;
		CTAlertDialog dialog = new CTAlertDialog(mFragment.getActivity());
		// When Utils.isNull judges aiTitle empty, a default prompt naming the app is shown;
		// otherwise aiTitle is the whole message.
		dialog.setMessage(Utils.isNull(aiTitle) ? "您确定要退出" + Utils.getResourceString(R.string.app_name) + "吗？" : aiTitle);
		dialog.setBtnCancelTitle("取消",null);
		dialog.setBtnConfirmTitle("确定", new CTAlertDialog.OnClickListener() {
			@Override
			public void onClick(View view, DialogInterface dialog) {
				dialog.dismiss();
				mFragment.getActivity().finish();
			}
		});
		dialog.show();
	}
	@JavascriptInterface
	public void backToRoot(){
		mFragment.navigateBack(100);
	}

	@JavascriptInterface
	public void showNav(){
	}

	@JavascriptInterface
	public void openWeixinToQE_Code(){
		try {
			// getLaunchIntentForPackage returns null when the package is not installed. The
			// NullPointerException from putExtra then lands in the catch and shows the toast.
			Intent intent = mFragment.getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
			intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
			mFragment.getActivity().startActivity(intent);
		}catch (Exception e){
			com.lansatro.mobile.mintobacco.base.util.Utils.showToast("打开失败，请检查是否安装了微信");
		}
	}

	@JavascriptInterface
	public void openAliPayToQE_Code(){
		try{
			// When no app can handle this URI, startActivity throws ActivityNotFoundException,
			// which the catch turns into a toast.
			Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mFragment.getActivity().startActivity(intent);
		}catch (Exception e){
			Toast.makeText(mFragment.getActivity(),"打开失败，请检查是否安装了支付宝",Toast.LENGTH_SHORT).show();
		}
	}

	@JavascriptInterface
	public void saveImageToAlbum(String base64Src){
		Bitmap bitmap = Utils.getBitmap(base64Src);
		// The outcome goes back to the page as saveImageToAlbumResult(1) on success or
		// saveImageToAlbumResult(0) on failure.
		boolean flag = CommonUtils.saveImageToGallery(mFragment.getActivity(),bitmap);
		((WebViewFragment) mFragment).loadUrlMethod(saveImageToAlbumResult(flag?1:0));
	}

	public static String onImageResult(String file,String base64Src){
		// Both arguments sit inside double quotes without escaping, so they must not contain
		// double quotes or line breaks.
		return "onImageResult(\""+file+"\",\""+base64Src+"\")";
	}
	public static String onGetLocationResult(String longitude,String latitude){
		// Longitude and latitude are inserted unquoted and must be numeric text. For example,
		// "120.1" and "30.2" give onGetLocationResult( 120.1,30.2).
		return "onGetLocationResult( "+longitude+","+latitude+")";
	}

	public static String onGetCityResult(String cityjson){
		return "onGetCityResult('"+cityjson+"')";
	}

	public static String onBarCodeResult(String code){
		LogUtil.d("onBarCodeResult","result = " + code);
		// 转义扫码内容,避免其闭合JS字符串后注入脚本
		String escaped = code == null ? null : code.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
		// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
		// not doubled again. For example, a'b yields onBarCodeResult('a\'b'), and a null code
		// yields onBarCodeResult('null').
		return "onBarCodeResult('"+escaped+"')";
	}

	public static String onAlipayResult(String flag){
		// flag is inserted as raw script text, so "true" gives onAlipayResult(true).
		return "onAlipayResult(" + flag + ")";
	}

	public static String saveImageToAlbumResult(int flag){
		return "saveImageToAlbumResult(" + flag + ")";
	}

	public static String onPhysicalBack(){
		// This builder and the two below return fixed calls that take no arguments.
		return "onPhysicalBack()" ;
	}

	public static String onShareResult(){
		return "onShareResult()" ;
	}

	public static String viewWillAppear(){
		return "viewWillAppear()" ;
	}
}
