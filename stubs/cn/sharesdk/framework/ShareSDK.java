/*
 * Stand-in for cn.sharesdk.framework.ShareSDK (ShareSDK, the sharing service, not served by any
 * Maven repository): the entry point that is initialised once and hands out the platforms. No
 * network; see onekeyshare.OnekeyShare.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static Context context;

	/** Must be called before any share; keeps the application context. */
	public static void initSDK(Context c) {
		context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
	}

	/** The platform of that name (one of the platform classes' NAME). */
	public static Platform getPlatform(Context c, String name) {
		if (context == null)
			throw new IllegalStateException("ShareSDK.initSDK(Context) has not been called");
		if (SinaWeibo.NAME.equals(name))
			return new SinaWeibo(c);
		if (TencentWeibo.NAME.equals(name))
			return new TencentWeibo(c);
		if (ShortMessage.NAME.equals(name))
			return new ShortMessage(c);
		if (Wechat.NAME.equals(name))
			return new Wechat(c);
		if (WechatMoments.NAME.equals(name))
			return new WechatMoments(c);
		if (WechatFavorite.NAME.equals(name))
			return new WechatFavorite(c);
		return null;
	}
}
