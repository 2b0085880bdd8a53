/*
 * Stand-in for cn.sharesdk.tencent.weibo.TencentWeibo (ShareSDK): the 腾讯微博 platform; the app uses its NAME only.
 */
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {

	public static final String NAME = "TencentWeibo";
}
