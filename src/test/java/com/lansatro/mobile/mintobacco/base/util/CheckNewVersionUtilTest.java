/*
 * Drives CheckNewVersionUtil against the local server for two logged-in users whose orgs have
 * different latest builds. For the org at this build, the check only toasts that the system is up
 * to date and shows no dialog. For the other, a CTAlertDialog appears, and its confirm button
 * downloads the package into Setting.DIR_UPDATE. An ACTION_VIEW intent then opens the package
 * through the app's FileProvider. The test finally checks that the downloaded file is a zip whose
 * manifest names version code 2.
 */
package com.lansatro.mobile.mintobacco.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.application.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Scanner;
import java.util.zip.ZipFile;

import cn.com.dordaren.base.widget.CTAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckNewVersionUtilTest {

	@Test
	public void newerBuildOffersTheUpdateAndDownloadsIt_equalBuildDoesNot() throws Exception {
		TestServer.start();
		// the device's storage stays where Setting took its folders from (Robolectric gives each test a new one)
		ShadowEnvironment.setExternalStorageDirectory(new File(Setting.DIR_MAIN).getParentFile().toPath());
		// mkdirs makes sure the update folder exists before the download writes into it.
		new File(Setting.DIR_UPDATE).mkdirs();
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// a check after the first one of the run (Setting's "check version") tells its outcome
		ReflectionHelpers.setStaticField(CheckNewVersionUtil.class, "isFirstCheckVer", false);

		TestServer.login("350100200002", "654321"); // org 11350101: build 1 = this build
		new CheckNewVersionUtil(activity).checkNewVersion();
		TestServer.await(() -> "系统已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// No dialog at all shows that an equal build offers no update.
		assertNull(ShadowDialog.getLatestDialog());

		TestServer.login("350400100001", "Xm123456"); // org 11350401: build 2
		new CheckNewVersionUtil(activity).checkNewVersion();
		TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof CTAlertDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(true, dialog.isShowing());
		dialog.findViewById(R.id.ct_alert_btn_confirm).performClick(); // 升级

		final File apk = new File(Setting.DIR_UPDATE, "cmappconsu_v2.0.apk");
		// The download finishes off the main thread, so the test polls until the install intent
		// has been started.
		TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("content://com.lansatro.mobile.cmappcust_myzx.fileprovider/update/cmappconsu_v2.0.apk",
				install.getData().toString());
		ZipFile zip = new ZipFile(apk); // the package that the stand-in serves for version 2.0
		// The \A delimiter makes next() return the whole manifest entry as one string.
		assertTrue(new Scanner(zip.getInputStream(zip.getEntry("META-INF/MANIFEST.MF"))).useDelimiter("\\A").next()
				.contains("Version-Code: 2"));
		zip.close();
	}
}
