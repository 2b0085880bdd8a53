/*
 * Loads the logged-in customer's account details and lists them as label/value rows in a ListView.
 * When the current city entry has type "3", a Volley request first fetches CustOften, stores it
 * and keeps its customer segment, and only then calls query. Other cities call query directly.
 * query fetches and parses XML on a worker thread, stores the first record in accountInfo and
 * posts MSG_QUERY or MSG_ERR. The handler then hides the loading view and, on success, builds the
 * rows with getList. initHandler must run before either path, because the worker thread posts to
 * handler.
 */
package com.lansatro.mobile.mintobacco.left.act;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.dordaren.base.util.Utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.OrderNewContent;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import cn.com.dordaren.base.util.VolleyUtils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.left.adapter.AccountInfoAdapter;
import com.lansatro.mobile.mintobacco.left.entity.AccountInfo;
import com.lansatro.mobile.mintobacco.ordernew.entity.CustOften;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
  * 首页 客户信息
  * @ClassName: AccountInfoActivity 
 */

public class AccountInfoActivity extends AbsSubActivity {
	/**
	 * MSG_ERR carries the error text in msg.obj. MSG_QUERY means accountInfo has been filled by
	 * the worker thread.
	 */
	private static final int MSG_ERR = -1;
	private static final int MSG_QUERY = 0;

	ListView lv;
	private Handler handler;
	private AccountInfo accountInfo;
	/**
	 * Set only when the CustOften request succeeds; otherwise it stays null and getList leaves out
	 * the segment row.
	 */
	private String custSeg;//客户档位

	@Override
	protected void initUI() {
		setTitleText(getText(R.string.left_account_info_title).toString());
		lv = (ListView) findViewById(R.id.account_info_lv);
		initHandler();
		/**
		 * 类型为3时先从新拓展接口获取客户档位，其余从原接口获取
		 */
		if("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())){
			getDataFromService();
		}else{
			query();
		}
	}
	
	/**
	 * 添加用户档位属性
	 */
	private void getDataFromService() {
		// On error the loading view is hidden here and query never runs, so the list stays empty.
		// On success query shows loading again and the handler hides it.
		showLoading("加载中...");
		VolleyUtils.get(WebService.custOften(), null, new TypeToken<CustOften>(){}.getType(), new Response.Listener<CustOften>() {

			@Override
			public void onResponse(CustOften response) {
				// The response is also kept in the static OrderNewContent.custOften, where other
				// code can read it.
				OrderNewContent.custOften = response;
				custSeg = response.getCustSeg();
				query();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.showToast(HsitException.dealException(error));
				hideLoading();
			}
		});
	}
	
	/**
	 * 初始化handler
	 */
	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_ERR:
					hideLoading();
					Toast.makeText(AccountInfoActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case MSG_QUERY:
					hideLoading();
					// getList reads accountInfo written by the worker thread; this only happens
					// after that thread posted MSG_QUERY.
					List<Map<String, String>> list = getList();
					AccountInfoAdapter adapter = new AccountInfoAdapter(list, AccountInfoActivity.this);
					lv.setAdapter(adapter);
				// The MSG_QUERY case has no break and falls into default, which only breaks.
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 显示查询数据
	 */
	private void query() {
		showLoading("加载中...");
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					// Uses the licence code of the inherited biPerson to build the query URL.
					String queryUrl = WebService.getAccountInfoURL(biPerson.getCustLicenceCode());
					String xmlString = Utility.getXMLString(queryUrl);
					List<List<String[]>> result = Utility.parseXMLAttributeString(xmlString);
					// Only the first parsed record is used. An empty result throws inside the try
					// and becomes MSG_ERR.
					accountInfo = AccountInfo.getAccountInfo(result.get(0));
					msg.what = MSG_QUERY;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "<消息> 数据查询失败：" + HsitException.dealException(e);
				} finally {
					// Sending in finally means every run posts exactly one message, so the loading
					// view is always hidden.
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 将个人账号信息转化为List map对象
	 * @return
	 */
	private List<Map<String, String>> getList() {
		// Each row is a map with "Key" as the label and "Value" as the shown value. The three
		// staff rows also carry "Person", the staff member's name, next to what is stored as their
		// "Value".
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("Key", "许可证号");
		map1.put("Value", accountInfo.getCustLicenceCode());
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("Key", "客户名称");
		map2.put("Value", accountInfo.getCustName());
		list.add(map2);
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("Key", "客户星级");
		map3.put("Value", accountInfo.getCustLevel());
		list.add(map3);
		// Example: with a segment and any org code other than "13500500", the list has 9 rows.
		// Without a segment it has 8.
		if(Utils.isNotNull(custSeg)){
			Map<String,String> map = new HashMap<>();
			map.put("Key", "客户档位");
			map.put("Value", custSeg);
			list.add(map);
		}
		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("Key", "电子结算户");
		map4.put("Value", accountInfo.getBalMode());
		list.add(map4);
		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("Key", "订货日期");
		map5.put("Value", accountInfo.getCustOrderDate());
		list.add(map5);
		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("Key", "客户经理");
		map6.put("Value", accountInfo.getMgrMb());
		map6.put("Person", accountInfo.getCustMgrName());
		list.add(map6);
		Map<String, String> map7 = new HashMap<String, String>();
		map7.put("Key", "专管员");
		map7.put("Value", accountInfo.getRegieMb());
		map7.put("Person", accountInfo.getRegiePersonName());
		// When the user's real org code equals "13500500", the 专管员 row is built but not added.
		String orgCode = HsitApp.getInstance().getSetting().getBiPerson().getRealOrgCode();
		if (!("13500500".equals(orgCode))) {
			list.add(map7);
		}
		Map<String, String> map8 = new HashMap<String, String>();
		map8.put("Key", "送货员");
		map8.put("Value", accountInfo.getDistMb());
		map8.put("Person", accountInfo.getDistPersonName());
		list.add(map8);
		return list;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.account_info;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}
}
