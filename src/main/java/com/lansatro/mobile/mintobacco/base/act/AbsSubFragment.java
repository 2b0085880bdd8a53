/*
 * Base fragment that wraps the subclass layout in abs_sub_fragment and can add a base_nav3 bar
 * whose back button finishes the host activity. It also keeps a loading overlay that it shows and
 * hides itself. initUI runs from onActivityCreated, after the view exists.
 */
package com.lansatro.mobile.mintobacco.base.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;

/**
 * 主界面tab等子Fragment基类：可选nav + 布局 + Loading
 */
public abstract class AbsSubFragment extends Fragment {
	private View loadingLayout;
	private ImageView loadingImg;
	private TextView loadingTxt;

	/** 初始化界面，视图已加入Activity后调用 */
	public abstract void initUI();

	/** 布局 */
	public abstract int getLayoutResourceId();

	/** 是否显示nav */
	public abstract boolean initNavLayout();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.abs_sub_fragment, container, false);
		if (initNavLayout()) {
			ViewGroup body = (ViewGroup) root.findViewById(R.id.abs_sub_fragment_body);
			View nav = inflater.inflate(R.layout.base_nav3, body, false);
			nav.findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
			// Index 0 places the nav above the body's other children.
			body.addView(nav, 0);
		}
		inflater.inflate(getLayoutResourceId(), (ViewGroup) root.findViewById(R.id.abs_sub_fragment_content), true);
		loadingLayout = root.findViewById(R.id.abs_sub_fragment_loading);
		loadingImg = (ImageView) loadingLayout.findViewById(R.id.loading_img);
		loadingTxt = (TextView) loadingLayout.findViewById(R.id.loading_txt);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
	}

	/**
	 * 显示Loading，info为空时不改变提示文字
	 */
	public void showLoading(String info) {
		// Ignored before onCreateView has run or once the fragment is detached, instead of
		// failing.
		if (loadingLayout == null || getActivity() == null) {
			return;
		}
		// Null or empty info keeps the previous text, so showLoading(null) after
		// showLoading("Saving") still shows "Saving".
		if (info != null && info.length() > 0) {
			loadingTxt.setText(info);
		}
		// A freshly loaded animation on each call restarts the spin; hideLoading's clearAnimation
		// stops it.
		loadingImg.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_loading));
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏Loading
	 */
	public void hideLoading() {
		// Ignored before the view exists.
		if (loadingLayout == null) {
			return;
		}
		loadingImg.clearAnimation();
		loadingLayout.setVisibility(View.GONE);
	}
}
