/*
 * Shows the user's past orders for a chosen recent period, with their totals. initUI builds the
 * list, adapter, period ComboBox and summary TextViews, then calls query. query runs on a new
 * thread: it fetches the order rows and the summary for the user code and period code, sends the
 * rows to the handler in a message, and writes the three totals into fields. The handler runs on
 * the main thread, where it swaps the list contents, ends the pull-to-refresh and shows the
 * totals, or shows a toast on error. Picking a period or pulling down runs query again, and
 * tapping a row opens OrderHistoryDetailActivity with that order's id.
 */
package com.lansatro.mobile.mintobacco.order.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.ComboBox;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.order.adapter.OrderHistoryAdapter;
import com.lansatro.mobile.mintobacco.order.entity.OrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史订单
 */
public class OrderHistoryActivity extends AbsSubActivity {

    private PullToRefreshListView listView;

    /**
     * Backing list shared with the adapter; only the handler replaces its contents, so the worker
     * thread never touches it.
     */
    private List<OrderInfo> list;

    private OrderHistoryAdapter adapter;

    private ComboBox comboBox; //下拉

    private TextView txtOrderQty,txtTotalMoney,txtAllOrderQty;

    /**
     * The what codes for handler messages; query sends MSG_LOANDING first, then exactly one of the
     * other two.
     */
    private final int MSG_LOANDING = 0;

    private final int MSG_LOADED_SUCCESS = 1;

    private final int MSG_ERROR = 2;

    /**
     * This and the two totals below are written by the query thread and read by the handler after
     * the success message; each keeps its last value when the summary response lacks its key.
     */
    private String strOrderQty = "";  //总订单数

    private String strAllOrderQty = ""; //总商品数

    private String strTotalMoney = ""; //总金额


    @Override
    protected int getLayoutResourceId() {
        return R.layout.order_history;
    }

