/*
 * Shows pickup addresses filtered by district, lets the user pick one, and sends the choice out as
 * a broadcast. initUI builds the handler, the district popup and the list, then calls initData.
 * initData starts a background thread that fills the six fixed districts, fetches and parses the
 * address XML, and posts one message to the handler. On MSG_DATA the handler copies everything
 * into refurshList and filters into dataList the entries of the district at index. Picking a
 * district re-filters refurshList, and tapping a row marks it and broadcasts it.
 */
package com.lansatro.mobile.mintobacco.client.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.client.adapter.IntegralAddressAdapter;
import com.lansatro.mobile.mintobacco.client.adapter.IntegralPopAdapter;
import com.lansatro.mobile.mintobacco.client.entity.IntegralAddressEntity;
import com.lansatro.mobile.mintobacco.client.entity.IntegralPopEntity;

import java.util.ArrayList;
import java.util.List;

public class IntegralAddressActivity extends AbsSubActivity {

	/**
	 * Values of Message.what that the loading thread posts to the handler.
	 */
	private final static int MSG_ERR = 0;
	private final static int MSG_DATA = 1;

	private PullToRefreshListView listView;
	private IntegralAddressAdapter adapter;
	/**
	 * The adapter holds this list object, so it is cleared and refilled in place, never replaced.
	 */
	private List<IntegralAddressEntity> dataList;// 显示数据
	/**
	 * Holds every loaded address, and each district filter copies from it into dataList.
	 */
	private List<IntegralAddressEntity> refurshList;// 刷新数据
	private List<IntegralPopEntity> popData;
	/**
	 * Stops initData from starting a second load while one is still running.
	 */
	private boolean isloading;
	private Handler handler;
	private IntegralPopAdapter popAdapter;
	private PopupWindow popWin;

	private Button btnInfo;// 区域选择按钮

	private String userId;// 用户编号
	/**
	 * The row the user last tapped, or null; a district change uses it to mark that store again.
	 */
	private IntegralAddressEntity item = null;

	/**
	 * Position in popData of the district shown. It starts at 0, so the first load filters by the
	 * first district.
	 */
	private int index = 0;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.integral_address;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected void initUI() {
		isloading = false;

		userId = biPerson.getUserId();

		// The handler must exist before initData, whose thread sends to it. The lists and popData
		// must exist before data arrives, so initData comes last.
		initHandler();
		initPopLayout();
		initListView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitleText("提货地址");
	}

