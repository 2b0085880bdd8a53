/*
 * Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK's one-key share): collects what to
 * share and show(Context) shares it on the chosen platform, no network. As the service does, a
 * platform that shares through an app on the phone (WeChat, messages) or a silent share goes
 * straight to the platform; otherwise an edit page shows the title, the text (editable), the link
 * and the picture, and the user shares or cancels. The end is reported to the callback
 * (onComplete / onError / onCancel, action Platform.ACTION_SHARE) on the main thread, and shown as
 * a notification with the icon and title of setNotification.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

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
		final Platform p = ShareSDK.getPlatform(context, platform);
		if (p == null)
			throw new IllegalArgumentException("no such platform: " + platform);
		p.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform pf, int action, HashMap<String, Object> res) {
				report(context, "分享成功");
				if (callback != null)
					callback.onComplete(pf, action, res);
			}

			public void onError(Platform pf, int action, Throwable t) {
				report(context, "分享失败");
				if (callback != null)
					callback.onError(pf, action, t);
			}

			public void onCancel(Platform pf, int action) {
				if (callback != null)
					callback.onCancel(pf, action);
			}
		});
		if (silent || p.isClientShare()) {
			p.share(params);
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
						p.share(params);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						p.cancel();
					}
				}).setCancelable(false).show();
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
