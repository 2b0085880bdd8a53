/*
 * Application class that creates the shared Setting and sets up HsitException on startup. It keeps
 * static city data and a static reference to itself for global access.
 */
package com.lansatro.mobile.mintobacco.base.application;

import cn.com.dordaren.base.app.BaseApp;

import com.lansatro.mobile.mintobacco.base.entity.BaseResponse2;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.main.entity.CityUrl;

import java.util.Map;

public class HsitApp extends BaseApp {
	
	/**
	 * Stays null until onCreate runs, so getInstance returns null before then.
	 */
	private static HsitApp app = null;
	
	private Setting setting = null;

	/**
	 * Public mutable statics shared process-wide; this class never assigns cityUrl or cityCode.
	 */
	public static BaseResponse2<Map<String, CityUrl>> cityUrl;
	public static String cityCode;
	public static int APP_HSIT_TYPE = 2;

	@Override
	public void onCreate() {
		super.onCreate();
		// Setting is built from the application context, so it is not tied to any activity.
		setting = new Setting(this.getApplicationContext());

		app = this;

		HsitException.getInstance().init(getApplicationContext());

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public static HsitApp getInstance() {
		return app;
	}

	@Override
	protected String logFileName() {
		// The log file name comes from the Setting.DIR_LOG constant.
		return Setting.DIR_LOG;
	}

	public Setting getSetting() {
		return setting;
	}
}