	/**
	 * 初始化下拉列表
	 */
	private void initPopLayout() {
		View vPop = View.inflate(this, R.layout.integral_main_pop, null);
		popWin = new PopupWindow(vPop, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 允许点击外部区域
		popWin.setOutsideTouchable(true);
		ListView lv = (ListView) popWin.getContentView().findViewById(
				R.id.integral_pop_listview);
		popData = new ArrayList<IntegralPopEntity>();
		popAdapter = new IntegralPopAdapter(this, popData);
		lv.setAdapter(popAdapter);

		btnInfo = (Button) findViewById(R.id.address_btn);
		btnInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popWin.isShowing()) {
					popWin.dismiss();
				} else {
					popWin.showAsDropDown(btnInfo);
				}
			}
		});

		View.OnClickListener click = new View.OnClickListener() {// 下拉列表点击事件
			@Override
			public void onClick(View v) {
				// The tag on the clicked popup row is read as its position in popData.
				index = (Integer) v.getTag();
				IntegralPopEntity pop = popData.get(index);
				btnInfo.setText(pop.getName());
				popWin.dismiss();
				dataList.clear();
				// Keeps only entries whose area id matches the district code, ignoring case;
				// choosing code "1053" keeps only entries with area id "1053". The selection check
				// runs on every entry, whether or not it passed the filter.
				for (int i = 0; i < refurshList.size(); i++) {
					if (refurshList.get(i).getAreaId()
							.equalsIgnoreCase(pop.getCode())) {
						dataList.add(refurshList.get(i));
					}
					if (item != null
							&& (refurshList.get(i).getAddress()
									.equalsIgnoreCase(item.getAddress()))) {
						adapter.setSelectedId(refurshList.get(i).getStoreId());
					}
				}
				adapter.notifyDataSetChanged();
			}
		};
		popAdapter.setOnClickListener(click);
	}

	/**
	 * 初始化消息Handler
	 */
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_DATA:
					isloading = false;
					hideLoading();
					// Refills refurshList in place, so a later district choice filters the
					// freshest data.
					refurshList.clear();
					refurshList.addAll((List<IntegralAddressEntity>) msg.obj);
					
					dataList.clear();
					for (int i = 0; i < refurshList.size(); i++) {
						// Uses the district chosen last, so a pull-to-refresh keeps the current
						// filter.
						if (popData.get(index).getCode()
								.equals(refurshList.get(i).getAreaId())) {
							dataList.add(refurshList.get(i));
						}
						// Marks as selected the store whose address equals the "address" extra
						// passed to this activity.
						if (refurshList.get(i).getAddress()
								.equals(getIntent().getStringExtra("address"))) {
							adapter.setSelectedId(refurshList.get(i)
									.getStoreId());
						}
					}

					// Both branches end the pull-to-refresh so its indicator stops, whether the
					// load worked or failed.
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					break;
				case MSG_ERR:
					isloading = false;
					hideLoading();
					
					listView.onRefreshComplete();
					Toast.makeText(IntegralAddressActivity.this,
							msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		refurshList = new ArrayList<IntegralAddressEntity>();
		dataList = new ArrayList<IntegralAddressEntity>();
		adapter = new IntegralAddressAdapter(this, dataList);
		listView = (PullToRefreshListView) findViewById(R.id.address_listview);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2,
					long arg3) {
				// The click position is one more than the dataList index, so a tap at position 1
				// reads dataList.get(0).
				item = dataList.get(arg2 - 1);
				adapter.setSelectedId(item.getStoreId());
				adapter.notifyDataSetChanged();

				// Sends the chosen entity under the key "integralAddressEntity" with the action
				// "msg_action_values".
				Intent intent = new Intent("msg_action_values");
				intent.putExtra("integralAddressEntity", item);
				sendBroadcast(intent);
			}
		});

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshListView refreshView) {
				initData();
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// While a load is running, this shows a toast and returns without starting another thread.
		if (isloading) {
			Toast.makeText(this, "正在加载数据，请等待", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoading(null);
		new Thread() {
			@Override
			public void run() {
				// The message is taken before the try, so the finally block can always send
				// exactly one message per load.
				Message msg = handler.obtainMessage();
				try {
					isloading = true;

					// The addresses are collected in a list of this thread's own; the handler puts
					// them into the lists the adapter reads, on the UI thread.
					popData.clear();
					List<IntegralAddressEntity> loaded = new ArrayList<IntegralAddressEntity>();

					// Six fixed districts with codes 1052 to 1057. Their order sets the popup
					// positions that index refers to.
					IntegralPopEntity item1 = new IntegralPopEntity();
					IntegralPopEntity item2 = new IntegralPopEntity();
					IntegralPopEntity item3 = new IntegralPopEntity();
					IntegralPopEntity item4 = new IntegralPopEntity();
					IntegralPopEntity item5 = new IntegralPopEntity();
					IntegralPopEntity item6 = new IntegralPopEntity();
					item1.setCode("1052");
					item1.setName("思明区");
					popData.add(item1);
					item2.setCode("1053");
					item2.setName("海沧区");
					popData.add(item2);
					item3.setCode("1054");
					item3.setName("湖里区");
					popData.add(item3);
					item4.setCode("1055");
					item4.setName("集美区");
					popData.add(item4);
					item5.setCode("1056");
					item5.setName("同安区");
					popData.add(item5);
					item6.setCode("1057");
					item6.setName("翔安区");
					popData.add(item6);
					// The raw response goes through getXMLString, then parseXMLAttributeString,
					// giving one list of strings per address. Each list becomes one entity.
					String xml2 = WebService.getGoodsAddress();
					String result2 = Utility.getXMLString(xml2);
					List<List<String>> parseXMLAttributeString2 = Utility
							.parseXMLAttributeString(result2);
					for (int i = 0; i < parseXMLAttributeString2.size(); i++) {
						IntegralAddressEntity entity = IntegralAddressEntity
								.getIntegralAddressEntity(parseXMLAttributeString2
										.get(i));
						loaded.add(entity);
					}
					msg.obj = loaded;
					msg.what = MSG_DATA;
				} catch (Exception e) {
					// Any failure, in fetching, in parsing or in building an entity, becomes
					// MSG_ERR, and the handler shows its text as a toast.
					msg.what = MSG_ERR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
}
