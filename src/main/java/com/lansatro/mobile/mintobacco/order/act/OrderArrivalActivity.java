/*
 * Shows the order awaiting delivery for the logged-in user and lets them confirm receipt by
 * scanning the courier's QR code. initUI binds the views, builds the handler, then starts a
 * background thread that loads the order and its service-time record and posts exactly one message
 * back. On success setValues fills the fields and refreshServiceTime shows the service-time block;
 * an empty or failed load shows a toast and closes the screen after three seconds. A scanned
 * result containing "orderId" goes to confirmRecept, whose server reply opens
 * OrderArrivalResultActivity.
 */
package com.lansatro.mobile.mintobacco.order.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.Utils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.main.entity.BaseResponse;
import com.lansatro.mobile.mintobacco.order.entity.BaseReturnData;
import com.lansatro.mobile.mintobacco.order.entity.Orders;
import com.lansatro.mobile.mintobacco.order.entity.ServiceTime;
import com.lansatro.zbar.ScanActivity;

import java.util.List;

public class OrderArrivalActivity extends AbsSubActivity {
    public static final String EXTRA_ORDERID = "extra_orderId";


    /**
     * Message codes posted by the worker threads: MSG_ERR shows a toast and then closes the
     * screen, MSG_ERR2 only shows a toast, MSG_SUCCESS fills the view, and MSG_CONFIRMRECEPT opens
     * the result screen.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_ERR = -1;
    private static final int MSG_ERR2 = -2;
    private static final int MSG_CONFIRMRECEPT = 2;
    private Handler handler;
    /**
     * Written by the loading thread and read on the handler's thread only after MSG_SUCCESS; null
     * until then.
     */
    private Orders orders;
    private TextView txtAccount,txtTime,txtNumber,txtMoney;
    private Button mOrderDetail;
    private String orderId;
    private View mVeriCodeLayout;
    private TextView mVeriCode;
    /**
     * Stays null if the load fails, and refreshServiceTime then does nothing.
     */
    private ServiceTime mServiceTime;
    @Override
    protected void initUI() {
        setTitleText("到货管理");
        initTextView();
        // Must run before getHasOrderInfos, because the loading thread calls
        // handler.obtainMessage.
        initHandler();
        getHasOrderInfos();
    }


    private void initTextView() {
        txtNumber = (TextView) findViewById(R.id.txt_Number);
        txtMoney = (TextView) findViewById(R.id.txt_Money);
        txtAccount = (TextView) findViewById(R.id.txt_Account);
        txtTime = (TextView) findViewById(R.id.txt_Time);
        mVeriCodeLayout = findViewById(R.id.txt_veriCodeLayout);
        mVeriCode = (TextView) findViewById(R.id.txt_veriCode);
        mOrderDetail = (Button) findViewById(R.id.btn_orderDetail);
    }

