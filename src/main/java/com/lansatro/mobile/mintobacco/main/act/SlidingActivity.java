/*
 * Hosts the main screen beside a left menu in one layout. The navigation button and the back key
 * toggle the menu, and each menu entry closes the menu before starting its screen. The single
 * menuShowing flag drives both the menu's visibility and the main view's horizontal shift, so
 * toggleMenu changes the two together. onCreate assigns menu and main, so it must complete before
 * any click can reach toggleMenu.
 */
package com.lansatro.mobile.mintobacco.main.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.left.act.AccountInfoActivity;
import com.lansatro.mobile.mintobacco.left.act.FindPwdStep1Activity;
import com.lansatro.mobile.mintobacco.left.act.MyExchangeActivity;
import com.lansatro.mobile.mintobacco.left.act.MyScoreActivity;
import com.lansatro.mobile.mintobacco.left.act.SettingActivity;

/**
 * 主界面: MainFragment(tab页) + 左侧菜单(账户信息、我的积分、我的兑换、找回密码、设置).
 * 导航栏左边的按钮打开/关闭菜单, 主界面向右滑开露出菜单.
 */
public class SlidingActivity extends FragmentActivity implements View.OnClickListener {
	private View menu;
	private View main;
	private boolean menuShowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// the <fragment> of the support library is created by this activity's onCreateView
		LayoutInflater inflater = getLayoutInflater().cloneInContext(this);
		// A cloned inflater is used because a factory can be set only once per inflater; the clone
		// gives this activity its own inflater to attach the factory to.
		inflater.setFactory(this);
		View root = inflater.inflate(R.layout.sliding, null);
		setContentView(root);
		menu = findViewById(R.id.sliding_menu);
		main = findViewById(R.id.sliding_main);

		// The shared nav_back button is turned into the menu toggle by swapping its icon and
		// making it visible.
		ImageButton menuButton = (ImageButton) main.findViewById(R.id.nav_back);
		menuButton.setImageResource(R.drawable.sliding_menu_icon);
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu();
			}
		});

		((TextView) findViewById(R.id.sliding_menu_user)).setText(HsitApp.getInstance().getSetting().getBiPerson()
				.getUserName());
		// All five entries share this activity's onClick, which chooses the screen by view id.
		findViewById(R.id.sliding_menu_account).setOnClickListener(this);
		findViewById(R.id.sliding_menu_score).setOnClickListener(this);
		findViewById(R.id.sliding_menu_exchange).setOnClickListener(this);
		findViewById(R.id.sliding_menu_findpwd).setOnClickListener(this);
		findViewById(R.id.sliding_menu_setting).setOnClickListener(this);
	}

	/** 打开或关闭左侧菜单 */
	private void toggleMenu() {
		// Example: from closed, one call makes the menu VISIBLE and moves main right by
		// start_menu_width. A second call makes the menu INVISIBLE and resets the shift to 0.
		menuShowing = !menuShowing;
		menu.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
		main.setTranslationX(menuShowing ? getResources().getDimension(R.dimen.start_menu_width) : 0);
	}

	@Override
	public void onClick(View v) {
		// Any id other than the four listed cases, sliding_menu_setting included, falls to the
		// default and opens SettingActivity.
		Class<?> screen;
		switch (v.getId()) {
		case R.id.sliding_menu_account:
			screen = AccountInfoActivity.class;
			break;
		case R.id.sliding_menu_score:
			screen = MyScoreActivity.class;
			break;
		case R.id.sliding_menu_exchange:
			screen = MyExchangeActivity.class;
			break;
		case R.id.sliding_menu_findpwd:
			screen = FindPwdStep1Activity.class;
			break;
		default:
			screen = SettingActivity.class;
			break;
		}
		// The menu is closed before the new screen starts, so coming back shows the main view.
		toggleMenu();
		startActivity(new Intent(this, screen));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open menu and consumes the event. When the menu is closed, the default
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && menuShowing) {
			toggleMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
