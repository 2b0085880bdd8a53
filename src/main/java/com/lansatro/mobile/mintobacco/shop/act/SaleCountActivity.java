/*
 * Shows sales figures for the current user in the two groups named in groupInfos, requested with
 * type codes "1" and "2", each as an analysis list and a rank list for a year, month, week or day
 * period. getData fetches all six responses for the current mDateType on a worker thread, builds
 * fresh lists, and posts them to mHandler, where they replace analyData and rankData.
 * expandDataList is the list the adapter shows. It is cleared and refilled from whichever set
 * mIsRank selects, both after a load and when a tab is tapped, so switching tabs sends no request.
 */
package com.lansatro.mobile.mintobacco.shop.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.CommonUtils;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.shop.adapter.SaleCountExpandeAdapter;
import com.lansatro.mobile.mintobacco.shop.entity.SaleCount;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售汇总
 * 
 */
public class SaleCountActivity extends AbsSubActivity {
	/** 导航切换 **/
	private RadioGroup radioGroup;
	private ExpandableListView expandableListView;
	/** 分析 排行**/
	private TextView saleAnaly, saleRank;
	private RadioButton saleYear, saleMonth, saleWeek, saleDay;
	/** 当前页面状态--分析or排行 */
	private StringBuffer checkedTab = new StringBuffer("saleAnaly");
	/** 当前页面状态--年or月or周or日 */
	private RadioButton checkedRadioButton;

	/** 日期类型,日D,月M,周W,年Y */
	private String mDateType = "D";
	private String mProductSort = "1";
	/** 当前为排名页面or分析页面 */
	private boolean mIsRank = false;
	/**
	 * Totals from the two sum requests, in group order. A null or "null" value becomes "0". If a
	 * response has no tAmtSale entry, the value from the previous load is kept.
	 */
	private String juanSum,noJuanSum;
	/** 分析头***/
	private SaleCount analyHeader = new SaleCount("分类", "销售金额", "占比(%)");
	/** 排行头***/
	private SaleCount rankHeader = new SaleCount("排名", "品牌名称", "销售金额", "占比(%)");

