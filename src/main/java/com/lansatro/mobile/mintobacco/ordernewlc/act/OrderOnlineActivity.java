/*
 * Displays one order's online payment record. initUI sets the title and fills five text views from
 * the OrderOnline object passed as a serializable extra under "orderOnline"; nothing is fetched or
 * changed here.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.act;

import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.OrderOnline;

public class OrderOnlineActivity extends AbsSubActivity {
	private TextView txtNumber;
	private TextView txtMoney;
	private TextView txtAccount;
	private TextView txtCard;
	private TextView txtTime;
	private TextView txtSuccess;
	private String orderId;
	
	public static final String EXTRA_ORDERID = "extra_orderId";
	
	private OrderOnline orderOnline;
	@Override
	protected void initUI() {
		setTitleText("在线支付");
		initTextView();
	}

	@Override
	protected boolean getHideNavLayout() {
		return !true;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_online;
	}
	

	private void initTextView() {
		// The extra must be present, since its getters are called right away; each value is shown
		// as it is, with no formatting.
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
	}
}