    private void setValues() {
        txtNumber.setText(orders.getOrderId());
        txtMoney.setText(orders.getAmtOrderSum());
        txtAccount.setText(orders.getBalModeName());
        txtTime.setText(orders.getOrderDate());
        // The verification-code row is hidden when Utils.isNull reports the code or the code is
        // "0", and shown with the code otherwise.
        if(Utils.isNull(orders.getVeriCode())|| "0".equals(orders.getVeriCode())){
            mVeriCodeLayout.setVisibility(View.GONE);
        }else {
            mVeriCodeLayout.setVisibility(View.VISIBLE);
            mVeriCode.setText(orders.getVeriCode());
        }

        //显示二维码扫描按钮
        if("1".equals(orders.getBalStatus())){
            // The scan button is added only when balStatus is "1"; request code 1101 is the one
            // onActivityResult checks.
            initRightNavButton2(R.drawable.scan,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderArrivalActivity.this, ScanActivity.class);
                    startActivityForResult(intent, 1101);
                }
            },true);

        }
        mOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderArrivalActivity.this, OrderHistoryDetailActivity.class);
                // The order id is passed under the key "OrderId".
                intent.putExtra("OrderId", orders.getOrderId());
                startActivity(intent);
            }
        });
    }

    private void initHandler(){
        // The no-argument Handler binds to the looper of the thread that runs initHandler, so
        // worker threads hand their results over to it instead of touching views.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_ERR:
                        hideLoading();
                        Utils.showToast(msg.obj.toString());
                        // Failed loads close the screen 3000 ms after the toast, so there is time
                        // to read it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 3000);
                        break;
                    case MSG_SUCCESS:
                        hideLoading();
                        setValues();
                        refreshServiceTime();
                        break;
                    case MSG_ERR2:
                        hideLoading();
                        Utils.showToast(msg.obj.toString());
                        break;
                    case MSG_CONFIRMRECEPT:
                        hideLoading();
                        // Only MSG_CONFIRMRECEPT carries a BaseResponse in obj; the error codes
                        // carry a String.
                        BaseResponse response = (BaseResponse) msg.obj;
                        Intent intent = new Intent(OrderArrivalActivity.this, OrderArrivalResultActivity.class);
                        intent.putExtra("result", response.getResult());
                        startActivity(intent);
                        break;
                }
            }
        };
    }

    private void getHasOrderInfos(){
        showLoading("请稍候");
        Thread thread = new Thread(){
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    String xmldata = WebService.queryOrderArrival("1", biPerson.getUserId());
                    String result = Utility.getXMLString(xmldata);
                    List items = Utility.parseXMLAttributeString(result, "items");
                    if(null != items && items.size()>0){
                        // Only the first item is used, even when the query returns several orders.
                        List infos = (List) items.get(0);
                        orders = Orders.getOrders(infos);

                        // Any exception from this second request also lands in the catch and gives
                        // MSG_ERR, so the screen closes even though the order itself was parsed.
                        String serviceResult = Utility.getXMLString(WebService.getServiceTime(biPerson.getCustLicenceCode(), orders.getOrderId()));

                        //封装对象
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic argument, so Gson builds a ServiceTime
                        // for the result instead of a plain map.
                        BaseReturnData baseReturnData = gson.fromJson(serviceResult, new TypeToken<BaseReturnData<ServiceTime>>(){}.getType());
                        mServiceTime = (ServiceTime)baseReturnData.getResult();
                        msg.what = MSG_SUCCESS;

                    } else {
                        msg.what = MSG_ERR;
                        msg.obj = "查询已生成订单结果为空";
                    }
                }catch (Exception e){
                    msg.what = MSG_ERR;
                    msg.obj = "<消息> 数据查询失败：" + HsitException.dealException(e);
                }finally {
                    // Sending from finally means every path posts exactly one message, so
                    // hideLoading always runs.
                    handler.sendMessage(msg);
                }

            }
        };
        thread.start();
    }

    private void confirmRecept(String sortDetailId){
        final String sortDetailIds = sortDetailId;
        // The scanned text goes straight after "?", so it must already be in query form: for a
        // scan "orderId=12&x=3" the request ends in "confirmRecept?orderId=12&x=3&licenceCode="
        // followed by the licence code.
        final String url = Constant.getP0ServerHost()+"pl_ws/webservice/upload/confirmRecept?"+sortDetailIds +"&licenceCode="+biPerson.getCustLicenceCode();
        showLoading("请稍候");
        Thread thread = new Thread(){
            @Override
            public void run() {
                Message msg = handler.obtainMessage();

                try {
                    String xmldataLogin = Utility.getXMLString(url);
                    Gson gson = new Gson();
                    BaseResponse response = gson.fromJson(xmldataLogin, BaseResponse.class);
                    // A reply that is not successful gives MSG_ERR2: only a toast, and the screen
                    // stays open for another scan.
                    if(response.isSuccess()){
                        msg.obj = response;
                        msg.what = MSG_CONFIRMRECEPT;

                    } else {
                        msg.what = MSG_ERR2;
                        msg.obj = "确认收货失败！";
                    }
                }catch (Exception e){
                    msg.what = MSG_ERR2;
                    msg.obj = "<消息> 数据查询失败："+ HsitException.dealException(e);
                }finally {
                    handler.sendMessage(msg);
                }

            }
        };
        thread.start();
    }

    /**
     * 刷新并显示服务时效
     */
    private void refreshServiceTime() {
        if (null == mServiceTime) {
            return;
        }

        // If all four values are empty, the service block keeps its layout visibility.
        if ((TextUtils.isEmpty(mServiceTime.getArrivedTime()) && TextUtils.isEmpty(mServiceTime.getTakeTime()) && TextUtils.isEmpty(mServiceTime.getSignTime()) && TextUtils.isEmpty(mServiceTime.getServiceHours()))) {
            return;
        }

        // From here on, a null field is shown as an empty string.
        findViewById(R.id.service_layout).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.txt_arrived_time)).setText(mServiceTime.getArrivedTime()==null?"":mServiceTime.getArrivedTime());
        ((TextView) findViewById(R.id.txt_take_time)).setText(mServiceTime.getTakeTime()==null?"":mServiceTime.getTakeTime());
        ((TextView) findViewById(R.id.txt_sign_time)).setText(mServiceTime.getSignTime()==null?"":mServiceTime.getSignTime());
        ((TextView) findViewById(R.id.txt_service_hours)).setText(mServiceTime.getServiceHours() == null ? "" : mServiceTime.getServiceHours());
    }

    /**
     * Only request 1101 with result code 1000 from the scan screen is handled; the scanned text
     * must contain "orderId" or a toast asks the user to scan the courier's receipt code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000: 扫码页返回的结果码
        if (requestCode == 1101 && resultCode == 1000) {
            String result = data.getStringExtra("result");
            if (result.contains("orderId")) {
                confirmRecept(result);
            } else {
                Utils.showToast("请扫码送货员的收货二维码");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.order_arrival;
    }


}
