/*
 * Stand-in for cn.sharesdk.framework.PlatformActionListener (ShareSDK): how a platform reports the
 * end of an action (Platform.ACTION_SHARE) back to the app.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
