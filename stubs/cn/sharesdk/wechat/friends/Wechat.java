/*
 * Stand-in for cn.sharesdk.wechat.friends.Wechat (ShareSDK): shares to a WeChat friend through the
 * WeChat app, which must be on the phone (else the error WechatClientNotExistException).
 */
package cn.sharesdk.wechat.friends;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.sharesdk.framework.ClientSharePlatform;

import java.util.HashMap;

public class Wechat extends ClientSharePlatform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> doShare(HashMap<String, Object> params) throws Throwable {
		return send(context, params, "com.tencent.mm.ui.tools.ShareImgUI");
	}

	/** Hands the share to the WeChat screen of that scene (friend, moments, favourites). */
	public static HashMap<String, Object> send(Context context, HashMap<String, Object> params, String screen)
			throws Throwable {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("WechatClientNotExistException");
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName("com.tencent.mm", screen));
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, str(params, "title"));
		intent.putExtra(Intent.EXTRA_TEXT, str(params, "text") + " " + str(params, "url"));
		startApp(context, intent);
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("screen", screen);
		return res;
	}
}
