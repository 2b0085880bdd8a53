/*
 * Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK's one-key share): collects what to
 * share and show(Context) shares it on the chosen platform, no network. As the service does, a
 * platform that shares through an app on the phone (WeChat, which must be installed; messages) or
 * a silent share goes straight on; otherwise an edit page shows the title, the text (editable),
 * the link and the picture, and the user shares or cancels. The end is reported to the callback
 * (onComplete / onError / onCancel, action Platform.ACTION_SHARE) and shown as a notification with
 * the icon and title of setNotification.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class OnekeyShare {

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private int notifyIcon;
	private String notifyTitle;
	private boolean silent;
	private String platform;
	private PlatformActionListener callback;

	public void setNotification(int icon, String title) {
		notifyIcon = icon;
		notifyTitle = title;
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(final Context context) {
		final Platform p = new Platform(platform);
		// the WeChat platforms' names all start with Wechat
		boolean client = ShortMessage.NAME.equals(platform) || (platform != null && platform.startsWith(Wechat.NAME));
		if (silent || client) {
			share(context, p);
			return;
		}
		// the edit page
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		final EditText text = new EditText(context);
		text.setTag("text");
		text.setText(params.get("text") == null ? "" : (String) params.get("text"));
		page.addView(text);
		TextView url = new TextView(context);
		url.setTag("url");
		url.setText(params.get("url") == null ? "" : (String) params.get("url"));
		page.addView(url);
		ImageView image = new ImageView(context);
		image.setTag("image");
		if (params.get("imagePath") != null)
			image.setImageBitmap(BitmapFactory.decodeFile((String) params.get("imagePath")));
		page.addView(image);
		new AlertDialog.Builder(context).setTitle((String) params.get("title")).setView(page)
				.setPositiveButton("分享", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						params.put("text", text.getText().toString());
						share(context, p);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null)
							callback.onCancel(p, Platform.ACTION_SHARE);
					}
				}).setCancelable(false).show();
	}

	/**
	 * Shares the params on the platform: a text message opens the messaging app with the text and
	 * link, WeChat its share screen; a weibo post is the service's own (no network here). Reports
	 * the end: an error when there is no text or WeChat is not installed.
	 */
	private void share(Context context, Platform p) {
		try {
			if (!ShareSDK.isInitialized())
				throw new IllegalStateException("ShareSDK.initSDK(Context) has not been called");
			String text = params.get("text") == null ? "" : (String) params.get("text");
			if (text.length() == 0)
				throw new IllegalArgumentException("content is null");
			String body = params.get("url") == null ? text : text + " " + params.get("url");
			Intent intent = null;
			if (ShortMessage.NAME.equals(platform)) {
				intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", body);
			} else if (platform != null && platform.startsWith(Wechat.NAME)) {
				intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm").setType("text/plain")
						.putExtra(Intent.EXTRA_SUBJECT, (String) params.get("title")).putExtra(Intent.EXTRA_TEXT, body);
				if (intent.resolveActivity(context.getPackageManager()) == null)
					throw new IllegalStateException("WechatClientNotExistException");
			}
			if (intent != null) {
				if (!(context instanceof Activity))
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (RuntimeException e) {
			report(context, "分享失败");
			if (callback != null)
				callback.onError(p, Platform.ACTION_SHARE, e);
			return;
		}
		report(context, "分享成功");
		if (callback != null)
			callback.onComplete(p, Platform.ACTION_SHARE, new HashMap<String, Object>(params));
	}

	private void report(Context context, String text) {
		if (notifyIcon == 0)
			return;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel("share", "share", NotificationManager.IMPORTANCE_LOW));
			b = new Notification.Builder(context, "share");
		} else {
			b = new Notification.Builder(context);
		}
		nm.notify(notifyIcon, b.setSmallIcon(notifyIcon).setContentTitle(notifyTitle).setContentText(text)
				.setAutoCancel(true).build());
	}
}
