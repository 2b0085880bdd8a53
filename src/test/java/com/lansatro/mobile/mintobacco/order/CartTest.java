/*
 * Exercises the classic cart screen for one retailer. setUp logs that retailer in, clears the
 * new-address flag and makes every weekday an order day so the cart loads. cart waits for the day
 * limit to appear as the sign that the data has arrived. The tests then save, delete, add,
 * recommend, or open the quantity screen through setQty and keypad, and check both the screen and
 * the server's orders and cart lines. Two tests change the login or the session to check the
 * non-order-day and timeout messages.
 */
package com.lansatro.mobile.mintobacco.order;

import static com.lansatro.mobile.mintobacco.TestServer.await;
import static com.lansatro.mobile.mintobacco.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.order.act.OrderAccountPayPreActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderDetailActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderDetailAddActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderDetailRecommendActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderDetailSetQtyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The classic cart (OrderDetailActivity) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	@Before
	public void setUp() throws Exception {
		login("350400100001", "Xm123456");
		// useNewAddress is a static flag that notAnOrderDayIsToldByCheckOrderTime sets to true, so
		// every test here starts by stating the value it needs.
		Constant.useNewAddress = false;
		// "1,2,3,4,5,6,7" lists weekdays 1 to 7, so the cart opens whatever day the test runs.
		orderDays("350400100001", "1,2,3,4,5,6,7");
	}

	private OrderDetailActivity cart() throws Exception {
		final OrderDetailActivity a = start(OrderDetailActivity.class, new Intent());
		// The day limit reading "60" marks the cart data as loaded. Every other field and the list
		// are read only after this.
		await(() -> "60".equals(text(a, R.id.order_txtLimitDay)));
		return a;
	}

	@Test
	public void cartShowsLimitsAndSavingOpensPayment() throws Exception {
		OrderDetailActivity a = cart();
		assertEquals("20", text(a, R.id.order_txtLimitSingle));
		assertEquals(3, rows((ListView) a.findViewById(R.id.order_lvOrder)));
		// The total quantity 10 is shown with its split by brand kind, 8 and 2, on a second line.
		assertEquals("10.0\n[非:8.0,异:2.0]", text(a, R.id.order_txtOrder));
		assertEquals("￥1460.0", text(a, R.id.order_txtTotalMoney));

		a.findViewById(R.id.order_btnSave).performClick();
		// Save first asks for confirmation in a dialog. Button 1 accepts it, and only then does
		// the screen start the payment screen.
		dialog().findViewById(R.id.alert_dialog_btn_1).performClick();
		Intent pay = nextIntent(a);
		assertEquals(OrderAccountPayPreActivity.class.getName(), pay.getComponent().getClassName());
		// The saved order is looked up by the id the payment intent carries. This ties what the
		// screen passes on to what the server stored.
		JsonObject saved = find("orders", "orderId", pay.getStringExtra("extra_orderId"));
		assertEquals("10001", saved.get("userId").getAsString());
		assertEquals(3, saved.getAsJsonArray("lines").size());
		assertEquals("1460.0", pay.getStringExtra("amtOrderSum"));
	}

	@Test
	public void deleteClearsCartAndSavedOrder() throws Exception {
		OrderDetailActivity a = cart();
		// Delete is confirmed the same way. Afterwards both the cart line B02 and the saved order
		// 2000104 must be gone from the server.
		a.findViewById(R.id.order_detail_btnDelete).performClick();
		dialog().findViewById(R.id.alert_dialog_btn_1).performClick();
		await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(cartLine("10001", "B02"));
		assertNull(find("orders", "orderId", "2000104"));
	}

	@Test
	public void addScreenPutsCheckedBrandInCart() throws Exception {
		OrderDetailActivity a = cart();
		a.findViewById(R.id.order_btnAdd).performClick();
		final OrderDetailAddActivity add = next(a, OrderDetailAddActivity.class);
		final ListView lv = (ListView) add.findViewById(R.id.order_add_lvOrder);
		// The test waits for all 10 rows before the loop, because rows(lv) is read again in the
		// loop condition.
		await(() -> rows(lv) == 10);
		// row draws a fresh view from the adapter, not the one on screen. The checkbox click
		// therefore counts only through the adapter's own row listener.
		for (int i = 0; i < rows(lv); i++)
			if ("中华(硬)".equals(text(row(lv, i), R.id.order_detail_add_item_tbcoName)))
				row(lv, i).findViewById(R.id.order_detail_add_item_check).performClick();
		add.findViewById(R.id.order_add_btnSave).performClick();
		await(() -> "保存结束,有1条数据保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the add screen saves one checked brand, the server's cart line for B01 holds
		// demand 2.
		assertEquals(2, cartLine("10001", "B01").get("demandQty").getAsInt());
	}

	@Test
	public void recommendScreenPutsNewBrandInCart() throws Exception {
		OrderDetailActivity a = cart();
		a.findViewById(R.id.order_btnRecommend).performClick();
		OrderDetailRecommendActivity rec = next(a, OrderDetailRecommendActivity.class);
		final ListView lv = (ListView) rec.findViewById(R.id.order_rcmd_lvOrder);
		await(() -> rows(lv) == 3);
		for (int i = 0; i < rows(lv); i++)
			if ("七匹狼(锋芒)[异]".equals(text(row(lv, i), R.id.order_detail_rcmd_item_tbcoName)))
				row(lv, i).findViewById(R.id.order_detail_rcmd_item_check).performClick();
		rec.findViewById(R.id.order_rcmd_btnSave).performClick();
		await(() -> "保存结束,有1条数据保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// The recommended brand lands as B09 with orderQty 2, a different field from the demandQty
		// the add screen sets.
		assertEquals(2, cartLine("10001", "B09").get("orderQty").getAsInt());
	}

	/** Taps a cart row, which opens the quantity screen on it. */
	private OrderDetailSetQtyActivity setQty(int index) throws Exception {
		OrderDetailActivity a = cart();
		ListView lv = (ListView) a.findViewById(R.id.order_lvOrder);
		// performItemClick takes the adapter position, so headers are added to the data index. The
		// id argument is 0.
		lv.performItemClick(row(lv, index), lv.getHeaderViewsCount() + index, 0);
		return next(a, OrderDetailSetQtyActivity.class);
	}

	/**
	 * keypad opens the first row's quantity screen, presses the digits in the given order (1, 2
	 * enters 12), then confirms.
	 */
	private OrderDetailSetQtyActivity keypad(int... digits) throws Exception {
		OrderDetailSetQtyActivity q = setQty(0);
		assertEquals("七匹狼(红)", text(q, R.id.order_detail_txtTbacoName));
		// The array is indexed by digit, so keys[d] is the button for digit d.
		int[] keys = { R.id.order_detail_btnNum_0, R.id.order_detail_btnNum_1, R.id.order_detail_btnNum_2,
				R.id.order_detail_btnNum_3, R.id.order_detail_btnNum_4, R.id.order_detail_btnNum_5,
				R.id.order_detail_btnNum_6, R.id.order_detail_btnNum_7, R.id.order_detail_btnNum_8,
				R.id.order_detail_btnNum_9 };
		for (int d : digits)
			q.findViewById(keys[d]).performClick();
		q.findViewById(R.id.order_detail_btnSure).performClick();
		return q;
	}

	@Test
	public void keypadSetsQuantity() throws Exception {
		final OrderDetailSetQtyActivity q = keypad(1, 2);
		await(() -> q.isFinishing());
		// After confirming 12, the screen finishes with result code 10088, and cart line B02 holds
		// demand 12.
		assertEquals(10088, shadowOf(q).getResultCode());
		assertEquals(12, cartLine("10001", "B02").get("demandQty").getAsInt());
	}

	@Test
	public void lastRowsQuantityIsSavedAfterNextFoundNoMore() throws Exception {
		// Index 2 is the last of the cart's three rows.
		final OrderDetailSetQtyActivity q = setQty(2);
		assertEquals("黄鹤楼(细支)", text(q, R.id.order_detail_txtTbacoName));
		View next = q.findViewById(R.id.order_detail_btnNext);
		// The next button is driven by raw down and up touch events rather than performClick. On
		// the last row it only shows a toast and keeps the same row open.
		next.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		next.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("已经是最后一条数据了！", ShadowToast.getTextOfLatestToast());
		q.findViewById(R.id.order_detail_btnNum_1).performClick();
		q.findViewById(R.id.order_detail_btnNum_2).performClick();
		q.findViewById(R.id.order_detail_btnSure).performClick();
		await(() -> q.isFinishing());
		assertEquals(12, cartLine("10001", "B08").get("demandQty").getAsInt());
	}

	@Test
	public void quantityOverTheLimitIsRefused() throws Exception {
		// 25 is over the single-item limit of 20 the cart shows. The toast names the limit, the
		// screen stays open, and B02 keeps its earlier demand of 5.
		final OrderDetailSetQtyActivity q = keypad(2, 5);
		await(() -> "超过单品规限量(20条)".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(q.isFinishing());
		assertEquals(5, cartLine("10001", "B02").get("demandQty").getAsInt());
	}

	@Test
	public void notAnOrderDayIsToldByCheckOrderTime() throws Exception {
		// A second retailer, with the new-address flag on and an empty order-day list, must be
		// told on opening that today is not an order day.
		login("350100200002", "654321");
		Constant.useNewAddress = true;
		orderDays("350100200002", "");
		start(OrderDetailActivity.class, new Intent());
		await(() -> "今天不是您的订货日".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void expiredSessionIsTold() throws Exception {
		// Removing user 10001's session makes the next request fail as timed out. The cart shows
		// the timeout toast and leaves the list empty.
		expireSession("10001");
		OrderDetailActivity a = start(OrderDetailActivity.class, new Intent());
		await(() -> "登录已超时,请重新登录!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rows((ListView) a.findViewById(R.id.order_lvOrder)) == 0);
	}
}
