/*
 * Opens the monthly sales flow, checks the current month's order list and totals, then filters it
 * by a scanned barcode. orders reads order codes from the adapter's items between header and
 * footer views, and the count label is checked against that list. The scan screen is opened from
 * the flow screen, its result is fed in directly, and the flow reloads with only the orders
 * holding that product.
 */
package com.lansatro.mobile.mintobacco.shop;

import static com.lansatro.mobile.mintobacco.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.fragment.BarCodeScanActivity;
import com.lansatro.mobile.mintobacco.shop.act.InfoSaleActivity;
import com.lansatro.mobile.mintobacco.shop.entity.ConsuRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Sales flow of a month with the barcode filter (MyShopActivity's btn_sale_info_manage opens it without extras). */
@RunWith(RobolectricTestRunner.class)
public class ShopSaleFlowTest extends ShopTestBase {

	/**
	 * Collects order codes of data rows only, skipping header and footer views.
	 */
	private static List<String> orders(ListView lv) {
		List<String> r = new ArrayList<String>();
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++)
			r.add(((ConsuRecord) lv.getItemAtPosition(i)).getOrderCode());
		return r;
	}

	@Test
	public void monthFlowThenFilteredByScannedBarcode() throws Exception {
		final InfoSaleActivity a = open(InfoSaleActivity.class, new Intent());
		final ListView lv = (ListView) a.findViewById(R.id.info_sale_manage_listview);
		// Waits for rows and for loading to end, since rows can show before loading is done.
		await(() -> rows(lv) > 0 && !a.isLoadingLayoutShowing());
		// The month button starts on the current month.
		assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年MM月")), text(a, R.id.info_sale_manage_btn));
		List<String> month = orders(lv);
		// Orders T1001 and T1002 fall in this month; T1005 does not.
		assertTrue(month.contains("T1001") && month.contains("T1002") && !month.contains("T1005"));
		// The first summary label is the number of orders listed.
		assertEquals(String.valueOf(month.size()), text(a, R.id.info_sale_manage_txt1));

		a.findViewById(R.id.nav_right_btn2).performClick();
		BarCodeScanActivity scan = openNext(a, BarCodeScanActivity.class);
		// the scanner has read the code of 中华(硬) (ScanActivityTest decodes a real frame)
		scan.onScanResult(scan, "6901028075022");
		await(() -> rows(lv) == 1 && !a.isLoadingLayoutShowing());
		assertEquals("T1001", orders(lv).get(0));
		assertEquals("1", text(a, R.id.info_sale_manage_txt1));
		// The filtered list keeps one order and shows its amount in the second label.
		assertEquals("90.00", text(a, R.id.info_sale_manage_txt2));
	}
}
