/*
 * Base activity for secondary screens that assembles abs_sub_activity itself in onCreate. The nav
 * layout, unless hidden, goes first in the body, the subclass layout fills the content container,
 * and the loading fragment starts hidden; only then are setContentView and initUI called. Nav
 * helpers return without effect when there is no NavFragment. Loading helpers rely on the layout
 * holding the LoadingFragment.
 */
package com.lansatro.mobile.mintobacco.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.entity.BiPerson;
import com.lansatro.mobile.mintobacco.base.fragment.LoadingFragment;
import com.lansatro.mobile.mintobacco.base.fragment.NavFragment;
import com.lansatro.mobile.mintobacco.base.util.LogUtil;

/**
 * 二级界面基类：统一nav(NavFragment) + 界面布局 + Loading(LoadingFragment)
 */
public abstract class AbsSubActivity extends FragmentActivity {
	/** 显示新手指引的广播(MainFragment.ACTION_SHOW_GUIDE) */
	private static final String ACTION_SHOW_GUIDE = "action_myzx_show_guide";

	/** 当前登录用户 */
	protected BiPerson biPerson = HsitApp.getInstance().getSetting().getBiPerson();
	/** 是否正在加载数据 */
	protected boolean isLoading = false;

	/**
	 * Null when getHideNavLayout returns true; every nav helper checks for that.
	 */
	private NavFragment navFragment;
	private LoadingFragment loadingFragment;

	/** 界面布局 */
	protected abstract int getLayoutResourceId();

	/** 是否隐藏nav */
	protected abstract boolean getHideNavLayout();

	/** 初始化界面 */
	protected abstract void initUI();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before any content is set, which requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// <fragment> tags of the support library are created by this activity's onCreateView,
		// so the nav and loading views exist before initUI
		LayoutInflater inflater = getLayoutInflater().cloneInContext(this);
		inflater.setFactory(this);
		View root = inflater.inflate(R.layout.abs_sub_activity, null);
		ViewGroup body = (ViewGroup) root.findViewById(R.id.abs_sub_body);
		if (!getHideNavLayout()) {
			// Index 0 places the nav above whatever the body already holds.
			body.addView(inflater.inflate(R.layout.abs_sub_nav, body, false), 0);
			navFragment = (NavFragment) getSupportFragmentManager().findFragmentById(R.id.abs_sub_nav);
			initBackNavButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// With attachToRoot set to true, the subclass layout goes straight into the content
		// container.
		inflater.inflate(getLayoutResourceId(), (ViewGroup) root.findViewById(R.id.abs_sub_content), true);
		loadingFragment = (LoadingFragment) getSupportFragmentManager().findFragmentById(R.id.abs_sub_loading);
		// the fragment's view (the support library's wrapper, which showLoading/isShowing use) starts hidden
		loadingFragment.hideLoading();
		setContentView(root);
		// initUI runs last, so subclasses can use findViewById, setTitleText and the loading
		// helpers inside it.
		initUI();
	}

	/**
	 * 设置标题
	 */
	public void setTitleText(String title) {
		if (navFragment != null) {
			navFragment.navTitle.setText(title);
		}
	}

	/**
	 * 显示Loading，info为空时不改变提示文字
	 */
	public void showLoading(String info) {
		loadingFragment.setLoadingText(info);
		loadingFragment.showLoading();
	}

	/**
	 * 隐藏Loading
	 */
	public void hideLoading() {
		loadingFragment.hideLoading();
	}

	/**
	 * Loading是否正在显示
	 */
	public boolean isLoadingLayoutShowing() {
		return loadingFragment.isShowing();
	}

	/**
	 * 返回按钮点击事件
	 */
	public void initBackNavButton(View.OnClickListener listener) {
		if (navFragment != null) {
			navFragment.navBack.setOnClickListener(listener);
		}
	}

	/**
	 * 右边按钮1：图标、点击事件、是否显示
	 */
	public void initRightNavButton1(int resId, View.OnClickListener listener, boolean show) {
		if (navFragment != null) {
			initNavButton(navFragment.rightNavBtn1, resId, listener, show);
		}
	}

	/**
	 * 右边按钮2：图标、点击事件、是否显示
	 */
	public void initRightNavButton2(int resId, View.OnClickListener listener, boolean show) {
		if (navFragment != null) {
			initNavButton(navFragment.rightNavBtn2, resId, listener, show);
		}
	}

	private void initNavButton(android.widget.ImageButton btn, int resId, View.OnClickListener listener, boolean show) {
		// -1 keeps the current icon and updates only the listener and visibility.
		if (resId != -1) {
			btn.setImageResource(resId);
		}
		btn.setOnClickListener(listener);
		// INVISIBLE, not GONE, so a hidden button keeps its slot in the bar.
		btn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 记录功能使用日志
	 * @param module 模块
	 * @param func 功能
	 */
	public void uploadUseLog(String module, String func) {
		// Writes one info log line tagged with the subclass name, such as "useLog user=U module=M
		// func=F".
		LogUtil.i(getClass().getSimpleName(), "useLog user=" + biPerson.getUserCode()
				+ " module=" + module + " func=" + func);
	}

	/**
	 * 显示新手指引(由主界面打开)
	 */
	public void showGuideView() {
		// Only sends the broadcast; showing the guide is left to whatever receives this action.
		sendBroadcast(new Intent(ACTION_SHOW_GUIDE));
	}

	/**
	 * 隐藏主界面的tab栏(当前界面含有时)
	 */
	public void hideMainTab() {
		// Looks up rdGroup only in this activity's own view tree; if it is absent, nothing
		// happens.
		View tab = findViewById(R.id.rdGroup);
		if (tab != null) {
			tab.setVisibility(View.GONE);
		}
	}
}
