/*
 * Shows personal strategy indicators on the source_strategy_frag1 layout, with the same wiring as
 * the all-strategies page. The caller injects the adapter through setAdapter before initUI. initUI
 * then connects the activity's fixed header, the scrolling header and that adapter to the
 * horizontal list.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.fragment;

import android.widget.LinearLayout;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubFragment;
import com.lansatro.mobile.mintobacco.base.widget.HorizontalScrollListView;
import com.lansatro.mobile.mintobacco.ordernewlc.adapter.SourceTrategyAdapter;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.StrategyEntity;

import java.util.List;

/**
 *@category 个人策略信息
 */
public class PersonalFragment extends AbsSubFragment{
	private List<StrategyEntity> list;// 该页面的所有策略信息
	private SourceTrategyAdapter adapter;// 参数铺列的适配
	HorizontalScrollListView listView;// 策略指标显示

	public List<StrategyEntity> getList() {
		return list;
	}

	public void setList(List<StrategyEntity> list) {
		this.list = list;
	}

	/**
	 * Returns the adapter exactly as it was injected. This fragment never creates one itself.
	 */
	public SourceTrategyAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(SourceTrategyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean initNavLayout() {
		return false;
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.source_strategy_frag1;
	}

	@Override
	public void initUI() {
		initListView();
	}

	/**
	 * 指标数据加载与显示
	 */
	private void initListView() {
		// These lookups use getActivity(), so they depend on the activity already containing these
		// ids. They must resolve to non-null views, because the list calls below dereference them
		// directly.
		LinearLayout motionless = (LinearLayout) this.getActivity()
				.findViewById(R.id.strategy_motionlessHead);
		LinearLayout motion = (LinearLayout) this.getActivity().findViewById(
			R.id.strategy_motionHead);
		listView = (HorizontalScrollListView) this.getActivity().findViewById(
			R.id.strategy_listview);
		listView.setMotionlessHeader(motionless);
		listView.setMotionHeader(motion);
		// If setAdapter was not called before initUI, the list receives a null adapter here.
		listView.setAdapter(adapter);
	}

}
