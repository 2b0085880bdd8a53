/*
 * Keeps the app's settings in one private SharedPreferences file and builds its folder tree under
 * external storage. The constructor opens the preferences, loads the saved user into biPerson,
 * then creates the folders, so biPerson holds whatever was stored before this object was made.
 * Each setter commits at once, and each getter returns a fixed default when its key is absent.
 * createFiles also clears the update folder of every file whose name does not match the installed
 * version's package file.
 */
package com.lansatro.mobile.mintobacco.base.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Parcelable;

import com.lansatro.mobile.mintobacco.base.entity.BiPerson;
import com.lansatro.mobile.mintobacco.base.util.HsitException;

import java.io.File;
import java.io.FileOutputStream;

import q.rorbin.badgeview.R;

public class Setting {
	
	/**
	 * A fresh install reads 0 from readDatabaseVersion, which is below this value.
	 */
	public static final int DATABASE_VERSION = 1;

	private final static String SETTINGS_NAME = "tms_mintobacco_settings";
	
	/**
	 * Set once in the constructor; every read and write method goes through it.
	 */
	private SharedPreferences sp = null;
	private Context context;
	
	//系统主目录
	public static final String DIR_MAIN = Environment.getExternalStorageDirectory().getAbsolutePath()+"/tms_mintobacco";
	
	//数据目录
	public static final String DIR_DATA = DIR_MAIN + "/data";
	
	//升级目录
	public static final String DIR_UPDATE = DIR_MAIN + "/update";
	
	//日志目录
	public static final String DIR_LOG = DIR_MAIN + "/logs";
	//图片目录
	public static final String DIR_IMAGE = DIR_MAIN + "/image";
	//图片缓存目录
	public static final String DIR_IMG_CACHE = DIR_MAIN + "/cache";
	
	/**
	 * Snapshot taken at construction; writeUser does not refresh it, so callers must reassign it
	 * themselves after saving a new user.
	 */
	public BiPerson biPerson;
	
	public Setting(Context context){
		this.context = context;
		// MODE_PRIVATE keeps the file readable only by this app.
		sp = context.getSharedPreferences(Setting.SETTINGS_NAME, Context.MODE_PRIVATE);
		// sp must already be assigned here, because getBiPerson reads from it.
		biPerson = getBiPerson();
		//创建文件
		this.createFiles();
	}
	
	public SharedPreferences getSharedPreferences() {
		return sp;
	}
	
	public void createFiles() {
		try {
			File file = new File(DIR_MAIN);
			
			// mkdir makes only the last path level and returns false if the folder already exists,
			// so DIR_MAIN has to be created before the subfolders below it.
			boolean result = file.mkdir();
			
			System.out.println(result);
			
			try {
				FileOutputStream fileOutputStream;
				
				// The note file is rewritten each time a Setting is constructed.
				fileOutputStream = new FileOutputStream(DIR_MAIN + "/说明.txt");
				
				fileOutputStream.write(new String("本文件夹为《闽烟在线》系统文件夹，请勿删除！").getBytes("UTF-8"));
				
				fileOutputStream.close();
				
			} catch (Exception e) {
				System.out.println(HsitException.dealException(e));
			}
			
			
			file = new File(DIR_DATA);
			
			result = file.mkdir();
			
			System.out.println(result);
			
			
			file = new File(DIR_IMG_CACHE);
			
			result = file.mkdir();
			
			System.out.println(result);
			
			
			
			//升级目录
			file = new File(DIR_UPDATE);
			
			result = file.mkdir();
			
			System.out.println(result);
			
			// If listFiles returns null, the loop throws and the outer catch skips the remaining
			// log-folder step.
			File[] tempFiles = file.listFiles();
			
			for (File file2 : tempFiles) {
				
				//获取本地版本
				String localVersion = "";
				// On failure localVersion stays empty, so the only name kept is
				// "tms_mappconsu.apk"; with versionName "2.1", "tms_mappconsu2.1.apk" is kept
				// (case ignored) and every other file is deleted.
				try {
					localVersion = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
				} catch (Exception e) {
					e.printStackTrace();
				} //获得版本号
				
				if (!file2.getName().equalsIgnoreCase("tms_mappconsu" + localVersion + ".apk")) {
					file2.delete();
				}
			}
			
			file = new File(DIR_LOG);
			
			result = file.mkdir();
			
			System.out.println(result);
			
			
			
		} catch (Exception e) {
			System.out.println(HsitException.dealException(e));
		}
	}
	
	
	public void writeDatabaseVersion(int databaseVersion){
		SharedPreferences.Editor shareditor = sp.edit();
		shareditor.putInt("database_version", databaseVersion);
		// commit writes synchronously; its boolean result is not checked.
		shareditor.commit();
	}
	
	public int readDatabaseVersion(){
		// 0 means no version has ever been written.
		return sp.getInt("database_version", 0);
	}
	
	public void writeVersionCode(int code){
		SharedPreferences.Editor shareditor = sp.edit();
		shareditor.putInt("versionCode", code);
		shareditor.commit();
	}
          
