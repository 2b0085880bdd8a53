/*
 * Shows a pull-to-refresh list of bank cards and fetches the balance of a tapped card. On start it
 * asks the server whether the user's organisation uses the new payment interface, and stores the
 * answer in isNewPay. That flag routes both list loading and balance lookups. When it is "1",
 * Volley requests are used; otherwise XML is fetched on a worker thread and the result is posted
 * back through the Handler. Both paths fill the shared dataList that backs the adapter. A refresh
 * before the flag arrives sees null and takes the XML path.
 */
package com.lansatro.mobile.mintobacco.order.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.entity.BaseResponse3;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.Utils;
import cn.com.dordaren.base.util.VolleyUtils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.order.adapter.BalanceAdapter;
import com.lansatro.mobile.mintobacco.order.entity.BankBalance;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceActivity extends AbsSubActivity {
	/**
	 * Codes sent from worker threads to the handler: MSG_LIST_SUCCESS carries a replacement list
	 * in obj, MSG_SUCCESS only redraws, and MSG_ERR carries the error text.
	 */
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_LIST_SUCCESS = 2;
	private static final int MSG_ERR = 0;
	private PullToRefreshListView listView;
	private List<BankBalance> dataList;
	private BalanceAdapter adapter;
	private Handler handler;
	/**
	 * The most recently tapped card; the balance paths read it and update or replace it, so a
	 * second tap before the first reply lands changes which entry gets written.
	 */
	private BankBalance item;
	private String isNewPay; //1:使用新接口

	@Override
	protected int getLayoutResourceId() {
		return R.layout.balance;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected void initUI() {
		setTitleText("余额查询");
		listViewListener();
		initHandle();
		isNewPay();
		uploadUseLog("ZXDH","YECX");
	}

	/**
	 * listView 数据绑定监听
	 */
	private void listViewListener() {
		dataList = new ArrayList<BankBalance>();
		adapter = new BalanceAdapter(BalanceActivity.this, dataList);
		listView = (PullToRefreshListView) findViewById(R.id.balance_listview);
		listView.setAdapter(adapter);
		// 下拉刷新
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshListView view) {
				initData();
			}
		});
		adapter.setOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clicked view's tag is cast to Integer and used as an index into dataList, so
				// the adapter has to tag views with their row positions.
				item = dataList.get((Integer) v.getTag());
				initBalanceInfo(item.getSecretKey());
			}
		});
	}

	/**
	 * handler 定义
	 */
	private void initHandle() {
		// The no-argument Handler binds to the looper of the thread running initHandle; the worker
		// threads below send through it to change dataList and views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case MSG_LIST_SUCCESS:
						dataList.clear();
						// Unchecked cast; obj is the ArrayList that the XML path builds in
						// initData.
						dataList.addAll((List<BankBalance>)msg.obj);
						hideLoading();
						listView.onRefreshComplete();
						adapter.notifyDataSetChanged();
						break;
					case MSG_SUCCESS:
						hideLoading();
						listView.onRefreshComplete();
						adapter.notifyDataSetChanged();
						break;
					case MSG_ERR:
						hideLoading();
						listView.onRefreshComplete();
						Toast.makeText(BalanceActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};
	}


	/**
	 * Only a successful reply sets the flag and loads the list; on failure or an error reply the
	 * flag stays null, so later pull-to-refresh calls use the XML path.
	 */
	private void isNewPay(){
		showLoading("加载中...");
		String webSvr = WebService.isNewPay(HsitApp.getInstance().getSetting().getBiPerson().getRealOrgCode());
		Type type = new TypeToken<BaseResponse3<OrderAccountPayPreActivity.PayUrl>>(){}.getType();
		VolleyUtils.get(webSvr, null, type, new Response.Listener<BaseResponse3<OrderAccountPayPreActivity.PayUrl>>() {
			@Override
			public void onResponse(BaseResponse3<OrderAccountPayPreActivity.PayUrl> rspBean) {
				if(rspBean.isSuccess()){
					isNewPay = rspBean.getBody().getIsNewPay();
					initData();
				} else {
					Utils.showToast(rspBean.getMessage());
				}
				hideLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.showToast("请求失败,稍候再试!");
				hideLoading();
			}
		});
	}

	private void initData() {

		// "1".equals also copes with a null flag; null or any other value falls through to the XML
		// path.
		if("1".equals(isNewPay)){
			initDataNew();
			return;
		}

		// The network call blocks, so it runs off the handler's thread; finally always sends a
		// message so the refresh spinner is stopped even on failure.
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					// Each element of result is one "item" row as a list, turned into a
					// BankBalance below.
					List result = Utility.parseXMLAttributeString(Utility.getXMLString(WebService.getCustBankInfo(biPerson.getUserCode())), "item");

					List<BankBalance> dateList = new ArrayList<>();
					for (int j = 0; j < result.size(); j++) {
						BankBalance bean = BankBalance.getBankBalance((List) result.get(j));
						dateList.add(bean);
					}
					msg.what = MSG_LIST_SUCCESS;
					msg.obj = dateList;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * A null list leaves the current entries untouched but still ends the refresh.
	 */
	private void initDataNew() {
		String webSrc = WebService.inpayCardsInfo();
		Map<String, String> params = new HashMap<String, String>();
		params.put("custLicenceCode", HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode());
		params.put("orgCode", HsitApp.getInstance().getSetting().getBiPerson().getRealOrgCode());

		Type type = new TypeToken<List<BankBalance>>(){}.getType();

		VolleyUtils.post(webSrc, params, type, new Response.Listener<List<BankBalance>>() {
			@Override
			public void onResponse(List<BankBalance> list) {
				if (list != null) {
					dataList.clear();
					dataList.addAll(list);

					//转换
					for (BankBalance bean : dataList) {
						// Copies the new response's fields into the ones the older path fills
						// (isDefault, lastModifyTime); only a "T" flag sets the label, and other
						// entries keep whatever label they had.
						bean.setIsDefault(bean.getDefaultFlag());
						bean.setLastModifyTime(bean.getUdt());
						if ("T".equals(bean.getDefaultFlag())) {
							bean.setIsDefaultName("默认");
						}
					}

					adapter.notifyDataSetChanged();
				}
				listView.onRefreshComplete();
				hideLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.showToast("请求失败,稍候再试!");
				listView.onRefreshComplete();
				hideLoading();
			}
		});

	}

	/**
	 * secretKey is used only by the new path; the XML path queries by the tapped item's card
	 * number.
	 */
	private void initBalanceInfo(String secretKey) {

		if("1".equals(isNewPay)){
			initBalanceInfoNew(secretKey);
			return;
		}

		showLoading("加载中...");
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					List result = Utility.parseXMLAttributeString(Utility.getXMLString(WebService.getBankBalanceInfo(biPerson.getUserId(), item.getsCardNo())), "item");

					for (int j = 0; j < result.size(); j++) {
						// With several rows returned, each pass replaces item in the list, so the
						// last row is the one kept and shown.
						dataList.set(dataList.indexOf(item), item = BankBalance.getBankBalance((List) result.get(j)));
					}
					msg.what = MSG_SUCCESS;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Updates the balance on the existing item object in place instead of replacing the entry.
	 */
	private void initBalanceInfoNew(String secretKey) {
		showLoading("加载中...");
		String webSrc = WebService.fastPayBalance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("secretKey", secretKey);

		Type type = new TypeToken<BaseResponse3<BankBalance>>(){}.getType();
		VolleyUtils.post(webSrc, params, type, new Response.Listener<BaseResponse3<BankBalance>>() {
			@Override
			public void onResponse(BaseResponse3<BankBalance> rspBean) {
				if(rspBean.isSuccess()){
					// item is the same object stored in dataList, so setting its balance and
					// notifying the adapter redraws that row.
					item.setBalance(rspBean.getDataObject().getBalance());
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
				} else {
					Utils.showToast(rspBean.getMessage());
				}
				hideLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.showToast("请求失败,稍候再试!");
				hideLoading();
			}
		});
	}
}
