/*
 * Shares one cigarette from its detail page through four platforms, step by step in a single test.
 * Sina Weibo and Tencent Weibo go through an edit dialog, WeChat reports a failure, and the text
 * message path starts a SENDTO activity. Every step reopens the share dialog through
 * openShareDialog, which also waits for the share picture. Each step then reads the toast or
 * started Intent that the share produced. All steps use the one detail activity in the detail
 * field, so they must run in this order after that field is set.
 */
package com.lansatro.mobile.mintobacco.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.info.act.CigarDetailActivity;
import com.lansatro.mobile.mintobacco.info.dialog.ShareDialog;
import com.lansatro.mobile.mintobacco.info.entity.RecommendCigar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Share a cigarette from its detail page through each kind of platform. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Set in the test before openShareDialog is first called; the helper reads it.
	 */
	private CigarDetailActivity detail;

	/** Opens the share dialog from the detail page's right nav button, once its picture is ready. */
	private View openShareDialog() throws Exception {
		// nav_right_btn2 opens the share dialog; assertTrue fails if the latest dialog is of
		// another kind.
		detail.findViewById(R.id.nav_right_btn2).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ShareDialog);
		// The picture may be written to external storage or to the app's files directory, so
		// either file with content ends the wait; length() is 0 for a missing file.
		final File pic = new File(Environment.getExternalStorageDirectory(), "share_pic.jpg");
		final File pic2 = new File(detail.getFilesDir(), "share_pic.jpg");
		TestServer.await(() -> pic.length() > 0 || pic2.length() > 0);
		// The dialog's own decor view is returned because the platform icons live in the dialog
		// window, not in the activity.
		return d.getWindow().getDecorView();
	}

	@Test
	public void eachPlatformGetsTheShareAndTheDialogReportsHowItEnded() throws Exception {
		// The server is started and logged into here rather than in a @Before method, ahead of
		// building the detail activity.
		TestServer.start();
		TestServer.login("350400100001", "Xm123456");
		RecommendCigar cigar = new RecommendCigar();
		cigar.setBrandId("P010101");
		cigar.setBrandName("闽江(纯境细支)");
		detail = Robolectric.buildActivity(CigarDetailActivity.class, new Intent().putExtra("cigar", cigar)).setup().get();
		// The promotion text marks that the detail answer has arrived before sharing starts.
		TestServer.await(() -> ((TextView) detail.findViewById(R.id.cigar_detail_active)).length() > 0);

		// Sina Weibo: the edit page shows title, text, link and picture; sharing completes
		openShareDialog().findViewById(R.id.share_dialog_sinaweiboImg).performClick();
		// The edit page is an AlertDialog whose fields are found by tag (text, url, image) rather
		// than by id.
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		View page = edit.getWindow().getDecorView();
		assertEquals(detail.getString(R.string.app_name), shadowOf(edit).getTitle().toString());
		assertEquals("我在烟草订货上看到了闽江(纯境细支)，推荐给你！",
				((TextView) page.findViewWithTag("text")).getText().toString());
		assertEquals(detail.getString(R.string.url), ((TextView) page.findViewWithTag("url")).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) page.findViewWithTag("image")).getDrawable()).getBitmap());
		// The positive button sends the share, and idle() runs the result callback posted to the
		// main looper so its toast exists before the assert.
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// Tencent Weibo given up on the edit page
		openShareDialog().findViewById(R.id.share_dialog_tencentweiboImg).performClick();
		// The negative button abandons the edit page, which the share reports as cancelled.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());

		// WeChat is not on the phone
		openShareDialog().findViewById(R.id.share_dialog_wechatImg).performClick();
		// The assert follows the click with no idle, so the failure is reported while the click
		// itself runs.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

		// a text message goes to the messaging app
		openShareDialog().findViewById(R.id.share_dialog_shortmessageImg).performClick();
		// The SMS body is the share text, a space, and then the app's url string.
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("我在烟草订货上看到了闽江(纯境细支)，推荐给你！ " + detail.getString(R.string.url),
				sms.getStringExtra("sms_body"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
