/*
 * Shows a list of strategy entries in a horizontally scrolling list whose fixed and scrolling
 * header rows come from the host activity's views. The caller must call setAdapter before initUI
 * runs, because initListView binds whatever adapter the field holds at that moment. The list field
 * is only stored and returned here and is never handed to the adapter or the view.
 */
package com.lansatro.mobile.mintobacco.order.fragment;

import android.widget.LinearLayout;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubFragment;
import com.lansatro.mobile.mintobacco.base.widget.HorizontalScrollListView;
import com.lansatro.mobile.mintobacco.order.adapter.SourceTrategyAdapter;
import com.lansatro.mobile.mintobacco.order.entity.StrategyEntity;

import java.util.List;

public class AllStarsFragment extends AbsSubFragment {

	public List<StrategyEntity> getList() {
		return list;
	}

	public void setList(List<StrategyEntity> list) {
		this.list = list;
	}

	public SourceTrategyAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(SourceTrategyAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Kept for callers through getList and setList; nothing in this class reads it.
	 */
	private List<StrategyEntity> list;

	private SourceTrategyAdapter adapter;

	/**
	 * Package-private and assigned only in initListView, so it stays null until initUI has run.
	 */
	HorizontalScrollListView listView;

	/**初始化listview*/
	private void initListView(){
		// Views are looked up through getActivity() rather than this fragment's own view, so the
		// ids must already be in the activity's view hierarchy when initUI is called.
		LinearLayout layMotionlessHead = (LinearLayout) getActivity().findViewById(R.id.strategy_motionlessHead);
		LinearLayout layMotionHead = (LinearLayout) getActivity().findViewById(R.id.strategy_motionHead);

		listView = (HorizontalScrollListView) getActivity().findViewById(R.id.strategy_listview);
		listView.setMotionlessHeader(layMotionlessHead);
		listView.setMotionHeader(layMotionHead);

		// Binds the adapter as it is now; calling setAdapter after initUI does not update the list
		// view.
		listView.setAdapter(adapter);
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.source_strategy_frag2;
	}

	@Override
	public void initUI() {
		initListView();
	}

	@Override
	public boolean initNavLayout() {
		return false;
	}

}
