/*
 * Shows a user's past orders for a chosen period together with that period's totals. initUI builds
 * the list and adapter, fills the period combo box, sets up the views and starts a first query.
 * Later queries come from pull-to-refresh and from picking a combo entry. Each query makes two
 * web-service calls on a new thread and parses item attributes into OrderInfo rows and total
 * strings. It posts them to handler, which updates the shared list and the text views on the main
 * thread. Tapping a row opens OrderHistoryDetailActivity for that row's order id.
 */
package com.lansatro.mobile.mintobacco.ordernew.act;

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
import com.lansatro.mobile.mintobacco.ordernew.adapter.OrderHistoryAdapter;
import com.lansatro.mobile.mintobacco.ordernew.entity.OrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 历史订单
public class OrderHistoryActivity extends AbsSubActivity {
    private ComboBox comboBox;

    private TextView txtOrderQty;
    private TextView txtAllOrderQty;
    private TextView txtTotalMoney;
    private PullToRefreshListView listView;

    /**
     * The same instance is handed to the adapter in initUI and is never reassigned; it is only
     * cleared and refilled on the main thread inside handler.
     */
    private List<OrderInfo> list;
    private OrderHistoryAdapter adapter;

    /**
     * Codes posted from the query thread to handler: each query first sends MSG_LOANDING, then
     * exactly one of the other two.
     */
    private final int MSG_LOANDING = 0;
    private final int MSG_LOADED_SUCCESS = 1;
    private final int MSG_ERROR = 2;

