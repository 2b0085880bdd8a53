/*
 * Drives the brand and cigarette screens under Robolectric against the server that setUp starts
 * and logs into before each test. Each test builds an activity with the extras the screen before
 * it would send. It waits with TestServer.await until the server's answer has filled the views,
 * then checks the texts and the Intent that a click starts. The path runs from the brand page to a
 * series' products and then to a cigarette's detail. From the detail page it goes on to the series
 * list and the review page. The last test checks the toast shown for a brand id that yields no
 * data.
 */
package com.lansatro.mobile.mintobacco.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.application.Setting;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.info.act.BrandInfoActivity;
import com.lansatro.mobile.mintobacco.info.act.CigarDetailActivity;
import com.lansatro.mobile.mintobacco.info.act.TobaccoBrandActivity;
import com.lansatro.mobile.mintobacco.info.act.TobaccoDetailActivity;
import com.lansatro.mobile.mintobacco.info.entity.RecommendCigar;
import com.lansatro.mobile.mintobacco.info.entity.SchoolBrandEntity;
import com.lansatro.mobile.mintobacco.info.entity.TobaccoBrandEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Brand page, products of a brand, cigarette detail with its "more" and "reviews" buttons. */
@RunWith(RobolectricTestRunner.class)
public class InfoBrandTest {

