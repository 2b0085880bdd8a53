/*
 * Robolectric tests of the store information screen, opened with an empty intent: one edits the
 * delivery description in place, the other edits the store name through AlterPropActivity. Each
 * test saves, waits for the toast 提交修改成功 and then checks the stores record with userId 10001 on
 * the server, so the save has to reach the server and not only the screen.
 */
package com.lansatro.mobile.mintobacco.shop;

import static com.lansatro.mobile.mintobacco.TestServer.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.shop.act.AlterPropActivity;
import com.lansatro.mobile.mintobacco.shop.act.StoreInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Store info and delivery description (MyShopActivity's btn_shop_manage opens it without extras). */
@RunWith(RobolectricTestRunner.class)
public class ShopStoreTest extends ShopTestBase {

	/**
	 * Waiting until 小明便利店 shows means the store data has loaded, so later edits and reads start
	 * from the server's values.
	 */
	private StoreInfoActivity store() throws Exception {
		final StoreInfoActivity a = open(StoreInfoActivity.class, new Intent());
		await(() -> text(a, R.id.storeManage_store_name).equals("小明便利店"));
		return a;
	}

	private String stored(String field) {
		return find("stores", "userId", "10001").get(field).getAsString();
	}

	@Test
	public void deliveryDescriptionIsSaved() throws Exception {
		StoreInfoActivity a = store();
		assertEquals("3公里内满50元免费送货", text(a, R.id.delivery_desc));
		a.findViewById(R.id.store_info_delivery).performClick();
		((EditText) a.findViewById(R.id.delivery_desc)).setText("5公里内免费送货");
		// The save shows a dialog first, and its first button confirms it.
		a.findViewById(R.id.nav_right_btn2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_btn_1).performClick();
		await(() -> "提交修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5公里内免费送货", stored("delvIntro"));
	}

	@Test
	public void propertyEditedInAlterPropIsSaved() throws Exception {
		final StoreInfoActivity a = store();
		a.findViewById(R.id.store_name).performClick();
		// openNext asserts that the click started AlterPropActivity and opens it with that intent,
		// so the edit screen receives the current name.
		AlterPropActivity alter = openNext(a, AlterPropActivity.class);
		EditText value = (EditText) alter.findViewById(R.id.propValue);
		assertEquals("小明便利店", value.getText().toString());
		value.setText("小明超市");
		alter.findViewById(R.id.nav_right_btn2).performClick();
		await(() -> "提交修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小明超市", text(a, R.id.storeManage_store_name));
		assertEquals("小明超市", stored("userName"));
		// Checks that a field which was not edited keeps its value, so saving one property does
		// not blank the others.
		assertEquals("08:00-22:00", stored("businesstime"));
	}
}
