package com.lansatro.mobile.mintobacco.base.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;

/**
 * 主界面基类：nav(base_nav3) + 布局；RadioGroup切换tab，每个tab一个Fragment
 */
public abstract class AbsMainFragment extends Fragment {
	private static final String TAB_TAG = "AbsMainFragment_tab_";

	/** 右边按钮1(消息) */
	public ImageButton rightNavBtn1;
	/** 中间标题 */
	protected TextView navTitle;

	private Fragment[] tabFragments;

	/** 视图已加入Activity后调用 */
	public abstract void init();

	/** tab的RadioButton id，与getFragments、getFragmentTitles一一对应 */
	public abstract int[] getRadioButtonIds();

	public abstract Class<? extends Fragment>[] getFragments();

	public abstract String[] getFragmentTitles();

	/** 放tab Fragment的容器 */
	public abstract int getContainerId();

	public abstract int getLayoutResourceId();

	public abstract int getRadioGroupId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		View nav = inflater.inflate(R.layout.base_nav3, root, false);
		nav.findViewById(R.id.nav_back).setVisibility(View.INVISIBLE);
		navTitle = (TextView) nav.findViewById(R.id.nav_title);
		rightNavBtn1 = (ImageButton) nav.findViewById(R.id.nav_right_btn1);
		root.addView(nav);
		root.addView(inflater.inflate(getLayoutResourceId(), root, false),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		initTabs();
	}

	private void initTabs() {
		final int[] ids = getRadioButtonIds();
		tabFragments = new Fragment[ids.length];
		for (int i = 0; i < ids.length; i++) {
			tabFragments[i] = getFragmentManager().findFragmentByTag(TAB_TAG + i);
		}
		RadioGroup group = (RadioGroup) getView().findViewById(getRadioGroupId());
		group.check(ids[0]);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < ids.length; i++) {
					if (ids[i] == checkedId) {
						showTab(i);
					}
				}
			}
		});
		showTab(0);
	}

	/**
	 * 显示第index个tab：首次用反射创建Fragment，其余tab隐藏
	 */
	private void showTab(int index) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (tabFragments[index] == null) {
			try {
				tabFragments[index] = getFragments()[index].newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			ft.add(getContainerId(), tabFragments[index], TAB_TAG + index);
		} else {
			ft.show(tabFragments[index]);
		}
		for (int i = 0; i < tabFragments.length; i++) {
			if (i != index && tabFragments[i] != null) {
				ft.hide(tabFragments[i]);
			}
		}
		ft.commit();
		navTitle.setText(getFragmentTitles()[index]);
	}

	/**
	 * 消息按钮(右边按钮1)：图标、点击事件、是否显示
	 */
	public void initMsgListener(int drawableRes, View.OnClickListener listener, boolean show) {
		rightNavBtn1.setImageResource(drawableRes);
		rightNavBtn1.setOnClickListener(listener);
		rightNavBtn1.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}
}
