/*
 * Checks the side menu of a logged-in main screen, the screens its entries open, and the settings
 * screen's sound toggle, about, guide and logout. It also walks through two-step password
 * recovery. opened toggles the menu with the nav button, taps one entry and returns the Intent it
 * started. Login goes through StartTest and MainScreenTest.loginToMain. The server field gives the
 * recovery code the server generated, and CoreApi reads the stored password from it.
 */
package com.lansatro.mobile.mintobacco.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.left.act.AboutUsActivity;
import com.lansatro.mobile.mintobacco.left.act.AccountInfoActivity;
import com.lansatro.mobile.mintobacco.left.act.FindPwdStep1Activity;
import com.lansatro.mobile.mintobacco.left.act.FindPwdStep2Activity;
import com.lansatro.mobile.mintobacco.left.act.GuideActivity;
import com.lansatro.mobile.mintobacco.left.act.MyExchangeActivity;
import com.lansatro.mobile.mintobacco.left.act.MyScoreActivity;
import com.lansatro.mobile.mintobacco.left.act.SettingActivity;
import com.lansatro.mobile.mintobacco.main.act.LoginActivity;
import com.lansatro.mobile.mintobacco.main.act.SlidingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.CoreApi;
import server.StandInServer;

/** The side menu of the main screen, settings (sound, about us, guide) with logout, and finding a password from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	/**
	 * Kept from setUp so the recovery test can read the generated code and the stored user.
	 */
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		// A new server per test, with no one logged in; each test logs in through the login
		// screen.
		server = TestServer.start();
	}

	static Intent opened(SlidingActivity act, int item) {
		act.findViewById(R.id.nav_back).performClick(); // the menu button
		// The menu must be VISIBLE before one of its items is tapped.
		assertEquals(View.VISIBLE, act.findViewById(R.id.sliding_menu).getVisibility());
		act.findViewById(item).performClick();
		// After a tap the menu becomes INVISIBLE, not GONE, so the check compares with INVISIBLE.
		assertEquals(View.INVISIBLE, act.findViewById(R.id.sliding_menu).getVisibility());
		// Each call reads one queued Intent, so opened can be called again on the same activity
		// for the next entry.
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void sideMenuOpensTheLeftScreens() throws Exception {
		SlidingActivity act = MainScreenTest.loginToMain("350400100001", "Xm123456");
		assertEquals(AccountInfoActivity.class.getName(), opened(act, R.id.sliding_menu_account).getComponent().getClassName());
		assertEquals(MyScoreActivity.class.getName(), opened(act, R.id.sliding_menu_score).getComponent().getClassName());
		assertEquals(MyExchangeActivity.class.getName(), opened(act, R.id.sliding_menu_exchange).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(), opened(act, R.id.sliding_menu_setting).getComponent().getClassName());
	}

	@Test
	public void settingsAboutUsGuideAndLogoutBackToLogin() throws Exception {
		LoginActivity login = StartTest.launch();
		((CheckBox) login.findViewById(R.id.rememPass)).setChecked(true);
		// Remember-password is checked before login, so the login screen built after logout is
		// expected to fill both fields.
		StartTest.login(login, "350400100001", "Xm123456");
		SlidingActivity main = Robolectric.buildActivity(SlidingActivity.class, StartTest.next(login)).setup().get();
		Intent settingIntent = opened(main, R.id.sliding_menu_setting);

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settingIntent).setup().get();
		// The password row is hidden for this account, whose city is not of type 3.
		assertEquals(View.GONE, setting.findViewById(R.id.setting_password).getVisibility()); // type "3" only
		// The flag is read before the tap and its negation expected after, so the test holds
		// whatever value the flag had.
		boolean sound = HsitApp.getInstance().getSetting().isSoundOn();
		setting.findViewById(R.id.setting_music_img).performClick();
		assertEquals(!sound, HsitApp.getInstance().getSetting().isSoundOn());
		setting.findViewById(R.id.setting_about_us).performClick();
		assertEquals(AboutUsActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		setting.findViewById(R.id.setting_help).performClick(); // the guide, opened by the main screen
		TestServer.await(() -> true);
		// The guide is started by the main screen, not by settings, so its Intent is read from
		// main after the await.
		assertEquals(GuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		setting.findViewById(R.id.setting_btnLogout).performClick();
		Intent back = shadowOf(setting).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// Logout starts the login screen and finishes settings; the main screen closes separately,
		// hence the wait below.
		assertTrue(setting.isFinishing());
		TestServer.await(() -> main.isFinishing()); // FINISH_RECIVER closes the main screen

		// the login screen again, with the licence number and the remembered password
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
		// Both fields come back filled because remember-password was checked at the first login.
		assertEquals("350400100001", ((EditText) again.findViewById(R.id.login_edtCustCode)).getText().toString());
		assertEquals("Xm123456", ((EditText) again.findViewById(R.id.login_edtPwd)).getText().toString());
	}

	@Test
	public void findPasswordWithTheTextedCodeThenMainScreen() throws Exception {
		SlidingActivity first = MainScreenTest.loginToMain("350400100001", "Xm123456");
		Intent step1Intent = opened(first, R.id.sliding_menu_findpwd);
		assertEquals(FindPwdStep1Activity.class.getName(), step1Intent.getComponent().getClassName());

		FindPwdStep1Activity step1 = Robolectric.buildActivity(FindPwdStep1Activity.class, step1Intent).setup().get();
		((EditText) step1.findViewById(R.id.findPwd1_edt_userName)).setText("350400100001");
		((EditText) step1.findViewById(R.id.findPwd1_edt_mobile)).setText("13800000001");
		// The licence number and phone number must match the server's account for step 2 to open.
		step1.findViewById(R.id.findPwd1_btn_nextStep).performClick();
		Intent step2Intent = StartTest.next(step1);
		assertEquals(FindPwdStep2Activity.class.getName(), step2Intent.getComponent().getClassName());

		FindPwdStep2Activity step2 = Robolectric.buildActivity(FindPwdStep2Activity.class, step2Intent).setup().get();
		// The code the server generated for this licence number is read from its data under left,
		// then findPwdCodes.
		String code = server.data.getAsJsonObject("left").getAsJsonObject("findPwdCodes").getAsJsonObject("350400100001")
				.get("code").getAsString();
		// The wrong code must differ from the real one, so "111111" is used when the real code is
		// "000000".
		String wrong = code.equals("000000") ? "111111" : "000000";
		reset(step2, wrong, "Abcdef12");
		// The error toast leaves the test on the same step 2 screen, which is then submitted again
		// with the right code.
		TestServer.await(() -> ShadowToast.showedToast("验证码错误"));
		reset(step2, code, "Abcdef12");
		// A correct code leads straight to the main screen, with no second login.
		Intent main = StartTest.next(step2);
		assertEquals(SlidingActivity.class.getName(), main.getComponent().getClassName());
		JsonObject u = CoreApi.user(server, "350400100001");
		// CoreApi.passwordIs checks that the server now stores the new password for this user.
		assertTrue(CoreApi.passwordIs(u, "Abcdef12"));
		SlidingActivity act = Robolectric.buildActivity(SlidingActivity.class, main).setup().get();
		// Five tabs, as after a normal login for this city.
		assertEquals(5, MainScreenTest.visibleTabs(act));
	}

	/**
	 * Puts the same password in both new-password fields, so only the code decides the outcome,
	 * then taps complete.
	 */
	static void reset(FindPwdStep2Activity step2, String code, String pwd) {
		((EditText) step2.findViewById(R.id.findPwd2_edt_valicode)).setText(code);
		((EditText) step2.findViewById(R.id.findPwd2_edt_new_pwd1)).setText(pwd);
		((EditText) step2.findViewById(R.id.findPwd2_edt_new_pwd2)).setText(pwd);
		step2.findViewById(R.id.findPwd2_btn_complete).performClick();
	}
}
