package com.lansatro.mobile.mintobacco.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.entity.BiPerson;
import com.lansatro.mobile.mintobacco.base.util.OrderNewContent;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.left.act.AboutUsActivity;
import com.lansatro.mobile.mintobacco.left.act.AccountInfoActivity;
import com.lansatro.mobile.mintobacco.left.act.FeedBackActivity;
import com.lansatro.mobile.mintobacco.left.act.GuideActivity;
import com.lansatro.mobile.mintobacco.left.act.MessageActivity;
import com.lansatro.mobile.mintobacco.left.act.MessageDetailActivity;
import com.lansatro.mobile.mintobacco.left.act.MessageDetailNewActivity;
import com.lansatro.mobile.mintobacco.left.act.MessageNewActivity;
import com.lansatro.mobile.mintobacco.left.act.MyExchangeActivity;
import com.lansatro.mobile.mintobacco.left.act.MyScoreActivity;
import com.lansatro.mobile.mintobacco.left.act.UpdatePwdActivity;
import com.lansatro.mobile.mintobacco.left.entity.Notice;
import com.lansatro.mobile.mintobacco.main.entity.UserInfo;

import cn.com.dordaren.base.util.GsonUtils;
import cn.com.dordaren.base.util.Utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The side-menu, message and password screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeftScreensTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	/** Logs in through the JSON login of type "3" cities as LoginActivity.loginNew does; null when refused. */
	static BiPerson loginNew(String code, String pwd) throws Exception {
		// The city code is the first four characters of the licence code, for example "3505" for
		// "350500300003", and it is set before any URL is built.
		HsitApp.cityCode = code.substring(0, 4);
		// The login URL carries no credentials; they are written to the request body below.
		HttpURLConnection c = (HttpURLConnection) new URL(WebService.getLoginUrl(code, pwd)).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		// For code "350500300003", the body is "client=mobile&door=350500300003&rke=" followed by
		// the lower-cased Utils.MD5 of the password.
		out.write(("client=mobile&door=" + code + "&rke=" + Utils.MD5(pwd).toLowerCase()).getBytes("UTF-8"));
		out.close();
		// A refused login is reported as null; type3UpdatePasswordChangesTheLoginPassword relies
		// on this to show the old password no longer works.
		if (c.getResponseCode() != 200)
			return null;
		// A Scanner delimited by "\A" returns the whole stream as one token; an empty body would
		// make next() throw NoSuchElementException.
		UserInfo u = GsonUtils.getMutileBean(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next(),
				UserInfo.class);
		// Later jsonToken URLs read this field, so it must be set before a type "3" screen loads.
		OrderNewContent.accessToken = u.getAccessToken();
		// The first "item" element's attribute pairs are what BiPerson.getUserInfo builds the
		// person from.
		List<List<String[]>> r = Utility.parseXMLAttributeString(
				Utility.getXMLString(WebService.loginWithoutPwd(u.getCustLicenceCode())), "item");
		BiPerson p = BiPerson.getUserInfo(r.get(0));
		// The licence and org codes are overwritten with the login code, while the real org code
		// comes from the JSON answer.
		p.setCustLicenceCode(code);
		p.setOrgCode(code);
		p.setRealOrgCode(u.getOrgCode());
		// The person is both written to settings and made current, so screens and
		// WebService.licence() see this user.
		HsitApp.getInstance().getSetting().writeUser(p);
		HsitApp.getInstance().getSetting().biPerson = p;
		return p;
	}

	/**
	 * The test treats a login as accepted only when the first item's user name is non-empty; the
	 * password reaches the URL through Uri.encode, as in the app.
	 */
	static boolean xmlLoginOk(String code, String pwd) throws Exception {
		List<List<String[]>> r = Utility.parseXMLAttributeString(
				Utility.getXMLString(WebService.getLoginUrl(code, pwd, true)), "item");
		return !BiPerson.getUserInfo(r.get(0)).getUserName().isEmpty();
	}

	/**
	 * Returns an adapter position that counts header views, as performItemClick expects; rows that
	 * are not Notice items are skipped, and a missing id fails the test.
	 */
	static int position(ListView lv, String msgId) {
		for (int i = 0; i < lv.getCount(); i++)
			if (lv.getItemAtPosition(i) instanceof Notice && msgId.equals(((Notice) lv.getItemAtPosition(i)).getMsgId()))
				return i;
		throw new AssertionError("no " + msgId);
	}

	JsonObject left(String key, String field, String value) {
		return StandInServer.find(server.list("left", key), field, value);
	}

	@Test
	public void xmlCityMessagesListMarkReadAndShowDetail() throws Exception {
		TestServer.login("350400100001", "Xm123456");
		final MessageActivity act = Robolectric.buildActivity(MessageActivity.class).setup().get();
		final ListView lv = (ListView) act.findViewById(R.id.message_listview);
		// 2 messages of the user (XML) + a notice and a featured notice of the organisation (JSON)
		TestServer.await(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() == 4);
		int pos = position(lv, "M1001");
		lv.performItemClick(null, pos, 0);
		TestServer.await(() -> "1".equals(left("messages", "msgId", "M1001").get("readFlag").getAsString()));
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
		// "10001" is the user id of the login 350400100001.
		assertEquals("10001", next.getStringExtra("userId"));

		final Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
		final TextView title = (TextView) detail.findViewById(R.id.order_notice_txtTitle);
		// The detail screen loads its message in the background, so the test waits until the title
		// is filled before comparing.
		TestServer.await(() -> title.getText().length() > 0);
		assertEquals("关于调整订货日的通知", title.getText().toString());
		assertEquals("2024-05-06 09:00", ((TextView) detail.findViewById(R.id.order_notice_txtTime)).getText().toString());
	}

	@Test
	public void type3MessagesListAndDetailMarksItReadOnTheStandIn() throws Exception {
		loginNew("350500300003", "abc123");
		MessageNewActivity act = Robolectric.buildActivity(MessageNewActivity.class).setup().get();
		final ListView lv = (ListView) act.findViewById(R.id.message_listview);
		// queryMsg (2 system messages) + brandthrow (1 brand notice)
		TestServer.await(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() == 3);
		lv.performItemClick(null, position(lv, "B501"), 0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(MessageDetailNewActivity.class.getName(), next.getComponent().getClassName());

		Activity detail = Robolectric.buildActivity(MessageDetailNewActivity.class, next).setup().get();
		assertEquals("品牌投放: 七匹狼(软蓝)",
				((TextView) detail.findViewById(R.id.order_notice_txtTitle)).getText().toString());
		TestServer.await(() -> left("notices", "msgId", "B501").getAsJsonArray("readBy").size() == 1);
		assertEquals("350500300003", left("notices", "msgId", "B501").getAsJsonArray("readBy").get(0).getAsString());
	}

	@Test
	public void type3AccountInfoShowsTheCustomerSegmentAndTheAccount() throws Exception {
		loginNew("350500300003", "abc123");
		AccountInfoActivity act = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		final ListView lv = (ListView) act.findViewById(R.id.account_info_lv);
		TestServer.await(() -> lv.getAdapter() != null);
		ListAdapter a = lv.getAdapter();
		// The adapter has nine rows in all; each row is a map of "Key" and "Value", and row 3
		// holds the customer segment.
		assertEquals(9, a.getCount());
		assertEquals("350500300003", value(a, 0));
		assertEquals("客户档位", ((java.util.Map<?, ?>) a.getItem(3)).get("Key"));
		assertEquals("12档", value(a, 3));
		assertEquals("13900000503", value(a, 8));
		// the order days after the segment row are plain text, the contacts below are callable
		assertEquals(android.view.View.GONE, a.getView(5, null, lv).findViewById(R.id.account_info_tel_pic).getVisibility());
		assertEquals(android.view.View.VISIBLE, a.getView(6, null, lv).findViewById(R.id.account_info_tel_pic).getVisibility());
	}

	/**
	 * Reads the "Value" entry of a row map.
	 */
	static Object value(ListAdapter a, int i) {
		return ((java.util.Map<?, ?>) a.getItem(i)).get("Value");
	}

	@Test
	public void myScoreListsTotalExchangedAndAvailablePoints() throws Exception {
		TestServer.login("350400100001", "Xm123456");
		MyScoreActivity act = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
		final ListView lv = (ListView) act.findViewById(R.id.listView_my_score);
		TestServer.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() == 3);
		// The third data row, after the header views, holds the available points.
		java.util.Map<?, ?> row = (java.util.Map<?, ?>) lv.getItemAtPosition(lv.getHeaderViewsCount() + 2);
		assertEquals("可用积分", row.get("_id"));
		assertEquals("1700", row.get("_name"));
	}

	@Test
	public void myExchangeListsTheRetailersExchanges() throws Exception {
		TestServer.login("350400100001", "Xm123456");
		MyExchangeActivity act = Robolectric.buildActivity(MyExchangeActivity.class).setup().get();
		final ListView lv = (ListView) act.findViewById(R.id.my_exchange_listView);
		TestServer.await(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() == 2);
		// Gets the view of the second exchange by skipping the header views, since getView on the
		// adapter also counts them.
		TextView name = (TextView) lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv)
				.findViewById(R.id.my_exchange_items_txtName);
		assertEquals("店用电子价签套装(含挂钩...", name.getText().toString());
	}

	@Test
	public void feedbackIsStoredAndEmptyContentIsRefused() throws Exception {
		TestServer.login("350400100001", "Xm123456");
		FeedBackActivity act = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		final android.widget.Button module = (android.widget.Button) act.findViewById(R.id.feed_back_btnModule);
		// once the modules are in, a tap opens the drop-down; choose one as a tap on its row does
		TestServer.await(() -> {
			// The click is repeated on each poll because the drop-down only appears once the
			// module list has loaded.
			module.performClick();
			return shadowOf(act.getApplication()).getLatestPopupWindow() != null;
		});
		ListView pop = (ListView) shadowOf(act.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.integral_pop_listview);
		// Tapping the row's text sets the button's tag to that module's code, "PS".
		pop.getAdapter().getView(1, null, pop).findViewById(R.id.pop_txt).performClick();
		assertEquals("PS", module.getTag());

		act.findViewById(R.id.nav_right_btn2).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) act.findViewById(R.id.feed_back_edtContent)).setText("希望增加夜间配送");
		act.findViewById(R.id.nav_right_btn2).performClick();
		TestServer.await(() -> server.list("left", "feedbacks").size() == 1);
		JsonObject f = server.list("left", "feedbacks").get(0).getAsJsonObject();
		assertEquals("PS", f.get("moduleCode").getAsString());
		assertEquals("希望增加夜间配送", f.get("feedContent").getAsString());
	}

	/**
	 * Both new-password fields get the same value, and the activity is returned so callers can
	 * wait for isFinishing, which marks success.
	 */
	static UpdatePwdActivity submitPassword(String old, String pwd) {
		UpdatePwdActivity act = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		((EditText) act.findViewById(R.id.updatePwd_edt_oldPwd)).setText(old);
		((EditText) act.findViewById(R.id.updatePwd_edt_newPwd1)).setText(pwd);
		((EditText) act.findViewById(R.id.updatePwd_edt_newPwd2)).setText(pwd);
		act.findViewById(R.id.nav_right_btn2).performClick();
		return act;
	}

	@Test
	public void xmlCityUpdatePasswordValidatesTheOldOneAndChangesIt() throws Exception {
		TestServer.login("350400100001", "Xm123456");
		final UpdatePwdActivity act = submitPassword("Xm123456", "Abcd1234");
		TestServer.await(() -> act.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// After the change, the old password is refused and the new one is accepted.
		assertFalse(xmlLoginOk("350400100001", "Xm123456"));
		assertTrue(xmlLoginOk("350400100001", "Abcd1234"));
	}

	@Test
	public void type3UpdatePasswordChangesTheLoginPassword() throws Exception {
		loginNew("350500300003", "abc123");
		final UpdatePwdActivity act = submitPassword("abc123", "Abcd1234");
		TestServer.await(() -> act.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The old password now makes loginNew return null, and the new one logs in the same user
		// id "10003".
		assertNull(loginNew("350500300003", "abc123"));
		assertEquals("10003", loginNew("350500300003", "Abcd1234").getUserId());
	}

	@Test
	public void passwordWithSlashAndQuestionMarkLogsInAndIsChangedAgain() throws Exception {
		TestServer.login("350400100001", "Xm123456");
		// The new password contains "/" and "?", which Uri.encode in the XML login turns into
		// "Ab%2Fcd%3F1234", so the login below still sees one path segment.
		final UpdatePwdActivity act = submitPassword("Xm123456", "Ab/cd?1234");
		TestServer.await(() -> act.isFinishing());
		assertTrue(xmlLoginOk("350400100001", "Ab/cd?1234"));
		// the old password checked in the request's path is the one set above
		final UpdatePwdActivity again = submitPassword("Ab/cd?1234", "Abcd1234");
		TestServer.await(() -> again.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		TestServer.login("350400100001", "Xm123456");
		final UpdatePwdActivity act = submitPassword("654321", "Abcd1234");
		// A wrong old password leaves the activity open, and the stored password is unchanged.
		TestServer.await(() -> "旧密码有误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(act.isFinishing());
		assertTrue(xmlLoginOk("350400100001", "Xm123456"));
	}

	@Test
	public void guideShowsTheLocalPagesOrTheCitysAdsFromTheStandIn() throws Exception {
		TestServer.login("350400100001", "Xm123456");
		// as MainFragment opens it on ACTION_SHOW_GUIDE: the three bundled pages
		GuideActivity local = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// Without an extra, the gallery shows the three bundled pages.
		assertEquals(3, ((android.widget.Gallery) local.findViewById(R.id.main_ad_gallery)).getAdapter().getCount());
		Intent i = new Intent(HsitApp.getInstance(), GuideActivity.class).putExtra("loadADData", "loadADData");
		GuideActivity act = Robolectric.buildActivity(GuideActivity.class, i).setup().get();
		final android.widget.Gallery g = (android.widget.Gallery) act.findViewById(R.id.main_ad_gallery);
		// 3 ads of city 3504, one without an image ("/") is dropped
		TestServer.await(() -> g.getAdapter().getCount() == 2);
	}

	@Test
	public void aboutUsShowsTheContactsOfTheRetailersCompany() throws Exception {
		TestServer.login("350100200002", "654321");
		AboutUsActivity act = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// User 350100200002 belongs to a different city, whose company web address and version the
		// screen shows.
		assertEquals("http://www.org-a.example", ((TextView) act.findViewById(R.id.about_us_txt_web)).getText().toString());
		assertEquals("V1.0", ((TextView) act.findViewById(R.id.about_version)).getText().toString());
	}
}
