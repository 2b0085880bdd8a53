/*
 * Checks the shared library parts the app builds on, each test in a fresh Robolectric application.
 * It covers four things: the application is HsitApp and the same object BaseApp hands out; ACache
 * entries with a lifetime expire while plain ones stay; VolleyUtils parses a JSON reply into a
 * generic type; and CTAlertDialog buttons either call back or dismiss. The network test starts
 * TestServer first, so WebService.getUrl points at the local server. It then waits through
 * TestServer.await, because Volley's listeners run on the main looper only after the request
 * threads finish.
 */
package cn.com.dordaren.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.application.Setting;
import com.lansatro.mobile.mintobacco.base.entity.BaseResponse2;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.main.entity.CityUrl;

import cn.com.dordaren.base.app.BaseApp;
import cn.com.dordaren.base.util.MResource;
import cn.com.dordaren.base.util.VolleyUtils;
import cn.com.dordaren.base.widget.CTAlertDialog;

import net.tsz.afinal.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BaseLibTest {

	@Test
	public void hsitAppStartsAsTheApplicationWithItsSettingAndFolders() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof HsitApp);
		// Both getInstance calls return one object, so library code and app code reach the same
		// application and its Setting.
		assertSame(HsitApp.getInstance(), BaseApp.getInstance());
		assertTrue(HsitApp.getInstance().getSetting() != null);
		// The data and log folders already exist right after start-up, so code writing there need
		// not create them first.
		assertTrue(new File(Setting.DIR_DATA).isDirectory());
		assertTrue(new File(Setting.DIR_LOG).isDirectory());
	}

	@Test
	public void aCacheValueWithALifetimeExpires() throws Exception {
		ACache cache = ACache.get(HsitApp.getInstance());
		// The third argument is the lifetime. This entry should be gone after the sleep below,
		// while LOGIN_STEP, put without one, survives.
		cache.put("INIT_URL", "{\"a\":1}", 1);
		cache.put("LOGIN_STEP", "1");
		// Reading through a second ACache.get for the same application shows the value is visible
		// beyond the handle that wrote it.
		assertEquals("{\"a\":1}", ACache.get(HsitApp.getInstance()).getAsString("INIT_URL"));
		// 1100 ms is just past the one-second lifetime given above; a sleep of 1000 or less could
		// still find the entry.
		Thread.sleep(1100);
		assertNull(cache.getAsString("INIT_URL"));
		assertEquals("1", cache.getAsString("LOGIN_STEP"));
		cache.remove("LOGIN_STEP");
		assertNull(cache.getAsString("LOGIN_STEP"));
	}

	@Test
	public void gsonRequestParsesTheStartUpTableIntoItsType() throws Exception {
		TestServer.start();
		final AtomicReference<BaseResponse2<Map<String, CityUrl>>> result = new AtomicReference<>();
		final AtomicReference<VolleyError> error = new AtomicReference<>();
		// The anonymous TypeToken subclass keeps the full generic type at run time, which a class
		// literal would erase. The listeners only record the outcome because they run later, on
		// the main looper.
		VolleyUtils.get(WebService.getUrl(), null,
				new TypeToken<BaseResponse2<Map<String, CityUrl>>>() {
				}.getType(), new Response.Listener<BaseResponse2<Map<String, CityUrl>>>() {
					@Override
					public void onResponse(BaseResponse2<Map<String, CityUrl>> r) {
						result.set(r);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						error.set(e);
					}
				});
		// The condition ends the wait on either outcome, so a failed request stops early and is
		// then reported by assertNull(error).
		TestServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return result.get() != null || error.get() != null;
			}
		});
		assertNull(error.get());
		assertTrue(result.get().isSuccess());
		// "3505" is a key of the start-up table's map; its URL begins with the loopback address of
		// the server started above.
		CityUrl city = result.get().getData().get("3505");
		assertEquals("3", city.getType());
		assertTrue(city.getCityUrl().startsWith("http://127.0.0.1:"));
	}

	@Test
	public void ctAlertDialogButtonsCallBackAndNullListenerDismisses() {
		// setupActivity returns a resumed activity, which gives the dialog a window to show in.
		Activity activity = Robolectric.setupActivity(Activity.class);
		CTAlertDialog dialog = new CTAlertDialog(activity);
		final AtomicReference<DialogInterface> clicked = new AtomicReference<>();
		dialog.setMessage("m");
		dialog.setBtnConfirmTitle("确定", new CTAlertDialog.OnClickListener() {
			@Override
			public void onClick(View v, DialogInterface d) {
				clicked.set(d);
			}
		});
		// A null listener is the case under test: clicking cancel must then dismiss the dialog by
		// itself.
		dialog.setBtnCancelTitle("取消", null);
		dialog.show();
		// The button ids are found by name through MResource, not through an R constant.
		View confirm = dialog.findViewById(MResource.getIdByName(activity, "id", "ct_alert_btn_confirm"));
		View cancel = dialog.findViewById(MResource.getIdByName(activity, "id", "ct_alert_btn_cancel"));
		confirm.performClick();
		// The confirm listener receives the dialog itself as its DialogInterface, and the dialog
		// stays open afterwards, so closing on confirm is left to the listener.
		assertSame(dialog, clicked.get());
		assertTrue(dialog.isShowing());
		cancel.performClick();
		assertFalse(dialog.isShowing());
	}
}
