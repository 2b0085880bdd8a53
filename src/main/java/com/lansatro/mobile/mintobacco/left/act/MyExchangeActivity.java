/*
 * Shows the current customer's exchange records in a pull-to-refresh list. A worker thread fetches
 * and parses the XML, wraps each record in a MyExchange and passes the finished list to a
 * main-thread Handler in a Message. The Handler copies that list into exchangeList, the same list
 * instance the adapter holds, so a notify call is enough to redraw. Failures come back as MSG_ERR
 * with a message text that is shown in a toast.
 */
package com.lansatro.mobile.mintobacco.left.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.left.adapter.MyExchangeAdapter;
import com.lansatro.mobile.mintobacco.left.entity.MyExchange;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的兑换
 */
public class MyExchangeActivity extends AbsSubActivity {

    private static final int MSG_ERR = -1; // 异常
    private static final int MSG_QUERY = 0; // 查询成功

    private Handler handler;

    private PullToRefreshListView listView;
    private MyExchangeAdapter listAdapter;
    private List<MyExchange> exchangeList;
    private String userId;

    @Override
    protected void initUI() {
        userId = biPerson.getUserId();

        setTitleText("我的兑换");
        // The handler and the list must exist before query runs, because query's thread posts to
        // handler and the handler uses listView, exchangeList and listAdapter.
        initHandler();
        initPullToRefreshListView();
        query();
        uploadUseLog("CBL", "WDDH");
    }

    private void initHandler() {
        handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_ERR:
                    hideLoading();
                    // The refresh is marked complete in both branches, so the pull-down header
                    // resets whether the request failed or succeeded.
                    listView.onRefreshComplete();
                    Toast.makeText(MyExchangeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case MSG_QUERY:
                    List<MyExchange> result = (List<MyExchange>) msg.obj;
                    // The list is refilled in place rather than reassigned, because the adapter
                    // keeps the reference it got at construction. An empty result leaves an empty
                    // list.
                    exchangeList.clear();
                    exchangeList.addAll(result);
                    hideLoading();
                    listView.onRefreshComplete();
                    listAdapter.notifyDataSetChanged();
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void query() {
        showLoading("正在加载...");
        new Thread() {
            public void run() {
                // The message is obtained before the try, so the finally block always has one to
                // send. Whichever branch runs fills in what and obj.
                Message msg = handler.obtainMessage();
                try {
                    String url = WebService.GetMyOrderListUrl(biPerson.getCustLicenceCode());
                    String s = Utility.getXMLString(url);
                    List<MyExchange> myExchanges = new ArrayList<MyExchange>();
                    List<List<String[]>> list = Utility.parseXMLAttributeString(s);
                    for (int i = 0; i < list.size(); i++) {
                        MyExchange myExchange = MyExchange.getMyExchange(list.get(i));
                        // Every record gets the same packages drawable as its big image, whatever
                        // the server returned.
                        myExchange.setImgBig(getResources().getDrawable(R.drawable.packages));
                        myExchanges.add(myExchange);
                    }

                    msg.obj = myExchanges;
                    msg.what = MSG_QUERY;
                } catch (Exception e) {
                    msg.what = MSG_ERR;
                    msg.obj = "<消息> 数据查询失败：" + HsitException.dealException(e);
                } finally {
                    // The message is sent in finally, so the loading indicator is hidden after
                    // both success and failure.
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    private void initPullToRefreshListView() {
        exchangeList = new ArrayList<MyExchange>();
        listAdapter = new MyExchangeAdapter(this, exchangeList);

        listView = (PullToRefreshListView) findViewById(R.id.my_exchange_listView);
        listView.setAdapter(listAdapter);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView refreshView) {
                // 下拉刷新时重新查询
                query();
            }
        });
        // The item click listener has an empty body, so tapping a row does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.my_exchange;
    }
}
