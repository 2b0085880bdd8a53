/*
 * Stand-in for cn.sharesdk.sina.weibo.SinaWeibo (ShareSDK): the 新浪微博 platform; the app uses its NAME only.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
