/*
 * Logs in to the main screen before each test, then opens one article of two kinds from the info
 * centre through a shared helper. The helper taps the info tab and a sub-tab, waits for that list,
 * taps the older of its two articles and builds the activity that starts. The lecture test checks
 * title, time and the HTML handed to the web view: text with line breaks and exactly two image
 * tags built on Constant.getFileHost, with empty and "/" entries dropped. The guidance test checks
 * the same for its article and that no nopic.png placeholder appears.
 */
package com.lansatro.mobile.mintobacco.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.info.act.SchoolDiffDetailActivity;
import com.lansatro.mobile.mintobacco.info.act.SchoolSmokeDetailActivity;
import com.lansatro.mobile.mintobacco.main.MainScreenTest;
import com.lansatro.mobile.mintobacco.main.act.SlidingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A lecture and a guidance article, opened from their tabs of the info centre after a login. */
@RunWith(RobolectricTestRunner.class)
public class InfoArticlesTest {

	/**
	 * Set in setUp for each test and used by openOlder to reach the info fragment and the started
	 * intents.
	 */
	private SlidingActivity main;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		// MainScreenTest.loginToMain performs the login and returns the resulting main
		// SlidingActivity.
		main = MainScreenTest.loginToMain("350400100001", "Xm123456");
	}

	/** Taps the info centre's tab, then the second (older) row of its list, and opens what that starts. */
	private <T extends Activity> T openOlder(int tab, int list, Class<T> c) throws Exception {
		main.findViewById(R.id.tab_msg).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The info centre fragment exists only after the tab click has been handled on the looper,
		// which is why the idle comes first.
		Fragment info = main.getSupportFragmentManager().findFragmentByTag("AbsMainFragment_tab_4");
		info.getView().findViewById(tab).performClick();
		final ListView lv = (ListView) info.getView().findViewById(list);
		TestServer.await(() -> lv.getAdapter().getCount() == 3); // the refresh header and two articles, newest first
		// The list is newest first, so position 2, after the header and the newest article, is the
		// older article.
		lv.performItemClick(null, 2, 2);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(c.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(c, opened).setup().get();
	}

	/**
	 * Detail text is given to the web view through loadDataWithBaseURL, so the shadow's last such
	 * call returns the HTML exactly as the screen built it.
	 */
	private static String page(WebView wv) {
		return shadowOf(wv).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void lectureShowsTitleTimeImagesAndText() throws Exception {
		final SchoolSmokeDetailActivity a = openOlder(R.id.school_radiobtn1, R.id.school_smoke_listView,
				SchoolSmokeDetailActivity.class);
		final TextView title = (TextView) a.findViewById(R.id.tv_school_smoke_detail_title);
		// A non-empty title marks that the detail reply has been shown.
		TestServer.await(() -> title.length() > 0);

		assertEquals("如何摆放卷烟陈列柜", title.getText().toString());
		assertEquals("2026-11-10", ((TextView) a.findViewById(R.id.tv_school_smoke_detail_time)).getText().toString());
		String html = page((WebView) a.findViewById(R.id.webview_school_smoke_detail_cont));
		assertTrue(html.contains("陈列柜宜分品牌、分价位摆放。<br>畅销品放在顾客视线高度。"));
		assertTrue(html.contains("src='" + Constant.getFileHost() + "/info/lecture_l001_1.png'"));
		assertTrue(html.contains("src='" + Constant.getFileHost() + "/info/lecture_l001_2.png'"));
		// Splitting on "<img" yields one piece more than there are tags, so length - 1 counts the
		// tags; 2 means only the two real images remain.
		assertEquals("empty and \"/\" images are left out", 2, html.split("<img").length - 1);
	}

	@Test
	public void guidanceLeavesOutPlaceholderImages() throws Exception {
		final SchoolDiffDetailActivity a = openOlder(R.id.school_radiobtn2, R.id.school_diff_listView,
				SchoolDiffDetailActivity.class);
		final TextView title = (TextView) a.findViewById(R.id.tv_school_diff_detail_title);
		TestServer.await(() -> title.length() > 0);

		assertEquals("月末订货节奏建议", title.getText().toString());
		String html = page((WebView) a.findViewById(R.id.webview_school_diff_detail_cont));
		assertTrue(html.contains("月末前一周按实际销量订货，<br>避免积压。"));
		assertTrue(html.contains("/info/guide_g001_1.png'"));
		assertTrue(html.contains("/info/guide_g001_2.png'"));
		// No placeholder file name may appear, so placeholder entries produce no image tag at all.
		assertFalse(html.contains("nopic.png"));
		assertEquals(2, html.split("<img").length - 1);
	}
}
