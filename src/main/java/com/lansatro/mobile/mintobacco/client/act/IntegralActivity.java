/*
 * Gift redemption screen. initData fetches supplier points and the full gift list on a worker
 * thread and posts them to the main-thread handler. The handler refills the supplier popup and the
 * recommended grid, then the filtered list through showList. Picking a supplier sets index and
 * refilters without reloading, while pulling the list down reloads. The inherited isLoading flag
 * stops loads from overlapping, and the handler clears it.
 */
package com.lansatro.mobile.mintobacco.client.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.client.adapter.IntegralAdapter;
import com.lansatro.mobile.mintobacco.client.adapter.IntegralGridViewAdapter;
import com.lansatro.mobile.mintobacco.client.adapter.IntegralPopAdapter;
import com.lansatro.mobile.mintobacco.client.entity.IntegralEntity;
import com.lansatro.mobile.mintobacco.client.entity.IntegralPopEntity;
import com.lansatro.mobile.mintobacco.client.entity.ScoreSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换: 上方为推荐礼品(gridview), 下拉列表选择供应商(显示可用积分), 列表为该供应商的礼品.
 * 点击图片查看礼品详情, 点击兑换进入兑换页面.
 */
public class IntegralActivity extends AbsSubActivity {

	private final static int MSG_ERR = 0;
	private final static int MSG_DATA = 1;

	private PullToRefreshListView listView;
	private IntegralAdapter adapter;
	private IntegralGridViewAdapter gridAdapter;
	private IntegralPopAdapter popAdapter;
	/**
	 * Shares popData with its adapter, so changes show after notifyDataSetChanged.
	 */
	private PopupWindow popWin;
	private Button btnSupplier;// 供应商选择按钮

	/**
	 * allList holds every gift from the last load. dataList is the shown subset that the adapter
	 * and click handlers index into.
	 */
	private List<IntegralEntity> allList = new ArrayList<IntegralEntity>();// 全部礼品
	private List<IntegralEntity> dataList = new ArrayList<IntegralEntity>();// 显示的礼品
	private List<IntegralEntity> gridList = new ArrayList<IntegralEntity>();// 推荐礼品
	private List<IntegralPopEntity> popData = new ArrayList<IntegralPopEntity>();// 供应商及可用积分
	/**
	 * Position in popData of the chosen supplier. It is kept across reloads, so after a refresh
	 * the same position stays selected even if the supplier list changed.
	 */
	private int index = 0;
	private Handler handler;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.integral_main;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected void initUI() {
		setTitleText("积分兑换");
		// The handler must exist before initData starts a thread that posts to it, and the popup
		// and list must exist before the handler updates their adapters.
		initHandler();
		initPopLayout();
		initListView();
		initData();
	}

