/*
 * Shows one user's gross profit, split into two groups (卷烟 and 非烟), under two tabs: category
 * analysis and profit ranking. A radio group picks the period as Y, M, W or D. initUI builds an
 * adapter over expandDataList and the checkedTab buffer, then starts the first load. getData makes
 * six XML fetches on a worker thread and posts the new lists to mHandler, which copies them into
 * analyData and rankData and refills expandDataList for the current tab. Switching tabs only swaps
 * expandDataList's contents, while changing the period fetches again.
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
 * Description 毛利汇总
 */
public class SaleProfitActivity extends AbsSubActivity {

	/**
	 * Codes for mHandler. MSG_ERROR carries the text from HsitException.dealException, and
	 * MSG_SUCCESS carries an Object[] holding the analysis lists and then the ranking lists.
	 */
	private static final int MSG_ERROR = 0x1001;
	private static final int MSG_SUCCESS = 0x1002;
	
	private RadioGroup radioGroup;
	private RadioButton saleYear;
	private RadioButton saleMonth;
	private RadioButton saleWeek;
	private RadioButton saleDay;
	private RadioButton checkedRadioButton;
	private ExpandableListView expandableListView;
	private SaleCountExpandeAdapter saleCountExpandeAdapter;
	/**
	 * The adapter holds this exact list instance. It is never reassigned after initUI, only
	 * cleared and refilled, so notifyDataSetChanged picks up new contents. analyData and rankData
	 * keep the last successful load of each tab so a tab switch needs no request.
	 */
	private List<List<SaleCount>> expandDataList;
	private List<List<SaleCount>> analyData;
	private List<List<SaleCount>> rankData;
	private TextView classifyAnaly;
	private TextView profitRank;
	/**
	 * The adapter gets this same StringBuffer, so the tab listeners rewrite its contents in place
	 * instead of replacing the object.
	 */
	private StringBuffer checkedTab = new StringBuffer("profitAnaly");
	
	/**
	 * One shared instance is inserted at index 0 of both group lists on every load, as the column
	 * header row.
	 */
	private SaleCount analyHeader = new SaleCount("分类", "销售金额", "占比(%)");
	private SaleCount rankHeader = new SaleCount("排名", "品牌规格", "销售毛利", "占比(%)");

	/**
	 * Sent with every request. The radio listener sets it to Y, M, W or D, and the first load in
	 * initUI uses the initial D.
	 */
	private String mDateType = "D";// 日期类型
	private String mProductSort = "1";
	/**
	 * Written by the worker thread and read when MSG_SUCCESS is handled. Each is set to "0" when
	 * the server value is null or the text "null". If a response has no tAmtProfit attribute, the
	 * previous value stays, which is null before any total has arrived.
	 */
	private String juanSum,noJuanSum;
	private String[] groupInfos;
	/**
	 * Chooses which cached set fills expandDataList. It is read on the main thread, both in the
	 * tab listeners and when a load finishes.
	 */
	private boolean mIsRank = false;
	
