/*
 * Opens BaseWebActivity as the supplier menu does, with TITLE and URL extras, and checks that the
 * web view loaded that URL and the nav bar shows the title. It then passes the activity's
 * WebViewClient a link whose path is a window.hsit.toast call. The client must claim the link by
 * returning true, and the app must show the URL-decoded text as a toast once the main looper
 * idles.
 */
package com.lansatro.mobile.mintobacco.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {

	@Test
	public void pageOpensWithItsTitle_andHsitUrlsReachTheApp() throws Exception {
		StandInServer server = TestServer.start();
		TestServer.login("350400100001", "Xm123456");
		// as SupplierMainAct opens a menu item
		String url = server.url() + "/page/report?wxId=350400100001";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class)
				.putExtra("TITLE", "品牌预约").putExtra("URL", url);
		BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.app_webview);
		// The shadow records the last URL given to loadUrl; no page is rendered under Robolectric.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals("品牌预约", ((TextView) activity.findViewById(R.id.nav_title)).getText().toString());

		// the page's window.hsit.toast('...') link
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				server.url() + "/page/window.hsit.toast('%E5%B7%B2%E4%BF%9D%E5%AD%98')"));
		// Idling the main looper lets any work posted by the client run, so the toast exists
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
	}
}
