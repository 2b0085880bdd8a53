package com.lansatro.mobile.mintobacco.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.info.act.SchoolDiffDetailActivity;
import com.lansatro.mobile.mintobacco.info.act.SchoolSmokeDetailActivity;
import com.lansatro.mobile.mintobacco.info.entity.SchoolDiffEntity;
import com.lansatro.mobile.mintobacco.info.entity.SchoolSmokeEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Jobs 29-30: a lecture and a guidance article, opened with the entity the info centre's lists hold. */
@RunWith(RobolectricTestRunner.class)
public class InfoArticlesTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.login("350400100001", "123456");
	}

	/** The rows of a list as InfoFragment loads them. */
	private static List rows(String url) throws Exception {
		return Utility.parseXMLAttributeString(Utility.getXMLString(url));
	}

	private static String page(WebView wv) {
		return shadowOf(wv).getLastLoadData().data;
	}

	@Test
	public void lectureShowsTitleTimeImagesAndText() throws Exception {
		List rows = rows(WebService.getSchoolSmokeUrl());
		SchoolSmokeEntity smoke = SchoolSmokeEntity.getSchoolSmokeEntity((List) rows.get(1)); // the older one
		final SchoolSmokeDetailActivity a = Robolectric.buildActivity(SchoolSmokeDetailActivity.class,
				new Intent().putExtra("smoke", smoke)).setup().get();
		final TextView title = (TextView) a.findViewById(R.id.tv_school_smoke_detail_title);
		TestServer.await(() -> title.length() > 0);

		assertEquals("如何摆放卷烟陈列柜", title.getText().toString());
		assertEquals("2026-11-10", ((TextView) a.findViewById(R.id.tv_school_smoke_detail_time)).getText().toString());
		String html = page((WebView) a.findViewById(R.id.webview_school_smoke_detail_cont));
		assertTrue(html.contains("陈列柜宜分品牌、分价位摆放。<br>畅销品放在顾客视线高度。"));
		assertTrue(html.contains("src='" + Constant.getFileHost() + "/info/lecture_l001_1.png'"));
		assertTrue(html.contains("src='" + Constant.getFileHost() + "/info/lecture_l001_2.png'"));
		assertEquals("empty and \"/\" images are left out", 2, html.split("<img").length - 1);
	}

	@Test
	public void guidanceLeavesOutPlaceholderImages() throws Exception {
		List rows = rows(WebService.getSchoolDiffUrl());
		SchoolDiffEntity diff = SchoolDiffEntity.getSchoolDiffEntity((List) rows.get(1)); // the older one
		final SchoolDiffDetailActivity a = Robolectric.buildActivity(SchoolDiffDetailActivity.class,
				new Intent().putExtra("diff", diff)).setup().get();
		final TextView title = (TextView) a.findViewById(R.id.tv_school_diff_detail_title);
		TestServer.await(() -> title.length() > 0);

		assertEquals("月末订货节奏建议", title.getText().toString());
		String html = page((WebView) a.findViewById(R.id.webview_school_diff_detail_cont));
		assertTrue(html.contains("月末前一周按实际销量订货，<br>避免积压。"));
		assertTrue(html.contains("/info/guide_g001_1.png'"));
		assertTrue(html.contains("/info/guide_g001_2.png'"));
		assertFalse(html.contains("nopic.png"));
		assertEquals(2, html.split("<img").length - 1);
	}
}
