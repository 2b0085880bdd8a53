/*
 * Drives the app from its manifest launcher intent through LoginActivity in Robolectric, against
 * the StandInServer that TestServer starts before each test. launch() builds the launcher activity
 * and waits for start-up loading. Then login() and pick() fill the form like a user, and next()
 * collects the activity the login starts. One test follows a supplier from the city and supplier
 * pickers to the report menu and its web page. The others check the password eye and the refusals
 * that must leave no activity started: no city, an empty or too-short licence number, and a wrong
 * password.
 */
package com.lansatro.mobile.mintobacco.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.GridView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.act.BaseWebActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.wheel.xfz.WheelView4Xfz;
import com.lansatro.mobile.mintobacco.main.act.LoginActivity;
import com.lansatro.mobile.mintobacco.supplier.act.SupplierMainAct;
import com.lansatro.mobile.mintobacco.supplier.entity.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The start from the launcher as a user goes: login screen, supplier menu, errors of the login form. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Set fresh in setUp for each test; read only for its url() when checking the web page
	 * address.
	 */
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	/** The launcher activity of the manifest, started as Android starts it, once the start-up table is in. */
	static LoginActivity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the manifest's launcher entry ever points elsewhere, so every test really
		// begins where a user does.
		assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
		final LoginActivity act = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
		// Both conditions are needed: the static HsitApp.cityUrl is set once the start-up table
		// has arrived, and the loading layout must be gone before the form takes clicks.
		TestServer.await(() -> HsitApp.cityUrl != null && !act.isLoadingLayoutShowing());
		return act;
	}

	/** Types the licence number and password and presses login. */
	static void login(Activity act, String code, String pwd) {
		((EditText) act.findViewById(R.id.login_edtCustCode)).setText(code);
		((EditText) act.findViewById(R.id.login_edtPwd)).setText(pwd);
		act.findViewById(R.id.login_btnLogin).performClick();
	}

	/** Opens a picker button's wheel, turns it to the index and confirms. */
	static void pick(Activity act, int button, int index) {
		act.findViewById(button).performClick();
		// The wheel dialog opened by the click is the latest dialog, so the index and confirm act
		// on that picker.
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView4Xfz) d.findViewById(R.id.single_wheel_picker_dialog_wheel)).setCurrentItem(index);
		d.findViewById(R.id.single_wheel_picker_dialog_ok).performClick();
	}

	static Intent next(final Activity act) throws Exception {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first non-null one is kept
		// in the one-slot array a lambda can write to; reading it again afterwards would give
		// null.
		TestServer.await(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void supplierLogsInToTheReportMenu() throws Exception {
		LoginActivity act = launch();
		act.findViewById(R.id.login_btn_accounttype).performClick();
		pick(act, R.id.login_btn_org, 4); // 三明市 3504
		// Picking a city loads its supplier list, and the supplier wheel is only filled once that
		// loading layout hides.
		TestServer.await(() -> !act.isLoadingLayoutShowing());
		pick(act, R.id.login_btn_supplier, 1); // the first supplier of the city's list
		((EditText) act.findViewById(R.id.login_edtPwd)).setText("supp01");
		act.findViewById(R.id.login_btnLogin).performClick();
		Intent menuIntent = next(act);
		assertEquals(SupplierMainAct.class.getName(), menuIntent.getComponent().getClassName());

		SupplierMainAct menu = Robolectric.buildActivity(SupplierMainAct.class, menuIntent).setup().get();
		GridView grid = (GridView) menu.findViewById(R.id.supplier_main_grid);
		// Seven menu entries, so index 6 is the last one, the dock booking checked below.
		assertEquals(7, grid.getAdapter().getCount());
		MenuItem dock = (MenuItem) grid.getAdapter().getItem(6);
		assertEquals("月台预约", dock.getTitle());
		grid.performItemClick(null, 6, 6);
		// Read with no wait, so the web page must start during the item click itself.
		Intent page = shadowOf(menu).getNextStartedActivity();
		assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("月台预约", page.getStringExtra("TITLE"));
		// the fixed address is sent to the stand-in, which lists this supplier's reservations
		assertTrue(page.getStringExtra("URL").startsWith(server.url() + "/xmwl/"));
		String html = Utility.getXMLString(page.getStringExtra("URL"));
		// The reservation page must hold one plate and not the other, so it is filtered to the
		// logged-in supplier.
		assertTrue(html.contains("三明卷烟厂") && html.contains("闽G12345") && !html.contains("闽G54321"));
	}

	@Test
	public void eyeShowsAndHidesThePassword() throws Exception {
		LoginActivity act = launch();
		EditText pwd = (EditText) act.findViewById(R.id.login_edtPwd);
		act.findViewById(R.id.eye).performClick();
		assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		act.findViewById(R.id.eye).performClick();
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void supplierWithoutACityIsRefused() throws Exception {
		LoginActivity act = launch();
		act.findViewById(R.id.login_btn_accounttype).performClick();
		((EditText) act.findViewById(R.id.login_edtPwd)).setText("supp01");
		act.findViewById(R.id.login_btnLogin).performClick();
		// Checked at once with no wait, so this refusal is raised before any request goes out.
		assertTrue(ShadowToast.showedToast("您尚未选择地市或工业公司"));
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void emptyLicenceNumberIsRefused() throws Exception {
		LoginActivity act = launch();
		login(act, "", "123456");
		assertTrue(ShadowToast.showedToast("许可证号不能为空"));
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void licenceNumberShorterThanACityCodeIsToldNotCrashed() throws Exception {
		LoginActivity act = launch();
		login(act, "123", "123456");
		// Here the refusal comes after a server round trip, so the test waits for a toast with
		// this prefix instead of checking straight away.
		TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("数据获取失败"));
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity act = launch();
		login(act, "350400100001", "654321");
		TestServer.await(() -> ShadowToast.showedToast("账号或者密码错误!"));
		assertNull(shadowOf(act).getNextStartedActivity());
		// the saved user holds no password
		assertFalse(HsitApp.getInstance().getSetting().getSharedPreferences().getAll().containsValue("654321"));
	}
}
