/*
 * Stand-in for cn.sharesdk.system.text.ShortMessage (ShareSDK): shares as a text message through
 * the phone's messaging app (an ACTION_SENDTO "smsto:" intent with sms_body).
 */
package cn.sharesdk.system.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.ClientSharePlatform;

import java.util.HashMap;

public class ShortMessage extends ClientSharePlatform {

	public static final String NAME = "ShortMessage";

	public ShortMessage(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> doShare(HashMap<String, Object> params) throws Throwable {
		String url = str(params, "url");
		String body = str(params, "text") + (url.length() == 0 ? "" : " " + url);
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", body);
		startApp(context, intent);
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("sms_body", body);
		return res;
	}
}
