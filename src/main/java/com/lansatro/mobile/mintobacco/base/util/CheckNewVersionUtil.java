/*
 * Asks a web service for the newest app build and, when it is newer, shows an update dialog,
 * downloads the APK with a progress bar and passes it to installation. Checking and downloading
 * run on background threads that post to the Handler, which does all dialog and toast work on the
 * thread that built the instance. The static isFirstCheckVer flag makes a check silent, except for
 * a newer build, until one check finishes without finding one. The version field set by
 * checkNewVersion is read later by showUpdateDialog and downloadFile.
 */
package com.lansatro.mobile.mintobacco.base.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.com.dordaren.base.widget.CTAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.application.Setting;
import com.lansatro.mobile.mintobacco.main.entity.VersionInfo;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查新版本
 *
 */
public class CheckNewVersionUtil {
	/**
	 * Message codes: 1 means a new version, 3 an error, 4 download progress (obj holds the byte
	 * count as a string), 5 download done (obj holds the APK path).
	 */
	private static final int MSG_LOAD_PROGRESS = 4;
	private static final int MSG_LOAD_APK = 5;
	
	private Context mContext;
	private ProgressDialog progress;
	/** 更新的版本内容 */
	private VersionInfo version;
	
	/**
	 * Static, so it lasts across instances for the life of the process.
	 */
	private static boolean isFirstCheckVer = true;
	
	// 当前版本名
	private String versionName = "";
	
	private final int MSG_IS_NEW_VERSION = 1;
	private final int MSG_ERROR = 3;
	
	
	/**
	 * The Handler field is also created here, so construct this on a thread with a Looper,
	 * normally the main thread.
	 */
	public CheckNewVersionUtil(Context context) {
		mContext = context;

		progress = new ProgressDialog(context) ;
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setCancelable(false);
	}
	
