package com.lansatro.mobile.mintobacco;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.entity.BaseResponse2;
import com.lansatro.mobile.mintobacco.base.entity.BiPerson;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.main.entity.CityUrl;

import cn.com.dordaren.base.util.GsonUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StandInServer;

/** Test helper: the backend stand-in on a free loopback port, with the start-up table and a logged-in user. */
public class TestServer {

	private static StandInServer server;

	/** Starts a fresh stand-in (new data) and points the app's setting at it. */
	public static StandInServer start() throws Exception {
		// Each start stops the earlier server, so data never carries over between tests.
		if (server != null)
			server.stop();
		// Port 0 takes any free port. The chosen address is read back through url().
		server = StandInServer.start(0);
		// Set before the start-up table is fetched from WebService.getUrl.
		System.setProperty("hsit.server", server.url());
		HsitApp.cityUrl = GsonUtils.getMutileBean(Utility.getXMLString(WebService.getUrl()),
				new TypeToken<BaseResponse2<Map<String, CityUrl>>>() {
				}.getType());
		return server;
	}

	/** Logs in through the XML login as LoginActivity does and keeps the user in Setting. */
	public static BiPerson login(String custCode, String pwd) throws Exception {
		// The city code is the first four digits of the customer code: "350400100001" gives
		// "3504".
		HsitApp.cityCode = custCode.substring(0, 4);
		List<List<String[]>> result = Utility.parseXMLAttributeString(
				Utility.getXMLString(WebService.getLoginUrl(custCode, pwd, true)), "item");
		BiPerson p = BiPerson.getUserInfo(result.get(0));
		p.setOrgCode(custCode);
		p.setCustLicenceCode(custCode);
		// Written to storage and also set in memory, so both paths see the logged-in user.
		HsitApp.getInstance().getSetting().writeUser(p);
		HsitApp.getInstance().getSetting().biPerson = p;
		return p;
	}

	/** Idles the main looper until the condition holds (requests run on other threads), at most 10 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idled on each pass so queued main-looper callbacks run before the condition is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			// Gives up about 10 s after the first check, polling every 20 ms.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}
}
