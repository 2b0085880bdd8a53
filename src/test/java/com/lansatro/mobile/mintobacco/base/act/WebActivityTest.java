package com.lansatro.mobile.mintobacco.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.dialog.PickerImageDialog;
import com.lansatro.mobile.mintobacco.base.javascript.BaseJavaScriptInterface;
import com.lansatro.zbar.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StandInServer;

/**
 * Registering the shadow here makes every platform WebView created in these tests a
 * PostingWebView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebActivityTest.PostingWebView.class)
public class WebActivityTest {

	/** The platform's WebView, which Robolectric doesn't post with: keeps the posted url and form. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Holds the URL of the last postUrl call; it stays null if the activity never posts.
		 */
		String postedUrl;
		byte[] postedForm;

		/**
		 * This replaces the platform method, so a post only records its arguments and fetches no
		 * page.
		 */
		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedForm = postData;
		}
	}

	@Test
	public void pageOpensWithUrlAndForm_bridgeScansAndUploadsAnImage() throws Exception {
		StandInServer server = TestServer.start();
		// The login sets the licence code 350400100001, which the activity appends to the posted
		// URL.
		TestServer.login("350400100001", "Xm123456");
		// as OrderAccountPayNewActivity.onlinePay opens the payment page
		String url = server.url() + "/page/inPayProxy", form = "orgCode=11350401&orderId=A100&_ats=t0&pageType=app";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("url", url).putExtra("form", form);
		Activity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		// Runs the main-looper tasks due within the next 300 ms, so any post scheduled during
		// start-up has happened before the shadow is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		X5WebView x5 = (X5WebView) activity.findViewById(R.id.webview_fragment_webview);
		// X5WebView wraps a platform WebView; getView() returns it, and Shadow.extract gives its
		// PostingWebView shadow.
		PostingWebView web = Shadow.extract(x5.getView());
		assertEquals(url + "?custLicenceCode=350400100001&from=app&type=android", web.postedUrl);
		assertEquals(form, new String(web.postedForm));

		// JS asks for a scan; the scanned code goes back to the page
		BaseJavaScriptInterface js = (BaseJavaScriptInterface) web.getJavascriptInterface("marketing4js");
		// Calling the bridge method directly stands in for the page's script calling it.
		js.getBarCode();
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
		// The activity gets result code 1000 with the code in the "result" extra, then hands it to
		// the page as a javascript: URL.
		shadowOf(activity).receiveResult(scan.intent, 1000, new Intent().putExtra("result", "6901028075831"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:onBarCodeResult('6901028075831')", web.getLastLoadedUrl());

		// JS asks for an image; the one picked from the album is uploaded and named to the page
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The album choice below only appears once the picker dialog is open, with storage
		// reported as mounted.
		js.getImage("");
		ShadowDialog.getLatestDialog().findViewById(R.id.picker_image_dialog_album).performClick();
		ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
		// The request code 2254 is how the activity recognises the album pick when the result
		// comes back.
		assertEquals(2254, album.requestCode);
		File photo = new File(activity.getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The upload finishes off the main thread, so the test polls until the page has been
		// called back.
		TestServer.await(() -> web.getLastLoadedUrl().startsWith("javascript:onImageResult("));
		JsonObject stored = server.list("webscan", "uploads").get(0).getAsJsonObject();
		assertEquals("350400100001", stored.get("userCode").getAsString());
		assertEquals("photo.jpg", stored.get("original").getAsString());
		assertTrue(stored.get("size").getAsInt() > 0);
		assertTrue(web.getLastLoadedUrl().startsWith("javascript:onImageResult(\"" + stored.get("fileName").getAsString() + "\""));
	}

	@Test
	public void linkToAnotherSiteOpensOutsideThePage() throws Exception {
		StandInServer server = TestServer.start();
		TestServer.login("350400100001", "Xm123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("url", server.url() + "/page/notice");
		Activity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		WebView web = (WebView) ((X5WebView) activity.findViewById(R.id.webview_fragment_webview)).getView();
		// The client returned here is the one the activity installed on the platform view.
		WebViewClient client = shadowOf(web).getWebViewClient();
		// a link of the app's own site stays in the page
		assertFalse(client.shouldOverrideUrlLoading(web, server.url() + "/page/notice2"));
		// one to another site, which must not reach the page's bridge, goes to the browser
		assertTrue(client.shouldOverrideUrlLoading(web, "http://example.com/offer"));
		// Overriding the load starts an ACTION_VIEW intent that carries the link as its data.
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/offer", browser.getDataString());
	}
}
