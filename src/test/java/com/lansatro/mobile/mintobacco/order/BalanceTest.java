/*
 * Checks the card-balance list for two retailers: one served by the old pay interface with two
 * cards, and one by the new interface with one in-pay card. cards starts the balance screen and
 * waits until the list shows the expected number of data rows. Each test then taps a row's refresh
 * button and waits for that row's text to change.
 */
package com.lansatro.mobile.mintobacco.order;

import static com.lansatro.mobile.mintobacco.TestServer.await;
import static com.lansatro.mobile.mintobacco.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.order.act.BalanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Card balances: the XML cards of an organisation on the old pay interface, the in-pay cards on the new one. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

	/**
	 * count excludes header rows. If the count never matches, await keeps polling until it gives
	 * up, instead of failing at once.
	 */
	private ListView cards(int count) throws Exception {
		final BalanceActivity a = start(BalanceActivity.class, new Intent());
		await(() -> rows((ListView) a.findViewById(R.id.balance_listview)) == count);
		return (ListView) a.findViewById(R.id.balance_listview);
	}

	@Test
	public void oldInterfaceListsCardsAndRefreshesOne() throws Exception {
		login("350400100001", "Xm123456");
		final ListView lv = cards(2);
		assertEquals("5000.00", text(row(lv, 0), R.id.balance_atm));
		assertEquals("2024-01-02 09:00:00", text(row(lv, 0), R.id.balance_update));
		row(lv, 0).findViewById(R.id.balance_rf).performClick();
		// A refresh shows success only by the update time moving off its loaded value, so the test
		// waits for that change before reading the masked card number.
		await(() -> !"2024-01-02 09:00:00".equals(text(row(lv, 0), R.id.balance_update)));
		assertEquals("6228****0001", text(row(lv, 0), R.id.balance_bank_card));
	}

	@Test
	public void newInterfaceListsInPayCardsAndFetchesBalance() throws Exception {
		login("350100200002", "654321");
		final ListView lv = cards(1);
		// On the new interface the balance cell starts empty and is filled only by the refresh
		// request.
		assertEquals("", text(row(lv, 0), R.id.balance_atm));
		row(lv, 0).findViewById(R.id.balance_rf).performClick();
		await(() -> "2600.00".equals(text(row(lv, 0), R.id.balance_atm)));
	}
}
