/*
 * Holds stateless static helpers for strings, folders, toasts, query strings, screen size, running
 * services and saving bitmaps. Toasts use the application context from HsitApp, so they need no
 * activity. isExistFolderFromFile checks the parent folder through isExistFolder. isNull is the
 * negation of isNotNull, which also treats the text "null" as empty.
 */
package com.lansatro.mobile.mintobacco.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.application.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {
	/**
	 * 检查是否存在路径( 包括路径不存在,并且不能创建的情况. )
	 * @param filepath
	 * @return true 存在, false 不存在 .
	 */
	public static boolean isExistFolderFromFile(String filepath){
		// 判断文件路径是否有效
		if(CommonUtils.StrIsNullEmpty(filepath)){ return false; }
		// Needs a '/' after the first character. "/sd/x/y.png" checks "/sd/x", while "/a" (index
		// 0) and "a.txt" (index -1) give false.
		int index = filepath.lastIndexOf('/');
		
		return (index > 0) ? isExistFolder(filepath.substring(0,index)) : false ;
	}

	/**
	 * Whitespace-only strings are not empty here.
	 */
	public static Boolean StrIsNullEmpty(String str){
		return ( (str==null) || (str.equals("")) ) ? true : false ;
	}
	
	/**
	 * 检查是否存在路径( 包括路径不存在,并且不能创建的情况. )
	 * @param folderpath
	 * @return true 存在, false 不存在 .
	 */
	public static boolean isExistFolder(String folderpath)
	{
		// A null path counts as existing. Otherwise it returns true if the folder exists or mkdirs
		// creates it with its parents.
		if(folderpath == null) { return true; }
		return (new File(folderpath)).exists() || (new File(folderpath)).mkdirs();
	}

	/**
	 * The "null" check is case-sensitive here, while nullToSpace ignores case, so "NULL" passes
	 * this check but becomes "" there.
	 */
	public static boolean isNotNull(String str){
		if(str==null||"".equalsIgnoreCase(str)||"null".equals(str)){
			return false;
		}else{
			return true;
		}
	}
	
	public static boolean isNull(String str){
		if(isNotNull(str)){
			return false;
		}else{
			return true;
		}
	}
	
	public static void showToast(int resId){
		showToast(HsitApp.getInstance().getApplicationContext().getResources().getString(resId));
	}

	public static void showToast(String str){
		// 0 is the value of Toast.LENGTH_SHORT.
		Toast.makeText(HsitApp.getInstance().getApplicationContext(), str, 0).show();
	}

	public static void showToast(String str, int duration){
		Toast.makeText(HsitApp.getInstance().getApplicationContext(), str, duration).show();
	}
	
	/**
	 * Pairs are joined as given, without encoding, and the trailing '&' is dropped.
	 * [["a","1"],["b","2"]] gives "a=1&b=2", and an empty list gives "".
	 */
	public static String getParams(List<String[]> nameValues) {
		StringBuffer sb = new StringBuffer();
		for(String[] nameValue : nameValues){
			sb.append(nameValue[0] + "=" + nameValue[1] + "&");
		}
		if(sb.length() > 0){
			sb.delete(sb.length() - 1, sb.length());
		}
		return sb.toString();
	}
	
	public static String nullToSpace(String str){
		return (str == null || "null".equalsIgnoreCase(str)) ? "" : str;
	}
	
	// 获取高度
	@SuppressWarnings("deprecation")
	public static int getHeight(Context context) {
		int height = 0;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Above SDK 11, Display.getSize is used; older systems fall back to the deprecated
		// getHeight.
		if (android.os.Build.VERSION.SDK_INT > 11) {
			Point point = new Point();
			display.getSize(point);
			height = point.y;
		} else {
			height = display.getHeight();
		}

		return height;
	}
	
	/**
	 * 判断服务是否开启
	 * 
	 * @return
	 */
	public static boolean serviceIsWorked(Context context, String className) {
		// Only the first 30 running services are checked, and the full class name must match.
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
				.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString()
					.equals(className)) {

				return true;
			}
		}
		return false;
	}
	
	/** 
	 * 保存位图到本地 
	 * @param bmp 
	 * @return 是否保存成功 
	 */  
	public static boolean saveImageToGallery(Context context, Bitmap bmp) { 
	    // 首先保存图片 
	    String storePath = Setting.DIR_IMAGE; 
	    // mkdir creates only the last folder, so its parent must already exist.
	    File appDir = new File(storePath); 
	    if (!appDir.exists()) { 
	        appDir.mkdir(); 
	    } 
	    // The file name is the current time in milliseconds plus ".jpg".
	    String fileName = System.currentTimeMillis() + ".jpg"; 
	    File file = new File(appDir, fileName); 
	    try { 
	        FileOutputStream fos = new FileOutputStream(file); 
	        // Quality is 100. The returned value reflects this compress result, yet the file is
	        // still added to the gallery either way.
	        boolean result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos); 
	        fos.flush(); 
	        fos.close(); 
	        //把文件插入到系统图库 
	        MediaStore.Images.Media.insertImage(context.getContentResolver(),
	                file.getAbsolutePath(), fileName, null); 
	        //保存图片后发送广播通知更新数据库 
	        Intent intent = new Intent(); 
	        // Asks the media scanner to index the new file.
	        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
	        Uri uri = Uri.fromFile(file); 
	        intent.setData(uri); 
	        context.sendBroadcast(intent);
	        
	        return result == true ? true : false;
	    } catch (IOException e) {
	        e.printStackTrace(); 
	        return false;
	    } 
	}
}
