/*
 * Lists the user's score records as id and name pairs in a pull-to-refresh list. The first load
 * and every pull-down refresh run the same steps on a worker thread: post MSG_LOANDING to show the
 * loading indicator, obtain a Message, let loadData fill it, and send it in finally. loadData
 * builds a new SimpleAdapter over freshly parsed rows. On success the main-thread handler attaches
 * that adapter to the list view. On failure the caller's catch turns the message into MSG_ERROR
 * with an error text, which is shown as a toast.
 */
package com.lansatro.mobile.mintobacco.left.act;

import android.os.Handler;
import android.os.Message;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyScoreActivity extends AbsSubActivity {

    private final int MSG_LOANDING = 0;
    private final int MSG_OPRATE_SUCCESS = 1;
    private final int MSG_ERROR = 2;

    private static String[][] data = null;
    private List<Map<String, String>> list;
    private SimpleAdapter simpleAdapter;

    private PullToRefreshListView listView;

    /**
     * The list starts empty and there is no adapter yet. An adapter is created only by a loadData
     * call that finishes.
     */
    public MyScoreActivity() {
        this.list = new ArrayList<Map<String, String>>();
        this.simpleAdapter = null;
    }

    private void loadData(Message msg) throws Exception {
        // The success code is set first. If any later step throws, the caller's catch overwrites
        // it with MSG_ERROR, so the message reports success only when every step completed.
        msg.what = MSG_OPRATE_SUCCESS;

        // The request URL is the score base URL with "/userId/" and the current user id appended.
        String xml = Utility.getXMLString(WebService.get_myScore_url() + "/userId/" + biPerson.getUserId());
        List<List<String[]>> myScoreList = Utility.parseXMLAttributeString(xml);
        // A fresh list is built on each load, only after the fetch and parse succeed,
        // so a failed request keeps the old rows.
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int i = 0; i < myScoreList.size(); i++) {

            List<String[]> attr = myScoreList.get(i);
            // Each record must have at least two attribute arrays, and only element 1 of each is
            // used. For example, a record [[a,"7"],[b,"Gold"]] becomes {_id:"7", _name:"Gold"}.
            String[] attr0 = attr.get(0);
            String[] attr1 = attr.get(1);
            Map<String, String> map = new HashMap<String, String>();
            map.put("_id", attr0[1]);
            map.put("_name", attr1[1]);
            rows.add(map);
        }
        list = rows;

        // The adapter binds the _id and _name keys to the two text views of the my_score_data_list
        // row layout.
        simpleAdapter = new SimpleAdapter(this, rows, R.layout.my_score_data_list, new String[] { "_id", "_name" },
                new int[] { R.id.my_score_datalist_row_id, R.id.my_score_datalist_row_name });
    }

    /**
     * The handler is created while the activity is constructed, so it handles messages on the main
     * thread, where touching views is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_LOANDING:
                showLoading("");
                break;
            case MSG_OPRATE_SUCCESS:
                hideLoading();
                // The adapter is set again on every success because loadData replaces the adapter
                // object each time, not just its data.
                listView.setAdapter(simpleAdapter);
                simpleAdapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                break;
            case MSG_ERROR:
                hideLoading();
                Toast.makeText(MyScoreActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                listView.onRefreshComplete();
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void initUI() {

        setTitleText("我的积分");

        listView = (PullToRefreshListView) findViewById(R.id.listView_my_score);
        // 监听下拉刷新
        listView.setOnRefreshListener(new ListViewOnFreshListener());
        new Thread() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_LOANDING);
                Message msg = handler.obtainMessage();
                try {
                    loadData(msg);
                } catch (Exception e) {
                    msg.what = MSG_ERROR;
                    msg.obj = "数据获取失败" + HsitException.dealException(e);
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.my_score;
    }

    /**
     * Repeats the same load sequence as initUI, so a pull-down fetches the whole score list again.
     */
    private class ListViewOnFreshListener implements PullToRefreshListView.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshListView refreshView) {
            new Thread() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(MSG_LOANDING);
                    Message msg = handler.obtainMessage();
                    try {
                        loadData(msg);
                    } catch (Exception e) {
                        msg.what = MSG_ERROR;
                        msg.obj = "数据获取失败" + HsitException.dealException(e);
                    } finally {
                        handler.sendMessage(msg);
                    }
                }
            }.start();
        }
    }

}
