/*
 * Stand-in for cn.sharesdk.wechat.favorite.WechatFavorite (ShareSDK): the 微信收藏 platform; the app uses its NAME only.
 */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {

	public static final String NAME = "WechatFavorite";
}
