package com.lansatro.mobile.mintobacco.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.ordernew.OrderNewSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import server.CoreApi;
import server.StandInServer;

/** Helpers of the order tests: stand-in data, screens started from intents, texts on screen. */
class OrderTestSupport {

	static StandInServer server;

	/** A fresh stand-in with the retailer logged in through the XML login. */
	static void login(String custCode, String pwd) throws Exception {
		server = TestServer.start();
		TestServer.login(custCode, pwd);
	}

	/** A fresh stand-in with a retailer of a type "3" city logged in as the login screen does it (JSON login). */
	static void jsonLogin(String custCode, String pwd) throws Exception {
		OrderNewSupport.jsonLogin(custCode, pwd);
		server = OrderNewSupport.server;
	}

	/** POSTs a form, as the web page of a WebView would. */
	static void postForm(String url, String form) throws Exception {
		// The form must already be URL-encoded, because it is sent as given.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		// Reading the response sends the request. HttpURLConnection throws here on an error
		// status, so a refused post fails the test.
		c.getInputStream().close();
	}

	/** Sets the retailer's order days (weekdays 1-7) in the stand-in's data. */
	static void orderDays(String custCode, String days) {
		// Days are a comma list of weekdays. An empty string leaves no order day.
		CoreApi.user(server, custCode).addProperty("custOrderDate", days);
	}

	/** Ends the retailer's session on the stand-in, as a timeout does. */
	static void expireSession(String userId) {
		server.sessions.remove(userId);
	}

	static JsonObject find(String key, String field, String value) {
		return StandInServer.find(server.list("order", key), field, value);
	}

	static JsonObject cartLine(String userId, String brandId) {
		for (JsonElement e : server.list("order", "carts")) {
			JsonObject c = e.getAsJsonObject();
			// A line missing userId or brandId makes get return null and fails here.
			if (c.get("userId").getAsString().equals(userId) && c.get("brandId").getAsString().equals(brandId))
				return c;
		}
		// Null when the user has no line for that brand.
		return null;
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the screen to start another one, and starts it with the same intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		Intent i = nextIntent(from);
		// Fails at once when a different screen was started, naming it.
		if (!cls.getName().equals(i.getComponent().getClassName()))
			throw new AssertionError("started " + i.getComponent().getClassName());
		return start(cls, i);
	}

	static Intent nextIntent(final Activity from) throws Exception {
		// Peeking while waiting leaves the intent queued, and the get below then takes it off.
		TestServer.await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Data rows that the list shows (as its adapter last told it; headers not counted). */
	static int rows(ListView lv) {
		return lv.getCount() - lv.getHeaderViewsCount();
	}

	/** The view of a data row, as the adapter draws it. */
	static View row(ListView lv, int index) {
		// Builds a new row view from the adapter with no view to reuse, not the one on screen.
		return lv.getAdapter().getView(index + lv.getHeaderViewsCount(), null, lv);
	}

	static Dialog dialog() throws Exception {
		// Waits until the dialog is showing, not merely created.
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}
}
