/*
 * Opens the payment flow with the extras the cart passes (order id, amount, operate date), built
 * by payIntent, and follows it screen by screen. The pre screen starts a choose screen and
 * finishes itself. The chosen method then opens a bank-card list, a bank page fetched directly, or
 * a form sent through postForm. A returned result or a result query leads to the paid-order
 * screen. Card balances on the server are read after each payment to confirm the debit. The last
 * test checks that the screen closes with a toast when the retailer has no payable order.
 */
package com.lansatro.mobile.mintobacco.order;

import static com.lansatro.mobile.mintobacco.TestServer.await;
import static com.lansatro.mobile.mintobacco.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.BaseWebActivity;
import com.lansatro.mobile.mintobacco.base.act.WebActivity;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.order.act.OrderAccountPayActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderAccountPayNewActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderAccountPayPreActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderOnlineActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Online payment: the pay screens opened as the cart's "立即支付" opens them. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/**
	 * The operate date is passed as "" for XML-login retailers and as null for JSON-login ones,
	 * matching each test's call.
	 */
	private static Intent payIntent(String orderId, String amt, String date) {
		return new Intent().putExtra("extra_orderId", orderId).putExtra("amtOrderSum", amt).putExtra("operateDate", date);
	}

	@Test
	public void quickPayDebitsBoundCardAndShowsPaidOrder() throws Exception {
		login("350400100001", "Xm123456");
		Activity pre = start(OrderAccountPayPreActivity.class, payIntent("2000104", "1460.0", ""));
		final OrderAccountPayActivity choose = next(pre, OrderAccountPayActivity.class);
		assertTrue(pre.isFinishing());
		// The quick-pay option only becomes visible once the screen has loaded the pay methods, so
		// its text is read after this wait.
		await(() -> choose.findViewById(R.id.txt_quicker).getVisibility() == View.VISIBLE);
		assertTrue(text(choose, R.id.order_account_pay_orderInfo).contains("订单号:2000104本次订单总金额为:1460.00元"));

		choose.findViewById(R.id.txt_quicker).performClick();
		Intent payScreen = nextIntent(choose);
		final OrderPayActivity pay = start(OrderPayActivity.class, payScreen);
		// The bank list must show the retailer's two cards before the right nav button pays with
		// one of them.
		await(() -> rows((ListView) pay.findViewById(R.id.bank_lv)) == 2);
		pay.findViewById(R.id.nav_right_btn2).performClick();
		await(() -> pay.isFinishing());
		assertEquals("交易成功!", ShadowToast.getTextOfLatestToast());
		// The card goes from 5000.00 to 3540.00 after the 1460.00 order is debited.
		assertEquals("3540.00", find("cards", "cardNo", "6228480010010001").get("balance").getAsString());

		// Even when the pay screen returns RESULT_CANCELED with no data, the choose screen must
		// open the paid-order screen.
		shadowOf(choose).receiveResult(payScreen, Activity.RESULT_CANCELED, null);
		OrderOnlineActivity paid = next(choose, OrderOnlineActivity.class);
		assertEquals("1460.00", text(paid, R.id.txt_Money));
		assertEquals("6228****0001", text(paid, R.id.txt_Card));
	}

	@Test
	public void bankPagePaysAndResultQueryTellsIt() throws Exception {
		jsonLogin("350800400004", "888888");
		Activity pre = start(OrderAccountPayPreActivity.class, payIntent("2000401", "288.0", null));
		final OrderAccountPayActivity choose = next(pre, OrderAccountPayActivity.class);
		await(() -> choose.findViewById(R.id.txt_online).getVisibility() == View.VISIBLE);

		choose.findViewById(R.id.txt_online).performClick();
		Intent web = nextIntent(choose);
		assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
		// Fetching the URL directly stands in for the bank page loading in the web view. That
		// request alone must debit the card.
		Utility.getXMLString(web.getStringExtra("URL"));
		assertEquals("712.00", find("cards", "cardNo", "6228480010040001").get("balance").getAsString());

		choose.findViewById(R.id.txt_balResult).performClick();
		// The result query answers in a dialog. Closing it with cancel is what makes the choose
		// screen open the paid order.
		Dialog result = dialog();
		assertEquals("支付成功！", text(result, R.id.ct_alert_message));
		result.findViewById(R.id.ct_alert_btn_cancel).performClick();
		assertEquals("288.00", text(next(choose, OrderOnlineActivity.class), R.id.txt_Money));
	}

	@Test
	public void inPayFormPaysAndResultQueryShowsPaidOrder() throws Exception {
		jsonLogin("350500300003", "abc123");
		Activity pre = start(OrderAccountPayPreActivity.class, payIntent("2000301", "690.0", null));
		final OrderAccountPayNewActivity choose = next(pre, OrderAccountPayNewActivity.class);
		await(() -> text(choose, R.id.order_account_pay_orderInfo).contains("订单号:2000301本次订单总金额为:690.00元"));

		choose.findViewById(R.id.txt_online).performClick();
		Intent web = nextIntent(choose);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The intent carries both the target url and the encoded form. Posting them together does
		// what the web page would do.
		postForm(web.getStringExtra("url"), web.getStringExtra("form"));
		assertEquals("7310.00", find("cards", "cardNo", "6226090010030001").get("balance").getAsString());

		choose.findViewById(R.id.txt_balResult).performClick();
		dialog().findViewById(R.id.ct_alert_btn_cancel).performClick();
		OrderOnlineActivity paid = next(choose, OrderOnlineActivity.class);
		assertEquals("690.00", text(paid, R.id.txt_Money));
	}

	@Test
	public void noPayableOrderClosesPayScreen() throws Exception {
		login("350100200002", "654321");
		// Here the choose screen is started directly. Finding nothing payable, it finishes itself
		// after the toast.
		final OrderAccountPayActivity a = start(OrderAccountPayActivity.class, payIntent("2000201", "480.0", ""));
		await(() -> a.isFinishing());
		assertEquals("没有可支付订单！", ShadowToast.getTextOfLatestToast());
	}
}
