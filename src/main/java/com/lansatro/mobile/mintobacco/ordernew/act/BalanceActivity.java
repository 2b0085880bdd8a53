/*
 * Shows a pull-to-refresh list of the user's bank balances and loads details for a tapped row.
 * initUI wires the list and handler, then starts the first load. Each fetch calls a web service on
 * a new thread, parses the XML items into BankBalance objects and posts one Message to the
 * handler. On the main thread, the handler replaces the whole list, replaces one row or shows an
 * error toast, and each case ends the loading indicator and the refresh state.
 */
package com.lansatro.mobile.mintobacco.ordernew.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.ordernew.adapter.BalanceAdapter;
import com.lansatro.mobile.mintobacco.ordernew.entity.BankBalance;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额查询
 */
public class BalanceActivity extends AbsSubActivity {

	/**
	 * Row being detailed: set on tap, overwritten by the detail thread with the last parsed row,
	 * then read by the handler to replace that row.
	 */
	private BankBalance item;

	/**
	 * Same list instance the adapter holds; it is cleared and refilled in place so the adapter
	 * sees the change.
	 */
	private List<BankBalance> dataList;

	private PullToRefreshListView listView;

	private BalanceAdapter adapter;

	private Handler handler;

	private static final int MSG_ERR = 0;

	private static final int MSG_SUCCESS = 1;

	private static final int MSG_LIST_SUCCESS = 2;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.balance;
	}

	@Override
	protected void initUI() {
		setTitleText("余额查询");
		listViewListener();
		// The handler must exist before initData starts a thread that posts to it.
		initHandle();
		initData();
		uploadUseLog("ZXDH", "YECX");
	}

	private void listViewListener() {
		dataList = new ArrayList<BankBalance>();
		adapter = new BalanceAdapter(this, dataList);
		listView = (PullToRefreshListView) findViewById(R.id.balance_listview);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshListView view) {
				initData();

			}
		});
		adapter.setOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter stores each row's position as the view tag.
				item = dataList.get((Integer) v.getTag());
				initBalanceInfo();
			}
		});
	}

	/**
	 * Handler监听
	 */
	private void initHandle() {
		handler = new Handler() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_ERR:
					hideLoading();
					listView.onRefreshComplete();
					Toast.makeText(BalanceActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				case MSG_LIST_SUCCESS:
					dataList.clear();
					dataList.addAll((List<BankBalance>) msg.obj);
					hideLoading();
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					break;
				// The detail call returns the tapped row in obj; its row is replaced by the fetched item.
				case MSG_SUCCESS:
					int pos = dataList.indexOf(msg.obj);
					if (pos >= 0) {
						dataList.set(pos, item);
					}
					hideLoading();
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					break;
				}

			}
		};
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	/**
	 * 获取列表数据
	 */
	private void initData() {
		showLoading("加载中...");
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					// Each inner list holds one XML item element's attribute values; an empty
					// reply gives an empty list.
					List<List<String>> resultList = Utility.parseXMLAttributeString(
							Utility.getXMLString(WebService.getCustBankInfo(biPerson.getUserCode())), "item");
					List<BankBalance> infoList = new ArrayList<BankBalance>();
					for (int i = 0; i < resultList.size(); i++) {
						infoList.add(BankBalance.getBankBalance(resultList.get(i)));
					}
					msg.what = MSG_LIST_SUCCESS;
					msg.obj = infoList;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					// Sent in finally so the handler gets a message, and clears the loading
					// indicator, on success or failure.
					BalanceActivity.this.handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 获取详细信息
	 */
	private void initBalanceInfo() {
		showLoading("加载中...");
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					// The tapped row is stored before the call, so the handler can find it by
					// indexOf after item is reassigned.
					msg.obj = item;
					List<List<String>> resultList = Utility.parseXMLAttributeString(
							Utility.getXMLString(WebService.getBankBalanceInfo(biPerson.getUserId(), item.getsCardNo())), "item");
					// With several items only the last is kept; with none, item stays the tapped
					// row.
					for (int i = 0; i < resultList.size(); i++) {
						item = BankBalance.getBankBalance(resultList.get(i));
					}
					msg.what = MSG_SUCCESS;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					BalanceActivity.this.handler.sendMessage(msg);
				}
			}
		}.start();
	}
}