	/**
	 * Runs on the main thread and ends a getData() load. Both outcomes hide the loader and
	 * re-enable the list. Only success pushes the loaded lists and the two totals to the adapter,
	 * so after an error the adapter keeps the data and totals it already had.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_ERROR:
				hideLoading();
				expandableListView.setEnabled(true);
				CommonUtils.showToast(msg.obj.toString());
				break;
			case MSG_SUCCESS:
				hideLoading();
				expandableListView.setEnabled(true);
				// The order matches getData: index 0 holds the analysis groups and index 1 holds
				// the ranking groups, each with the cigarette list first.
				Object[] loaded = (Object[]) msg.obj;
				analyData.clear();
				analyData.addAll((List<List<SaleCount>>) loaded[0]);
				rankData.clear();
				rankData.addAll((List<List<SaleCount>>) loaded[1]);
				expandDataList.clear();
				expandDataList.addAll(mIsRank ? rankData : analyData);
				saleCountExpandeAdapter.setmTotalSum(new String[]{juanSum,noJuanSum});
				saleCountExpandeAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected int getLayoutResourceId() {
		return R.layout.sale_count;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected void initUI() {
		setTitleText("毛利汇总");

		radioGroup = (RadioGroup) findViewById(R.id.sale_count_radioGroup);
		expandableListView = (ExpandableListView) findViewById(R.id.sale_count_expand_listView);
		classifyAnaly = (TextView) findViewById(R.id.sale_analy);
		profitRank = (TextView) findViewById(R.id.sale_rank);
		profitRank.setText("毛利排名");

		saleYear = (RadioButton) findViewById(R.id.sale_count_year);
		saleMonth = (RadioButton) findViewById(R.id.sale_count_month);
		saleWeek = (RadioButton) findViewById(R.id.sale_count_week);
		saleDay = (RadioButton) findViewById(R.id.sale_count_day);
		
		// This is only the starting value; the radio listener replaces it with the button that was
		// checked.
		checkedRadioButton = saleYear;
		
		expandDataList = new ArrayList<List<SaleCount>>();
		analyData = new ArrayList<List<SaleCount>>();
		rankData = new ArrayList<List<SaleCount>>();
		groupInfos = new String[]{"卷烟","非烟"};
		// Both group titles line up with the group lists: index 0 is built from type "1" requests
		// and index 1 from type "2".
		saleCountExpandeAdapter = new SaleCountExpandeAdapter(this, expandDataList, groupInfos, checkedTab);
		expandableListView.setAdapter(saleCountExpandeAdapter);
		saleCountExpandeAdapter.notifyDataSetChanged();
		
		//流水
		findViewById(R.id.sale_liushui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SaleProfitActivity.this, InfoSaleActivity.class);
				startActivity(intent);
			}
		});
		// The first load starts before initListeners runs, so it uses the default date type D and
		// the analysis tab.
		getData();
		initListeners();
		
		uploadUseLog("DPZS", "JYML");
	}

	private void initListeners() {
		classifyAnaly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mIsRank = false;
				classifyAnaly.setBackgroundResource(R.drawable.analy_checked);
				classifyAnaly.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
				profitRank.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.black));
				profitRank.setBackgroundColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
				
				// Clearing and then appending keeps the buffer the adapter already references; a
				// new StringBuffer would leave the adapter reading the old tab name.
				checkedTab.delete(0, checkedTab.length());
				checkedTab.append("profitAnaly");
				// Refills from cached data without a request. If a load is in progress, the old
				// data shows until MSG_SUCCESS refills the list for whichever tab is current at
				// that time.
				expandDataList.clear();
				expandDataList.addAll(analyData);
				saleCountExpandeAdapter.notifyDataSetChanged();
			}
		});
		
		profitRank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mIsRank = true;
				profitRank.setBackgroundResource(R.drawable.analy_checked);
				profitRank.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
				classifyAnaly.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.black));
				classifyAnaly.setBackgroundColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
				
				checkedTab.delete(0, checkedTab.length());
				checkedTab.append("profitRank");
				expandDataList.clear();
				expandDataList.addAll(rankData);
				saleCountExpandeAdapter.notifyDataSetChanged();
			}
		});
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Recolors the buttons first, then each known ID sets its date code and reloads.
				// An ID not listed only changes colors.
				checkedRadioButton = (RadioButton) findViewById(checkedId);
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
				}
			}
		});
	}

	/**
	 * Sets all four buttons to the unpressed color and then the chosen one to white, so exactly
	 * one button is highlighted. The parameter shadows the field of the same name.
	 */
	private void changeTextColor(RadioButton checkedRadioButton) {
		saleYear.setTextColor(getResources().getColor(R.color.tab_text_unpress));
		saleMonth.setTextColor(getResources().getColor(R.color.tab_text_unpress));
		saleWeek.setTextColor(getResources().getColor(R.color.tab_text_unpress));
		saleDay.setTextColor(getResources().getColor(R.color.tab_text_unpress));
		checkedRadioButton
				.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
	}
	
