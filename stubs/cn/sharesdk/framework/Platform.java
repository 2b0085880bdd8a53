/*
 * Stand-in for cn.sharesdk.framework.Platform (ShareSDK): a sharing platform, by the NAME of its
 * class; the service hands it back to the PlatformActionListener (see onekeyshare.OnekeyShare).
 */
package cn.sharesdk.framework;

public class Platform {

	public static final int ACTION_SHARE = 9;

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
