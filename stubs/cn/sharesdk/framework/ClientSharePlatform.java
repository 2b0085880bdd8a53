/*
 * Stand-in helper (no ShareSDK class): a platform that shares through an app on the phone (WeChat,
 * messages), by handing the share to one of its screens; there is no edit page of its own.
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class ClientSharePlatform extends Platform {

	protected ClientSharePlatform(Context context) {
		super(context);
	}

	@Override
	public boolean isClientShare() {
		return true;
	}

	/** Opens the app's screen with the intent (in a new task when the context is no activity). */
	protected static void startApp(Context context, Intent intent) {
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
