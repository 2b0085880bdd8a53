/*
 * Checks the sales and profit summaries, each an expandable list with a cigarette group and a
 * non-cigarette group, and the My shop hub. total renders a group's header view through the
 * adapter to read its total, so values can be checked without expanding groups. Each summary first
 * loads today's figures; the year button and the rank button change what the same adapter holds.
 */
package com.lansatro.mobile.mintobacco.shop;

import static com.lansatro.mobile.mintobacco.TestServer.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.shop.act.MyShopActivity;
import com.lansatro.mobile.mintobacco.shop.act.SaleCountActivity;
import com.lansatro.mobile.mintobacco.shop.act.SaleProfitActivity;
import com.lansatro.mobile.mintobacco.shop.adapter.SaleCountExpandeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/**
 * Sales and profit summaries (opened by ShopFragment without extras) and the My shop hub. The
 * stand-in's orders of today: 中华(硬) x2, 农夫山泉 x3, 七匹狼(红) x1.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSalesTest extends ShopTestBase {

	/**
	 * Both summary screens share this list id and adapter type, so the helper serves
	 * SaleCountActivity and SaleProfitActivity.
	 */
	private static SaleCountExpandeAdapter adapter(Activity a) {
		return (SaleCountExpandeAdapter) ((ExpandableListView) a.findViewById(R.id.sale_count_expand_listView))
				.getExpandableListAdapter();
	}

	/** The total shown on group g (0 cigarettes, 1 non-cigarette). */
	private static String total(Activity a, int g) {
		// The group view is drawn fresh from the adapter with no view to reuse, so it reflects the
		// adapter's current data.
		ExpandableListView lv = (ExpandableListView) a.findViewById(R.id.sale_count_expand_listView);
		return ((TextView) adapter(a).getGroupView(g, false, null, lv)
				.findViewById(R.id.salecount_listview_group_saleCount)).getText().toString();
	}

	@Test
	public void salesSummaryByDayAndYearWithRanking() throws Exception {
		final SaleCountActivity a = open(SaleCountActivity.class, new Intent());
		// Today's orders give these two group totals.
		await(() -> total(a, 0).equals("100.00") && total(a, 1).equals("6.00"));
		assertEquals("一类烟", adapter(a).getChild(0, 1).getClassify());
		assertEquals("90.00", adapter(a).getChild(0, 1).getSaleAmt());
		// Switching to the year loads larger totals for both groups.
		a.findViewById(R.id.sale_count_year).performClick();
		await(() -> total(a, 0).equals("231.00") && total(a, 1).equals("32.50"));
		// Ranking reorders the children by brand, so child 1 of each group becomes a named brand
		// rather than a class.
		a.findViewById(R.id.sale_rank).performClick();
		assertEquals("中华(硬)", adapter(a).getChild(0, 1).getBrandName());
		assertEquals("135.00", adapter(a).getChild(0, 1).getSaleAmt());
		assertEquals("农夫山泉550ml", adapter(a).getChild(1, 1).getBrandName());
	}

	@Test
	public void profitSummaryWithRanking() throws Exception {
		final SaleProfitActivity a = open(SaleProfitActivity.class, new Intent());
		// Profit totals load into the same group headers as the sales totals.
		await(() -> total(a, 0).equals("13.50") && total(a, 1).equals("2.40"));
		a.findViewById(R.id.sale_rank).performClick();
		assertEquals("中华(硬)", adapter(a).getChild(0, 1).getBrandName());
		assertEquals("12.00", adapter(a).getChild(0, 1).getSaleAmt());
	}

	@Test
	public void myShopShowsTheLatestFollower() throws Exception {
		final MyShopActivity a = open(MyShopActivity.class, new Intent());
		// The hub loads the latest follower in the background, so the test waits for the name
		// before checking phone and update time.
		await(() -> text(a, R.id.tv_name).equals("王磊"));
		assertEquals("13900000013", text(a, R.id.tv_phone));
		assertEquals(LocalDate.now().toString(), text(a, R.id.tv_update_time));
	}
}
