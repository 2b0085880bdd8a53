/*
 * Shows the delivery progress of an order: a header with order totals above a pull-to-refresh list
 * of progress steps. getHasOrderInfos clears the list, then runs two requests on a worker thread,
 * first the order summary and then the progress rows. It always reports back through one Message
 * to the Handler built in initHandler. That handler fills the header from the orders field and,
 * when arg1 is 10000, refills progressList, which OrderTrackAdapter shares, and refreshes the
 * rows. Pull-to-refresh repeats the same load.
 */
package com.lansatro.mobile.mintobacco.order.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.Utils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.order.adapter.OrderTrackAdapter;
import com.lansatro.mobile.mintobacco.order.entity.DeliveryInfos;
import com.lansatro.mobile.mintobacco.order.entity.DeliveryProgress;
import com.lansatro.mobile.mintobacco.order.entity.Orders;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流跟踪
 *
 */
public class OrderTrackActivity extends AbsSubActivity {
    /**
     * Message codes: MSG_ERR carries an error string; MSG_SUCCESS means order data was found, with
     * arg1 telling whether progress rows came too.
     */
    private static final int MSG_ERR = -1;
    private static final int MSG_SUCCESS = 0;

    private PullToRefreshListView lv;
    private View head;
    private TextView tv_order_track_paymode, // 订单支付方式,
            tv_order_track_orderprice, // 订单需求总金额,
            tv_order_track_ordercount, // 订单需求总数,
            tv_order_track_orderid, // 订单单号,
            tv_order_track_totalneeds, // 需求总量,
            tv_order_track_orderdate;// 订单日期

    /**
     * Shared with OrderTrackAdapter, so it is only cleared and refilled, never reassigned.
     */
    private List<DeliveryProgress> progressList = new ArrayList<DeliveryProgress>();
    private Handler handler;
    private OrderTrackAdapter adapter;
    /**
     * Written by the worker thread before it sends MSG_SUCCESS and read by setValues on the UI
     * thread.
     */
    private Orders orders;
    private DeliveryInfos infos;

