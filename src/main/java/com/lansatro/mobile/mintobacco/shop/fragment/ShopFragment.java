/*
 * Shows a shop home screen: a header with three summary figures, two radio groups that choose a
 * period and a product sort, and a pull-to-refresh ranking list below. Every selection change and
 * every pull calls query. query runs two web requests on a new thread and writes the summary
 * strings into fields. It sorts the ranked items by scale and posts one message to mHandler. The
 * handler then hides loading, writes the header text and replaces the list contents. initUI must
 * run init before initListView, since the list adds headerView, and both before query, since the
 * handler touches mListView and mAdapter.
 */
package com.lansatro.mobile.mintobacco.shop.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubFragment;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.entity.BiPerson;
import com.lansatro.mobile.mintobacco.base.util.CommonUtils;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.shop.act.LatestInventory;
import com.lansatro.mobile.mintobacco.shop.act.MyShopActivity;
import com.lansatro.mobile.mintobacco.shop.act.SaleCountActivity;
import com.lansatro.mobile.mintobacco.shop.act.SaleProfitActivity;
import com.lansatro.mobile.mintobacco.shop.adapter.SaleRankAdapter;
import com.lansatro.mobile.mintobacco.shop.entity.SaleCount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 工具首页
 */
public class ShopFragment extends AbsSubFragment {

	/**
	 * what-codes for the single message each query run posts to mHandler.
	 */
	private static final int MSG_ERROR = 0x1001;
	private static final int MSG_SUCCESS = 0x1002;

	private PullToRefreshListView mListView;
	private View headerView;
	private TextView saleTotalTV;// 当日销售额
	private TextView operateProfitTV; // 当日经营利润
	private TextView newestStockTV; // 当日最新库存
	private RadioGroup rg; // 按年度按月按日
	private RadioGroup typeRG; // 卷烟/非烟

	private List<SaleCount> mList;

	private SaleRankAdapter mAdapter;
	private BiPerson mBiPerson;
	/**
	 * Sent to both web requests and changed only by the rg listener just before it calls query.
	 */
	private String mDateType = "D"; // D--日, M-- 月，W--周，Y--年
	/**
	 * Used only for the ranking request; the summary figures ignore it.
	 */
	private String mProductSort = "1"; // 1 - 卷烟 2 - 非烟

	/**
	 * These are written by the worker thread in query and shown by fillDate only after
	 * MSG_SUCCESS. If a response lacks a key, the previous value stays.
	 */
	private String valueSaleTotal = ""; // 当日销售额
	private String valueOperateProfit = ""; // 当日经营利润
	private String valueNewestStock = ""; // 当日最新库存

	@Override
	public int getLayoutResourceId() {
		return R.layout.shop_main;
	}

	@Override
	public boolean initNavLayout() {
		return false;
	}

	@Override
	public void initUI() {
		// Must be non-null before query runs, because the worker reads its user code for both
		// URLs.
		mBiPerson = HsitApp.getInstance().getSetting().biPerson;
		init();
		initListView();
		query();
	}

	private void init() {
		// Inflated without a parent; it is attached later by addHeaderView in initListView.
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.shop_main_header_layout, null);
		saleTotalTV = (TextView) headerView.findViewById(R.id.tv_sale_total);
		operateProfitTV = (TextView) headerView
				.findViewById(R.id.tv_operate_profit);
		newestStockTV = (TextView) headerView.findViewById(R.id.tv_newest_stock);
		rg = (RadioGroup) headerView.findViewById(R.id.rg_options);
		typeRG = (RadioGroup) headerView.findViewById(R.id.rg_yan_type);

