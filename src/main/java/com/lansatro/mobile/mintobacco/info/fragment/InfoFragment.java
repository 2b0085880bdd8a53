/*
 * Shows three switchable panes of tobacco information: a brand grid, a smoking-behaviour list and
 * a taste-difference list. A radio group swaps the selected pane into one container. Each pane
 * loads on its own new thread, which fetches XML through WebService, parses it into entities and
 * posts one Message to a handler on the UI thread. The handler refills the list instance that the
 * pane's adapter was built with. The shared isLoading flag blocks pull-to-refresh on every pane
 * while any load is running. initUI must create the handler before the first load starts, because
 * the worker threads call handler.obtainMessage.
 */
package com.lansatro.mobile.mintobacco.info.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubFragment;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshGridView;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.info.act.SchoolDiffDetailActivity;
import com.lansatro.mobile.mintobacco.info.act.SchoolSmokeDetailActivity;
import com.lansatro.mobile.mintobacco.info.act.TobaccoDetailActivity;
import com.lansatro.mobile.mintobacco.info.adapter.SchoolBrandAdapter;
import com.lansatro.mobile.mintobacco.info.adapter.SchoolDiffAdapter;
import com.lansatro.mobile.mintobacco.info.adapter.SchoolSmokeAdapter;
import com.lansatro.mobile.mintobacco.info.entity.SchoolBrandEntity;
import com.lansatro.mobile.mintobacco.info.entity.SchoolDiffEntity;
import com.lansatro.mobile.mintobacco.info.entity.SchoolSmokeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 卷烟信息
 */
public class InfoFragment extends AbsSubFragment {
    /**
     * 主线：错误状态消息
     */
    private static final int MSG_ERR = 0;
    /**
     * 主线：卷烟品牌数据
     */
    private static final int MSG_BRAND_DATA = 101;
    /**
     * 主线：吸烟行为数据
     */
    private static final int MSG_SMOKE_DATA = 102;
    /**
     * 主线：口味差异数据
     */
    private static final int MSG_AD_DATA = 103;

    /**
     * 卷烟品牌数据列表
     */
    private List<SchoolBrandEntity> brandList;
    /**
     * Built over brandList itself, so the handler's in-place clear and addAll on that list are
     * what the grid displays.
     */
    private SchoolBrandAdapter brandAdapter;

    /**
     * 吸烟行为数据列表
     */
    private List<SchoolSmokeEntity> smokeList;
    /**
     * Wraps smokeList the same way brandAdapter wraps brandList.
     */
    private SchoolSmokeAdapter smokeAdapter;

    /**
     * 口味差异数据列表
     */
    private List<SchoolDiffEntity> diffList;
    /**
     * Wraps diffList the same way brandAdapter wraps brandList.
     */
    private SchoolDiffAdapter diffAdapter;

