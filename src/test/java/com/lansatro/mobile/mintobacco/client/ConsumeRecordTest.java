/*
 * Opens ConsumeRecordActivity for supplier S3504001, as a points-detail row does, with the code in
 * the "id" extra. It checks the current month's rows, points and sum, then steps back one month
 * and checks those. The list's adapter counts the refresh header, so 3 means two records and 2
 * means one. The month button shows the year-month in the form YearMonth prints, and the
 * month-reduce button reloads for the previous month.
 */
package com.lansatro.mobile.mintobacco.client;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.client.act.ConsumeRecordActivity;
import com.lansatro.mobile.mintobacco.client.entity.ConsumeRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.YearMonth;

/** Monthly consumption of one supplier (opened from a points detail row): records, points, sum, previous month. */
@RunWith(RobolectricTestRunner.class)
public class ConsumeRecordTest {

	@Test
	public void monthRecordsWithPointsAndSum() throws Exception {
		TestServer.start();
		TestServer.login("350400100001", "Xm123456");
		final ConsumeRecordActivity c = Robolectric.buildActivity(ConsumeRecordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ConsumeRecordActivity.class).putExtra("id", "S3504001"))
				.setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) c.findViewById(R.id.consume_record_listview);
		final TextView points = (TextView) c.findViewById(R.id.consume_inter_txt);
		// The points text stays empty until the reply is shown, so a non-empty text marks the end
		// of the load before the list and sum are read.
		TestServer.await(() -> points.getText().length() > 0);
		assertEquals(YearMonth.now().toString(), ((Button) c.findViewById(R.id.consume_record_monthBtn)).getText());
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("积分：41", points.getText().toString());
		assertEquals("合计：205.00", ((TextView) c.findViewById(R.id.consume_sum_txt)).getText().toString());

		c.findViewById(R.id.consume_record_monthReduce).performClick();
		// Only the previous month's reply changes the points to 36, so waiting on that text also
		// waits for the new rows.
		TestServer.await(() -> "积分：36".equals(points.getText().toString()));
		assertEquals(YearMonth.now().minusMonths(1).toString(),
				((Button) c.findViewById(R.id.consume_record_monthBtn)).getText());
		// Position 1 is the first record after the header.
		assertEquals("海韵(软)", ((ConsumeRecord) lv.getAdapter().getItem(1)).getBrandName());
		assertEquals(2, lv.getAdapter().getCount());
	}
}
