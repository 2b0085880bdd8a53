/*
 * A fragment that inflates a shared navigation bar and exposes its back button, two right-hand
 * buttons and title as public fields. The host fills them in afterwards. The fields are null until
 * onCreateView has run, so listeners and text must be set after the view exists.
 */
package com.lansatro.mobile.mintobacco.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;

/**
 * 包含统一nav的Fragment
 */
public class NavFragment extends Fragment {
	/** 返回按钮 */
	public ImageButton navBack;
	/** 右边按钮1 */
	public ImageButton rightNavBtn1;
	/** 右边按钮2 */
	public ImageButton rightNavBtn2;
	/** 中间标题 */
	public TextView navTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		View view = inflater.inflate(R.layout.base_nav3,container,false);
		navBack = (ImageButton)view.findViewById(R.id.nav_back);
		rightNavBtn1 = (ImageButton)view.findViewById(R.id.nav_right_btn1);
		rightNavBtn2 = (ImageButton)view.findViewById(R.id.nav_right_btn2);
		// INVISIBLE hides the second button but keeps its space in the bar.
		rightNavBtn2.setVisibility(View.INVISIBLE);
		navTitle = (TextView)view.findViewById(R.id.nav_title);
		return view;
	}
}