	/**
	 * 供应商下拉列表
	 */
	private void initPopLayout() {
		View vPop = View.inflate(this, R.layout.integral_main_pop, null);
		popWin = new PopupWindow(vPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popWin.setOutsideTouchable(true);
		ListView lv = (ListView) vPop.findViewById(R.id.integral_pop_listview);
		popAdapter = new IntegralPopAdapter(this, popData);
		lv.setAdapter(popAdapter);
		popAdapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup adapter tags each row with its position in popData.
				index = (Integer) v.getTag();
				popWin.dismiss();
				showList();
			}
		});

		btnSupplier = (Button) findViewById(R.id.integral_supplier_btn);
		btnSupplier.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popWin.isShowing()) {
					popWin.dismiss();
				} else {
					popWin.showAsDropDown(btnSupplier);
				}
			}
		});
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.integral_listview);
		adapter = new IntegralAdapter(this, dataList);
		// 图片: 礼品详情; 兑换按钮: 兑换页面. tag为行号
		adapter.setOnImgListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is a position in dataList, which is the list this adapter shows.
				open(IntegralBrandInfoActivity.class, dataList.get((Integer) v.getTag()));
			}
		});
		adapter.setOnChangListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(IntegralChangActivity.class, dataList.get((Integer) v.getTag()));
			}
		});
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshListView refreshView) {
				// Goes through the same isLoading guard, so a pull during a load only shows a
				// toast. The header collapses when the running load posts its result.
				initData();
			}
		});

		GridView gridView = (GridView) findViewById(R.id.integral_gridview);
		gridAdapter = new IntegralGridViewAdapter(this, gridList);
		gridView.setAdapter(gridAdapter);
	}

	private void open(Class<?> clazz, IntegralEntity entity) {
		Intent intent = new Intent(this, clazz);
		// IntegralChangActivity reads this back with getSerializableExtra.
		intent.putExtra("integralEntity", entity);
		startActivity(intent);
	}

	/**
	 * 显示所选供应商的礼品(没有供应商时显示全部)
	 */
	private void showList() {
		dataList.clear();
		String supplierCode = null;
		// With no suppliers, or index past them, supplierCode stays null, every gift is shown and
		// the button text is left as it was.
		if (index < popData.size()) {
			IntegralPopEntity pop = popData.get(index);
			// Shows the name followed by the points text built in initData, for example name +
			// "(可用积分40)".
			btnSupplier.setText(pop.getName() + pop.getIntegral());
			supplierCode = pop.getCode();
		}
		for (IntegralEntity entity : allList) {
			if (supplierCode == null || supplierCode.equals(entity.getSupplierCode())) {
				dataList.add(entity);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void initHandler() {
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// Cleared on both success and error so a later load can start.
				isLoading = false;
				hideLoading();
				listView.onRefreshComplete();
				switch (msg.what) {
				case MSG_DATA:
					Object[] result = (Object[]) msg.obj;
					popData.clear();
					popData.addAll((List<IntegralPopEntity>) result[0]);
					popAdapter.notifyDataSetChanged();
					allList.clear();
					allList.addAll((List<IntegralEntity>) result[1]);
					gridList.clear();
					for (IntegralEntity entity : allList) {
						// Gifts with an empty grid name stay out of the grid; a null name is still
						// added, because only "" is excluded.
						if (!"".equals(entity.getGridName())) {
							gridList.add(entity);
						}
					}
					gridAdapter.notifyDataSetChanged();
					// Runs after allList is refilled so the filter sees the new data.
					showList();
					break;
				case MSG_ERR:
					Toast.makeText(IntegralActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	/**
	 * 加载供应商的可用积分和礼品列表
	 */
	private void initData() {
		// The check and the set both run on the main thread before the thread starts, so only one
		// load runs at a time.
		if (isLoading) {
			Toast.makeText(this, "正在加载数据，请等待", Toast.LENGTH_SHORT).show();
			return;
		}
		isLoading = true;
		showLoading("加载中...");
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					List<List<String[]>> scores = Utility.parseXMLAttributeString(Utility.getXMLString(WebService
							.getScoreSearch(biPerson.getCustLicenceCode())));
					List<IntegralPopEntity> pops = new ArrayList<IntegralPopEntity>();
					for (int i = 0; i < scores.size(); i++) {
						ScoreSearch score = ScoreSearch.getScoreSearch(scores.get(i));
						IntegralPopEntity pop = new IntegralPopEntity();
						pop.setCode(score.getSupplierCode());
						pop.setName(score.getSupplierName());
						// Available points are total minus used, so 120 and 80 give "(可用积分40)". A
						// non-numeric value throws, and the whole load then reports an error.
						pop.setIntegral("(可用积分" + (Integer.parseInt(score.getSumPoints())
								- Integer.parseInt(score.getUsePoints())) + ")");
						pops.add(pop);
					}
					List<List<String[]>> presents = Utility.parseXMLAttributeString(Utility.getXMLString(WebService
							.getIntegralListUrl()));
					List<IntegralEntity> entities = new ArrayList<IntegralEntity>();
					for (int i = 0; i < presents.size(); i++) {
						entities.add(IntegralEntity.getIntegralEntity(presents.get(i)));
					}
					msg.what = MSG_DATA;
					msg.obj = new Object[] { pops, entities };
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					// Sent from finally, so the handler runs and clears isLoading even when the
					// load fails.
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
}