	public void checkNewVersion() {
		new Thread(){
			public void run() {
				// Starts with what = 0. If no branch sets a code, the message is still sent and
				// the Handler ignores it.
				Message message = handler.obtainMessage();
				try {
					// The request is keyed by the logged-in person's real org code.
					String responseString = Utility.getResponseString(
							WebService.getApplicationEdition(HsitApp.getInstance().getSetting().getBiPerson().getRealOrgCode()));
					VersionInfo version = new Gson().fromJson(responseString, new TypeToken<VersionInfo>(){}.getType());
					if(version != null){
						CheckNewVersionUtil.this.version = version;
						
						// 当前版本号
						int curBuildCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
						
						System.out.println("------ version.getVersionNo() = " + version.getVersionNo() + ", versionName = " + versionName);
						
						// An empty build code counts as an error. Otherwise the codes are compared
						// as integers: server "12" against installed 11 means an update. A
						// non-numeric code throws and goes to the catch below.
						if (version.getBuildCode().equalsIgnoreCase("")) {
							// 获取版本号异常
							if (!isFirstCheckVer) {
								message.what = MSG_ERROR;
								message.obj = "获取版本号出错";
							}else {
								isFirstCheckVer = false;
							}
						}else if (Integer.parseInt(version.getBuildCode()) > curBuildCode) {
							// 有新版本
							message.what = MSG_IS_NEW_VERSION;
						}else {
							// 已经是最新版本
							if (!isFirstCheckVer) {
								message.what = MSG_ERROR;
								message.obj = "系统已经是最新版本";
							}else {
								isFirstCheckVer = false;
							}
						}
					}else{
						// 已经是最新版本
						if (!isFirstCheckVer) {
							message.what = MSG_ERROR;
							message.obj = "系统已经是最新版本";
						}else {
							isFirstCheckVer = false;
						}
					}
				} catch (Exception e) {
					// The error text comes from HsitException.dealException.
					if (!isFirstCheckVer) {
						message.what = MSG_ERROR;
						message.obj = "系统版本检查失败：" + HsitException.dealException(e);
					}else {
						isFirstCheckVer = false;
					}
				}finally{
					// Sending in finally means every check posts exactly one message.
					handler.sendMessage(message);
				}
			};
		}.start();
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case MSG_IS_NEW_VERSION: 
					showUpdateDialog();
				break;
				case MSG_LOAD_PROGRESS:
					// The value is the running byte total. The maximum was set from
					// Content-Length, so the bar fills as the bytes arrive.
					progress.setProgress(Integer.parseInt(msg.obj.toString()));
				break;
				case MSG_LOAD_APK:
					progress.dismiss();
					FileUtil.installNewVersion(mContext, msg.obj.toString());
				break;
				case MSG_ERROR:
					// Closes the progress dialog if a download failed while it was showing.
					if (progress.isShowing()) {
						progress.dismiss();
					}
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
				default:
				break;
			}
		};
	};
	
	/**
	 * The installed version name is read only here for display. If the lookup fails it stays "".
	 */
	private void showUpdateDialog() {
		try {
			versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// The server uses '#' as a line separator in the release notes.
		String message = "";
		message += "当前版本：" + versionName + "\n\n";
		message += "新版本号：" + version.getVersionNo() + "\n\n";
		message += "更新日期：" + version.getPublishDate() + "\n\n";
		message += "更新详情：\n";
		message += version.getContent().replace("#", "\n");
		
		CTAlertDialog dialog = new CTAlertDialog(mContext);
		dialog.setTitle("发现最新版本");
		dialog.setMessage(message);
		dialog.setCancelable(false);
		
		// Opens a download page in the browser; WebService.replaceHost rewrites its host.
		dialog.setBtnCancelTitle("无法更新?", new CTAlertDialog.OnClickListener() {
			@Override
			public void onClick(View v, DialogInterface dlg) {
				//跳转到下载中心
				Uri uri = Uri.parse(WebService.replaceHost("http://downloads.example/app/download.html"));
				Intent intent=new Intent(Intent.ACTION_VIEW,uri);
				mContext.startActivity(intent);
			}
		});
		
		// A URL shorter than 3 characters counts as invalid, and no download starts.
		dialog.setBtnConfirmTitle("升级", new CTAlertDialog.OnClickListener() {
			@Override
			public void onClick(View v, DialogInterface dlg) {
				//先判断下载地址是否正确，不正确则提示并关闭对话框
				if(version.getUrl().length() < 3){
					Toast.makeText(mContext, "下载地址不正确，暂停更新版本", Toast.LENGTH_SHORT).show();
					dlg.dismiss();
				}else{
					//下载地址正确
					downloadFile();
				}
				
			}
		});
		dialog.show();
	}
	
	/**
	 * The progress dialog is shown on the calling thread before the download thread starts.
	 */
	private void downloadFile(){
		progress.setTitle("正在下载..");
		progress.show();
		new Thread(){
			public void run() {
				String url = version.getUrl();
				// The file is saved as dir + "/cmappconsu_v" + versionNo + ".apk". For example,
				// version "2.1" gives "cmappconsu_v2.1.apk".
				String dir = Setting.DIR_UPDATE;
				String filename = "cmappconsu_v" + version.getVersionNo() + ".apk";
				boolean result = false;
				try {
					URL httpUrl = new URL(url);
					HttpURLConnection httpConnection = (HttpURLConnection) httpUrl.openConnection();
					httpConnection.setReadTimeout(60 * 1000);
					httpConnection.setConnectTimeout(15 * 1000);
					httpConnection.setRequestMethod("GET");
					httpConnection.setRequestProperty("Charset", "UTF-8");
					httpConnection.connect();
					int responseCode = httpConnection.getResponseCode();
					// Only 2xx statuses pass: 206 / 100 = 2 continues, while 304 / 100 = 3 throws
					// and ends in the failure message.
					if(!(responseCode / 100 == 2)){
						throw new Exception();
					}
					// 文件大小
					String contentLength = httpConnection.getHeaderField("Content-Length");
					// If the Content-Length header is missing or not a number, Integer.valueOf
					// throws and the download is reported as failed.
					progress.setMax(Integer.valueOf(contentLength));
					
					byte[] buffer = new byte[1024];
					FileOutputStream fos = new FileOutputStream(dir + "/" + filename);
					int leng = 0;
					int currSize = 0;
					while ((leng = httpConnection.getInputStream().read(buffer)) != -1) {
						fos.write(buffer, 0, leng);
						currSize += leng;
						// Posts one progress message for each chunk of up to 1024 bytes.
						handler.sendMessage(handler.obtainMessage(MSG_LOAD_PROGRESS, "" + currSize));
					}
					fos.flush();
					fos.close();
					httpConnection.disconnect();
					result = true;
				} catch (Exception e) {
					System.out.println(HsitException.dealException(e));
				}
				// result is true only when every step above finished without an exception.
				if (result) {
					System.out.println("------新版本下载完毕");
					handler.sendMessage(handler.obtainMessage(MSG_LOAD_APK, dir + "/" + filename));
				}else {
					Message msg = handler.obtainMessage();
					msg.what = MSG_ERROR;
					msg.obj = "新版本下载失败，请检查网络是否可用";
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
}
