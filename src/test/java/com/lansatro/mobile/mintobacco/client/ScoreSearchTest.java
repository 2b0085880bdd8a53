/*
 * Follows the points-by-supplier screen into a supplier's detail, and from there into the monthly
 * consumption screen, handing each started intent to the next activity. The supplier list's first
 * record, at position 1 after the refresh header, carries code S3504001, which becomes the detail
 * screen's supplierCode extra. The detail's first row opens ConsumeRecordActivity with that code
 * in the "id" extra, the extra ConsumeRecordTest supplies when it opens that screen directly.
 */
package com.lansatro.mobile.mintobacco.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.client.act.ConsumeRecordActivity;
import com.lansatro.mobile.mintobacco.client.act.ScoreSearchActivity;
import com.lansatro.mobile.mintobacco.client.act.ScoreSearchDetailActivity;
import com.lansatro.mobile.mintobacco.client.entity.ScoreSearch;
import com.lansatro.mobile.mintobacco.client.entity.ScoreSearchDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Points by supplier (ClientFragment's JFCX), a supplier's detail, and its rows opening the monthly consumption. */
@RunWith(RobolectricTestRunner.class)
public class ScoreSearchTest {

	@Test
	public void pointsBySupplierAndTheirDetail() throws Exception {
		TestServer.start();
		TestServer.login("350400100001", "Xm123456");
		ScoreSearchActivity a = Robolectric.buildActivity(ScoreSearchActivity.class).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.listView_score_search);
		// Waiting for exactly 3 rows, the header and two suppliers, ensures the reply has been
		// shown before items are read.
		TestServer.await(() -> lv.getAdapter().getCount() == 3);
		ScoreSearch s = (ScoreSearch) lv.getAdapter().getItem(1);
		assertEquals("三明卷烟厂", s.getSupplierName());
		assertEquals("2000", s.getSumPoints());
		// performItemClick with a null view calls the item listener directly; position 1 selects
		// the first supplier.
		lv.performItemClick(null, 1, 1);

		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals("S3504001", it.getStringExtra("supplierCode"));
		ScoreSearchDetailActivity d = Robolectric.buildActivity(ScoreSearchDetailActivity.class, it).setup().get();
		final PullToRefreshListView dlv = (PullToRefreshListView) d.findViewById(R.id.listView_score_search_detail);
		// Four rows are the header and three point entries; the first entry adds 800 points.
		TestServer.await(() -> dlv.getAdapter().getCount() == 4);
		ScoreSearchDetail first = (ScoreSearchDetail) dlv.getAdapter().getItem(1);
		assertEquals("3月订货积分", first.getPointDesc());
		assertEquals("800", first.getAddPoint());
		dlv.performItemClick(null, 1, 1);
		Intent consume = shadowOf(d).getNextStartedActivity();
		assertEquals(ConsumeRecordActivity.class.getName(), consume.getComponent().getClassName());
		assertEquals("S3504001", consume.getStringExtra("id"));
	}
}