    @Override
    protected void initUI() {
        // list and adapter must exist before initListView attaches the adapter.
        list = new ArrayList<OrderInfo>();
        adapter = new OrderHistoryAdapter(this, list);
        setTitleText("订单查询");
        // initButtons runs before query because query reads the selected period code from
        // comboBox.
        initButtons();
        initTextView();
        initListView();
        query(comboBox.getCode());
        uploadUseLog("ZXDH", "LSDD");
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.order_history_listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position also counts the header views of the pull-to-refresh list, so they are
                // subtracted to index into list; with one header, position 1 is list item 0.
                int pos = position - listView.getHeaderViewsCount();
                // pos can also go negative on a header tap, so both bounds are checked
                // here.
                if(pos >= 0 && pos < list.size()){
                    Intent intent = new Intent(OrderHistoryActivity.this, OrderHistoryDetailActivity.class);
                    // The detail screen reads this extra under the same key, "OrderId".
                    intent.putExtra("OrderId", list.get(pos).getOrderId());
                    startActivity(intent);
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView arg0) {
                query(comboBox.getCode());
            }
        });
    }

    /**
     * 初始化文本组件
     */
    private void initTextView() {
        txtOrderQty = (TextView) findViewById(R.id.order_history_txtOrderQty);
        txtAllOrderQty = (TextView) findViewById(R.id.order_history_txtOrderAllQty);
        txtTotalMoney = (TextView) findViewById(R.id.order_history_txtTotalMoney);

        txtOrderQty.setText("0");
        txtAllOrderQty.setText("0");
        txtTotalMoney.setText("￥0");
    }

    /**
     * 查询历史订单
     */
    private void query(final String strCode) {
        // Network work runs off the main thread, and results reach the views only through handler.
        Thread thread = new Thread() {
            public void run() {
                handler.sendEmptyMessage(MSG_LOANDING);
                // Obtained before try so that finally always sends a message, either success or
                // MSG_ERROR.
                Message msg = handler.obtainMessage();
                try {
                    String userCode = HsitApp.getInstance().getSetting().getBiPerson().getUserCode();
                    //获取订单列表
                    String url = WebService.getQueryOrderSumDetailAppURL(userCode, strCode);
                    String result = Utility.getXMLString(url);
                    // Each element holds one "item" element's attributes as [name, value] pairs,
                    // as the reads of temp[0] and temp[1] below show.
                    List<List<String[]>> lsData = Utility.parseXMLAttributeString(result, "item");
                    //转换为订单对象
                    List<OrderInfo> lsReturnData = new ArrayList<OrderInfo>();
                    for (int i = 0; i < lsData.size(); i++) {
                        OrderInfo obj = OrderInfo.getOrderInfo(lsData.get(i));
                        lsReturnData.add(obj);
                    }
                    //获取统计数据
                    url = WebService.getQueryBrandListAppURL(userCode, strCode);
                    result = Utility.getXMLString(url);
                    List<List<String[]>> lsData1 = Utility.parseXMLAttributeString(result, "item");
                    // Only the first item of the summary response is read; an empty response
                    // leaves the previous totals in place.
                    if (lsData1.size() > 0) {
                        List<String[]> ls = lsData1.get(0);
                        for (int i = 0; i < ls.size(); i++) {
                            String[] temp = ls.get(i);
                            // Keys match ignoring case, and unknown keys are skipped.
                            if (temp[0].equalsIgnoreCase("orderNum")) {
                                strOrderQty = temp[1];
                            } else if (temp[0].equalsIgnoreCase("qtyOrderSum")) {
                                strAllOrderQty = temp[1];
                            } else if (temp[0].equalsIgnoreCase("amtOrderSum")) {
                                strTotalMoney = temp[1];
                            }
                        }
                    }
                    msg.what = MSG_LOADED_SUCCESS;
                    msg.obj = lsReturnData;
                } catch (Exception ex) {
                    msg.what = MSG_ERROR;
                    // Any exception from building the URL, fetching, parsing or mapping OrderInfo
                    // lands here, and the text from HsitException.dealException is appended to the
                    // message.
                    msg.obj = "数据获取失败" + HsitException.dealException(ex);
                } finally {
                    handler.sendMessage(msg);
                }
            }
        };
        thread.start();
    }

    /**
     * 初始化下拉
     */
    private void initButtons() {
        comboBox = (ComboBox) findViewById(R.id.order_history_btnDropDown);
        // Each entry maps "code", which is sent to the server as the period, to "name", which is
        // shown; codes 1 to 3 are the last one, two and three months.
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        Map<String, String> item1 = new HashMap<String, String>();
        item1.put("code", "1");
        item1.put("name", "最近一个月");
        Map<String, String> item2 = new HashMap<String, String>();
        item2.put("code", "2");
        item2.put("name", "最近两个月");
        Map<String, String> item3 = new HashMap<String, String>();
        item3.put("code", "3");
        item3.put("name", "最近三个月");
        data.add(item1);
        data.add(item2);
        data.add(item3);
        comboBox.setData(data);
        // Selects the first entry so that the first query in initUI uses the one-month period.
        comboBox.setIndex(0);
        comboBox.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {
            @Override
            public void onItemClick(int index) {
                query(comboBox.getCode());
            }
        });
    }


    /**
     * Created by a field initializer while the activity is built on the main thread, so
     * handleMessage runs on the main looper and may touch views.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOANDING:
                    showLoading("加载中...");
                    break;
                case MSG_LOADED_SUCCESS:
                    hideLoading();
                    list.clear();
                    // msg.obj is the List<OrderInfo> built by query, hence the unchecked cast.
                    list.addAll((List<OrderInfo>) msg.obj);
                    listView.onRefreshComplete();
                    adapter.updateListView(list);
                    // Counts arrive in a form like "12.0", and replace turns that into "12".
                    txtOrderQty.setText(strOrderQty.replace(".0",""));
                    txtAllOrderQty.setText(strAllOrderQty.replace(".0",""));
                    //只去掉末尾的".0"
                    txtTotalMoney.setText("￥" + strTotalMoney.replaceAll("\\.0$",""));
                    break;
                case MSG_ERROR:
                    hideLoading();
                    // The refresh spinner is ended on failure too, so the user can pull again to
                    // retry.
                    listView.onRefreshComplete();
                    Toast.makeText(OrderHistoryActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
