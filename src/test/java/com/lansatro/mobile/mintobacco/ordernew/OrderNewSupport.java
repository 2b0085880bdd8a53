package com.lansatro.mobile.mintobacco.ordernew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.entity.BiPerson;
import com.lansatro.mobile.mintobacco.base.util.OrderNewContent;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.main.MainScreenTest;
import com.lansatro.mobile.mintobacco.main.act.SlidingActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import server.CoreApi;
import server.StandInServer;

/** Helpers of the ordernew / ordernewlc tests: logins, stand-in data, screens and their rows. */
public class OrderNewSupport {

	/**
	 * Shared by all helpers and replaced by every login, so each test starts from fresh data.
	 */
	public static StandInServer server;

	/** A fresh stand-in; the retailer logged in as LoginActivity does for a type "3" city (JSON login, then loginWithoutPwd). */
	public static void jsonLogin(String custCode, String pwd) throws Exception {
		server = TestServer.start();
		// The city code is the first four digits of the customer code, e.g. "3505" for
		// "350500300003".
		HsitApp.cityCode = custCode.substring(0, 4);
		HttpURLConnection c = (HttpURLConnection) new URL(WebService.getLoginUrl(custCode, pwd)).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(("client=mobile&door=" + custCode + "&rke="
				+ cn.com.dordaren.base.util.Utils.MD5(pwd).toLowerCase()).getBytes("UTF-8"));
		out.close();
		// The "\A" delimiter makes next() return the whole response as one token.
		JsonObject r = JsonParser.parseString(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next())
				.getAsJsonObject();
		OrderNewContent.accessToken = r.get("accessToken").getAsString();
		// Clears brand and favourite data cached by an earlier test in these static fields.
		OrderNewContent.drawupBrand = null;
		OrderNewContent.custOften = null;
		List<List<String[]>> item = Utility.parseXMLAttributeString(
				Utility.getXMLString(WebService.loginWithoutPwd(r.get("custLicenceCode").getAsString())), "item");
		BiPerson p = BiPerson.getUserInfo(item.get(0));
		// Org code and licence code are both set to the customer code; the real org code comes
		// from the JSON login.
		p.setOrgCode(custCode);
		p.setCustLicenceCode(custCode);
		p.setRealOrgCode(r.get("orgCode").getAsString());
		// Saved to settings and set in memory, so screens that read either one see the user.
		HsitApp.getInstance().getSetting().writeUser(p);
		HsitApp.getInstance().getSetting().biPerson = p;
	}

	/** A fresh stand-in; the retailer of a city of the XML API logged in. */
	public static void xmlLogin(String custCode, String pwd) throws Exception {
		server = TestServer.start();
		TestServer.login(custCode, pwd);
	}

	/** Sets the retailer's order days (weekdays 1-7). */
	public static void orderDays(String custCode, String days) {
		CoreApi.user(server, custCode).addProperty("custOrderDate", days);
	}

	/** Weekdays (1-7) but today. */
	public static String notToday() {
		// ISO weekday numbers, Monday 1 to Sunday 7; on a Wednesday this gives "1,2,4,5,6,7".
		String today = String.valueOf(java.time.LocalDate.now().getDayOfWeek().getValue()), days = "";
		for (int d = 1; d <= 7; d++)
			if (!today.equals(String.valueOf(d)))
				days += (days.isEmpty() ? "" : ",") + d;
		return days;
	}

	public static JsonObject order(String orderId) {
		return StandInServer.find(server.list("order", "orders"), "orderId", orderId);
	}

	/** Quantity of a brand's line in an order, or -1. */
	public static int line(JsonObject order, String brandId, String field) {
		for (JsonElement e : order.getAsJsonArray("lines"))
			if (e.getAsJsonObject().get("brandId").getAsString().equals(brandId))
				return e.getAsJsonObject().get(field).getAsInt();
		// -1 also when the order has no such brand.
		return -1;
	}

	public static JsonObject cartLine(String userId, String brandId) {
		for (JsonElement e : server.list("order", "carts")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("userId").getAsString().equals(userId) && c.get("brandId").getAsString().equals(brandId))
				return c;
		}
		// null when the user has no cart line for the brand.
		return null;
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() runs the activity through create, start and resume.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the screen to start another one and returns its intent, extras copied through a Parcel as Android hands them over. */
	public static Intent nextIntent(final Activity from) throws Exception {
		TestServer.await(() -> shadowOf(from).peekNextStartedActivity() != null);
		// The Parcel round trip gives back copies of the extras, and an extra that cannot be
		// parcelled fails here, as it would on a device.
		Parcel p = Parcel.obtain();
		shadowOf(from).getNextStartedActivity().writeToParcel(p, 0);
		// Rewinds to the start before reading.
		p.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(p);
	}

	/** The intent that the order tab's module 卷烟订货 (KSDH) starts, after a login from the launcher. */
	public static Intent orderModule(String custCode, String pwd) throws Exception {
		SlidingActivity main = MainScreenTest.loginToMain(custCode, pwd);
		MainScreenTest.module(MainScreenTest.tab(main, R.id.tab_order, 0), "卷烟订货").performClick();
		return nextIntent(main);
	}

	/** The rows of the brand list (R.id.brandList) of the order screens. */
	public static LinearLayout rows(Activity a) {
		return (LinearLayout) a.findViewById(R.id.brandList);
	}

	/** Types a demand into a row and leaves the field, as the user does. */
	public static void demand(Activity a, int row, String qty) {
		EditText et = (EditText) rows(a).getChildAt(row).findViewById(R.id.order_detail_item_request);
		et.setText(qty);
		// setText alone does not run the screen's focus-out listener, which is where the demand is
		// taken.
		et.getOnFocusChangeListener().onFocusChange(et, false);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A row's text (R.id of the row layout). */
	public static String cell(Activity a, int row, int id) {
		return text(rows(a).getChildAt(row), id);
	}

	/** Data rows of a list (headers not counted). */
	public static int count(ListView lv) {
		// 0 when the list has no adapter; the adapter's count includes header views.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}

	/** The view of a data row, as the adapter draws it. */
	public static View row(ListView lv, int index) {
		// Builds a new view each call (no convertView), not the one on screen, so a click on it
		// reaches only that copy.
		return lv.getAdapter().getView(index + lv.getHeaderViewsCount(), null, lv);
	}

	/** The data row showing that brand name. */
	public static View row(ListView lv, int nameId, String name) {
		for (int i = 0; i < count(lv); i++)
			if (text(row(lv, i), nameId).startsWith(name))
				return row(lv, i);
		throw new AssertionError("no row " + name);
	}

	/** Clicks the first button of the latest dialog once it shows. */
	public static void confirm() throws Exception {
		// Waits until the dialog shows, as it may appear only after a request returns.
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.alert_dialog_btn_1).performClick();
	}
}