	private void getData() {
		// Groups 0 and 1 are collapsed and the list disabled while the worker thread loads new
		// lists, so no open group is drawn from data about to be replaced. MSG_ERROR and
		// MSG_SUCCESS re-enable the list.
		expandableListView.collapseGroup(0);
		expandableListView.collapseGroup(1);
		expandableListView.setEnabled(false);
		showLoading("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = mHandler.obtainMessage();
				try {
					// New lists are built off the UI thread. MSG_SUCCESS copies them into the
					// shared lists on the main thread and calls notifyDataSetChanged.
					List<List<SaleCount>> newAnalyData = new ArrayList<List<SaleCount>>();
					List<List<SaleCount>> newRankData = new ArrayList<List<SaleCount>>();
					// Reused for all four list requests. Each response replaces the previous one
					// after it has been turned into SaleCount items.
					List<List<String[]>> viewList = null;
					List<List<String[]>> sumList = null;
					//卷烟分类分析
					String tempJuanUrl = WebService.getCustMlViewUrl(biPerson.getUserCode(), mDateType, "1");
					viewList = Utility.parseXMLAttributeString(Utility.getXMLString(tempJuanUrl), "item");
					// An empty or null response gives an empty list, so the group still gets its
					// header row and shows only that.
					List<SaleCount> juanList = getList(viewList);
					juanList.add(0, analyHeader);
					newAnalyData.add(juanList);
					
					String juanSumUrl = WebService.getCustMlSumUrl(biPerson.getUserCode(), mDateType, "1");
					sumList = Utility.parseXMLAttributeString(Utility.getXMLString(juanSumUrl), "item");
					// Only the first item's attributes are searched, matching the name tAmtProfit
					// without regard to case. For example, the pair ("tAmtProfit", "null") sets
					// juanSum to "0", while ("tAmtProfit", "12.5") sets it to "12.5".
					if(sumList != null && sumList.size() > 0){
						List<String[]> tempItem = sumList.get(0);
						for(int i = 0;i < tempItem.size(); i++){
							String[] tempString = tempItem.get(i);
							if(tempString[0].equalsIgnoreCase("tAmtProfit")){
								if (tempString[1]!=null&&!tempString[1].equalsIgnoreCase("null")) {
									juanSum = tempString[1];
								}else {
									juanSum="0";
								}
							}
						}
					}
					
					//非烟分类分析
					String tempNonJuanUrl = WebService.getCustMlViewUrl(biPerson.getUserCode(), mDateType, "2");
					viewList = Utility.parseXMLAttributeString(Utility.getXMLString(tempNonJuanUrl), "item");
					List<SaleCount> nonJuanList = getList(viewList);
					nonJuanList.add(0, analyHeader);
					newAnalyData.add(nonJuanList);
					
					String nonJuanSumUrl = WebService.getCustMlSumUrl(biPerson.getUserCode(), mDateType, "2");
					sumList = Utility.parseXMLAttributeString(Utility.getXMLString(nonJuanSumUrl), "item");
					if(sumList != null && sumList.size() > 0){
						List<String[]> arrayList = sumList.get(0);
						for(int i = 0;i < arrayList.size(); i++){
							String[] tempString = arrayList.get(i);
							if(tempString[0].equalsIgnoreCase("tAmtProfit")){
								if (tempString[1]!=null&&!tempString[1].equalsIgnoreCase("null")) {
									noJuanSum = tempString[1];
								}else {
									noJuanSum="0";
								}
							}
						}
					}
					
					//卷烟毛利排名
					String juanTopUrl = WebService.getCustMlTopViewUrl(biPerson.getUserCode(), mDateType, "1");
					viewList = Utility.parseXMLAttributeString(Utility.getXMLString(juanTopUrl), "item");
					List<SaleCount> juanProfitList = getList(viewList);
					juanProfitList.add(0, rankHeader);
					newRankData.add(juanProfitList);
					
					//非卷烟毛利排名
					String nonJuanTopUrl = WebService.getCustMlTopViewUrl(biPerson.getUserCode(), mDateType, "2");
					viewList = Utility.parseXMLAttributeString(Utility.getXMLString(nonJuanTopUrl), "item");
					List<SaleCount> nonJuanProfitList = getList(viewList);
					nonJuanProfitList.add(0, rankHeader);
					newRankData.add(nonJuanProfitList);
					
					// mIsRank is read on the main thread when MSG_SUCCESS is handled, and
					// expandDataList is filled with whichever set it names at that point.
					message.obj = new Object[]{newAnalyData, newRankData};
					message.what = MSG_SUCCESS;
				} catch (Exception e) {
					message.what = MSG_ERROR;
					message.obj = HsitException.dealException(e);
				} finally {
					// Runs on both paths, so mHandler always gets a message and the loader is
					// always hidden again.
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}
	
	/**
	 * @description  获取List<SaleCount>
	 */
	private List<SaleCount> getList(List<List<String[]>> viewList){
		List<SaleCount> tempList = new ArrayList<SaleCount>();
		if(viewList != null && viewList.size() > 0){
			for (int i = 0; i < viewList.size(); i++) {
				tempList.add(SaleCount.getSaleCount(viewList.get(i)));
			}
		}
		return tempList;
	}
}
