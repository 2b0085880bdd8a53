/*
 * Checks three read-only screens of the order tab for one retailer logged in by setUp: the supply
 * strategy table, order tracking and order history. Each test starts its screen, waits for the
 * asynchronous load, and reads rows drawn by the list's adapter. The strategy test switches to the
 * all-brands table, the tracking test scrolls a short list to check row colours, and the history
 * test picks another month from a popup and opens one order's lines.
 */
package com.lansatro.mobile.mintobacco.order;

import static com.lansatro.mobile.mintobacco.TestServer.await;
import static com.lansatro.mobile.mintobacco.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.order.act.OrderHistoryActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderHistoryDetailActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderTrackActivity;
import com.lansatro.mobile.mintobacco.order.act.SourceTrategyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Supply strategy, order tracking and order history, each opened from its module of the order tab. */
@RunWith(RobolectricTestRunner.class)
public class StrategyTrackHistoryTest {

	@Before
	public void setUp() throws Exception {
		login("350400100001", "Xm123456");
	}

	@Test
	public void strategyTablesShowPersonalAndAllBrands() throws Exception {
		final SourceTrategyActivity a = start(SourceTrategyActivity.class, new Intent());
		// The personal table has three brands, and the first row reads brand 中华(硬) with value 5.
		await(() -> rows((ListView) a.findViewById(R.id.strategy_listview)) == 3);
		ListView lv = (ListView) a.findViewById(R.id.strategy_listview);
		assertEquals("中华(硬)", text(row(lv, 0), R.id.strategy_listview_item_cell0));
		assertEquals("5", text(row(lv, 0), R.id.strategy_listview_item_cell1));

		// The wait also requires cell7, a column only the all-brands layout has. This makes sure
		// the rows read below come from the new table and not the personal one.
		a.findViewById(R.id.source_strategy_allstars).performClick();
		await(() -> rows((ListView) a.findViewById(R.id.strategy_listview)) == 10
				&& row((ListView) a.findViewById(R.id.strategy_listview), 0)
						.findViewById(R.id.strategy_listview_item_cell7) != null);
		lv = (ListView) a.findViewById(R.id.strategy_listview);
		assertEquals("七匹狼(锋芒)", text(row(lv, 8), R.id.strategy_listview_item_cell0));
		assertEquals("是", text(row(lv, 8), R.id.strategy_listview_item_cell7));
	}

	@Test
	public void trackShowsOrderAndDeliveryProgress() throws Exception {
		final OrderTrackActivity a = start(OrderTrackActivity.class, new Intent());
		await(() -> "2000103".equals(text(a, R.id.tv_order_track_orderid)));
		assertEquals("7", text(a, R.id.tv_order_track_ordercount));
		assertEquals("962.00", text(a, R.id.tv_order_track_orderprice));
		ListView lv = (ListView) a.findViewById(R.id.lv_order_track);
		// The order has five progress steps. The fourth is the delivery step, and the last has no
		// time yet.
		assertEquals(5, rows(lv));
		assertEquals("配送中", text(row(lv, 3), R.id.order_track_progressname));
		assertEquals("", text(row(lv, 4), R.id.order_track_progresstime));

		// scrolled through a short list, no later step takes the first step's (orange) row
		lv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY));
		// A 480 by 120 list fits only a few rows, so scrolling makes the list reuse row views.
		lv.layout(0, 0, 480, 120);
		// The loop scrolls 30 px at a time until the last row is visible. At each step, every
		// visible row past the first data row must have grey text 0xFF9E9E9E.
		while (lv.getLastVisiblePosition() < lv.getCount() - 1) {
			lv.scrollListBy(30);
			for (int i = 0; i < lv.getChildCount(); i++)
				if (lv.getFirstVisiblePosition() + i > lv.getHeaderViewsCount())
					assertEquals(0xFF9E9E9E, ((TextView) lv.getChildAt(i).findViewById(R.id.order_track_progressname))
							.getCurrentTextColor());
		}
	}

	@Test
	public void historyByMonthsAndOneOrdersLines() throws Exception {
		final OrderHistoryActivity a = start(OrderHistoryActivity.class, new Intent());
		// The default month shows 2 orders totalling 15.
		await(() -> "2".equals(text(a, R.id.order_history_txtOrderQty)));
		assertEquals("15", text(a, R.id.order_history_txtOrderAllQty));

		a.findViewById(R.id.order_history_btnDropDown).performClick();
		PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		ListView months = (ListView) popup.getContentView();
		// Position 2 of the months popup is clicked with a null view. The popup's list only needs
		// the position.
		months.performItemClick(null, 2, 2);
		await(() -> "3".equals(text(a, R.id.order_history_txtOrderQty)));
		assertEquals("31", text(a, R.id.order_history_txtOrderAllQty));
		assertEquals("￥3940.00", text(a, R.id.order_history_txtTotalMoney));

		ListView lv = (ListView) a.findViewById(R.id.order_history_listView);
		// The second order is tapped, with its position offset by the header count.
		lv.performItemClick(row(lv, 1), 1 + lv.getHeaderViewsCount(), 1);
		final OrderHistoryDetailActivity d = next(a, OrderHistoryDetailActivity.class);
		await(() -> "￥1502.00".equals(text(d, R.id.order_history_detail_txtTotalMoney)));
		// The detail shows quantity 6, with 2 of one brand kind noted in brackets, across three
		// lines.
		assertEquals("6[异2]", text(d, R.id.order_history_detail_txtOrderQty));
		assertEquals(3, rows((ListView) d.findViewById(R.id.order_history_detail_listView)));
	}
}
