package com.lansatro.mobile.mintobacco.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lansatro.mobile.mintobacco.base.application.HsitApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does: the Application of the manifest (HsitApp), then the activity that the
 * manifest declares for MAIN/LAUNCHER, against the backend named by the system property hsit.server
 * (a running stand-in, see README), and saves what shows as target/launch.png.
 * Not part of the test suite (its name matches no test pattern): run it with -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof HsitApp);
		// The launch intent names the activity the manifest declares for MAIN/LAUNCHER. It is null
		// when none is declared.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("launcher: " + launcher.getComponent().getClassName() + ", hsit.server="
				+ System.getProperty("hsit.server", "(default)"));
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();

		// the start-up table comes from the backend on another thread; wait for its answer (at most 10 s)
		long end = System.currentTimeMillis() + 10000;
		// The wait ends on the start-up table, on any toast (how a failure shows), or after 10 s.
		// Idling the looper runs the callbacks posted from the network thread.
		while (HsitApp.cityUrl == null && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// A short pause and one more idle let views changed by the answer update before drawing.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(HsitApp.cityUrl != null ? "start-up table: " + HsitApp.cityUrl.getData().keySet()
				: "no start-up table: " + ShadowToast.getTextOfLatestToast());

		View decor = activity.getWindow().getDecorView();
		// The qualifiers give 360 × 640 dp at xhdpi (2×), so the window is at most 720 × 1280
		// pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist.
		File png = new File("target/launch.png");
		OutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality argument has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}
}
