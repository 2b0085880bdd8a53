/*
 * Shows the payment details of one order, taken from an OrderOnline passed as the "orderOnline"
 * serializable extra. initTextView fills in the order number, amount, account, card and time, then
 * chooses which fields to show based on the current city's type.
 */
package com.lansatro.mobile.mintobacco.order.act;

import android.view.View;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.order.entity.OrderOnline;

/**
 * 在线支付
 */
public class OrderOnlineActivity extends AbsSubActivity {
    public static final String EXTRA_ORDERID = "extra_orderId";
    private String orderId; // 订单id
    private TextView txtNumber, txtMoney, txtAccount, txtCard, txtTime, txtSuccess;
    private OrderOnline orderOnline;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.order_online;
    }

    @Override
    protected void initUI() {
        setTitleText("在线支付");
        initTextView();
    }

    /**
     * 初始化textview
     */
    private void initTextView() {
        // The caller must supply this extra, because its getters are called directly below.
        orderOnline = (OrderOnline) getIntent().getSerializableExtra("orderOnline");
        txtNumber = (TextView) findViewById(R.id.txt_Number);
        txtMoney = (TextView) findViewById(R.id.txt_Money);
        txtAccount = (TextView) findViewById(R.id.txt_Account);
        txtCard = (TextView) findViewById(R.id.txt_Card);
        txtTime = (TextView) findViewById(R.id.txt_Time);
        txtNumber.setText(orderOnline.getOrderId());
        txtMoney.setText(orderOnline.getAmtPayment());
        txtAccount.setText(orderOnline.getBalModeName());
        txtCard.setText(orderOnline.getBankAccounts());
        txtTime.setText(orderOnline.getOperateDate());

        // Looks up the current city by HsitApp.cityCode, and "3".equals(...) stays false when the
        // type is null. For type "3" the amount comes from amtOrderSum and the account and card
        // rows are hidden; other types show amtPayment, the payment mode name and the bank
        // accounts.
        if("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())){
            txtNumber.setText(orderOnline.getOrderId());
            txtMoney.setText(orderOnline.getAmtOrderSum());
            txtAccount.setVisibility(View.GONE);
            txtCard.setVisibility(View.GONE);
            txtTime.setText(orderOnline.getOperateDate());
        }else{
            txtNumber.setText(orderOnline.getOrderId());
            txtMoney.setText(orderOnline.getAmtPayment());
            txtAccount.setText(orderOnline.getBalModeName());
            txtCard.setText(orderOnline.getBankAccounts());
            txtTime.setText(orderOnline.getOperateDate());
        }
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }
}
