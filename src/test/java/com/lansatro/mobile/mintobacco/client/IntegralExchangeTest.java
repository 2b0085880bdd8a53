/*
 * Walks the points-exchange flow across four screens, building each next activity from the intent
 * the previous one started: gift list, gift detail, exchange form, and the address picker whose
 * choice goes back to the form. A quantity too large for the supplier's points is refused and the
 * form stays open. One gift then succeeds, and the toast carries the pickup code the server
 * stored. A freshly opened list shows the points reduced by the gift's cost, and My exchange lists
 * the new record after the two seeded ones.
 */
package com.lansatro.mobile.mintobacco.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.client.act.IntegralActivity;
import com.lansatro.mobile.mintobacco.client.act.IntegralAddressActivity;
import com.lansatro.mobile.mintobacco.client.act.IntegralBrandInfoActivity;
import com.lansatro.mobile.mintobacco.client.act.IntegralChangActivity;
import com.lansatro.mobile.mintobacco.left.act.MyExchangeActivity;
import com.lansatro.mobile.mintobacco.left.entity.MyExchange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Points exchange: gift list → gift detail → exchange with a pickup address → the record My exchange lists. */
@RunWith(RobolectricTestRunner.class)
public class IntegralExchangeTest {

	@Test
	public void exchangesAGiftAndRefusesWhenPointsAreShort() throws Exception {
		StandInServer server = TestServer.start();
		TestServer.login("350400100001", "Xm123456");
		// ClientFragment's module JFDH starts the list with no extras
		IntegralActivity list = Robolectric.buildActivity(IntegralActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), IntegralActivity.class)).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.integral_listview);
		// More than one adapter row means at least one gift beyond the refresh header.
		TestServer.await(() -> lv.getAdapter().getCount() > 1);
		assertEquals("三明卷烟厂(可用积分1400)", ((Button) list.findViewById(R.id.integral_supplier_btn)).getText().toString());
		((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv)
				.findViewById(R.id.integral_listview_img).performClick();

		// Row 0 of the wrapped adapter has no header, so it is the first gift; tapping its image
		// started the detail intent taken here.
		IntegralBrandInfoActivity info = Robolectric.buildActivity(IntegralBrandInfoActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("不锈钢保温杯", ((TextView) info.findViewById(R.id.brand_title)).getText().toString());
		// On the detail screen the right nav button starts the exchange form.
		info.findViewById(R.id.nav_right_btn2).performClick();

		final IntegralChangActivity chang = Robolectric.buildActivity(IntegralChangActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		chang.findViewById(R.id.chang_address_btn).performClick();
		IntegralAddressActivity address = Robolectric.buildActivity(IntegralAddressActivity.class,
				shadowOf(chang).getNextStartedActivity()).setup().get();
		final PullToRefreshListView alv = (PullToRefreshListView) address.findViewById(R.id.address_listview);
		TestServer.await(() -> alv.getAdapter().getCount() > 1);
		// Position 1 skips the header and picks the first address. Idling lets the choice reach
		// the form, whose address button then shows it.
		alv.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("厦门市思明区中山路88号",
				((Button) chang.findViewById(R.id.chang_address_btn)).getText().toString());

		// 10 x 600 points is more than the supplier's 2000
		EditText count = (EditText) chang.findViewById(R.id.chang_count);
		count.setText("10");
		chang.findViewById(R.id.nav_right_btn2).performClick();
		// The loading overlay going away marks the reply as handled; the refusal toast begins with
		// the insufficient-points text and the form must not finish.
		TestServer.await(() -> !chang.isLoadingLayoutShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("积分不足"));
		assertFalse(chang.isFinishing());

		count.setText("1");
		chang.findViewById(R.id.nav_right_btn2).performClick();
		TestServer.await(chang::isFinishing);
		// server.list reads the exchanges the server has stored; the last one is this exchange,
		// and its changeId is the pickup code the toast should show.
		JsonArray exchanges = server.list("left", "exchanges");
		String pickup = exchanges.get(exchanges.size() - 1).getAsJsonObject().get("changeId").getAsString();
		assertEquals("兑换成功, 提货码" + pickup, ShadowToast.getTextOfLatestToast());
		// the gift's 600 points are deducted from what is left with the supplier
		final Button supplier = (Button) Robolectric.buildActivity(IntegralActivity.class).setup().get()
				.findViewById(R.id.integral_supplier_btn);
		TestServer.await(() -> supplier.getText().length() > 0);
		// The earlier list showed 1400 available; 1400 minus the gift's 600 leaves 800.
		assertEquals("三明卷烟厂(可用积分800)", supplier.getText().toString());

		// My exchange (left side menu) lists it after the two of the seed
		MyExchangeActivity mine = Robolectric.buildActivity(MyExchangeActivity.class).setup().get();
		final ListView mlv = (ListView) mine.findViewById(R.id.my_exchange_listView);
		// Subtracting the header count leaves only records: the two seeded ones plus the new one
		// make 3.
		TestServer.await(() -> mlv.getAdapter().getCount() - mlv.getHeaderViewsCount() == 3);
		// The new record comes last, after the header rows, at index header count + 2.
		MyExchange x = (MyExchange) mlv.getAdapter().getItem(mlv.getHeaderViewsCount() + 2);
		assertEquals("不锈钢保温杯", x.getGoodsName());
		assertEquals("600", x.getExPoints());
		assertEquals("思明兑换点", x.getStoreName());
		assertEquals(pickup, x.getPickupCode());
	}
}
