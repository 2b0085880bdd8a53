/*
 * Stand-in for cn.sharesdk.wechat.favorite.WechatFavorite (ShareSDK): shares to the WeChat favourites through the WeChat
 * app (see wechat.friends.Wechat).
 */
package cn.sharesdk.wechat.favorite;

import android.content.Context;

import cn.sharesdk.framework.ClientSharePlatform;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class WechatFavorite extends ClientSharePlatform {

	public static final String NAME = "WechatFavorite";

	public WechatFavorite(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> doShare(HashMap<String, Object> params) throws Throwable {
		return Wechat.send(context, params, "com.tencent.mm.ui.tools.AddFavoriteUI");
	}
}
