/*
 * Stand-in for cn.sharesdk.system.text.ShortMessage (ShareSDK): the 短信 platform; the app uses its NAME only.
 */
package cn.sharesdk.system.text;

public class ShortMessage {

	public static final String NAME = "ShortMessage";
}
