/*
 * Stand-in for cn.sharesdk.wechat.friends.Wechat (ShareSDK): the 微信好友 platform; the app uses its NAME only.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