	/**
	 * Runs before every test, so each one works against a started server with a logged-in session;
	 * every screen below loads its data from it.
	 */
	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.login("350400100001", "Xm123456");
	}

	/**
	 * Copies the given Intent and points the copy at class c, so an Intent captured from a
	 * previous screen can be replayed as the launch of the next. setup() then takes the activity
	 * through create, start and resume.
	 */
	private static <T extends Activity> T start(Class<T> c, Intent opened) {
		return Robolectric.buildActivity(c, new Intent(opened).setClass(RuntimeEnvironment.getApplication(), c))
				.setup().get();
	}

	/** The rows of a list below its headers. */
	private static ListAdapter rows(ListView lv) {
		// A ListView with header views wraps its adapter in HeaderViewListAdapter, whose positions
		// count the headers. Unwrapping gives positions from the first data row, so getCount() ==
		// 2 means two data rows whatever the headers.
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
	 * is not in the activity's layout.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Only the brand id and name are set; that is all the detail, review and share tests pass in.
	 */
	private static RecommendCigar cigar(String brandId, String name) {
		RecommendCigar c = new RecommendCigar();
		c.setBrandId(brandId);
		c.setBrandName(name);
		return c;
	}

	@Test
	public void brandPageListsCultureEntriesThenTheirCigarettes() throws Exception {
		// the grid's first brand, as InfoFragment parses it
		List brands = Utility.parseXMLAttributeString(Utility.getXMLString(WebService.getTobaccoDetails()));
		// The Serializable extra "schoolBrandEntity" is the only input the brand page gets; its
		// entry list then loads from the server.
		SchoolBrandEntity brand = SchoolBrandEntity.getSchoolBrandEntity((List) brands.get(0));
		TobaccoDetailActivity page = start(TobaccoDetailActivity.class,
				new Intent().putExtra("schoolBrandEntity", brand));
		final ListView entries = (ListView) page.findViewById(R.id.school_brand_info_listView);
		// The entries arrive asynchronously, so asserting before this wait would see an empty
		// adapter.
		TestServer.await(() -> rows(entries).getCount() == 2);
		assertTrue(text(page, R.id.school_brand_info_txt).startsWith("闽江品牌创立于1985年"));
		assertEquals("闽江", text(page, R.id.nav_title));

		// tap the second entry (纯境 is first, 经典 second)
		rows(entries).getView(1, null, entries).findViewById(R.id.school_brand_info_listview_layout).performClick();
		// getNextStartedActivity takes the oldest Intent not yet read, so the brand id checked
		// next belongs to the second entry's click.
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(TobaccoBrandActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("S0102", opened.getStringExtra("brandId"));

		// products of the first entry
		TobaccoBrandActivity products = start(TobaccoBrandActivity.class,
				new Intent().putExtra("brandId", "S0101").putExtra("brandName", "闽江(纯境系列)"));
		final ListView lv = (ListView) products.findViewById(R.id.school_tobbacco_brand_listView);
		TestServer.await(() -> rows(lv).getCount() == 2);
		// The level "4" is the average of the three reviews: (4 + 5 + 3) / 3 = 4.
		TobaccoBrandEntity first = (TobaccoBrandEntity) rows(lv).getItem(0);
		assertEquals("闽江(纯境细支)", first.getTitle());
		assertEquals("230", first.getLsPrice());
		assertEquals("4", first.getLevel()); // reviews 4, 5, 3

		// performItemClick takes the position with the header counted, so position 1 is the row
		// read as first above.
		lv.performItemClick(lv.getChildAt(1), 1, 1); // position 0 is the refresh header
		Intent detail = shadowOf(products).getNextStartedActivity();
		assertEquals(CigarDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail Intent carries the clicked product as a RecommendCigar whose brand id is the
		// product code P010101, not the series id S0101.
		assertEquals("P010101", ((RecommendCigar) detail.getSerializableExtra("cigar")).getBrandId());
	}

	@Test
	public void cigaretteDetailShowsInfoScorePromotionAndImage() throws Exception {
		final CigarDetailActivity a = start(CigarDetailActivity.class,
				new Intent().putExtra("cigar", cigar("P010101", "闽江(纯境细支)")));
		// A non-empty promotion text is taken as the sign that the detail answer has been applied
		// to every field asserted below.
		TestServer.await(() -> text(a, R.id.cigar_detail_active).length() > 0);
		assertEquals("活动：本月订购满5条送打火机一个", text(a, R.id.cigar_detail_active));
		assertEquals("零售价：230元/条", text(a, R.id.cigar_detail_price));
		assertEquals("焦油含量：8mg", text(a, R.id.cigar_detail_tar));
		assertEquals("产地：示例卷烟厂一", text(a, R.id.cigar_detail_origin));
		// The count in brackets, 3, matches the three reviews that the review test lists.
		assertEquals("☆☆☆☆☆(3)", text(a, R.id.cigar_detail_review));
		assertEquals("细支烟，清香型，焦油8mg。", text(a, R.id.cigar_detail_culture_content));

		// The picture is cached under the product id in lower case. The wait needs both the file
		// and the drawable, so neither the download nor the display is assumed finished.
		final File img = new File(Setting.DIR_IMG_CACHE, "p010101.png");
		final ImageView iv = (ImageView) a.findViewById(R.id.cigar_detail_img);
		TestServer.await(() -> img.exists() && iv.getDrawable() != null);

		// "more": the other cigarettes of its series
		a.findViewById(R.id.cigar_detail_more).performClick();
		// The Intent fired by "more" is replayed as the launch of the series screen, so this
		// checks what the detail page passes as well as what the list shows.
		Intent more = shadowOf(a).getNextStartedActivity();
		TobaccoBrandActivity series = start(TobaccoBrandActivity.class, more);
		final ListView lv = (ListView) series.findViewById(R.id.school_tobbacco_brand_listView);
		TestServer.await(() -> rows(lv).getCount() == 2);
		// The title is the cigarette's name taken from that Intent, while the list holds both
		// products of the series.
		assertEquals("闽江(纯境细支)", text(series, R.id.nav_title));
		assertEquals("闽江(纯境中支)", ((TobaccoBrandEntity) rows(lv).getItem(1)).getTitle());
	}

	@Test
	public void reviewsShowTheAveragesAndEachReviewNewestFirst() throws Exception {
		final CigarDetailActivity a = start(CigarDetailActivity.class,
				new Intent().putExtra("cigar", cigar("P010101", "闽江(纯境细支)")));
		a.findViewById(R.id.cigar_detail_myreview).performClick();
		// The review page starts from the Intent the button fired, so its title and query come
		// from the detail page's extras.
		final BrandInfoActivity r = start(BrandInfoActivity.class, shadowOf(a).getNextStartedActivity());
		final ListView lv = (ListView) r.findViewById(R.id.brand_info_listView);
		// Three rows, one for each review that gives the averages below.
		TestServer.await(() -> rows(lv).getCount() == 3);
		assertEquals("闽江(纯境细支)", text(r, R.id.nav_title));
		// 4.0 is (4 + 5 + 3) / 3 shown with one decimal: the same three reviews that give level 4
		// in the product list.
		assertEquals("综合评分：4.0分(3人评价)", text(r, R.id.brand_info_total));
		assertEquals("口感：4.0分", text(r, R.id.brand_info_taste));
		// Row 0 is the newest review; its score is 5, the highest of the three.
		View row = rows(lv).getView(0, null, lv);
		assertEquals("陈芳", ((TextView) row.findViewById(R.id.shop_brand_listview_title)).getText().toString());
		assertEquals("2026-11-15", ((TextView) row.findViewById(R.id.shop_brand_listview_date)).getText().toString());
		assertEquals("5分", ((TextView) row.findViewById(R.id.shop_brand_listview_scord)).getText().toString());
	}

	@Test
	public void unknownCigaretteReportsTheFailedQuery() throws Exception {
		start(CigarDetailActivity.class, new Intent().putExtra("cigar", cigar("P999999", "无此卷烟")));
		// getTextOfLatestToast stays null until some toast has shown, so the failed query's toast
		// is what the test waits on.
		TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("<消息> 数据查询失败"));
	}
}
