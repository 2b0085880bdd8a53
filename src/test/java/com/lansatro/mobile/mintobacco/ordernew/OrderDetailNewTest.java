/*
 * Drives the JSON-API order screen for a type "3" city retailer that setUp logs in with every
 * weekday an order day. open starts the screen and waits for four rows with the loading layout
 * hidden: the saved order's two brands plus two favourites. The tests edit demand through demand
 * and cell, then save, delete in three server states, and use the add and recommend screens, whose
 * results are handed back with receiveResult. The server's orders are read through order and line
 * after each action.
 */
package com.lansatro.mobile.mintobacco.ordernew;

import static com.lansatro.mobile.mintobacco.TestServer.await;
import static com.lansatro.mobile.mintobacco.ordernew.OrderNewSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.order.act.OrderAccountPayPreActivity;
import com.lansatro.mobile.mintobacco.ordernew.act.OrderDetailAddActivity;
import com.lansatro.mobile.mintobacco.ordernew.act.OrderDetailNewActivity;
import com.lansatro.mobile.mintobacco.ordernew.act.OrderDetailRecommendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Ordering of a type "3" city through the JSON API (OrderDetailNewActivity, as OrderFragment's KSDH opens it). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailNewTest {

	/**
	 * The same customer code serves both the login and the order-day setting.
	 */
	static final String CUST = "350500300003";

	@Before
	public void setUp() throws Exception {
		jsonLogin(CUST, "abc123");
		orderDays(CUST, "1,2,3,4,5,6,7");
	}

	/** The screen with the saved order 2000301 (B04, B07) and the favourites (B02, B05). */
	private OrderDetailNewActivity open() throws Exception {
		return open(new Intent());
	}

	private OrderDetailNewActivity open(Intent i) throws Exception {
		final OrderDetailNewActivity a = start(OrderDetailNewActivity.class, i);
		// Hiding the loading layout as well as reaching four rows means no request is still
		// running when a test starts editing.
		await(() -> rows(a).getChildCount() == 4 && !a.isLoadingLayoutShowing());
		return a;
	}

	@Test
	public void orderModuleOfTheMainScreenOpensIt() throws Exception {
		// orderModule returns the intent the main screen's order module starts. Opening it must
		// load the same four rows.
		Intent i = orderModule(CUST, "abc123");
		assertEquals(OrderDetailNewActivity.class.getName(), i.getComponent().getClassName());
		open(i);
	}

	@Test
	public void savedOrderOpensPayment() throws Exception {
		final OrderDetailNewActivity a = open();
		assertEquals("290.0", text(a, R.id.order_txtLimitMonth)); // 300 less order 2000302 (10) on its way
		assertEquals("100.0", text(a, R.id.order_txtLimitDay));
		assertEquals("七匹狼(红)", cell(a, 0, R.id.order_detail_item_tbcoName));
		// Row 0 is B02 七匹狼(红). Setting its demand to 3 raises the total to ￥978.0, and the test
		// waits for the reload before reading it.
		demand(a, 0, "3");
		await(() -> "3".equals(cell(a, 0, R.id.order_detail_item_odeQty)) && !a.isLoadingLayoutShowing());
		assertEquals("￥978.0", text(a, R.id.order_txtTotalMoney));

		a.findViewById(R.id.order_btnSave).performClick();
		confirm();
		Intent pay = nextIntent(a);
		assertEquals(OrderAccountPayPreActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("2000301", pay.getStringExtra("extra_orderId"));
		assertEquals("978.0", pay.getStringExtra("amtOrderSum"));
		JsonObject o = order("2000301");
		// After save, B02 carries the new 3, B04 keeps 5, and the untouched favourite B05 is
		// stored with -1.
		assertEquals(3, line(o, "B02", "qtyOrder"));
		assertEquals(5, line(o, "B04", "qtyOrder"));
		assertEquals(-1, line(o, "B05", "qtyOrder"));
	}

	@Test
	public void demandOverUpperLimitIsHeldToIt() throws Exception {
		final OrderDetailNewActivity a = open();
		// A demand of 12 on row 2 is held to the upper limit of 8 in the order cell, while the
		// request cell keeps 12.
		demand(a, 2, "12");
		await(() -> "8".equals(cell(a, 2, R.id.order_detail_item_odeQty)));
		assertEquals("芙蓉王(硬)", cell(a, 2, R.id.order_detail_item_tbcoName));
		assertEquals("12", cell(a, 2, R.id.order_detail_item_request));
		assertEquals("8", cell(a, 2, R.id.order_detail_item_qtyUpperLimit));
	}

	@Test
	public void outsideOrderWindowNothingIsSaved() throws Exception {
		// notToday leaves today out of the order days. Opening then toasts the order-time message,
		// and save is refused with the same message.
		orderDays(CUST, notToday());
		OrderDetailNewActivity a = open();
		assertEquals("当前未到您的订货时间!", ShadowToast.getTextOfLatestToast());
		// The toast record is reset so the next assert sees the toast from the save click, not the
		// one from opening.
		ShadowToast.reset();
		a.findViewById(R.id.order_btnSave).performClick();
		assertEquals("当前未到您的订货时间!", ShadowToast.getTextOfLatestToast());
		// The order still has its daysAgo field, the test's sign that no save rewrote it.
		assertTrue(order("2000301").has("daysAgo"));
	}

	@Test
	public void deleteRemovesOrder() throws Exception {
		final OrderDetailNewActivity a = open();
		a.findViewById(R.id.order_detail_btnDelete).performClick();
		confirm();
		await(() -> "订单2000301已删除".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(order("2000301"));
		// After deletion the screen reloads with only the two favourites.
		await(() -> rows(a).getChildCount() == 2 && !a.isLoadingLayoutShowing());
	}

	@Test
	public void deleteWithoutSavedOrderDropsTheEdits() throws Exception {
		// Removing order 2000301 before the screen opens leaves only the two favourites, so delete
		// has no server order to remove.
		server.list("order", "orders").remove(order("2000301"));
		final OrderDetailNewActivity a = start(OrderDetailNewActivity.class, new Intent());
		await(() -> rows(a).getChildCount() == 2 && !a.isLoadingLayoutShowing());
		demand(a, 0, "3");
		await(() -> "3".equals(cell(a, 0, R.id.order_detail_item_odeQty)) && !a.isLoadingLayoutShowing());
		a.findViewById(R.id.order_detail_btnDelete).performClick();
		confirm();
		// Without a saved order, delete only resets the edited request back to 0.
		await(() -> "0".equals(cell(a, 0, R.id.order_detail_item_request)) && !a.isLoadingLayoutShowing());
	}

	@Test
	public void deleteOfPaidOrderIsRefused() throws Exception {
		OrderDetailNewActivity a = open();
		// balStatus "1" is set after loading, so the refusal comes from the server's check at
		// delete time. The order must survive.
		order("2000301").addProperty("balStatus", "1");
		a.findViewById(R.id.order_detail_btnDelete).performClick();
		confirm();
		await(() -> "订单已支付,不能删除".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(order("2000301"));
	}

	@Test
	public void addScreenSelectsBrand() throws Exception {
		OrderDetailNewActivity a = open();
		a.findViewById(R.id.order_btnAdd).performClick();
		Intent i = nextIntent(a);
		final OrderDetailAddActivity add = start(OrderDetailAddActivity.class, i);
		ListView lv = (ListView) add.findViewById(R.id.order_add_lvOrder);
		assertEquals(10, count(lv));
		((CheckBox) row(lv, R.id.order_detail_add_item_tbcoName, "中华(硬)").findViewById(R.id.order_detail_add_item_check))
				.performClick();
		add.findViewById(R.id.order_add_btnSave).performClick();
		await(add::isFinishing);
		// Once the add screen finishes, its result is delivered by hand as RESULT_CANCELED with no
		// data. The list then has five rows, with the new brand first.
		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
		assertEquals(5, rows(a).getChildCount());
		assertEquals("中华(硬)", cell(a, 0, R.id.order_detail_item_tbcoName));
	}

	@Test
	public void recommendScreenSelectsAll() throws Exception {
		OrderDetailNewActivity a = open();
		a.findViewById(R.id.order_btnRecommend).performClick();
		Intent i = nextIntent(a);
		final OrderDetailRecommendActivity rc = start(OrderDetailRecommendActivity.class, i);
		((CheckBox) rc.findViewById(R.id.order_rcmd_checkbox)).setChecked(true);
		rc.findViewById(R.id.order_rcmd_btnSave).performClick();
		await(rc::isFinishing);
		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
		assertEquals(10, rows(a).getChildCount());
	}
}
