/*
 * Fragment that binds a horizontally scrolling list to two header rows and to an adapter supplied
 * from outside. The adapter must be set through setAdapter before initUI runs, because
 * initListView hands the stored reference to the list view only once. A later setAdapter changes
 * only the field, not the view. The list and headers are looked up from the host activity's view
 * hierarchy, so they must already be attached when initUI is called.
 */
package com.lansatro.mobile.mintobacco.ordernew.fragment;

import android.widget.LinearLayout;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubFragment;
import com.lansatro.mobile.mintobacco.base.widget.HorizontalScrollListView;
import com.lansatro.mobile.mintobacco.ordernew.adapter.SourceTrategyAdapter;
import com.lansatro.mobile.mintobacco.ordernew.entity.StrategyEntity;

import java.util.List;

/**
 * 货源攻略
 */
public class AllStarsFragment extends AbsSubFragment {
    
    private List<StrategyEntity> list;
    
    private SourceTrategyAdapter adapter;
    
    HorizontalScrollListView listView;
    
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
     * Looks up both header layouts and the list, then attaches them. The fixed header and the
     * scrolling header are registered on the list before the adapter is set.
     */
    private void initListView() {
        LinearLayout motionlessLayout =
                (LinearLayout) this.getActivity().findViewById(R.id.strategy_motionlessHead);
        LinearLayout motionLayout = (LinearLayout) this.getActivity().findViewById(R.id.strategy_motionHead);
        listView = (HorizontalScrollListView) this.getActivity().findViewById(R.id.strategy_listview);
        listView.setMotionlessHeader(motionlessLayout);
        listView.setMotionHeader(motionLayout);
        // If setAdapter was never called, this passes null.
        listView.setAdapter(adapter);
    }
    
    @Override
    public void initUI() {
        initListView();
    }
    
    @Override
    public int getLayoutResourceId() {
        // The only difference from PersonalFragment is the layout inflated here.
        return R.layout.source_strategy_frag2;
    }
    
    @Override
    public boolean initNavLayout() {
        return false;
    }
    
}
