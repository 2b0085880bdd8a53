/*
 * Takes each test from the launcher through login to SlidingActivity and then drives the main
 * screen. It covers the tabs, module grids, dialogs and top buttons against the server that setUp
 * starts for every test. The accounts used stand for different kinds of city, which decide the
 * number of tabs, the pledge dialog and the password prompts. The static helpers find tabs, grid
 * cells and shown dialogs by tag, id or text; SideMenuTest reuses loginToMain and visibleTabs. The
 * server field lets tests read what the server recorded, such as signed pledges, and its base url.
 */
package com.lansatro.mobile.mintobacco.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.act.WebActivity;
import com.lansatro.mobile.mintobacco.client.act.ScoreSearchActivity;
import com.lansatro.mobile.mintobacco.info.act.CigarDetailActivity;
import com.lansatro.mobile.mintobacco.info.act.TobaccoDetailActivity;
import com.lansatro.mobile.mintobacco.info.entity.RecommendCigar;
import com.lansatro.mobile.mintobacco.left.act.MessageActivity;
import com.lansatro.mobile.mintobacco.left.act.MessageDetailNewActivity;
import com.lansatro.mobile.mintobacco.left.act.UpdatePwdActivity;
import com.lansatro.mobile.mintobacco.left.entity.Notice;
import com.lansatro.mobile.mintobacco.main.act.LoginActivity;
import com.lansatro.mobile.mintobacco.main.act.SlidingActivity;
import com.lansatro.mobile.mintobacco.main.fragment.MainFragment;
import com.lansatro.mobile.mintobacco.order.act.OrderTrackActivity;
import com.lansatro.mobile.mintobacco.shop.act.SaleCountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Login from the launcher to the main screen of both kinds of cities, its tabs and a module of each. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Kept from setUp so tests can read recorded data through list() and build expected urls from
	 * url().
	 */
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		// refusingThePledgeGoesBackToLogin expects no pledge recorded, so the list must not carry
		// over signatures from the type-3 test.
		server = TestServer.start();
	}

	/** Launcher → login → the main screen that the login opens. */
	public static SlidingActivity loginToMain(String code, String pwd) throws Exception {
		// StartTest.next returns the Intent that login started. It must target SlidingActivity and
		// the login screen must be finishing, and then the main screen is built from that same
		// Intent.
		LoginActivity login = StartTest.launch();
		StartTest.login(login, code, pwd);
		Intent main = StartTest.next(login);
		assertEquals(SlidingActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(login.isFinishing());
		return Robolectric.buildActivity(SlidingActivity.class, main).setup().get();
	}

	/** The tab's fragment, once the tab is checked as the user taps it. */
	public static Fragment tab(SlidingActivity act, int radioId, int index) {
		// The click checks the radio button as a tap would; idle() lets the fragment transaction
		// posted to the main looper run before the fragment is looked up.
		act.findViewById(radioId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tags end in the tab index, so index must match the radio button: order 0, delivery 1,
		// shop 2, client 3, info 4 as used below. An unknown tag gives null and f.isVisible()
		// throws NullPointerException.
		Fragment f = act.getSupportFragmentManager().findFragmentByTag("AbsMainFragment_tab_" + index);
		assertTrue(f.isVisible());
		return f;
	}

	/** The cell of the module grid in the list header of a home tab (order, delivery, client). */
	public static View module(Fragment tab, String name) throws Exception {
		// Adapter position 1 is the header holding the module grid.
		final ListView lv = (ListView) tab.getView().findViewById(R.id.main_order_listview);
		// A one-element array lets the lambda hand the found cell back, since it can only capture
		// effectively final locals.
		final View[] cell = new View[1];
		// The header is rebuilt on every poll, so the wait ends as soon as the module list has
		// arrived and the cell exists.
		TestServer.await(() -> (cell[0] = find(lv.getAdapter().getView(1, null, lv), name)) != null);
		return cell[0];
	}

	static View find(View header, String name) {
		// The grid is a layout of rows, each row a group of cells with an order_main_module_name
		// text. The first cell whose text equals name exactly is returned.
		ViewGroup rows = (ViewGroup) header.findViewById(R.id.order_main_moduleLayout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				TextView t = (TextView) row.getChildAt(j).findViewById(R.id.order_main_module_name);
				if (name.equals(t.getText().toString()))
					return row.getChildAt(j);
			}
		}
		// Null means no cell has that name, which orderTabListsItsModulesAndOpensOrderTracking
		// uses to check that a module is left out.
		return null;
	}

	/** The shown dialog holding this text. */
	static Dialog dialog(String text) {
		// Only dialogs still showing count, so a dismissed dialog with the same text gives null;
		// the pledge test relies on this to check the dialog closed.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && has(d.getWindow().getDecorView(), text))
				return d;
		return null;
	}

	/**
	 * Depth-first search through the view tree. A TextView matches on a substring, and buttons are
	 * TextViews too, so their labels match as well.
	 */
	static boolean has(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (has(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/**
	 * Counts only VISIBLE children of the tab group; GONE and INVISIBLE tabs both count as hidden.
	 */
	static int visibleTabs(SlidingActivity act) {
		RadioGroup g = (RadioGroup) act.findViewById(R.id.rdGroup);
		int n = 0;
		for (int i = 0; i < g.getChildCount(); i++)
			n += g.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		return n;
	}

	@Test
	public void xmlCityLoginLandsOnTheMainScreenWithFiveTabs() throws Exception {
		SlidingActivity act = loginToMain("350400100001", "Xm123456");
		// The main fragment sits in sliding_main, and five visible tabs is the full set, shop
		// included.
		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.sliding_main) instanceof MainFragment);
		assertEquals(5, visibleTabs(act));
		assertEquals("在线订货", ((TextView) act.findViewById(R.id.nav_title)).getText().toString());
	}

	@Test
	public void type3CityLoginAsksForThePledgeThenShowsFourTabs() throws Exception {
		// This account's city is of type 3; its shop tab is GONE, leaving four of five.
		SlidingActivity act = loginToMain("350500300003", "abc123");
		assertEquals(4, visibleTabs(act)); // no shop tab in 3505
		assertEquals(View.GONE, act.findViewById(R.id.tab_shop).getVisibility());
		// The pledge dialog appears only after the main screen has loaded, hence the wait.
		TestServer.await(() -> dialog("诚信经营承诺书") != null);
		dialog("诚信经营承诺书").findViewById(R.id.ct_alert_btn_confirm).performClick();
		// Confirming sends the signature to the server, which records this licence number as the
		// first entry of pledgesSigned.
		TestServer.await(() -> ShadowToast.showedToast("承诺书已签署"));
		assertEquals("350500300003", server.list("main", "pledgesSigned").get(0).getAsString());
		assertTrue(dialog("诚信经营承诺书") == null);
	}

	@Test
	public void refusingThePledgeGoesBackToLogin() throws Exception {
		SlidingActivity act = loginToMain("350500300003", "abc123");
		TestServer.await(() -> dialog("诚信经营承诺书") != null);
		// Cancel starts the login screen and finishes the main one, and nothing is recorded.
		dialog("诚信经营承诺书").findViewById(R.id.ct_alert_btn_cancel).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
		assertEquals(0, server.list("main", "pledgesSigned").size());
	}

	@Test
	public void orderTabListsItsModulesAndOpensOrderTracking() throws Exception {
		SlidingActivity act = loginToMain("350400100001", "Xm123456");
		// Index 0 is the order tab's fragment tag.
		Fragment order = tab(act, R.id.tab_order, 0);
		// the city's order menu (APPZXDH) keeps 7 of the modules
		module(order, "订单跟踪").performClick();
		assertEquals(OrderTrackActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// The header is built again without a parent; "会员登记" is one of the modules the city's menu
		// leaves out, so find returns null.
		assertTrue(find(((ListView) order.getView().findViewById(R.id.main_order_listview)).getAdapter().getView(1, null,
				null), "会员登记") == null);
	}

	@Test
	public void deliveryTabOpensTheExchangeQueryPage() throws Exception {
		SlidingActivity act = loginToMain("350400100001", "Xm123456");
		Fragment delivery = tab(act, R.id.tab_delivery, 1);
		assertEquals("配送服务", ((TextView) act.findViewById(R.id.nav_title)).getText().toString());
		module(delivery, "换货查询").performClick();
		Intent web = shadowOf(act).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The page is under the server's url for city 3504, the first four digits of this
		// account's licence number.
		assertTrue(web.getStringExtra("url").startsWith(server.url() + "/city/3504/page/exchangeQuery"));
	}

	@Test
	public void shopTabShowsTheDashboardAndOpensTheSalesSummary() throws Exception {
		SlidingActivity act = loginToMain("350400100001", "Xm123456");
		Fragment shop = tab(act, R.id.tab_shop, 2);
		final ListView lv = (ListView) shop.getView().findViewById(R.id.rank_lv);
		// Position 1 is the dashboard header, which holds the sales total.
		final View header = lv.getAdapter().getView(1, null, lv);
		final TextView sale = (TextView) header.findViewById(R.id.tv_sale_total);
		// With headers counted, more than two items means at least one rank row has arrived past
		// the header positions.
		TestServer.await(() -> sale.getText().length() > 0 && lv.getAdapter().getCount() > 2);
		// The sales total text is itself the link to the sales summary.
		sale.performClick();
		assertEquals(SaleCountActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void clientTabOpensThePointsQueryAndItsBanner() throws Exception {
		SlidingActivity act = loginToMain("350400100001", "Xm123456");
		Fragment client = tab(act, R.id.tab_client, 3);
		module(client, "积分查询").performClick();
		assertEquals(ScoreSearchActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// the tab's banner (dataImg type 3) in the header that the list shows
		ListView lv = (ListView) client.getView().findViewById(R.id.main_order_listview);
		// The banner Gallery sits in the same header; its single picture for this tab links to the
		// cigarette with brand id B08.
		final Gallery banner = (Gallery) lv.getAdapter().getView(1, null, lv).findViewById(R.id.main_order_gallery);
		TestServer.await(() -> banner.getAdapter() != null && banner.getCount() == 1);
		// performItemClick with a null view still notifies the listener with position 0.
		banner.performItemClick(null, 0, 0);
		Intent cigar = shadowOf(act).getNextStartedActivity();
		assertEquals(CigarDetailActivity.class.getName(), cigar.getComponent().getClassName());
		assertEquals("B08", ((RecommendCigar) cigar.getSerializableExtra("cigar")).getBrandId());
	}

	@Test
	public void infoTabListsBrandsAndOpensABrandPage() throws Exception {
		SlidingActivity act = loginToMain("350400100001", "Xm123456");
		// Index 4 is the info tab's fragment tag.
		Fragment info = tab(act, R.id.tab_msg, 4);
		assertEquals("资讯中心", ((TextView) act.findViewById(R.id.nav_title)).getText().toString());
		final GridView grid = (GridView) info.getView().findViewById(R.id.school_brand_listView);
		// The brand grid fills from the server, so it is empty until the answer arrives.
		TestServer.await(() -> grid.getAdapter().getCount() > 0);
		grid.performItemClick(null, 0, 0);
		Intent brand = shadowOf(act).getNextStartedActivity();
		assertEquals(TobaccoDetailActivity.class.getName(), brand.getComponent().getClassName());
		assertTrue(brand.getSerializableExtra("schoolBrandEntity") != null);
	}

	@Test
	public void latestUnreadNoticePopsUpAndOpens() throws Exception {
		SlidingActivity act = loginToMain("350400100001", "Xm123456");
		// the organisation's notice (getAnno) or featured notice (getGoodAnno), whichever answers first
		TestServer.await(() -> dialog("公告") != null);
		Dialog popup = dialog("公告");
		// Either notice may answer first, so either title is accepted, and below either message
		// id, A401 or G401.
		assertTrue(has(popup.getWindow().getDecorView(), "三明公司端午节放假安排")
				|| has(popup.getWindow().getDecorView(), "优选公告: 新品上市"));
		popup.findViewById(R.id.ct_alert_btn_confirm).performClick();
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(MessageDetailNewActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(((Notice) detail.getSerializableExtra("notice")).getMsgId().matches("A401|G401"));
		// The detail screen also gets the logged-in user's id, needed alongside the notice itself.
		assertEquals("10001", detail.getStringExtra("userId"));
	}

	@Test
	public void messageButtonOpensTheMessagesOfTheCitysKind() throws Exception {
		SlidingActivity act = loginToMain("350400100001", "Xm123456");
		// nav_right_btn1 is the message button of the main screen.
		act.findViewById(R.id.nav_right_btn1).performClick();
		assertEquals(MessageActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void defaultPasswordIsToBeChanged() throws Exception {
		// This account logs in with its default password, so a prompt asks to change it;
		// confirming opens the change screen with fromMain set to "1".
		SlidingActivity act = loginToMain("350800400004", "888888");
		TestServer.await(() -> dialog("默认密码") != null);
		dialog("默认密码").findViewById(R.id.ct_alert_btn_confirm).performClick();
		Intent change = shadowOf(act).getNextStartedActivity();
		assertEquals(UpdatePwdActivity.class.getName(), change.getComponent().getClassName());
		assertEquals("1", change.getStringExtra("fromMain"));
	}

	@Test
	public void weakPasswordOfAnXmlCitySendsBackToLogin() throws Exception {
		// For this city a weak password is not accepted at all: confirming the prompt returns to
		// login and finishes the main screen.
		SlidingActivity act = loginToMain("350100200002", "654321");
		TestServer.await(() -> dialog("密码强度太低") != null);
		dialog("密码强度太低").findViewById(R.id.ct_alert_btn_confirm).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
	}
}
