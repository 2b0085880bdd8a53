/*
 * Shows one order's line items and customer details. The order id and date come as extras from the
 * consumption list. A single worker thread fetches the line items, then queries the order's
 * customer name, phone, address and message. The main-thread Handler then fills the list and the
 * labels.
 */
package com.lansatro.mobile.mintobacco.shop.act;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.StringUtil;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.shop.adapter.ConsuRecordDetailAdapter;
import com.lansatro.mobile.mintobacco.shop.entity.Customer;
import com.lansatro.mobile.mintobacco.shop.entity.Order;

import java.util.ArrayList;
import java.util.List;

public class ConSuRocdDetailActivity extends AbsSubActivity {

	TextView mCustName, mOrderDate, mMobilePhone, mCustAddress, mOrderDesc;

	/**
	 * The worker thread writes these fields, and the handler reads them only after
	 * MSG_LOAD_DATA_SUCCESS. Any attribute that is never returned stays null.
	 */
	String orderId, custName, mobilePhone, custAddress, orderDesc;

	PullToRefreshListView listView;

	Handler handler;

	ConsuRecordDetailAdapter consuRecordDetailAdapter;

	List<Order> orderDetails;

	Customer customer;

	final int MSG_LOAD_DATA_SUCCESS = 1;
	final int MSG_ERROR = 2;

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected int getLayoutResourceId() {

		return R.layout.custome_record_detail;
	}

	@Override
	protected void initUI() {
		setTitleText("消费明细查询");
		getUI();
		initHandler();
		listViewListener();

		getData();

	}

	private void getUI() {

		mCustName = (TextView) findViewById(R.id.cust_recordDetail_custName);
		mCustAddress = (TextView) findViewById(R.id.cust_recordDetail_address);
		mOrderDate = (TextView) findViewById(R.id.cust_recordDetail_orderDate);
		mMobilePhone = (TextView) findViewById(R.id.cust_recordDetail_phone);
		mOrderDesc = (TextView) findViewById(R.id.cust_recordDetail_ordesc);
		listView = (PullToRefreshListView) findViewById(R.id.cust_recordDetail_listview);

		// getUI runs before getData in initUI, so the worker thread sees orderId already set.
		orderId = getIntent().getStringExtra("orderId");
		String orderDate = getIntent().getStringExtra("orderDate");
		mOrderDate.setText(orderDate);

	}

	private void listViewListener() {
		orderDetails = new ArrayList<Order>();

		consuRecordDetailAdapter = new ConsuRecordDetailAdapter(
			ConSuRocdDetailActivity.this, orderDetails);
		listView.setAdapter(consuRecordDetailAdapter);

	}

	public void getData() {
		showLoading("加载中...");
		new Thread() {

			public void run() {
				Message message = handler.obtainMessage();

				try {
					// The URL is built inside the try block, so a failure while building it also
					// becomes MSG_ERROR.
					String url = WebService.getCusumeOrderURL(orderId);

					@SuppressWarnings("unchecked")
					List<List<String[]>> result = (List<List<String[]>>) Utility
						.parseXMLAttributeString(
							Utility.getXMLString(url), "item");

					List<Order> orderDetail = new ArrayList<Order>();

					for (List<String[]> entity : result) {

						orderDetail.add(Order.getOrder(entity));
					}

					// The customer-info request runs only after the line items parse. A failure in
					// either request discards both results and reports a single error.
					@SuppressWarnings("unchecked")
					List<List<String[]>> result_TBC = (List<List<String[]>>) Utility
						.parseXMLAttributeString(
							Utility.getXMLString(WebService
								.getTbcOrderInfo(orderId)), "item");

					// Only the first item is read, and its names must match exactly, case
					// included. Unknown names are ignored.
					if (!result_TBC.isEmpty()) {
						List<String[]> list = result_TBC.get(0);
						for (int i = 0; i < list.size(); i++) {
							String[] prop = list.get(i);
							if (prop[0].equals("vipName")) {
								custName = prop[1];
							} else if (prop[0].equals("tel")) {
								mobilePhone = prop[1];
							} else if (prop[0].equals("address")) {
								custAddress = prop[1];
							} else if (prop[0].equals("message")) {
								orderDesc = prop[1];
							}
						}
					}

					message.obj = orderDetail;
					message.what = MSG_LOAD_DATA_SUCCESS;

				} catch (Exception e) {
					message.what = MSG_ERROR;
					message.obj = "获取数据失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(message);
				}
			}
		}.start();

	}

	private void initHandler() {

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);

				switch (msg.what) {
				case MSG_LOAD_DATA_SUCCESS:
					orderDetails.clear();
					orderDetails.addAll((List<Order>) msg.obj);
					listView.onRefreshComplete();
					consuRecordDetailAdapter.notifyDataSetChanged();

					// If vipName was absent, string concatenation shows the word null here. The
					// remark goes through StringUtil.nullToSpace instead.
					mCustName.setText("顾客：" + custName);
					mCustAddress.setText(custAddress);
					mMobilePhone.setText(mobilePhone);
					mOrderDesc.setText("备注："
						+ StringUtil.nullToSpace(orderDesc));
					hideLoading();
					break;

				case MSG_ERROR:
					// No refresh listener is registered on this screen, so this branch only hides
					// loading and shows the message.
					hideLoading();
					Toast.makeText(ConSuRocdDetailActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;

				}

			}

		};
	}

}