		initListeners();
	}

	/**
	 * Called only on the success path, so an error leaves the header showing the last good values.
	 */
	private void fillDate() {
		saleTotalTV.setText(valueSaleTotal);
		operateProfitTV.setText(valueOperateProfit);
		newestStockTV.setText(valueNewestStock);
	}

	private void initListeners() {
		saleTotalTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						SaleCountActivity.class);
				startActivity(intent);
			}
		});

		operateProfitTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						SaleProfitActivity.class);
				startActivity(intent);
			}
		});

		// Each case sets the highlighted text colour, stores the period code and starts a fresh
		// query with the current product sort.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_date:
					changeDateTextColor(R.id.rb_date);
					mDateType = "D";
					query();
					break;
				case R.id.rb_month:
					changeDateTextColor(R.id.rb_month);
					mDateType = "M";
					query();
					break;
				case R.id.rb_year:
					changeDateTextColor(R.id.rb_year);
					mDateType = "Y";
					query();
					break;
				case R.id.rb_week:
					changeDateTextColor(R.id.rb_week);
					mDateType = "W";
					query();
					break;
				default:
					break;
				}
			}

		});

		// Switching sort reloads both requests, although only the ranking URL uses mProductSort.
		typeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_juanyan:
					mProductSort = "1";
					changeTypeTextColor(R.id.rb_juanyan);
					query();
					break;
				case R.id.rb_feiyan:
					mProductSort = "2";
					changeTypeTextColor(R.id.rb_feiyan);
					query();
					break;
				default:
					break;
				}
			}

		});

		headerView.findViewById(R.id.btn_my_shop).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								MyShopActivity.class);
						startActivity(intent);
					}
				});
		
		newestStockTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LatestInventory.class);
				startActivity(intent);
			}
		});
	}

	private void initListView() {

		mListView = (PullToRefreshListView) getView()
				.findViewById(R.id.rank_lv);
		// The header becomes the list's first row. mList is given to the adapter, and the handler
		// later clears and refills this same list object.
		mListView.addHeaderView(headerView);
		// 数据
		mList = new ArrayList<SaleCount>();
		mAdapter = new SaleRankAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);

		// 下拉
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshListView listView) {
				// A pull re-runs the same query with the current period and sort.
				query();
			}
		});
	}

	/**
	 * Resets all four period buttons to the unpressed colour, then whitens the one passed in. The
	 * id must be a RadioButton inside this fragment's view, or the cast fails.
	 */
	private void changeDateTextColor(int id) {
		((RadioButton) getView().findViewById(R.id.rb_year)).setTextColor(
				getResources().getColor(R.color.tab_text_unpress));
		((RadioButton) getView().findViewById(R.id.rb_month)).setTextColor(
				getResources().getColor(R.color.tab_text_unpress));
		((RadioButton) getView().findViewById(R.id.rb_week)).setTextColor(
				getResources().getColor(R.color.tab_text_unpress));
		((RadioButton) getView().findViewById(R.id.rb_date)).setTextColor(
				getResources().getColor(R.color.tab_text_unpress));
		((RadioButton) getView().findViewById(id)).setTextColor(getResources()
				.getColor(cn.com.dordaren.baselib.R.color.white));
	}

	private void changeTypeTextColor(int id) {
		((RadioButton) getView().findViewById(R.id.rb_feiyan)).setTextColor(
				getResources().getColor(R.color.tab_text_unpress));
		((RadioButton) getView().findViewById(R.id.rb_juanyan)).setTextColor(
				getResources().getColor(R.color.tab_text_unpress));
		((RadioButton) getView().findViewById(id)).setTextColor(getResources()
				.getColor(cn.com.dordaren.baselib.R.color.white));
	}

	// 销售排行
	private void query() {
		// Hidden again in both handler branches.
		showLoading("加载中...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Obtained before the try so that the finally block always posts exactly one
				// message, whether it is a success or an error.
				Message msg = mHandler.obtainMessage();
				try {
					String walletUrl = WebService.getCustBiViewUrl(
							mBiPerson.getUserCode(), mDateType);
					String xmlWallet = Utility.getXMLString(walletUrl);
					List<List<String[]>> walletList = Utility
							.parseXMLAttributeString(xmlWallet, "item");

					// Only the first item of the summary response is read. Its keys are matched
					// case-insensitively; other keys are ignored.
					if (walletList != null && walletList.size() > 0) {
						List<String[]> walletContent = walletList.get(0);
						for (int i = 0; i < walletContent.size(); i++) {
							String[] tmp = walletContent.get(i);
							if (tmp[0].equalsIgnoreCase("amtSale")) {
								valueSaleTotal = tmp[1];// 当日销售额
							} else if (tmp[0].equalsIgnoreCase("amtProfit")) {
								valueOperateProfit = tmp[1];// 当日经营利润
							} else if (tmp[0].equalsIgnoreCase("mQty")) {
								valueNewestStock = tmp[1]; // 当日最新库存
							}

						}
					}

					String url = WebService.getCustBiTopViewUrl(
							mBiPerson.getUserCode(), mDateType, mProductSort);
					String xml = Utility.getXMLString(url);
					List<List<String[]>> retPram = Utility
							.parseXMLAttributeString(xml, "item");
					List<SaleCount> list = new ArrayList<SaleCount>();
					// Each item becomes one SaleCount in response order, before sorting.
					if (retPram != null && retPram.size() > 0) {
						for (int i = 0; i < retPram.size(); i++) {
							List<String[]> t = retPram.get(i);
							SaleCount s = SaleCount.getSaleCount(t);
							list.add(s);
						}
					}

					// 按占比从大到小排序
					Collections.sort(list, new Comparator<SaleCount>() {

						@Override
						public int compare(SaleCount lhs, SaleCount rhs) {
							try {
								double lvalue = Double.valueOf(lhs.getScale());
								double rvalue = Double.valueOf(rhs.getScale());
								// Arguments are reversed for descending order. For example, scales
								// "30" and "12.5" give Double.compare(30, 12.5) > 0 when lhs is
								// "12.5", so "30" comes first.
								return Double.compare(rvalue, lvalue);
							} catch (NumberFormatException e) {
								// A scale that does not parse as a number counts as equal to the
								// item it is compared with.
								return 0;
							}
						}

					});

					msg.what = MSG_SUCCESS;
					msg.obj = list;
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = HsitException.dealException(e);
				} finally {
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Created without a Looper, so it uses the looper of the thread that constructs the fragment,
	 * and handleMessage runs there.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ERROR:
				hideLoading();
				// Stops the pull indicator on both outcomes, so a failed refresh does not stay
				// spinning.
				mListView.onRefreshComplete();
				CommonUtils.showToast(msg.obj.toString());
				break;
			case MSG_SUCCESS:
				hideLoading();
				mListView.onRefreshComplete();
				fillDate();
				// Clearing and then adding all items replaces the rows, and notifyDataSetChanged
				// redraws them.
				mList.clear();
				List<SaleCount> obj = (List<SaleCount>) msg.obj;
				mList.addAll(obj);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}

	};
}