    /**
     * Written by the query thread and read by handler after the success message. They are not
     * reset between queries, so an attribute missing from a later response leaves the earlier
     * value on screen.
     */
    private String strOrderQty = "";
    private String strAllOrderQty = "";
    private String strTotalMoney = "";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.order_history;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected void initUI() {

        list = new ArrayList<OrderInfo>();
        adapter = new OrderHistoryAdapter(OrderHistoryActivity.this, list);
        setTitleText("\u8ba2\u5355\u67e5\u8be2");
        initButtons();

        initTextView();

        initListView();

        // initButtons must run before this line, because it creates comboBox and selects index 0
        // before getCode is read here.
        query(comboBox.getCode());

		 uploadUseLog("ZXDH","LSDD");
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.order_history_listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list can add header rows, so the adapter position is shifted
                // by their count. For example, with one header, position 1 maps to list index 0,
                // and a tap on the header (position 0) gives -1 and is ignored.
                int headerViewsCount = listView.getHeaderViewsCount();
                int i = position - headerViewsCount;
                if (i >= 0 && i < list.size()) {
                    Intent Intent = new Intent(OrderHistoryActivity.this, OrderHistoryDetailActivity.class);
                    // "OrderId" is the key OrderHistoryDetailActivity reads in its initUI.
                    Intent.putExtra("OrderId", list.get(i).getOrderId());
                    startActivity(Intent);
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView refreshView) {
                query(comboBox.getCode());
            }
        });
    }

    private void initTextView() {
        txtOrderQty = (TextView) findViewById(R.id.order_history_txtOrderQty);
        txtAllOrderQty = (TextView) findViewById(R.id.order_history_txtOrderAllQty);
        txtTotalMoney = (TextView) findViewById(R.id.order_history_txtTotalMoney);
        txtOrderQty.setText("0");
        txtAllOrderQty.setText("0");
        txtTotalMoney.setText("\uffe50");
    }

    /**
     * Each call starts its own thread. If a refresh overlaps a running query, both post results,
     * and whichever success is handled last fills the list.
     */
    private void query(final String code) {

        new Thread() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_LOANDING);
                // The message is obtained before the try so that the finally block posts exactly
                // one result, either success or error.
                Message msg = handler.obtainMessage();
                try {

                    String xml = WebService.getQueryOrderSumDetailAppURL(HsitApp.getInstance()
                            .getSetting().getBiPerson().getUserCode(), code);
                    xml = Utility.getXMLString(xml);

                    // Each element holds one item's attributes as name/value pairs; one OrderInfo
                    // is built per item, in response order.
                    List<List<String[]>> listPro = Utility.parseXMLAttributeString(xml, "item");
                    List<OrderInfo> listTemp = new ArrayList<OrderInfo>();
                    for (int i = 0; i < listPro.size(); i++) {
                        OrderInfo order = OrderInfo.getOrderInfo(listPro.get(i));
                        listTemp.add(order);
                    }


                    // The second call supplies the totals. Only the first item's attributes are
                    // read, names are matched ignoring case, and other names are skipped. If no
                    // item comes back, the totals stay as they were.
                    xml = WebService.getQueryBrandListAppURL(HsitApp.getInstance()
                            .getSetting().getBiPerson().getUserCode(), code);
                    xml = Utility.getXMLString(xml);

                    listPro = Utility.parseXMLAttributeString(xml, "item");

                    if (listPro.size() > 0) {
                        List<String[]> nodelist = listPro.get(0);
                        for (int i = 0; i < nodelist.size(); i++) {
                            String name = nodelist.get(i)[0];
                            String valuestr = nodelist.get(i)[1];
                            if (name.equalsIgnoreCase("orderNum")) {
                                strOrderQty = valuestr;
                            } else if (name.equalsIgnoreCase("qtyOrderSum")) {
                                strAllOrderQty = valuestr;
                            } else if (name.equalsIgnoreCase("amtOrderSum")) {
                                strTotalMoney = valuestr;
                            }

                        }
                    }

                    msg.what = MSG_LOADED_SUCCESS;
                    msg.obj = listTemp;
                } catch (Exception e) {
                    msg.what = MSG_ERROR;
                    // Any exception from either call or from parsing ends up here. The list and
                    // labels keep their previous contents and only the toast reports the failure.
                    msg.obj = "\u6570\u636e\u83b7\u53d6\u5931\u8d25" + HsitException.dealException(e);
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LOANDING:
                    showLoading("\u52a0\u8f7d\u4e2d...");
                    break;
                case MSG_LOADED_SUCCESS:
                    hideLoading();
                    // Clearing and refilling keeps the adapter's list instance. onRefreshComplete
                    // is also called after the first query and after combo-driven queries, not
                    // only after a pull.
                    list.clear();
                    list.addAll((List<OrderInfo>) msg.obj);
                    listView.onRefreshComplete();
                    adapter.updateListView(list);
                    // replace removes every ".0" in the string; for example, "12.0" is shown as
                    // "12".
                    txtOrderQty.setText(strOrderQty.replace(".0", ""));
                    txtAllOrderQty.setText(strAllOrderQty.replace(".0", ""));
                    // strip only a trailing ".0", keep cents such as ".05"
                    txtTotalMoney.setText("\uffe5" + strTotalMoney.replaceAll("\\.0$", ""));
                    break;
                case MSG_ERROR:
                    hideLoading();
                    listView.onRefreshComplete();
                    Toast.makeText(OrderHistoryActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * The codes "1", "2" and "3" are what query receives through comboBox.getCode() and passes to
     * both web-service calls.
     */
    private void initButtons() {

        comboBox = (ComboBox) findViewById(R.id.order_history_btnDropDown);
        List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("code", "1");
        map1.put("name", "\u6700\u8fd1\u4e00\u4e2a\u6708");
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("code", "2");
        map2.put("name", "\u6700\u8fd1\u4e24\u4e2a\u6708");
        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("code", "3");
        map3.put("name", "\u6700\u8fd1\u4e09\u4e2a\u6708");

        dataList.add(map1);
        dataList.add(map2);
        dataList.add(map3);
        comboBox.setData(dataList);
        comboBox.setIndex(0);
        comboBox.setListViewOnClickListener(new Btn1OnClickListener());

    }

    /**
     * Picking a combo entry re-runs query with the combo's current code, replacing the list shown.
     */
    class Btn1OnClickListener implements ComboBox.ListViewItemClickListener {
        @Override
        public void onItemClick(int index) {
            query(comboBox.getCode());
        }
    }

}
