/*
 * Shows a customer's consumption history. The Customer passed as the "custom" extra provides the
 * id and the name/phone header. Two worker threads fetch the order summary and the order list from
 * the web service, and both report back through one Handler using message codes. Pull-to-refresh
 * reruns only the list fetch. Tapping a row opens ConSuRocdDetailActivity with that order's code
 * and date. initUI must build the views, the handler and the adapter's list before either thread
 * starts.
 */
package com.lansatro.mobile.mintobacco.shop.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.StringUtil;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.shop.adapter.ConsuRecordAdapter;
import com.lansatro.mobile.mintobacco.shop.entity.ConsuRecord;
import com.lansatro.mobile.mintobacco.shop.entity.Customer;

import java.util.ArrayList;
import java.util.List;

public class ConSuRocdActivity extends AbsSubActivity {

	TextView custName, custPhoneNum, ordCount, amount;

	PullToRefreshListView listView;

	Handler handler;

	ConsuRecordAdapter consuRecordAdapter;

	List<ConsuRecord> consuRecords;

	/**
	 * The summary thread writes this field directly and the handler reads it later. Only
	 * MSG_SUM_DATA_SUCCESS signals that it is ready, because message.obj is not used for the
	 * summary.
	 */
	List<List<String[]>> orderSumList;

	Customer customer;

	/**
	 * Message codes shared by both worker threads. MSG_ERROR from either thread reaches the same
	 * branch.
	 */
	final int MSG_LOAD_DATA_SUCCESS = 1;
	final int MSG_ERROR = 2;
	final int MSG_SUM_DATA_SUCCESS = 3;

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.custome_record;
	}

	@Override
	protected void initUI() {
		// This order is required. The threads started at the end post to handler and the list's
		// data goes into consuRecords, so both must exist first.
		getUI();
		initHandler();
		setTitleText("消费记录查询");
		listViewListener();
		// The two fetches run at the same time on separate threads, and their messages can arrive
		// in either order.
		getSumInfo();
		getMainData();
	}

	public void getUI() {
		// The caller must supply this extra. It is dereferenced immediately and read again by both
		// worker threads.
		customer = (Customer) getIntent().getSerializableExtra("custom");
		System.out.println("customerID:" + customer.getCustId());
		custName = (TextView) findViewById(R.id.cust_record_custName);
		custPhoneNum = (TextView) findViewById(R.id.cust_record_phone);
		ordCount = (TextView) findViewById(R.id.cust_record_ordcount);
		amount = (TextView) findViewById(R.id.cust_record_sum);
		listView = (PullToRefreshListView) findViewById(R.id.cust_record_listview);
		custName.setText("顾客:" + customer.getCustName());
		custPhoneNum.setText(customer.getMobilePhone());
	}

	public void getMainData() {
		showLoading("加载中...");
		new Thread() {

			public void run() {
				// The message is obtained before the try block so the finally block always sends
				// exactly one message, whether the fetch succeeded or failed.
				Message message = handler.obtainMessage();

				String url = WebService.getCusumeOrdersURL(
					customer.getCustId(), biPerson.getCustLicenceCode());

				try {
					@SuppressWarnings("unchecked")
					List<List<String[]>> result = (List<List<String[]>>) Utility
						.parseXMLAttributeString(
							Utility.getXMLString(url), "item");

					// Each parsed "item" becomes one ConsuRecord. The new list is built off the
					// main thread and handed over in message.obj, so the adapter's list is only
					// changed on the handler's thread.
					List<ConsuRecord> consuRecordrane = new ArrayList<ConsuRecord>();
					for (List<String[]> entity : result) {

						consuRecordrane.add(ConsuRecord
							.getConsumeRecord(entity));
					}

					message.obj = consuRecordrane;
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
		// The Handler is created without an explicit Looper, so it binds to the thread that calls
		// initUI. handleMessage runs there and can update views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);

				switch (msg.what) {
				case MSG_LOAD_DATA_SUCCESS:
					// The list is cleared and refilled instead of replaced, because the adapter
					// holds this same instance.
					consuRecords.clear();
					consuRecords.addAll((List<ConsuRecord>) msg.obj);
					listView.onRefreshComplete();
					consuRecordAdapter.notifyDataSetChanged();
					hideLoading();
					break;

				case MSG_ERROR:
					// An error from either thread also ends any pull-to-refresh in progress.
					listView.onRefreshComplete();
					hideLoading();
					Toast.makeText(ConSuRocdActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
					break;
				case MSG_SUM_DATA_SUCCESS:
					hideLoading();
					fixProp(orderSumList);
					break;
				}

			}

		};
	}

	private void listViewListener() {

		consuRecords = new ArrayList<ConsuRecord>();
		consuRecordAdapter = new ConsuRecordAdapter(ConSuRocdActivity.this,
			consuRecords);
		listView.setAdapter(consuRecordAdapter);

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshListView listView) {

				getMainData();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> acv, View v, int position,
					long id) {

				Intent intent = new Intent(ConSuRocdActivity.this,
					ConSuRocdDetailActivity.class);
				// The position counts header views, so they are subtracted. For example, with one
				// header, a tap at position 1 opens consuRecords.get(0).
				intent.putExtra("orderId", consuRecords.get(
					position - listView.getHeaderViewsCount()).getOrderCode());

				intent
					.putExtra("orderDate", consuRecords.get(
						position - listView.getHeaderViewsCount())
						.getOperateDate());
				startActivity(intent);
			}

		});
	}

	public void getSumInfo() {
		showLoading("提交中...");

		new Thread() {
			public void run() {
				Message message = handler.obtainMessage();

				String url = WebService.getCusumeOrdersSumURL(
					customer.getCustId(), biPerson.getCustLicenceCode());

				try {

					String result = Utility.getXMLString(url);

					// This is an unchecked cast of the parser's result, and it is stored in the
					// shared field instead of message.obj.
					orderSumList = (List<List<String[]>>) Utility
						.parseXMLAttributeString(result, "item");

					message.what = MSG_SUM_DATA_SUCCESS;

				} catch (Exception e) {

					message.what = MSG_ERROR;

					message.obj = "获取数据失败" + HsitException.dealException(e);
				} finally {

					handler.sendMessage(message);

				}
			}
		}.start();
	}

	public void fixProp(List<List<String[]>> result) {
		// Only the first item is read. Its attribute names are matched case-insensitively:
		// orderNum fills the order-count label and amt fills the amount label. An empty result
		// shows a toast and leaves the labels unchanged.
		if (result.size() > 0) {
			List<String[]> resultLine = result.get(0);
			for (String[] prop : resultLine) {
				if ("orderNum".equalsIgnoreCase(prop[0])) {
					ordCount.setText("总订单量:" + StringUtil.nullToSpace(prop[1]));
				} else if ("amt".equalsIgnoreCase(prop[0])) {
					amount.setText(StringUtil.nullToSpace(prop[1]));
				}
			}
		} else {
			Toast.makeText(this, "未获取到信息", Toast.LENGTH_SHORT).show();
		}
	}
}
