/*
 * Shows the current user's order history for a period picked in a drop-down, with totals above the
 * list. initUI builds the list, the drop-down and the summary views, then calls query with the
 * drop-down's code. query makes two web-service requests on a background thread and reports to
 * handler, and only handler touches the views, on the main thread. The totals pass through string
 * fields, not the message. The drop-down, pull-to-refresh and the first load all use query, and
 * tapping an order opens its detail screen with its id.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.act;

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
import com.lansatro.mobile.mintobacco.ordernewlc.adapter.OrderHistoryAdapter;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.OrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderHistoryActivity extends AbsSubActivity {

	private PullToRefreshListView listView;
	private List<OrderInfo> list;
	private OrderHistoryAdapter adapter;
	/**
	 * Codes shared by query and handler: a loading message is always posted before the single
	 * result message, so the spinner it shows is hidden by the success or error case.
	 */
	private final int MSG_LOANDING = 0;
	private final int MSG_LOADED_SUCCESS = 1;
	private final int MSG_ERROR = 2;
	private ComboBox comboBox;
	/**
	 * Totals taken from the summary response. They are written on the worker thread and shown by
	 * handler, and they keep their last values when a response has no summary item.
	 */
	private String strOrderQty = "";
	private String strAllOrderQty = "";
	private String strTotalMoney = "";
	private TextView txtOrderQty;
	private TextView txtAllOrderQty;
	private TextView txtTotalMoney;

	@Override
	protected void initUI() {
		// The adapter wraps this same list object, which handler clears and refills in place.
		list = new ArrayList<OrderInfo>();
		adapter = new OrderHistoryAdapter(this, list);
		
		setTitleText("订单查询");
		// initButtons must run before query, because query reads comboBox's code right away.
		initButtons();
		initTextView();
		initListView();
		query(comboBox.getCode());
		uploadUseLog("ZXDH", "LSDD");
	}
	@Override
	protected boolean getHideNavLayout() {
		return !true;
	}
	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_history;
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.order_history_listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions count header views too, so they are subtracted to index into the
				// data list; taps on a header or past the last order open nothing.
				int index = position - listView.getHeaderViewsCount();
				if (index >= 0 && index < list.size()) {
					Intent intent = new Intent(OrderHistoryActivity.this, OrderHistoryDetailActivity.class);
					intent.putExtra("OrderId", list.get(index).getOrderId());
					startActivity(intent);
				}
			}
		});
		// Pull-to-refresh reloads with the period currently picked in the drop-down.
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh(PullToRefreshListView listView) {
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
		txtTotalMoney.setText("￥0");
	}

	/**
	 * num is the drop-down code ("1", "2" or "3" from initButtons), and both requests send it with
	 * the logged-in user's code. An exception in either request or in parsing turns the whole load
	 * into an error. The message obtained before the try is sent from finally either way.
	 */
	private void query(final String num) {
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(MSG_LOANDING);
				Message msg = handler.obtainMessage();
				try {
					String returnUrl = WebService.getQueryOrderSumDetailAppURL(
							HsitApp.getInstance().getSetting().getBiPerson().getUserCode(), num);
					String xmlstr = Utility.getXMLString(returnUrl);
					// Each parsed item is a list of [name, value] attribute pairs, and each item
					// becomes one OrderInfo row.
					List<List<String[]>> resList = Utility.parseXMLAttributeString(xmlstr, "item");
					List<OrderInfo> orderList = new ArrayList<OrderInfo>();
					for (int i = 0; i < resList.size(); i++) {
						orderList.add(OrderInfo.getOrderInfo(resList.get(i)));
					}
					
					returnUrl = WebService.getQueryBrandListAppURL(
							HsitApp.getInstance().getSetting().getBiPerson().getUserCode(), num);
					xmlstr = Utility.getXMLString(returnUrl);
					List<List<String[]>> resList2 = Utility.parseXMLAttributeString(xmlstr, "item");
					// Only the first summary item is read; attribute names are matched ignoring
					// case, and unknown ones are skipped.
					if (resList2.size() > 0) {
						List<String[]> tempList = resList2.get(0);
						for (int i = 0; i < tempList.size(); i++) {
							String[] s = tempList.get(i);
							if (s[0].equalsIgnoreCase("orderNum")) {
								strOrderQty = s[1];
							} else if (s[0].equalsIgnoreCase("qtyOrderSum")) {
								strAllOrderQty = s[1];
							} else if (s[0].equalsIgnoreCase("amtOrderSum")) {
								strTotalMoney = s[1];
							}
						}
					}
					
					msg.what = MSG_LOADED_SUCCESS;
					msg.obj = orderList;
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * The drop-down offers the last one, two or three months, coded "1" to "3"; picking an entry
	 * reloads at once with the new code.
	 */
	private void initButtons() {
		comboBox = (ComboBox) findViewById(R.id.order_history_btnDropDown);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", "1");
		map.put("name", "最近一个月");
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("code", "2");
		map2.put("name", "最近两个月");
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("code", "3");
		map3.put("name", "最近三个月");
		list.add(map);
		list.add(map2);
		list.add(map3);
		comboBox.setData(list);
		// Selects the first entry so the first query in initUI has a code.
		comboBox.setIndex(0);
		comboBox.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {
			@Override
			public void onItemClick(int index) {
				query(comboBox.getCode());
			}
		});
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may update views that the worker
	 * thread must not touch.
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
				list.clear();
				list.addAll((List<OrderInfo>) msg.obj);
				// onRefreshComplete is called on both success and error so the pull-to-refresh
				// header does not stay in its loading state.
				listView.onRefreshComplete();
				adapter.updateListView(list);
				// Every ".0" is stripped from the counts, so "12.0" shows as "12"; the money loses
				// only a trailing ".0".
				txtOrderQty.setText(strOrderQty.replace(".0", ""));
				txtAllOrderQty.setText(strAllOrderQty.replace(".0", ""));
				txtTotalMoney.setText("￥" + strTotalMoney.replaceAll("\\.0$", ""));
				break;
			case MSG_ERROR:
				hideLoading();
				listView.onRefreshComplete();
				Toast.makeText(OrderHistoryActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