	/**
	 * Index 0 holds the first group and index 1 the second, and each list starts with its header
	 * row.
	 */
	private List<List<SaleCount>> expandDataList;
	/** 销售分析数据 **/
	private List<List<SaleCount>> analyData;
	/** 销售排行数据**/
	private List<List<SaleCount>> rankData;
	private SaleCountExpandeAdapter saleCountExpandeAdapter;
	private String[] groupInfos;
	@Override
	protected void initUI() {
		setTitleText("销售汇总"); // 标题
		radioGroup = (RadioGroup) this.findViewById(R.id.sale_count_radioGroup);
		expandableListView = (ExpandableListView) this.findViewById(R.id.sale_count_expand_listView);
		saleAnaly = (TextView) findViewById(R.id.sale_analy);
		saleRank = (TextView) findViewById(R.id.sale_rank);
		saleYear = ((RadioButton) findViewById(R.id.sale_count_year));
		saleMonth = ((RadioButton) findViewById(R.id.sale_count_month));
		saleWeek = ((RadioButton) findViewById(R.id.sale_count_week));
		saleDay = ((RadioButton) findViewById(R.id.sale_count_day));
		checkedRadioButton = saleYear;
		expandDataList = new ArrayList<List<SaleCount>>();
		analyData = new ArrayList<List<SaleCount>>();
		rankData = new ArrayList<List<SaleCount>>();
		groupInfos = new String[]{"卷烟","非烟"};
		// The adapter receives the live expandDataList, groupInfos and checkedTab objects, so
		// later clear and addAll calls followed by notifyDataSetChanged update what it shows.
		saleCountExpandeAdapter = new SaleCountExpandeAdapter(SaleCountActivity.this, expandDataList, groupInfos, checkedTab);
		expandableListView.setAdapter(saleCountExpandeAdapter);
		saleCountExpandeAdapter.notifyDataSetChanged();
		findViewById(R.id.sale_liushui).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SaleCountActivity.this,InfoSaleActivity.class);
				startActivity(intent);
			}
		});
		getData();
		initListeners();
		uploadUseLog("DPZS", "DPZS");
	}

	/**
	 * 初始化监听对象
	 */
	private void initListeners() {
		/** 销售 分析 **/
		saleAnaly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsRank = false;
				saleAnaly.setBackgroundResource(R.drawable.analy_checked);
				saleAnaly.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
				saleRank.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.black));
				saleRank.setBackgroundColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
				// The buffer is emptied and refilled rather than replaced, so the object passed to
				// the adapter is the one that changes.
				checkedTab.delete(0, checkedTab.length());
				checkedTab.append("saleAnaly");
				// Only the cached set is swapped here; nothing is fetched.
				expandDataList.clear();
				expandDataList.addAll(analyData);
				saleCountExpandeAdapter.notifyDataSetChanged();
			}
		});

		/** 销售 排行 **/
		saleRank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsRank = true;
				saleRank.setBackgroundResource(R.drawable.analy_checked);
				saleRank.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
				saleAnaly.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.black));
				saleAnaly.setBackgroundColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
				checkedTab.delete(0, checkedTab.length());
				checkedTab.append("saleRank");
				expandDataList.clear();
				expandDataList.addAll(rankData);
				saleCountExpandeAdapter.notifyDataSetChanged();
			}
		});

		/** 日期类型筛选条件改变 **/
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Text colors change for any checked id, but only the four known ids set mDateType
				// and reload.
				checkedRadioButton = ((RadioButton) findViewById(checkedId));
				changeTextColor(checkedRadioButton);
				switch (checkedId) {
				case R.id.sale_count_year:
					mDateType = "Y";
					getData();
					break;
				case R.id.sale_count_month:
					mDateType = "M";
					getData();
					break;
				case R.id.sale_count_week:
					mDateType = "W";
					getData();
					break;
				case R.id.sale_count_day:
					mDateType = "D";
					getData();
					break;
				default:
					break;
				}
			}
		});
	}
	
	/** 按钮选中字体颜色 **/
	private void changeTextColor(RadioButton radioButton){
		// Every button is first reset to the unpressed color, so only the passed button ends up
		// white.
		saleYear.setTextColor(getResources().getColor(R.color.tab_text_unpress));
		saleMonth.setTextColor(getResources().getColor(R.color.tab_text_unpress));
		saleWeek.setTextColor(getResources().getColor(R.color.tab_text_unpress));
		saleDay.setTextColor(getResources().getColor(R.color.tab_text_unpress));
		radioButton.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
	}

	/**
	 * Each getData run ends with exactly one of these codes.
	 */
	private static final int MSG_ERROR = 0x1001;
	private static final int MSG_SUCCESS = 0x1002;
	/**
	 * 获取数据
	 */
	private void getData() {
		// Both groups are collapsed and the list stays disabled until the result message enables
		// it again.
		expandableListView.collapseGroup(0);
		expandableListView.collapseGroup(1);
		expandableListView.setEnabled(false);
		showLoading("加载中...");
		new Thread(new Runnable() {
			public void run() {
				Message msg = mHandler.obtainMessage();
				try {
					String url = "";
					String xmlString = "";
					// New lists are filled on the worker thread and swapped into the shared lists
					// on the main thread, where the adapter is notified at once.
					final List<List<SaleCount>> newAnalyData = new ArrayList<List<SaleCount>>();
					final List<List<SaleCount>> newRankData = new ArrayList<List<SaleCount>>();
					//销售分析卷烟
					url = WebService.getMyCustSaleViewUrl(biPerson.getUserCode(), mDateType, "1");
					xmlString = Utility.getXMLString(url);
					List<List<String[]>> analyDataList = Utility.parseXMLAttributeString(xmlString, "item");
					List<SaleCount> list = getList(analyDataList);
					// The header is inserted at index 0 even when the response is empty, so each
					// group list has at least one row.
					list.add(0, analyHeader);
					newAnalyData.add(list);
					//销售金额合计卷烟
					url = WebService.getAmtSaleSumUrl(biPerson.getUserCode(), mDateType, "1");
					String xmlStr = Utility.getXMLString(url);
					List<List<String[]>> datalist=Utility.parseXMLAttributeString(xmlStr, "item");
					if(datalist!=null&&datalist.size()>0){
						List<String[]> dataItem=datalist.get(0);
						for(int j=0;j<dataItem.size();j++){
							String[] sl = dataItem.get(j);
							// Only the tAmtSale entry of the first item is used; if that name
							// appears more than once, the last one wins.
							if (sl[0].equalsIgnoreCase("tAmtSale")) {
								if(sl[1]==null||sl[1].equalsIgnoreCase("null")){
									juanSum = "0";
								}else{
									juanSum = sl[1];
								}
							}
						}
					}
					//销售分析非烟
					url = WebService.getMyCustSaleViewUrl(biPerson.getUserCode(), mDateType, "2");
					xmlString = Utility.getXMLString(url);
					analyDataList = Utility.parseXMLAttributeString(xmlString, "item");
					list = getList(analyDataList);
					list.add(0, analyHeader);
					newAnalyData.add(list);
					//销售金额合计非烟
					url = WebService.getAmtSaleSumUrl(biPerson.getUserCode(), mDateType, "2");
					String xmlStr2=Utility.getXMLString(url);
					List<List<String[]>> datalist2=Utility.parseXMLAttributeString(xmlStr2, "item");
					if(datalist2!=null&&datalist2.size()>0){
						List<String[]> dataItem=datalist2.get(0);
						for(int j=0;j<dataItem.size();j++){
							String[] sl = dataItem.get(j);
							if (sl[0].equalsIgnoreCase("tAmtSale")) {
								if(sl[1]==null||sl[1].equalsIgnoreCase("null")){
									noJuanSum = "0";
								}else{
									noJuanSum = sl[1];
								}
							}
						}
					}
					
					//销售排行卷烟
					url = WebService.getCustSaleTopViewUrl(biPerson.getUserCode(), mDateType, "1");
					xmlString = Utility.getXMLString(url);
					List<List<String[]>> rankDataList = Utility.parseXMLAttributeString(xmlString, "item");
					list = getList(rankDataList);
					list.add(0, rankHeader);
					newRankData.add(list);
					
					//销售排行非烟
					url = WebService.getCustSaleTopViewUrl(biPerson.getUserCode(), mDateType, "2");
					xmlString = Utility.getXMLString(url);
					rankDataList = Utility.parseXMLAttributeString(xmlString, "item");
					list = getList(rankDataList);
					list.add(0, rankHeader);
					newRankData.add(list);

					// The post is queued before the finally block sends MSG_SUCCESS to the same
					// handler, so the lists are swapped in before the totals are set and the
					// adapter is refreshed again.
					mHandler.post(new Runnable() {
						public void run() {
							analyData.clear();
							analyData.addAll(newAnalyData);
							rankData.clear();
							rankData.addAll(newRankData);
							expandDataList.clear();
							if (mIsRank) {
								expandDataList.addAll(rankData);
							} else {
								expandDataList.addAll(analyData);
							}
							saleCountExpandeAdapter.notifyDataSetChanged();
						}
					});
					msg.what = MSG_SUCCESS;
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = HsitException.dealException(e);
				} finally {
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				hideLoading();
				expandableListView.setEnabled(true);
				// Totals are passed in groupInfos order: the first group, then the second.
				saleCountExpandeAdapter.setmTotalSum(new String[]{juanSum,noJuanSum});
				saleCountExpandeAdapter.notifyDataSetChanged();
				break;
			case MSG_ERROR:
				hideLoading();
				expandableListView.setEnabled(true);
				// The toast shows only the text from HsitException.dealException, and the lists
				// keep their previous contents.
				CommonUtils.showToast(msg.obj.toString());
				break;
			}
		};
	};

	/**
	 * Builds one SaleCount per parsed item, in response order. A null or empty input gives an
	 * empty list, never null.
	 */
	private List<SaleCount> getList(List<List<String[]>> dataList) {
		List<SaleCount> saleCountList = new ArrayList<SaleCount>();
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				saleCountList.add(SaleCount.getSaleCount(dataList.get(i)));
			}
		}
		return saleCountList;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.sale_count;
	}

}