	public int readVersionCode(){
		return sp.getInt("versionCode", 0);
	}
	/**
	 * 写入用户对象到配置中
	 */
	public void writeUser(BiPerson biPerson) {
		SharedPreferences.Editor shareditor = sp.edit();
		// biPerson must not be null; putString with a null value removes that key instead of
		// storing it.
		shareditor.putString("userId", biPerson.getUserId());
		shareditor.putString("userName", biPerson.getUserName());
		shareditor.putString("userCode", biPerson.getUserCode());
		shareditor.putString("userRole", biPerson.getUserRole());
		// 密码不以明文存入配置
		shareditor.remove("userPassword");
		shareditor.putString("custLicenceCode", biPerson.getCustLicenceCode());
		shareditor.putString("custLevle", biPerson.getCustLevle());
		shareditor.putString("mobilphone", biPerson.getMobilphone());
		shareditor.putString("balMode", biPerson.getBalMode());
		shareditor.putString("custOrderDate", biPerson.getCustOrderDate());
		shareditor.putString("sex", biPerson.getSex());
		shareditor.putString("email", biPerson.getEmail());
		shareditor.putString("userType", biPerson.getUserType());
		shareditor.putString("userAddr", biPerson.getUserAddr());
		shareditor.putString("custMgrCode", biPerson.getCustMgrCode());
		shareditor.putString("custMgrName", biPerson.getCustMgrName());
		shareditor.putString("saleDeptCode", biPerson.getSaleDeptCode());
		shareditor.putString("saleDeptName", biPerson.getSaleDeptName());
		shareditor.putString("supplierCode", biPerson.getSupplierCode());
		shareditor.putInt("cityIndex", biPerson.getCityIndex());
		shareditor.putString("orgCode", biPerson.getOrgCode());
		shareditor.putString("realOrgCode", biPerson.getRealOrgCode());
		shareditor.commit();
	}
	
	
	/**
	 * 首次运行标记
	 * @return
	 */
	public boolean isFirstRun() {
		// Returns true only on the first call ever made against this preferences file, because the
		// same call flips the flag; a second check returns false.
		if (sp.getBoolean("isFirstRun", true)) {
			SharedPreferences.Editor shareditor = sp.edit();
			shareditor.putBoolean("isFirstRun", false);
			shareditor.commit();
			return true;
		}
		return false;
	}
	
	/**
	 * 铃声提醒开关
	 * @param isOn
	 */
	public void setSoundState(boolean isOn){
		SharedPreferences.Editor shareditor = sp.edit();
		shareditor.putBoolean("soundState", isOn);
		shareditor.commit();
	}
	
	/**
	 * 铃声提醒是否开启
	 * @return
	 */
	public boolean isSoundOn(){
		// Sound stays off until setSoundState(true) has been saved.
		return sp.getBoolean("soundState", false);
	}
	
	/**
	 * 获取用户对象
	 */
	public BiPerson getBiPerson() {
		// Builds a new object on every call; missing string keys become "" and cityIndex becomes
		// 0.
		BiPerson biPerson = new BiPerson();
		biPerson.setUserId(sp.getString("userId", ""));
		biPerson.setUserName(sp.getString("userName", ""));
		biPerson.setUserCode(sp.getString("userCode", ""));
		biPerson.setUserRole(sp.getString("userRole", ""));
		biPerson.setUserPassword(sp.getString("userPassword", ""));
		biPerson.setCustLicenceCode(sp.getString("custLicenceCode", ""));
		biPerson.setCustLevle(sp.getString("custLevle", ""));
		biPerson.setMobilphone(sp.getString("mobilphone", ""));
		biPerson.setBalMode(sp.getString("balMode", ""));
		biPerson.setCustOrderDate(sp.getString("custOrderDate", ""));
		biPerson.setSex(sp.getString("sex", ""));
		biPerson.setEmail(sp.getString("email", ""));
		biPerson.setUserType(sp.getString("userType", ""));
		biPerson.setUserAddr(sp.getString("userAddr", ""));
		biPerson.setCustMgrCode(sp.getString("custMgrCode", ""));
		biPerson.setCustMgrName(sp.getString("custMgrName", ""));
		biPerson.setSaleDeptCode(sp.getString("saleDeptCode", ""));
		biPerson.setSaleDeptName(sp.getString("saleDeptName", ""));
		biPerson.setSupplierCode(sp.getString("supplierCode", ""));
		biPerson.setCityIndex(sp.getInt("cityIndex", 0));
		biPerson.setOrgCode(sp.getString("orgCode", ""));
		biPerson.setRealOrgCode(sp.getString("realOrgCode", ""));
		return biPerson;
	}

	public void createShortCut(Context context, Class<?> cls){
        // Sent as a broadcast, so the launcher gives no result back to this method.
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 不允许重复创建
        shortcutintent.putExtra("duplicate", false);
        // 需要现实的名称
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        // 快捷图片
        Parcelable icon = Intent.ShortcutIconResource.fromContext(context, com.lansatro.mobile.cmappcust_myzx.R.drawable.logo_icon);
        // The icon comes from a different package's R class than the name string does.
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // 点击快捷图片，运行的程序主入口
        Intent launchIntent = new Intent(context, cls);
        // ACTION_MAIN with CATEGORY_LAUNCHER makes the shortcut start cls the way a launcher icon
        // would.
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        // 发送广播
        context.sendBroadcast(shortcutintent);
	}
	/**
	 * 自动同步数据
	 * @param isOn
	 */
	public void setAutoSyncData(boolean isOn){
		// Stored under "autoUpdateData", the same key isAutoSyncData reads; it defaults to false.
		sp.edit().putBoolean("autoUpdateData", isOn).commit();
	}

	public boolean isAutoSyncData(){
		return sp.getBoolean("autoUpdateData", false);
	}

}
