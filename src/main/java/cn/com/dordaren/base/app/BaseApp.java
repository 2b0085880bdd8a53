/*
 * Application that stores itself in a static field for context lookups (Utils uses it) and keeps
 * the activities registered through addActivity and removeActivity; on terminate it finishes each
 * listed activity and empties the list.
 */
package cn.com.dordaren.base.app;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 基础Application: 保存实例, 管理打开的Activity
 */
public class BaseApp extends Application {

	private static BaseApp instance;

	private final List<Activity> activities = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this onCreate has run.
		instance = this;
	}

	@Override
	public void onTerminate() {
		for (Activity activity : activities)
			activity.finish();
		activities.clear();
		super.onTerminate();
	}

	public static BaseApp getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		// There is no duplicate check, so adding the same activity twice needs two removes.
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 日志文件目录, 由子类指定
	 */
	protected String logFileName() {
		return getFilesDir().getAbsolutePath();
	}
}
