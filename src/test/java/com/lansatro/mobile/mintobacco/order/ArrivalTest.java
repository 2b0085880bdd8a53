/*
 * Drives the arrival screen under Robolectric against the test server. After login it waits for
 * the in-transit order's number, then checks the verification code, the service hours and that the
 * scan button is shown. Through scan it confirms receipt three times, with a wrong code, the right
 * code and a repeat. At the end the server's order record must read "received".
 */
package com.lansatro.mobile.mintobacco.order;

import static com.lansatro.mobile.mintobacco.TestServer.await;
import static com.lansatro.mobile.mintobacco.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.order.act.OrderArrivalActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderArrivalResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Arrival management: the order on its way, its verification code, and receipt confirmed by the deliverer's QR code. */
@RunWith(RobolectricTestRunner.class)
public class ArrivalTest {

	/**
	 * Tapping the right nav button starts the scanner. receiveResult hands back the QR payload
	 * under "result" with request code 1000, and the screen must then start the result screen,
	 * whose message is returned. nextIntent consumes started intents in order, so the scanner
	 * intent has to be taken before the result intent.
	 */
	private String scan(OrderArrivalActivity a, String qr) throws Exception {
		a.findViewById(R.id.nav_right_btn2).performClick();
		Intent scan = nextIntent(a);
		shadowOf(a).receiveResult(scan, 1000, new Intent().putExtra("result", qr));
		Intent result = nextIntent(a);
		assertEquals(OrderArrivalResultActivity.class.getName(), result.getComponent().getClassName());
		return text(start(OrderArrivalResultActivity.class, result), R.id.order_arrival_result_text);
	}

	@Test
	public void arrivalShowsOrderAndConfirmsReceiptByQrCode() throws Exception {
		login("350400100001", "Xm123456");
		final OrderArrivalActivity a = start(OrderArrivalActivity.class, new Intent());
		// The screen fills its fields from an asynchronous request, so the order number is polled
		// before any other field is read.
		await(() -> "2000103".equals(text(a, R.id.txt_Number)));
		assertEquals("5821", text(a, R.id.txt_veriCode));
		assertEquals("48", text(a, R.id.txt_service_hours));
		assertEquals(View.VISIBLE, a.findViewById(R.id.nav_right_btn2).getVisibility());

		assertEquals("校验失败，无法确认收货！", scan(a, "orderId=2000103&veriCode=1111"));
		assertEquals("确认收货成功！", scan(a, "orderId=2000103&veriCode=5821"));
		// The repeat of an accepted code is refused, because the previous call already changed the
		// order's state on the server.
		assertEquals("已经确认收货，请勿重复确认！", scan(a, "orderId=2000103&veriCode=5821"));
		assertEquals("received", find("orders", "orderId", "2000103").get("state").getAsString());
	}
}
