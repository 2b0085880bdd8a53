/*
 * Walks the shop's customer screens in order: the customer list, one customer's detail, that
 * customer's consumption records and one record's order lines. Each helper builds on the one
 * before, as custInfo clicks the first row of customers and records opens from custInfo's right
 * nav button. Each helper waits on a shown count, total or field before returning, since the
 * screens load their data in the background. One test edits a server record before opening, so
 * what it then sees must have been fetched from the server.
 */
package com.lansatro.mobile.mintobacco.shop;

import static com.lansatro.mobile.mintobacco.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.shop.act.ConSuRocdActivity;
import com.lansatro.mobile.mintobacco.shop.act.ConSuRocdDetailActivity;
import com.lansatro.mobile.mintobacco.shop.act.CustInfoActivity;
import com.lansatro.mobile.mintobacco.shop.act.CustomerActivity;
import com.lansatro.mobile.mintobacco.shop.entity.ConsuRecord;
import com.lansatro.mobile.mintobacco.shop.entity.Customer;
import com.lansatro.mobile.mintobacco.shop.entity.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Customers of the shop: list and search, detail and call, consumption records, order lines. */
@RunWith(RobolectricTestRunner.class)
public class ShopCustomerTest extends ShopTestBase {

	/** CustomerActivity as MyShopActivity's btn_ctm_info_manage starts it; the list loaded. */
	private CustomerActivity customers() throws Exception {
		// The header text carries the customer count; three is the full list before any search.
		final CustomerActivity a = open(CustomerActivity.class, new Intent());
		await(() -> text(a, R.id.cust_info_atte).contains("共3位"));
		return a;
	}

	/** CustInfoActivity opened from the first customer (张伟) of the list. */
	private CustInfoActivity custInfo() throws Exception {
		CustomerActivity list = customers();
		ListView lv = (ListView) list.findViewById(R.id.cust_info_listview);
		// The position is shifted past the header views so the click lands on the first data row;
		// a null view and id 0 are passed.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		// openNext picks up the activity the click started.
		return openNext(list, CustInfoActivity.class);
	}

	private ConSuRocdActivity records() throws Exception {
		CustInfoActivity info = custInfo();
		info.findViewById(R.id.nav_right_btn2).performClick();
		final ConSuRocdActivity a = openNext(info, ConSuRocdActivity.class);
		// Waits for both the total and the two records, since the two can arrive at different
		// times.
		await(() -> text(a, R.id.cust_record_sum).equals("114.50")
				&& rows((ListView) a.findViewById(R.id.cust_record_listview)) == 2);
		return a;
	}

	@Test
	public void customerListAndSearch() throws Exception {
		final CustomerActivity a = customers();
		ListView lv = (ListView) a.findViewById(R.id.cust_info_listview);
		assertEquals("张伟", ((Customer) lv.getItemAtPosition(lv.getHeaderViewsCount())).getCustName());
		((android.widget.EditText) a.findViewById(R.id.cust_info_keyword)).setText("李");
		a.findViewById(R.id.cust_info_query).performClick();
		await(() -> text(a, R.id.cust_info_atte).contains("共1位"));
		assertEquals("李娜", ((Customer) lv.getItemAtPosition(lv.getHeaderViewsCount())).getCustName());
	}

	@Test
	public void customerDetailComesFromTheServerAndCallDialsThePhone() throws Exception {
		// Setting an email on the server record before opening means the awaited mail text can
		// only come from the server.
		find("customers", "vipId", "V001").addProperty("email", "zhangwei@example.com");
		final CustInfoActivity a = custInfo();
		await(() -> text(a, R.id.setting_user_mail).equals("zhangwei@example.com"));
		assertEquals("张伟", text(a, R.id.setting_user_name));
		assertEquals("男", text(a, R.id.setting_user_sex));
		a.findViewById(R.id.setting_user_call).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		// The call button starts ACTION_CALL with a tel: URI built from the customer's phone
		// number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000011", call.getDataString());
	}

	@Test
	public void consumptionRecordsAndOrderLines() throws Exception {
		ConSuRocdActivity records = records();
		assertEquals("总订单量:2", text(records, R.id.cust_record_ordcount));
		ListView list = (ListView) records.findViewById(R.id.cust_record_listview);
		// Records are read from the adapter's items, past the header views, rather than from drawn
		// rows.
		ConsuRecord first = (ConsuRecord) list.getItemAtPosition(list.getHeaderViewsCount());
		assertEquals("T1001", first.getOrderCode());
		assertEquals("96.00", first.getHj());
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		final ConSuRocdDetailActivity a = openNext(records, ConSuRocdDetailActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.cust_recordDetail_listview);
		// The record's detail screen loads its order lines separately, so the test waits for both
		// lines.
		await(() -> rows(lv) == 2);
		assertEquals("顾客：张伟", text(a, R.id.cust_recordDetail_custName));
		assertEquals("备注：放门卫处", text(a, R.id.cust_recordDetail_ordesc));
		Order line = (Order) lv.getItemAtPosition(lv.getHeaderViewsCount());
		assertEquals("中华(硬)", line.getBrandName());
		assertEquals("2", line.getQtyOrder());
	}
}
