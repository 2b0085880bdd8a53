/*
 * Shows two tables of supply strategy data in one container, switched by a radio group between a
 * personal view and an all-cigarette view. Each switch replaces the visible fragment and calls
 * query. query fetches and parses the matching XML on a worker thread and hands the rows to the
 * Handler under a what code that names the table. Both fragments and their adapters share the
 * single list field, so each result clears and refills that list before the matching adapter is
 * told to update.
 */
package com.lansatro.mobile.mintobacco.order.act;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.order.adapter.SourceTrategyAdapter;
import com.lansatro.mobile.mintobacco.order.entity.StrategyEntity;
import com.lansatro.mobile.mintobacco.order.fragment.AllStarsFragment;
import com.lansatro.mobile.mintobacco.order.fragment.PersonalFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 烟源投放策略
 *
 *
 */
public class SourceTrategyActivity extends AbsSubActivity {

    private PersonalFragment frag1; // 个人投放策略

    private AllStarsFragment frag2; // 全卷烟投放动销情况

    private SourceTrategyAdapter adapter;

    private List<StrategyEntity> list;

    /**
     * Handler codes: MSG_PERSONAL and MSG_ALLSTARS name the table a result belongs to and are also
     * the values passed to query; MSG_ERR carries an error text.
     */
    private static final int MSG_ERR = -1;

    private static final int MSG_PERSONAL = 1;

    private static final int MSG_ALLSTARS = 2;

    private Handler handler;

    RadioGroup group;

    @Override
    protected void initUI() {
        list = new ArrayList<StrategyEntity>();
        setTitleText(getText(R.string.source_stategy_title).toString());
        group = (RadioGroup) findViewById(R.id.source_strategy_group);
        // Registering does not fire the listener, and by the time the user checks an option initUI
        // has created frag1 and frag2.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // 个人投放策略
                    case R.id.source_strategy_personal:
                        replaceFragment(frag1);
                        query(MSG_PERSONAL);
                        break;
                    // 卷烟动销情况
                    case R.id.source_strategy_allstars:
                        replaceFragment(frag2);
                        query(MSG_ALLSTARS);
                        break;
                }
            }
        });
        initFrament();
        initHandler();
        // The first load runs after initHandler because the worker thread obtains its message from
        // handler.
        query(MSG_PERSONAL);
        uploadUseLog("ZXDH", "HYCL");
    }

    private void replaceFragment(Fragment frag) {
        // commit only schedules the swap, so the query started next may finish before the new
        // fragment is attached; results land in the shared list either way.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.strategy_container, frag).commit();
    }

    private void initFrament() {
        frag1 = new PersonalFragment();
        // Both fragments share the same list instance. The adapter field ends up holding the
        // second adapter; the personal table is refreshed through frag1's own adapter.
        adapter = new SourceTrategyAdapter(this, list, 1);
        frag1.setAdapter(adapter);
        frag1.setList(list);
        adapter = new SourceTrategyAdapter(this, list, 2);
        frag2 = new AllStarsFragment();
        frag2.setAdapter(adapter);
        frag2.setList(list);
        // Only frag1 is added at start, matching the personal query that initUI issues first.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.strategy_container, frag1).commit();
    }

    protected void query(final int what) {
        showLoading("加载中...");
        new Thread() {
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    String url_ = WebService
                            .getPersonalSourceStrategyURL(biPerson
                                    .getCustLicenceCode());
                    // Defaults to the personal URL and code. The all-cigarette case overrides both
                    // and starts at record 1, skipping the first record.
                    msg.what = MSG_PERSONAL;
                    // 全卷烟数据跳过第一行
                    int start = 0;
                    if (what == MSG_ALLSTARS) {
                        url_ = WebService.getAllStarsSourceStrategyURL(biPerson
                                .getCustLicenceCode());
                        msg.what = MSG_ALLSTARS;
                        start = 1;
                    }
                    String xml = Utility.getXMLString(url_);
                    List<List> objs = Utility.parseXMLAttributeString(xml);
                    List<StrategyEntity> entities = new ArrayList<StrategyEntity>();
                    // With start 1 and a single record, the loop adds nothing and an empty list is
                    // sent.
                    for (int i = start; i < objs.size(); i++) {
                        StrategyEntity entity = StrategyEntity
                                .getEntity(objs.get(i));
                        entities.add(entity);
                    }
                    msg.obj = entities;
                } catch (Exception e) {
                    msg.what = MSG_ERR;
                    msg.obj = "数据获取失败" + HsitException.dealException(e);
                } finally {
                    // Sent in finally, so loading is always hidden, either with rows or with the
                    // error toast.
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    private void initHandler() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_ERR:
                        hideLoading();
                        Toast.makeText(SourceTrategyActivity.this,
                                msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case MSG_PERSONAL:
                        hideLoading();
                        // Clears and refills the shared list so both fragments see the new rows;
                        // the same list instance is then passed to updateList.
                        list.clear();
                        list.addAll((List<StrategyEntity>) msg.obj);
                        frag1.getAdapter().updateList(list);
                        break;
                    case MSG_ALLSTARS:
                        hideLoading();
                        list.clear();
                        list.addAll((List<StrategyEntity>) msg.obj);
                        adapter.updateList(list);
                        break;
                }
            }
        };
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.source_strategy;
    }

}
