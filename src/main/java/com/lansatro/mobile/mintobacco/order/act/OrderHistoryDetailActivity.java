/*
 * Shows the tobacco items of one order, identified by the "OrderId" extra, along with the order
 * date, a quantity summary and the total amount. getDataFromService runs on a new thread: it
 * fetches the item rows and the order summary, puts the rows in a message, and stores the date,
 * quantity text and amount in fields. The handler on the main thread then refills the list and the
 * three TextViews, or shows a toast on error. Pulling down reloads the data, and tapping an item
 * flips its selected flag and redraws the list.
 */
package com.lansatro.mobile.mintobacco.order.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.order.adapter.OrderHistoryDetailAdapter;
import com.lansatro.mobile.mintobacco.order.entity.TobaccoOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单明细
 * orderId: 卷烟订单编号
 */
public class OrderHistoryDetailActivity extends AbsSubActivity {

    private PullToRefreshListView listView;

    /**
     * Shared with the adapter and refilled only by the handler on the main thread.
     */
    private List<TobaccoOrder> list;

    private OrderHistoryDetailAdapter adapter;

    private TextView txtOrderQty, txtTotalMoney,txtOrderDate;

    private final int MSG_LOANDING = 0;

    private final int MSG_LOADED_SUCCESS = 1;

    private final int MSG_ERROR = 2;

    /**
     * Built locally from the item rows in the form "normal[异flagged]", not taken from the server
     * value.
     */
    private String strAllOrderQty = ""; //总商品数

    private String strTotalMoney = ""; //总金额

    private String strOrderDate = ""; //订单日期

    /**
     * Read in initUI before the first load; the worker thread reads this field for both URLs.
     */
    private String orderId = ""; //卷烟订单编号

    @Override
    protected int getLayoutResourceId() {
        return R.layout.order_history_detail;
    }

    @Override
    protected void initUI() {
        list = new ArrayList<TobaccoOrder>();
        adapter = new OrderHistoryDetailAdapter(this, list);
        // Must come before getDataFromService and uploadUseLog, which both use orderId.
        orderId = getIntent().getStringExtra("OrderId");
        setTitleText("订单明细");
        initListView();
        initTextView();
        getDataFromService();
        uploadUseLog("his", orderId);
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.order_history_detail_listView);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView arg0) {
                getDataFromService();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts 1 for the single header row of the pull-to-refresh list; a tap on the
                // header itself toggles nothing.
                if (position < 1) {
                    return;
                }
                // Selection is stored on the TobaccoOrder itself, so it lasts until a reload
                // replaces the items with newly built objects.
                list.get(position - 1).setSelected(!list.get(position - 1).isSelected());
                // Redraws the rows so the adapter shows the changed flag.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化文本组件
     */
    private void initTextView() {
        txtOrderDate = (TextView) findViewById(R.id.order_history_detail_txtOrderDate);
        txtOrderQty = (TextView) findViewById(R.id.order_history_detail_txtOrderQty);
        txtTotalMoney = (TextView) findViewById(R.id.order_history_detail_txtTotalMoney);
        txtOrderDate.setText("订单日期:");
        txtOrderQty.setText("0");
        txtTotalMoney.setText("￥0");
    }

    /**
     * 获取商品和统计数据
     */
    private void getDataFromService() {
        Thread thread = new Thread() {
            public void run() {
                handler.sendEmptyMessage(MSG_LOANDING);
                // Obtained before try so that finally always sends either success or MSG_ERROR,
                // after the MSG_LOANDING sent above.
                Message msg = handler.obtainMessage();
                try {
                    //获取订单列表
                    String url = WebService.getQueryOrderIdSumDetailAppURL(orderId);
                    String result = Utility.getXMLString(url);
                    List<List<String[]>> lsData = Utility.parseXMLAttributeString(result, "item");
                    List<TobaccoOrder> lsReturnData = new ArrayList<TobaccoOrder>();
                    for (int i = 0; i < lsData.size(); i++) {
                        // Each element of lsData holds one item's attributes as [name, value]
                        // pairs.
                        TobaccoOrder obj = TobaccoOrder.getTobaccoOrder(lsData.get(i));
                        lsReturnData.add(obj);
                    }
                    //获取统计数据
                    url = WebService.getQueryHisOrderIdSumAppURL(orderId);
                    result = Utility.getXMLString(url);
                    List<List<String[]>> lsData1 = Utility.parseXMLAttributeString(result, "item");
                    // Only the first summary item is read; keys it lacks leave the earlier values
                    // in place.
                    if( lsData1.size() > 0 ){
                        List<String[]> ls = lsData1.get(0);
                        for( int i = 0; i < ls.size(); i++ ){
                            String[] temp = ls.get(i);
                            if( temp[0].equalsIgnoreCase("orderDate")){
                                strOrderDate = temp[1];
                            } else if( temp[0].equalsIgnoreCase("qtyOrderSum") ){
                                double dblQty1 = 0;
                                double dblQty2 = 0;
                                for( int m = 0; m < lsReturnData.size(); m++){
                                    String strQty = lsReturnData.get(m).getOrderQty();
                                    // Items with norFlag "1" count toward dblQty2 and all others
                                    // toward dblQty1, and an empty quantity counts as 0; plain
                                    // quantities 10 and 2 with one flagged 3 give "12.0[异3.0]".
                                    if( lsReturnData.get(m).getNorFlag().equals("1")){
                                        if( strQty.equals("")){
                                            strQty = "0";
                                        }
                                        dblQty2 = dblQty2 + Double.parseDouble(strQty);
                                    } else {
                                        if( strQty.equals("")){
                                            strQty = "0";
                                        }
                                        dblQty1 = dblQty1 + Double.parseDouble(strQty);
                                    }
                                }
                                // Concatenating doubles gives forms like "12.0"; the handler later
                                // removes ".0", so the text shows "12[异3]".
                                strAllOrderQty = dblQty1 + "[异" + dblQty2 + "]";
                            } else if( temp[0].equalsIgnoreCase("amtOrderSum") ){
                                strTotalMoney = temp[1];
                            }
                        }
                    }
                    // Like the history list, list is refilled by the handler on the UI thread.
                    msg.obj = lsReturnData;
                    msg.what = MSG_LOADED_SUCCESS;
                } catch (Exception ex) {
                    // Any exception, including a NumberFormatException from a quantity, ends up
                    // here and sends the error text.
                    msg.what = MSG_ERROR;
                    msg.obj = "数据获取失败" + HsitException.dealException(ex);
                } finally {
                    handler.sendMessage(msg);
                }
            }
        };
        thread.start();
    }

    /**
     * Created by a field initializer on the main thread, which binds this Handler to the main
     * looper, so the view updates below run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOANDING:
                    showLoading("加载中...");
                    break;
                case MSG_LOADED_SUCCESS:
                    hideLoading();
                    listView.onRefreshComplete();
                    list.clear();
                    // Unchecked cast of the List<TobaccoOrder> set by the worker thread.
                    list.addAll((List<TobaccoOrder>) msg.obj);
                    adapter.updateListView(list);
                    txtOrderDate.setText("订单日期: " + strOrderDate);
                    txtOrderQty.setText(strAllOrderQty.replace(".0", ""));
                    // The amount is shown as received, without removing ".0".
                    txtTotalMoney.setText("￥" + strTotalMoney);
                    break;
                case MSG_ERROR:
                    hideLoading();
                    listView.onRefreshComplete();
                    Toast.makeText(OrderHistoryDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