    /**
     * 多线程执行handler
     */
    private Handler handler;
    /**
     * 卷烟品牌
     */
    private PullToRefreshGridView gridView;
    /**
     * 吸烟行为
     */
    private PullToRefreshListView smokeListView;
    /**
     * 口味差异
     */
    private PullToRefreshListView diffListView;
    private int width;
    /**
     * 是否多线程正在加载数据
     */
    private boolean isLoading = false;
    /**
     * Builds all three panes detached, wires their refresh and click listeners, and puts the brand
     * pane in the container. It then creates the handler and starts the brand load, in that order.
     */
    @Override
    public void initUI() {
        // 分组
        RadioGroup school_group = (RadioGroup) this.getView().findViewById(R.id.school_group);
        // Declared final because the anonymous check-change listener below recolours these
        // buttons.
        final RadioButton school_radiobtn1 = (RadioButton) this.getView().findViewById(R.id.school_radiobtn1);
        final RadioButton school_radiobtn2 = (RadioButton) this.getView().findViewById(R.id.school_radiobtn2);
        final RadioButton school_radiobtn3 = (RadioButton) this.getView().findViewById(R.id.school_radiobtn3);
        // Container that holds exactly one pane at a time; the radio listener swaps its child.
        final LinearLayout layout = (LinearLayout) this.getView().findViewById(R.id.school_layout);

        // 卷烟品牌
        final LinearLayout brandView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.school_brand, null);
        LinearLayout head_layout = (LinearLayout) brandView.findViewById(R.id.head_layout);
        brandList = new ArrayList<SchoolBrandEntity>();
        brandAdapter = new SchoolBrandAdapter(getActivity(), brandList);
        gridView = (PullToRefreshGridView) brandView.findViewById(R.id.school_brand_listView);
        // The grid's head view is placed in head_layout, a separate container in the pane, rather
        // than inside the grid.
        head_layout.addView(gridView.getHeadView());
        gridView.setAdapter(brandAdapter);
        gridView.setOnRefreshListener(new PullToRefreshGridView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshGridView view) {
                // isLoading is shared by all panes, so a running load of one pane also refuses a
                // refresh on the other two and shows a wait toast instead.
                if (isLoading) {
                    Toast.makeText(getActivity(), "正在加载数据,请等待", Toast.LENGTH_SHORT).show();
                } else {
                    brandData();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TobaccoDetailActivity.class);
                // The grid's click position indexes brandList directly, with no offset, unlike the
                // two list panes. The cast selects the Serializable overload of putExtra.
                intent.putExtra("schoolBrandEntity",(Serializable)brandList.get(position));
                startActivity(intent);
            }
        });


        // 吸烟行为
        final LinearLayout smokeView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.school_smoke, null);
        smokeList = new ArrayList<SchoolSmokeEntity>();
        smokeAdapter = new SchoolSmokeAdapter(getActivity(), smokeList);
        smokeListView = (PullToRefreshListView) smokeView.findViewById(R.id.school_smoke_listView);
        smokeListView.setAdapter(smokeAdapter);
        smokeListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView view) {
                if (isLoading) {
                    Toast.makeText(getActivity(), "正在加载数据,请等待", Toast.LENGTH_SHORT).show();
                } else {
                    loadSmokeData();
                }
            }
        });
        smokeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list click position is one past the matching index: position 1 opens
                // smokeList.get(0).
                SchoolSmokeEntity entity = smokeList.get(position - 1);
                Intent intent = new Intent(getActivity(), SchoolSmokeDetailActivity.class);
                intent.putExtra("smoke", entity);
                getActivity().startActivity(intent);
            }
        });


        // 口味差异
        final LinearLayout diffView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.school_diff, null);
        diffList = new ArrayList<SchoolDiffEntity>();
        diffAdapter = new SchoolDiffAdapter(getActivity(), diffList);
        diffListView = (PullToRefreshListView) diffView.findViewById(R.id.school_diff_listView);
        diffListView.setAdapter(diffAdapter);
        diffListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView view) {
                if (isLoading) {
                    Toast.makeText(getActivity(), "正在加载数据,请等待", Toast.LENGTH_SHORT).show();
                } else {
                    loadDiffData();
                }
            }
        });
        diffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same one-position offset as the smoke list: position 1 opens diffList.get(0).
                SchoolDiffEntity entity = diffList.get(position - 1);
                Intent intent = new Intent(getActivity(), SchoolDiffDetailActivity.class);
                intent.putExtra("diff", entity);
                getActivity().startActivity(intent);
            }
        });

        // Brand pane is shown first, matching the brandData call at the end of initUI.
        layout.addView(brandView);
        school_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing first keeps exactly one pane in the container. The removed pane keeps
                // its list contents because the pane views are held in locals captured by this
                // listener.
                layout.removeAllViews();
                switch (checkedId) {
                    case R.id.school_radiobtn1:
                        layout.addView(smokeView);
                        // The checked button gets text colour #ffffff and the other two get
                        // #2c2c2c. Each case recolours all three buttons.
                        school_radiobtn1.setTextColor(Color.parseColor("#ffffff"));
                        school_radiobtn2.setTextColor(Color.parseColor("#2c2c2c"));
                        school_radiobtn3.setTextColor(Color.parseColor("#2c2c2c"));
                        // Loads only when the list is empty, so a pane whose last load failed or
                        // returned no rows is fetched again each time it is selected.
                        if (smokeList.size() == 0) {
                            loadSmokeData();
                        }
                        break;
                    case R.id.school_radiobtn2:
                        layout.addView(diffView);
                        school_radiobtn2.setTextColor(Color.parseColor("#ffffff"));
                        school_radiobtn1.setTextColor(Color.parseColor("#2c2c2c"));
                        school_radiobtn3.setTextColor(Color.parseColor("#2c2c2c"));
                        if (diffList.size() == 0) {
                            loadDiffData();
                        }
                        break;
                    case R.id.school_radiobtn3:
                        layout.addView(brandView);
                        school_radiobtn3.setTextColor(Color.parseColor("#ffffff"));
                        school_radiobtn2.setTextColor(Color.parseColor("#2c2c2c"));
                        school_radiobtn1.setTextColor(Color.parseColor("#2c2c2c"));
                        if (brandList.size() == 0) {
                            brandData();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Must come before brandData, which posts results through handler.
        initHandler();
        brandData();
    }

    /**
     * 设置卷烟品牌选中状态
     */
    public void setBrandChecked() {
        // Checking this button fires the group's onCheckedChanged when the checked state changes,
        // which swaps in the brand pane and loads it if brandList is empty. This needs initUI to
        // have run, since it looks the button up in getView().
        RadioButton b3 = (RadioButton) this.getView().findViewById(R.id.school_radiobtn3);
        b3.setChecked(true);
    }

    /**
     * 初始化多线程handler
     */
    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread calling initHandler, so
        // handleMessage runs there. All list and adapter changes happen on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // The error message does not say which pane failed, so refresh completion is
                    // signalled on all three views.
                    case MSG_ERR:
                        isLoading = false;
                        gridView.onRefreshComplete();
                        smokeListView.onRefreshComplete();
                        diffListView.onRefreshComplete();
                        hideLoading();
                        // The toast is skipped once the fragment is detached and getActivity
                        // returns null. The list and spinner state above are still reset.
                        if (getActivity() != null) {
                            // For MSG_ERR, obj is the string built in a worker's catch block.
                            Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case MSG_BRAND_DATA:
                        isLoading = false;
                        gridView.onRefreshComplete();
                        hideLoading();
                        // An empty result clears the grid, because the old rows are removed before
                        // the new ones are added.
                        brandList.clear();
                        // Unchecked cast; for MSG_BRAND_DATA, obj is always the entity list that
                        // brandData builds.
                        brandList.addAll((List<SchoolBrandEntity>) msg.obj);
                        brandAdapter.notifyDataSetChanged();
                        break;
                    case MSG_SMOKE_DATA:
                        isLoading = false;
                        smokeListView.onRefreshComplete();
                        hideLoading();
                        smokeList.clear();
                        // For MSG_SMOKE_DATA, obj is the list that loadSmokeData builds.
                        smokeList.addAll((List<SchoolSmokeEntity>) msg.obj);
                        smokeAdapter.notifyDataSetChanged();
                        break;
                    case MSG_AD_DATA:
                        isLoading = false;
                        diffListView.onRefreshComplete();
                        hideLoading();
                        diffList.clear();
                        // MSG_AD_DATA carries the taste-difference list built by loadDiffData.
                        diffList.addAll((List<SchoolDiffEntity>) msg.obj);
                        diffAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 卷烟品牌数据
     */
    private void brandData() {
        // The spinner shown here is hidden by the handler on both success and error, since every
        // run sends one message.
        showLoading("加载中...");
        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    // The flag is raised on the worker thread once it starts running, and lowered
                    // only on the UI thread by the handler.
                    isLoading = true;
                    String infoXml = WebService.getTobaccoDetails();
                    // 数据解析转换
                    List listA = Utility.parseXMLAttributeString(Utility.getXMLString(infoXml));
                    List<SchoolBrandEntity> entitys = new ArrayList<SchoolBrandEntity>();
                    // Records are converted in order. An exception on any record sends the whole
                    // batch to MSG_ERR, and brandList keeps its previous rows.
                    for (int i = 0; i < listA.size(); i++) {
                        SchoolBrandEntity entity = SchoolBrandEntity.getSchoolBrandEntity((List) listA.get(i));
                        entitys.add(entity);
                    }
                    // The handler refills brandList (the adapter's own instance) on the UI thread.
                    msg.obj = entitys;
                    msg.what = MSG_BRAND_DATA;
                } catch (Exception e) {
                    msg.what = MSG_ERR;
                    // The toast text is this fixed prefix followed by whatever
                    // HsitException.dealException returns for the exception.
                    msg.obj = "数据获取失败" + HsitException.dealException(e);
                } finally {
                    // Sending from finally guarantees one message per completed attempt, success
                    // or failure, so isLoading and the spinner are always reset.
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 吸烟行为数据
     */
    private void loadSmokeData() {
        // Same flow as brandData, but it reads WebService.getSchoolSmokeUrl and replies with
        // MSG_SMOKE_DATA.
        showLoading("加载中...");
        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    isLoading = true;
                    // 获取数据
                    String infoXml = WebService.getSchoolSmokeUrl();
                    // 数据解析转换
                    List listA = Utility.parseXMLAttributeString(Utility.getXMLString(infoXml));
                    List<SchoolSmokeEntity> entitys = new ArrayList<SchoolSmokeEntity>();
                    // As in brandData, a failure on any record sends MSG_ERR and leaves smokeList
                    // as it was.
                    for (int i = 0; i < listA.size(); i++) {
                        SchoolSmokeEntity entity = SchoolSmokeEntity.getSchoolSmokeEntity((List) listA.get(i));
                        entitys.add(entity);
                    }
                    // The handler refills smokeList (the adapter's own instance) on the UI thread.
                    msg.obj = entitys;
                    msg.what = MSG_SMOKE_DATA;
                } catch (Exception e) {
                    msg.what = MSG_ERR;
                    msg.obj = "数据获取失败" + HsitException.dealException(e);
                } finally {
                    // One message per attempt, so the spinner and isLoading are reset on both
                    // outcomes.
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 口味差异数据
     */
    private void loadDiffData() {
        // Same flow as brandData, but it reads WebService.getSchoolDiffUrl and replies with
        // MSG_AD_DATA.
        showLoading("加载中...");
        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    isLoading = true;
                    // 获取数据
                    String infoXml = WebService.getSchoolDiffUrl();
                    // 数据解析转换
                    List listA = Utility.parseXMLAttributeString(Utility.getXMLString(infoXml));
                    List<SchoolDiffEntity> entitys = new ArrayList<SchoolDiffEntity>();
                    for (int i = 0; i < listA.size(); i++) {
                        // As in brandData, a failure on any record sends MSG_ERR and leaves
                        // diffList as it was.
                        SchoolDiffEntity entity = SchoolDiffEntity.getSchoolDiffEntity((List) listA.get(i));
                        entitys.add(entity);
                    }
                    // The handler refills diffList (the adapter's own instance) on the UI thread.
                    msg.obj = entitys;
                    msg.what = MSG_AD_DATA;
                } catch (Exception e) {
                    msg.what = MSG_ERR;
                    msg.obj = "数据获取失败" + HsitException.dealException(e);
                } finally {
                    // One message per attempt, so the spinner and isLoading are reset on both
                    // outcomes.
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    public int getLayoutResourceId() {
        // initUI looks up school_group, the three radio buttons and school_layout in the view
        // built from this layout.
        return R.layout.main_school;
    }

    @Override
    public boolean initNavLayout() {
        return false;
    }
}
