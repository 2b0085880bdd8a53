/*
 * Shows the lines of one order, whose id comes in the "OrderId" extra, with its date, quantity and
 * amount above them. getDataFromService fetches the lines and the order summary on a background
 * thread and posts the result to handler, which updates the views on the main thread.
 * Pull-to-refresh repeats the same load. The quantity total is worked out from the fetched lines,
 * not taken from the summary, and lines flagged abnormal are counted apart. Tapping a row toggles
 * its selected state.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.act;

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
import com.lansatro.mobile.mintobacco.ordernewlc.adapter.OrderHistoryDetailAdapter;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.TobaccoOrder;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryDetailActivity extends AbsSubActivity {
	private PullToRefreshListView listView;
	private List<TobaccoOrder> list;
	private OrderHistoryDetailAdapter adapter;
	private final int MSG_LOANDING = 0;
	private final int MSG_LOADED_SUCCESS = 1;
	private final int MSG_ERROR = 2;

	private TextView txtOrderDate;
	private TextView txtOrderQty;
	private TextView txtTotalMoney;

	private String strAllOrderQty = "";
	private String strTotalMoney = "";
	private String strOrderDate = "";
	/**
	 * Set from the intent in initUI before the first load; both requests and the usage log use it.
	 */
	private String orderId = "";

	@Override
	protected void initUI() {
		list = new ArrayList<TobaccoOrder>();
		adapter = new OrderHistoryDetailAdapter(this, list);

		orderId = this.getIntent().getStringExtra("OrderId");
		setTitleText("订单明细");

		initListView();
		initTextView();
		// initTextView must run first, since handler writes to those views when the load ends.
		getDataFromService();
		uploadUseLog("his", orderId);
	}
	@Override
	protected boolean getHideNavLayout() {
		return !true;
	}
	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_history_detail;
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.order_history_detail_listView);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh(PullToRefreshListView listView) {
				getDataFromService();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1, int index, long arg3) {
				// Tapping a row flips its selected flag; index-1 assumes exactly one header view
				// before the rows; a tap on that header toggles nothing.
				if (index < 1) {
					return;
				}
				list.get(index-1).setSelected(!list.get(index-1).isSelected());
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void initTextView() {
		txtOrderDate = (TextView) findViewById(R.id.order_history_detail_txtOrderDate);
		txtOrderQty = (TextView) findViewById(R.id.order_history_detail_txtOrderQty);
		txtTotalMoney = (TextView) findViewById(R.id.order_history_detail_txtTotalMoney);

		txtOrderDate.setText("订单日期:");
		txtOrderQty.setText("0");
		txtTotalMoney.setText("￥0");
	}

	/**
	 * An exception in either request or in parsing sends an error message instead. The message
	 * obtained before the try is sent from finally either way, after the loading message.
	 */
	private void getDataFromService() {
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(MSG_LOANDING);
				Message msg = handler.obtainMessage();
				try {
					String returnUrl = WebService.getQueryOrderIdSumDetailAppURL(orderId);
					String xmlstr = Utility.getXMLString(returnUrl);
					List<List<String[]>> resList = Utility.parseXMLAttributeString(xmlstr, "item");
					List<TobaccoOrder> orderList = new ArrayList<TobaccoOrder>();
					for (int i = 0; i < resList.size(); i++) {
						orderList.add(TobaccoOrder.getTobaccoOrder(resList.get(i)));
					}
					
					returnUrl = WebService.getQueryHisOrderIdSumAppURL(orderId);
					xmlstr = Utility.getXMLString(returnUrl);
					List<List<String[]>> resList2 = Utility.parseXMLAttributeString(xmlstr, "item");
					// Only the first summary item is read, as [name, value] pairs matched ignoring
					// case. If a key is missing, its field keeps its value from the previous load.
					if (resList2.size() > 0) {
						List<String[]> tempList = resList2.get(0);
						for (int i = 0; i < tempList.size(); i++) {
							String[] s = tempList.get(i);
							if (s[0].equalsIgnoreCase("orderDate")) {
								strOrderDate = s[1];
							} else if (s[0].equalsIgnoreCase("qtyOrderSum")) {
								// For the quantity key the server's value is not used. Each line's
								// quantity goes to norQty when its NorFlag is "1" and to
								// qtyOrderSum otherwise, and a blank counts as 0. Lines "10" and
								// "" flagged "0" plus "2" flagged "1" give "10.0[异2.0]".
								double norQty = 0;//异常品规数
								double qtyOrderSum = 0;
								for (int j = 0; j < orderList.size(); j++) {
									String qty = orderList.get(j).getOrderQty();
									if (orderList.get(j).getNorFlag().equals("1")) {//0：非异常品规1：异常品规
										if (qty.equals("")) {
											qty = "0";
										}
										norQty += Double.parseDouble(qty);
									}else {
										if (qty.equals("")) {
											qty = "0";
										}
										qtyOrderSum += Double.parseDouble(qty);
									}
								}
								strAllOrderQty = qtyOrderSum+"[异"+norQty+"]";
							} else if (s[0].equalsIgnoreCase("amtOrderSum")) {
								strTotalMoney = s[1];
							}
						}
					}

					// The lines are handed to the handler, which fills the list on the main
					// thread before calling updateListView.
					msg.obj = orderList;
					msg.what = MSG_LOADED_SUCCESS;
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
	 * Runs on the main thread, where the activity, and so this handler, was created.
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
				@SuppressWarnings("unchecked")
				List<TobaccoOrder> loaded = (List<TobaccoOrder>) msg.obj;
				list.clear();
				list.addAll(loaded);
				adapter.updateListView(list);
				txtOrderDate.setText("订单日期: "+strOrderDate);
				// The pattern drops ".0", ".00" and so on only where no digit follows, so
				// "10.0[异2.0]" shows as "10[异2]" while "10.05" is kept.
				txtOrderQty.setText(strAllOrderQty.replaceAll("\\.0+(?!\\d)", ""));
				// Only a trailing ".0" is cut from the amount: "85.0" shows as "￥85", and "85.50"
				// stays as it is.
				txtTotalMoney.setText("￥" + strTotalMoney.replaceAll("\\.0$", ""));
				break;
			case MSG_ERROR:
				hideLoading();
				// The refresh is ended on error too, so the pull-to-refresh header does not stay
				// in its loading state.
				listView.onRefreshComplete();
				Toast.makeText(OrderHistoryDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
