package com.lansatro.mobile.mintobacco.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansatro.mobile.mintobacco.TestServer;

import org.junit.Before;
import org.robolectric.Robolectric;

import server.StandInServer;

/** Shop screens against the stand-in, logged in as a retailer of Sanming (3504), whose shop tab shows. */
public abstract class ShopTestBase {

	protected StandInServer server;

	@Before
	public void loginAsSanmingRetailer() throws Exception {
		// Runs before every test, so each starts with the server started and the retailer logged
		// in.
		server = TestServer.start();
		TestServer.login("350400100001", "Xm123456");
	}

	protected static <T extends Activity> T open(Class<T> c, Intent intent) {
		// setup() takes the activity through create, start and resume, and makes it visible.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Opens the screen that the opener just started, with the opener's intent and extras. */
	protected static <T extends Activity> T openNext(Activity opener, Class<T> c) {
		Intent i = shadowOf(opener).getNextStartedActivity();
		// getNextStartedActivity consumes the intent, so each started screen can be opened once.
		// If nothing was started the intent is null and this fails.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return open(c, i);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Data rows of a list (its header rows left out). */
	protected static int rows(ListView lv) {
		// A list with no adapter yet has 0 rows. Example: 5 adapter items with 1 header and 1
		// footer give 3.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount()
				- lv.getFooterViewsCount();
	}

	protected JsonObject find(String key, String field, String value) {
		// Looks in the "shop" data under key. A null result means no entry matches, as the delete
		// and refusal tests rely on.
		return StandInServer.find(server.list("shop", key), field, value);
	}
}
