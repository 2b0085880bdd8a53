/*
 * Shows the lines of one past order, whose id arrives in the "OrderId" intent extra, along with
 * its date, a quantity summary and its total amount. initUI reads the id, sets up the list and
 * labels and calls getDataFromService, which pull-to-refresh also calls. That method makes two
 * web-service calls on a new thread: the first yields TobaccoOrder rows, and the second supplies
 * the date and amount and triggers a quantity summary computed from those rows. Results reach the
 * main thread through handler, which refreshes the list and the labels. Tapping a row toggles its
 * selected flag.
 */
package com.lansatro.mobile.mintobacco.ordernew.act;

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
import com.lansatro.mobile.mintobacco.ordernew.adapter.OrderHistoryDetailAdapter;
import com.lansatro.mobile.mintobacco.ordernew.entity.TobaccoOrder;

import java.util.ArrayList;
import java.util.List;

// 历史订单
public class OrderHistoryDetailActivity extends AbsSubActivity {

    private TextView txtOrderDate;
    private TextView txtOrderQty;
    private TextView txtTotalMoney;
    private PullToRefreshListView listView;

    /**
     * The adapter holds this same instance; it is cleared and refilled on the main thread when
     * success is handled.
     */
    private List<TobaccoOrder> list;
    private OrderHistoryDetailAdapter adapter;

    private final int MSG_LOANDING = 0;
    private final int MSG_LOADED_SUCCESS = 1;
    private final int MSG_ERROR = 2;

    /**
     * Written on the loading thread and read by handler after the success message. They are not
     * reset between loads, so a missing attribute leaves the earlier value.
     */
    private String strAllOrderQty = "";
    private String strTotalMoney = "";
    private String strOrderDate = "";

    /**
     * Set once in initUI from the intent; every load and refresh queries by this id.
     */
    private String orderId = "";
    @Override
    protected int getLayoutResourceId() {
        return R.layout.order_history_detail;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected void initUI() {

        list = new ArrayList<TobaccoOrder>();
        adapter = new OrderHistoryDetailAdapter(OrderHistoryDetailActivity.this, list);

        orderId = getIntent().getStringExtra("OrderId");
        setTitleText("\u8ba2\u5355\u660e\u7ec6");
        initListView();

        initTextView();

        getDataFromService();
        uploadUseLog("his",orderId);
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.order_history_detail_listView);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView refreshView) {
                getDataFromService();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as the pull-to-refresh header, so list row i sits at
                // position i+1, and a tap on the header does nothing.
                if (position < 1) {
                    return;
                }
                // Only the flag on the row object changes; notifyDataSetChanged redraws from the
                // same list.
                list.get(position - 1).setSelected(!list.get(position - 1).isSelected());
                adapter.notifyDataSetChanged();
            }
        });


    }

    private void initTextView() {
        txtOrderDate = (TextView) findViewById(R.id.order_history_detail_txtOrderDate);
        txtOrderQty = (TextView) findViewById(R.id.order_history_detail_txtOrderQty);
        txtTotalMoney = (TextView) findViewById(R.id.order_history_detail_txtTotalMoney);
        txtOrderDate.setText("\u8ba2\u5355\u65e5\u671f:");
        txtOrderQty.setText("0");
        txtTotalMoney.setText("\uffe50");
    }

    private void getDataFromService() {
        new Thread() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_LOANDING);
                // Obtained before the try so that the finally block posts exactly one message,
                // either success or error.
                Message msg = handler.obtainMessage();
                try {
                    String xml = WebService.getQueryOrderIdSumDetailAppURL(orderId);
                    xml = Utility.getXMLString(xml);

                    List<List<String[]>> listPro = Utility.parseXMLAttributeString(xml, "item");
                    List<TobaccoOrder> listTemp = new ArrayList<TobaccoOrder>();
                    for (int i = 0; i < listPro.size(); i++) {
                        TobaccoOrder order = TobaccoOrder.getTobaccoOrder(listPro.get(i));
                        listTemp.add(order);
                    }

                    // The second call reads order-level attributes from its first item only, with
                    // names matched ignoring case.
                    xml = WebService.getQueryHisOrderIdSumAppURL(orderId);
                    xml = Utility.getXMLString(xml);

                    listPro = Utility.parseXMLAttributeString(xml, "item");
                    if (listPro.size() > 0) {
                        List<String[]> nodelist = listPro.get(0);
                        for (int i = 0; i < nodelist.size(); i++) {
                            String name = nodelist.get(i)[0];
                            String valuestr = nodelist.get(i)[1];
                            if (name.equalsIgnoreCase("orderDate")) {

                                strOrderDate = valuestr;


                            } else if (name.equalsIgnoreCase("qtyOrderSum")) {
                                // When qtyOrderSum is present its value is not used. Instead the
                                // quantity is recomputed from the rows just loaded, summing rows
                                // whose norFlag is "1" apart from all others, and an empty
                                // quantity counts as 0.
                                double NoramlQty = 0.0;
                                double ExceptionQty = 0.0;
                                for (int j = 0; j < listTemp.size(); j++) {
                                    String tempQty = listTemp.get(j).getOrderQty();
                                    // A null norFlag or a non-numeric quantity throws here, and
                                    // the catch turns that into the error toast.
                                    if (listTemp.get(j).getNorFlag().equals("1")) {
                                        if (tempQty.equals("")) {
                                            tempQty = "0";
                                        }
                                        ExceptionQty = ExceptionQty + Double.parseDouble(tempQty);
                                    } else {
                                        if (tempQty.equals("")) {
                                            tempQty = "0";
                                        }
                                        NoramlQty = NoramlQty + Double.parseDouble(tempQty);

                                    }
                                }
                                // Example: rows with quantities "2" and "3" and flag "0", plus "1"
                                // with flag "1", give "5.0[" + marker + "1.0]". After the handler
                                // removes ".0", this shows as "5[" + marker + "1]".
                                strAllOrderQty = NoramlQty + "[\u5f02" + ExceptionQty + "]";
                            } else if (name.equalsIgnoreCase("amtOrderSum")) {
                                strTotalMoney = valuestr;
                            }


                        }
                    }
                    // The new rows travel with the success message; the adapter's list is changed
                    // on the main thread when that message is handled.
                    msg.obj = listTemp;
                    msg.what = MSG_LOADED_SUCCESS;

                } catch (Exception e) {
                    msg.what = MSG_ERROR;
                    // On failure the list and labels keep their previous contents.
                    msg.obj = "\u6570\u636e\u83b7\u53d6\u5931\u8d25" + HsitException.dealException(e);
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Built on the main thread together with the activity, so handleMessage runs there and may
     * update views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LOANDING:
                    showLoading("\u52a0\u8f7d\u4e2d...");
                    break;
                case MSG_LOADED_SUCCESS:
                    hideLoading();
                    listView.onRefreshComplete();
                    list.clear();
                    list.addAll((List<TobaccoOrder>) msg.obj);
                    adapter.updateListView(list);
                    txtOrderDate.setText("\u8ba2\u5355\u65e5\u671f: " + strOrderDate);
                    txtOrderQty.setText(strAllOrderQty.replace(".0", ""));
                    // strip only a trailing ".0", keep cents such as ".05"
                    txtTotalMoney.setText("\uffe5" + strTotalMoney.replaceAll("\\.0$", ""));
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
