/*
 * Drives the LC cart screen against a test server reached through the XML API login, then checks
 * what the screen shows and what its buttons change on the server. setUp starts a fresh server for
 * each test and sets static app flags, so every test begins with the saved order's three-line
 * cart; open waits for those three rows and for loading to end before a test touches them. Tests
 * act through OrderNewSupport helpers such as demand, confirm and nextIntent, and read results
 * back from the server's carts and orders lists, from toasts and dialogs, or from the next started
 * intent.
 */
package com.lansatro.mobile.mintobacco.ordernewlc;

import static com.lansatro.mobile.mintobacco.TestServer.await;
import static com.lansatro.mobile.mintobacco.ordernew.OrderNewSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.order.act.OrderAccountPayPreActivity;
import com.lansatro.mobile.mintobacco.ordernewlc.act.OrderDetailAddActivity;
import com.lansatro.mobile.mintobacco.ordernewlc.act.OrderDetailNewLcActivity;
import com.lansatro.mobile.mintobacco.ordernewlc.act.OrderDetailRecommendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The LC cart of the XML API (OrderDetailNewLcActivity, as OrderFragment's KSDH opens it when APP_HSIT_TYPE is 2). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailNewLcTest {

	/**
	 * CUST is the retailer code passed to the login; USER is the user id the server's cart lines
	 * carry, which is the key cartLine matches on.
	 */
	static final String CUST = "350400100001", USER = "10001";

	@Before
	public void setUp() throws Exception {
		// xmlLogin starts a new server, so cart and order changes made by one test never reach the
		// next.
		xmlLogin(CUST, "Xm123456");
		// Every weekday is an order day, so the tests other than notAnOrderDayIsShown pass on any
		// day they run.
		orderDays(CUST, "1,2,3,4,5,6,7");
		// Both flags are static, so they are reset here before each test; notAnOrderDayIsShown
		// overrides useNewAddress after this runs.
		HsitApp.APP_HSIT_TYPE = 2;
		Constant.useNewAddress = false;
	}

	/** The cart of saved order 2000104: B02 5, B05 3, B08 2. */
	private OrderDetailNewLcActivity open() throws Exception {
		// An empty intent carries no extras, so the screen loads the logged-in user's cart.
		return open(new Intent());
	}

	private OrderDetailNewLcActivity open(Intent i) throws Exception {
		final OrderDetailNewLcActivity a = start(OrderDetailNewLcActivity.class, i);
		// The count of three matches the saved cart, so a test that changes the cart before
		// opening must still leave three rows or this never returns.
		await(() -> rows(a).getChildCount() == 3 && !a.isLoadingLayoutShowing());
		return a;
	}

	@Test
	public void savedOrderBackInCartSavesAndOffersPayment() throws Exception {
		// With the B08 cart line removed, open still waits for three rows and row 2 shows a demand
		// of 2, so that row comes back from saved order 2000104.
		server.list("order", "carts").remove(cartLine(USER, "B08"));
		OrderDetailNewLcActivity a = open();
		assertEquals("60", text(a, R.id.order_txtLimitDay));
		assertEquals("20", text(a, R.id.order_txtLimitSingle));
		assertEquals("2", cell(a, 2, R.id.order_detail_item_request));
		assertEquals("￥1460.0", text(a, R.id.order_txtTotalMoney));

		a.findViewById(R.id.order_btnSave).performClick();
		// Saving asks for confirmation first; the pay screen only starts after the dialog's first
		// button is pressed.
		confirm();
		Intent pay = nextIntent(a);
		assertEquals(OrderAccountPayPreActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("2000104", pay.getStringExtra("extra_orderId"));
		// The amount extra is the same total the screen shows, without the currency sign.
		assertEquals("1460.0", pay.getStringExtra("amtOrderSum"));
		assertEquals(LocalDate.now().toString(), pay.getStringExtra("operateDate"));
		// After the save, the server's order 2000104 holds B08 at quantity 2 again.
		assertEquals(2, line(order("2000104"), "B08", "qtyOrder"));
	}

	@Test
	public void orderModuleOfTheMainScreenOpensIt() throws Exception {
		Intent i = orderModule(CUST, "Xm123456");
		assertEquals(OrderDetailNewLcActivity.class.getName(), i.getComponent().getClassName());
		// The intent the main screen's module builds must load the same three-row cart as the
		// empty one.
		open(i);
	}

	/** In 3502 the save asks for the payment deadline (getCountFlag), which the dialog shows. */
	@Test
	public void saveIn3502ShowsPaymentDeadline() throws Exception {
		// A second login replaces the server set up for CUST and signs in a 3502 retailer whose
		// cart also has three lines, which open needs.
		xmlLogin("350200500005", "Zh350205"); // cart B03, B06, B10
		open().findViewById(R.id.order_btnSave).performClick();
		// No button is pressed here; the test only reads the dialog's text, whose deadline is
		// today's date at the fixed time.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("尊敬的零售客户，您的订单已经生成，请于" + LocalDate.now() + " 17:00:00之前完成订单支付，否则订单将会失效！",
				text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_dialog_content));
	}

	@Test
	public void rowDemandIsHeldToUpperLimit() throws Exception {
		final OrderDetailNewLcActivity a = open();
		// Row 1 is B05; a demand of 10 is cut to the row's upper limit of 8 both on screen and in
		// the server cart's orderQty.
		demand(a, 1, "10");
		await(() -> "8".equals(cell(a, 1, R.id.order_detail_item_odeQty)));
		assertEquals("8", cell(a, 1, R.id.order_detail_item_qtyUpperLimit));
		assertEquals(8, cartLine(USER, "B05").get("orderQty").getAsInt());
	}

	@Test
	public void notAnOrderDayIsShown() throws Exception {
		// This test alone turns useNewAddress on before opening; the toast is read as soon as open
		// returns.
		Constant.useNewAddress = true;
		// Every weekday except today, so today is not an order day.
		orderDays(CUST, notToday());
		open();
		assertEquals("今天不是您的订货日", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteClearsCartAndSavedOrder() throws Exception {
		OrderDetailNewLcActivity a = open();
		a.findViewById(R.id.order_detail_btnDelete).performClick();
		confirm();
		await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Deleting removes the cart lines and the saved order from the server, not just the
		// screen's rows.
		assertNull(cartLine(USER, "B02"));
		assertNull(order("2000104"));
	}

	/** The first load fails (session over), so no order header came; after a new login, delete still clears the cart. */
	@Test
	public void deleteWithoutOrderHeaderClearsCart() throws Exception {
		// Without USER's session the first load fails with the timeout toast, so this test starts
		// the screen directly instead of through open, whose three rows would never appear.
		server.sessions.remove(USER);
		OrderDetailNewLcActivity a = start(OrderDetailNewLcActivity.class, new Intent());
		await(() -> "登录已超时,请重新登录!".equals(ShadowToast.getTextOfLatestToast()));
		// TestServer.login signs in again on the same server; xmlLogin would start a fresh server
		// and bring the cart back.
		TestServer.login(CUST, "Xm123456");
		a.findViewById(R.id.order_detail_btnDelete).performClick();
		confirm();
		// This path's success toast text differs from the one deleteClearsCartAndSavedOrder waits
		// for.
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(cartLine(USER, "B02"));
	}

	@Test
	public void addScreenPutsBrandInCart() throws Exception {
		OrderDetailNewLcActivity a = open();
		a.findViewById(R.id.order_btnAdd).performClick();
		// The add screen is started by hand from the intent the cart screen asked for.
		OrderDetailAddActivity add = start(OrderDetailAddActivity.class, nextIntent(a));
		final ListView lv = (ListView) add.findViewById(R.id.order_add_lvOrder);
		// Waits for all ten addable brands before picking one by name.
		await(() -> count(lv) == 10);
		((CheckBox) row(lv, R.id.order_detail_add_item_tbcoName, "中华(硬)").findViewById(R.id.order_detail_add_item_check))
				.performClick();
		add.findViewById(R.id.order_add_btnSave).performClick();
		await(() -> "保存结束,有1条数据保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// A brand added from this screen enters the cart with a demand of 2.
		assertEquals(2, cartLine(USER, "B01").get("demandQty").getAsInt());
	}

	@Test
	public void recommendScreenKnowsCartAndAddsNewBrand() throws Exception {
		OrderDetailNewLcActivity a = open();
		a.findViewById(R.id.order_btnRecommend).performClick();
		OrderDetailRecommendActivity rc = start(OrderDetailRecommendActivity.class, nextIntent(a));
		final ListView lv = (ListView) rc.findViewById(R.id.order_rcmd_lvOrder);
		await(() -> count(lv) == 3);
		// A brand already in the cart shows its box checked on the recommend screen.
		assertTrue(((CheckBox) row(lv, R.id.order_detail_rcmd_item_tbcoName, "黄鹤楼(细支)")
				.findViewById(R.id.order_detail_rcmd_item_check)).isChecked());
		((CheckBox) row(lv, R.id.order_detail_rcmd_item_tbcoName, "七匹狼(锋芒)").findViewById(R.id.order_detail_rcmd_item_check))
				.performClick();
		rc.findViewById(R.id.order_rcmd_btnSave).performClick();
		await(() -> "保存结束,有1条数据保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only the newly checked brand, B09, is counted as saved.
		assertNotNull(cartLine(USER, "B09"));
	}
}
