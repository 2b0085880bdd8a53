/*
 * Checks the monthly service evaluation screen. Its list loads three rated entries, one row's bar
 * is set to 3, and the right nav button submits. The screen then finishes with a saved toast, and
 * the server's last stored evaluation holds the user code, the changed sender rating and an
 * untouched 5 for customer management. A second screen opened in the same month is refused with a
 * toast, and no evaluation is added.
 */
package com.lansatro.mobile.mintobacco.client;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.client.act.ServiceEvalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StandInServer;

/** Monthly service evaluation: three ratings, submitted once; the second time this month is refused. */
@RunWith(RobolectricTestRunner.class)
public class ServiceEvalTest {

	@Test
	public void evaluatesOnceAMonth() throws Exception {
		StandInServer server = TestServer.start();
		TestServer.login("350400100001", "Xm123456");
		final ServiceEvalActivity a = Robolectric.buildActivity(ServiceEvalActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.service_eval_lv);
		TestServer.await(() -> lv.getAdapter().getCount() == 3);
		assertEquals("送货员:刘师傅", ((Map<?, ?>) lv.getAdapter().getItem(2)).get("info"));
		((RatingBar) lv.getAdapter().getView(2, null, lv).findViewById(R.id.service_eval_lv_bar)).setRating(3);
		a.findViewById(R.id.nav_right_btn2).performClick();
		TestServer.await(a::isFinishing);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		JsonArray evs = server.list("client", "evaluations");
		JsonObject ev = evs.get(evs.size() - 1).getAsJsonObject();
		assertEquals("350400100001", ev.get("userCode").getAsString());
		assertEquals(3.0, ev.get("sender").getAsDouble(), 0);
		// custManage keeps the rating of 5 that was never touched.
		assertEquals(5.0, ev.get("custManage").getAsDouble(), 0);

		final ServiceEvalActivity again = Robolectric.buildActivity(ServiceEvalActivity.class).setup().get();
		final ListView lv2 = (ListView) again.findViewById(R.id.service_eval_lv);
		TestServer.await(() -> lv2.getAdapter().getCount() == 3);
		again.findViewById(R.id.nav_right_btn2).performClick();
		// No await here: the refusal toast is already showing when the click returns.
		assertEquals("本月已评价!", ShadowToast.getTextOfLatestToast());
		// An unchanged size shows the refused submission stored nothing.
		assertEquals(evs.size(), server.list("client", "evaluations").size());
	}
}
