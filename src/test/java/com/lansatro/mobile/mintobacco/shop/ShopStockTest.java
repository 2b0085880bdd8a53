/*
 * Robolectric tests of the latest-stock search: each opens LatestInventory with an empty intent,
 * types a product name, presses search and checks the record-count label and the list.
 * ShopTestBase starts the server and logs in before each test, and both tests share the search
 * helper.
 */
package com.lansatro.mobile.mintobacco.shop;

import static com.lansatro.mobile.mintobacco.TestServer.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.shop.act.LatestInventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Latest stock search by product name (ShopFragment's tv_newest_stock opens it without extras). */
@RunWith(RobolectricTestRunner.class)
public class ShopStockTest extends ShopTestBase {

	/**
	 * The name is typed before the click so that the search sends it, and the await on the loading
	 * layout keeps the assertions from reading the screen before the results arrive.
	 */
	private LatestInventory search(String name) throws Exception {
		final LatestInventory a = open(LatestInventory.class, new Intent());
		((EditText) a.findViewById(R.id.latest_inventory_searchText)).setText(name);
		a.findViewById(R.id.latest_inventory_searchBtn).performClick();
		await(() -> !a.isLoadingLayoutShowing());
		return a;
	}

	@Test
	public void stockOfTheProductsNamed() throws Exception {
		LatestInventory a = search("红");
		assertEquals("共3条记录", text(a, R.id.latest_inventory_count));
		ListView lv = (ListView) a.findViewById(R.id.latest_inventory_lv);
		// Written out in full because the activity imported as LatestInventory has the same simple
		// name as this entity class.
		com.lansatro.mobile.mintobacco.shop.entity.LatestInventory first =
				(com.lansatro.mobile.mintobacco.shop.entity.LatestInventory) lv.getItemAtPosition(0);
		assertEquals("七匹狼(红)", first.getStoreName());
		assertEquals("120", first.getCurrentNum());
	}

	@Test
	public void searchWithNoMatchShowsNoRecord() throws Exception {
		LatestInventory a = search("雪茄");
		assertEquals("共0条记录", text(a, R.id.latest_inventory_count));
		assertEquals(0, ((ListView) a.findViewById(R.id.latest_inventory_lv)).getAdapter().getCount());
	}
}
