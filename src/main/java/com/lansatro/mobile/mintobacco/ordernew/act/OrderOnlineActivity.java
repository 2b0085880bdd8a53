/*
 * Displays one online payment passed in by the caller. initUI sets the title, and initTextView
 * reads an OrderOnline from the "orderOnline" serializable extra. It then copies that object's
 * order id, payment amount, mode name, bank accounts and operate date into the matching text
 * views.
 */
package com.lansatro.mobile.mintobacco.ordernew.act;

import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.ordernew.entity.OrderOnline;

public class OrderOnlineActivity extends AbsSubActivity {
    /**
     * 订单编号
     */
    public static final String EXTRA_ORDERID = "extra_orderId";
    private String orderId;
    private TextView txtNumber;
    private TextView txtMoney;
    private TextView txtAccount;
    private TextView txtCard;
    private TextView txtTime;
    private TextView txtSuccess;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.order_online;
    }


    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    private OrderOnline orderOnline;

    @Override
    protected void initUI() {
        setTitleText("\u5728\u7ebf\u652f\u4ed8");
        initTextView();
    }

    private void initTextView() {
        // The launching intent must carry this extra, because its getters are called below without
        // a null check.
        orderOnline=(OrderOnline) getIntent().getSerializableExtra("orderOnline");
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

    }

}