    @Override
    protected void initUI() {
        setTitleText(getText(R.string.order_track_title).toString());
        // The handler must exist before the first getHasOrderInfos call, whose worker thread
        // obtains its message from it.
        initHandler();
        lv = (PullToRefreshListView) findViewById(R.id.lv_order_track);
        lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshListView view) {
                getHasOrderInfos("", "");
            }
        });

        head = View.inflate(this, R.layout.order_track_head, null);

        lv.addHeaderView(head);

        // 订单基本信息
        tv_order_track_orderdate = (TextView) head
                .findViewById(R.id.tv_order_track_orderdate);
        tv_order_track_totalneeds = (TextView) head
                .findViewById(R.id.tv_order_track_totalneeds);
        tv_order_track_orderid = (TextView) head
                .findViewById(R.id.tv_order_track_orderid);
        tv_order_track_ordercount = (TextView) head
                .findViewById(R.id.tv_order_track_ordercount);
        tv_order_track_orderprice = (TextView) head
                .findViewById(R.id.tv_order_track_orderprice);
        tv_order_track_paymode = (TextView) head
                .findViewById(R.id.tv_order_track_paymode);

        // This first load starts before the adapter is created below, which is why
        // getHasOrderInfos checks adapter for null.
        getHasOrderInfos("", "");

        uploadUseLog("ZXDH", "DDGZ");

        adapter = new OrderTrackAdapter(OrderTrackActivity.this, progressList);

        lv.setAdapter(adapter);

    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_ERR:
                        hideLoading();
                        // Both branches end the pull-to-refresh state, so the list can be pulled
                        // again after either outcome.
                        lv.onRefreshComplete();
                        Toast.makeText(OrderTrackActivity.this, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case MSG_SUCCESS:
                        hideLoading();
                        // setValues runs for every MSG_SUCCESS and relies on orders, which the
                        // worker sets before it sends that code.
                        setValues();
                        lv.onRefreshComplete();
                        // arg1 is 10000 only when progress rows were parsed; otherwise it keeps
                        // the 0 that obtainMessage gives and obj holds a notice text.
                        if (10000 == msg.arg1) {
                            @SuppressWarnings("unchecked")
                            List<DeliveryProgress> list = (List<DeliveryProgress>) msg.obj;
                            setValues2(list);
                            Orders orders = (Orders) msg.getData().getSerializable(
                                    "orders");
                            // The adapter gets the Orders object carried in the message bundle,
                            // not the orders field.
                            adapter.setInfo(orders);
                            adapter.notifyDataSetChanged();
                        } else if (10000 != msg.arg1) {
                            Toast.makeText(OrderTrackActivity.this, msg.obj.toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };

    }

    protected void setValues() {
        // 订单信息时间
        tv_order_track_orderdate.setText(orders.getOrderDate());
        // 需求总量
        tv_order_track_totalneeds.setText(orders.getQtyDemandSum());
        // 订单号
        tv_order_track_orderid.setText(orders.getOrderId());
        // 订单数量
        tv_order_track_ordercount.setText(orders.getQtyOrderSum());
        // 订单总金额
        tv_order_track_orderprice.setText(orders.getAmtOrderSum());
        // 支付类型
        tv_order_track_paymode.setText(orders.getBalModeName());
    }

    /**
     * Replaces the shared list contents and flags as latest only the first step whose trimmed
     * status time Utils.isNull accepts; e.g. if steps one and two have times and step three has
     * none, only step three gets "1".
     */
    protected void setValues2(List<DeliveryProgress> list) {
        progressList.clear();
        progressList.addAll(list);
        for (DeliveryProgress progress : progressList) {
            if (Utils.isNull(progress.getStatusTime().trim())) {
                progress.setLastest("1");
                break;
            }
        }
    }

    private void getHasOrderInfos(String isHasOrder, String type) {

        // Emptying the list and notifying first removes the old rows while the reload runs.
        progressList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showLoading("请稍候");
        new Thread() {
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    String xml1 = WebService.queryOrderStatus("1", biPerson.getUserId());

                    // Only the first items record of the order-status response is used to build
                    // the Orders object.
                    List<List> orderDatas = Utility.parseXMLAttributeString(
                            Utility.getXMLString(xml1), "items");

                    if (orderDatas != null && orderDatas.size() > 0) {

                        List<String[]> order = orderDatas.get(0);
                        orders = Orders.getOrders(order);
                        String xml2 = Utility.getXMLString(WebService
                                .queryOrderProgressURL("1", biPerson.getUserId()));
                        // The progress response gives one items header, kept in infos, and one
                        // item record per progress step.
                        List<List> items = Utility.parseXMLAttributeString(xml2, "items");
                        List<List> datas = Utility.parseXMLAttributeString(xml2, "item");
                        // Both the header and at least one step must be non-empty for the 10000
                        // case. Otherwise the message is still MSG_SUCCESS, so the order header is
                        // shown together with an empty-list notice.
                        if (items != null && items.size() > 0
                                && items.get(0).size() > 0) {
                            if (datas != null && datas.size() > 0
                                    && datas.get(0).size() > 0) {
                                infos = DeliveryInfos.getDeliveryInfos(items.get(0));
                                List<DeliveryProgress> list = new ArrayList<DeliveryProgress>();
                                for (List<String[]> data : datas) {
                                    DeliveryProgress progress = DeliveryProgress
                                            .getDeliveryProgress(data);
                                    list.add(progress);
                                }
                                msg.arg1 = 10000;
                                msg.obj = list;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("orders", orders);
                                msg.setData(bundle);
                                msg.what = MSG_SUCCESS;
                            } else {
                                msg.obj = "获取物流进度列表为空";
                                msg.what = MSG_SUCCESS;
                            }

                        } else {
                            msg.obj = "获取物流进度列表为空";
                            msg.what = MSG_SUCCESS;
                        }
                    } else {
                        // With no order record there is nothing to show, so this case is reported
                        // as an error.
                        msg.what = MSG_ERR;
                        msg.obj = "查询已生成订单结果为空";
                    }
                } catch (Exception e) {
                    msg.what = MSG_ERR;
                    msg.obj = "<消息> 数据查询失败："
                            + HsitException.dealException(e);
                } finally {
                    // Sent in finally, so the UI always receives exactly one message and hides
                    // loading, even after an exception.
                    handler.sendMessage(msg);
                }
            }

            ;
        }.start();
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.order_track;
    }
}
