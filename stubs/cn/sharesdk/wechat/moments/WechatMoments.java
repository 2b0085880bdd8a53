/*
 * Stand-in for cn.sharesdk.wechat.moments.WechatMoments (ShareSDK): the 微信朋友圈 platform; the app uses its NAME only.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
