/*
 * Tests the camera scanners in Robolectric by pushing made-up NV21 preview frames through the
 * shadow camera. startPreview fires the preview's surface callbacks by hand and takes the camera
 * from the activity's mCamera field. frame() draws a ZXing-encoded code into the luma plane, and
 * waitForDecode polls the activity's flag field until a decode is done. Together they check three
 * things: a blank frame is ignored, while a QR frame ends ScanActivity with result code 1000 and
 * the text; BarCodeScanActivity broadcasts an EAN-13 code; pausing releases the camera and
 * resuming scans again.
 */
package com.lansatro.zbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.fragment.BarCodeScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

	@Test
	public void frameWithACodeIsTheResult_frameWithoutOneIsNot() throws Exception {
		TestServer.start();
		TestServer.login("350400100001", "Xm123456");
		ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
		Camera camera = startPreview(activity);
		Camera.Size size = camera.getParameters().getPreviewSize();

		shadowOf(camera).invokePreviewCallback(frame(size, null, null));
		// Waiting for the decode to end first ensures the blank frame was really examined before
		// asserting the activity stays open.
		waitForDecode(activity);
		assertFalse(activity.isFinishing());

		shadowOf(camera).invokePreviewCallback(frame(size, "https://example.com/order/8801", BarcodeFormat.QR_CODE));
		TestServer.await(activity::isFinishing);
		assertEquals(1000, shadowOf(activity).getResultCode());
		assertEquals("https://example.com/order/8801", shadowOf(activity).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void barCodeScanBroadcastsTheBarCode() throws Exception {
		TestServer.start();
		TestServer.login("350400100001", "Xm123456");
		BarCodeScanActivity activity = Robolectric.buildActivity(BarCodeScanActivity.class).setup().get();
		Camera camera = startPreview(activity);
		shadowOf(camera).invokePreviewCallback(frame(camera.getParameters().getPreviewSize(), "6901028075831", BarcodeFormat.EAN_13));
		TestServer.await(activity::isFinishing);
		// The first broadcast the application sent must be the one with the barcode.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("msg_scan_reciver_barcode", sent.getAction());
		assertEquals("6901028075831", sent.getStringExtra("barCode"));
	}

	@Test
	public void pauseReleasesTheCamera_resumeScansAgain() throws Exception {
		TestServer.start();
		TestServer.login("350400100001", "Xm123456");
		ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
		ScanActivity activity = controller.get();
		Camera first = startPreview(activity);
		// the user switches to another app: the camera is free for it
		controller.pause().stop();
		assertTrue(shadowOf(first).isReleased());
		controller.restart().start().resume();
		// Read again after resume, since the activity opens a new camera into mCamera; the
		// released first one cannot preview.
		Camera camera = startPreview(activity);
		assertTrue(shadowOf(camera).isPreviewing());
		shadowOf(camera).invokePreviewCallback(frame(camera.getParameters().getPreviewSize(), "6901028075831", BarcodeFormat.EAN_13));
		TestServer.await(activity::isFinishing);
		assertEquals("6901028075831", shadowOf(activity).getResultIntent().getStringExtra("result"));
	}

	/** The preview surface comes up: the camera starts previewing into the scanner. */
	static Camera startPreview(CaptureActivity activity) {
		// Runs work posted to the main looper, so the preview view is in the layout before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		CameraPreview preview = (CameraPreview) ((FrameLayout) activity.findViewById(R.id.capture_preview)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// The fake holder has no real surface, so surfaceCreated is called on each registered
		// callback to start the preview.
		for (SurfaceHolder.Callback cb : holder.getCallbacks())
			cb.surfaceCreated(holder);
		return ReflectionHelpers.getField(activity, "mCamera");
	}

	/** A grey NV21 preview frame, with the code of the text in its middle when text is given. */
	static byte[] frame(Camera.Size size, String text, BarcodeFormat format) throws Exception {
		// NV21 is a full-size luma plane plus half as many interleaved chroma bytes; a 640x480
		// preview gives 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(data, (byte) 200);
		if (text != null) {
			// The code width is half the shorter side; QR codes are square, while linear codes are
			// a third as tall, e.g. 480 wide gives w 240 and h 80.
			int w = Math.min(size.width, size.height) / 2, h = format == BarcodeFormat.QR_CODE ? w : w / 3;
			BitMatrix m = new MultiFormatWriter().encode(text, format, w, h);
			// Centred on the matrix's real size, which the encoder may make differ from the
			// requested size; a 240-square code on 640x480 gives left 200 and top 120.
			int left = (size.width - m.getWidth()) / 2, top = (size.height - m.getHeight()) / 2;
			for (int y = 0; y < m.getHeight(); y++)
				for (int x = 0; x < m.getWidth(); x++)
					data[(top + y) * size.width + left + x] = (byte) (m.get(x, y) ? 20 : 230);
		}
		return data;
	}

	/** Waits until the decoding of the last frame is over (the scanner takes frames again). */
	static void waitForDecode(CaptureActivity activity) throws Exception {
		// At most 200 rounds, each sleeping 20 ms and advancing the main looper by 100 ms, for as
		// long as flag stays true.
		for (int i = 0; i < 200 && (Boolean) ReflectionHelpers.getField(activity, "flag"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertFalse((Boolean) ReflectionHelpers.getField(activity, "flag"));
	}
}
