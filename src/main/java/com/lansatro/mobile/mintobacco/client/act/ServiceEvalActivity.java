/*
 * Lets the logged-in user rate their customer manager, order staff and delivery person, and allows
 * submitting only when the server's flag is "0". initUI builds the list and the submit button and
 * creates the handler; query then fetches staff names and the flag on a worker thread. The handler
 * turns that reply into three list rows and sets whether submitting is allowed. Pressing submit
 * sends the ratings from EvaluationAdapter's shared result map through saveEvaluations, and the
 * handler closes the page after showing the outcome. Errors from loading or saving only show a
 * toast and leave the page open.
 */
package com.lansatro.mobile.mintobacco.client.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.CommonUtils;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.client.adapter.EvaluationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务评价页面
 * 
 */
public class ServiceEvalActivity extends AbsSubActivity {
	private static final int MSG_UPDATE = 0; // 提交结果
	private static final int MSG_ERR = -1; // 错误信息
	private static final int MSG_LOAD_SUCCESS = 1;// 加载成功
	private EvaluationAdapter mAdapter;
	private List<Map<String, String>> mList;
	private Handler handler;
	ListView lv;
	/**
	 * Set only in getDatas, so it stays false until the first successful load; pressing submit
	 * before then shows the already-rated toast.
	 */
	private boolean mCanSubmit;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.service_evaluation;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected void initUI() {
		setTitleText(getText(com.lansatro.mobile.cmappcust_myzx.R.string.left_service_evaluation_title).toString());	
		TextView textView = (TextView) findViewById(R.id.brief_tv);
		String companyname = Constant.getCompany();
		textView.setText(getResources().getString(R.string.left_service_evaluation_serviceintroduce, companyname));
		initRightNavButton2(R.drawable.btn_update_pwd_submit,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// 可提交，点击提交按钮
						if (mCanSubmit) {
							// Ratings are read from EvaluationAdapter's static result map at click
							// time; saveEvaluations expects the keys custManage, order and sender.
							final Map<String, Float> record = EvaluationAdapter.result;
							saveEvaluations(record);
						} else { // 不可提交，点击提交按钮
							CommonUtils.showToast("本月已评价!");
						}
					}
				}, true);

		lv = (ListView) findViewById(R.id.service_eval_lv);
		mList = new ArrayList<Map<String, String>>();
		mAdapter = new EvaluationAdapter(getApplicationContext(), mList);
		lv.setAdapter(mAdapter);
		// The handler must exist before query starts its thread, because the worker calls
		// handler.obtainMessage.
		initHandler();
		query();
	}

	/**
	 * 初始化handler
	 */
	private void initHandler() {
		handler = new Handler() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_UPDATE:// 提交
					hideLoading();
					// 成功
					if (msg.obj.toString().equals("1")) {
						Toast.makeText(ServiceEvalActivity.this, "保存成功!",
								Toast.LENGTH_SHORT).show();
						finish();
					} else { // 失败
						Toast.makeText(ServiceEvalActivity.this,
								msg.obj.toString(), Toast.LENGTH_SHORT).show();
						finish();
					}
					break;
				case MSG_LOAD_SUCCESS:// 加载
					hideLoading();
					mList.clear();
					// getDatas also updates mCanSubmit, so the submit button follows the most
					// recent load.
					mList.addAll(getDatas((HashMap<String, String>) msg.obj));
					mAdapter.notifyDataSetChanged();
					break;
				// Errors from both query and saveEvaluations end up here, and unlike a submit
				// result the page stays open.
				case MSG_ERR: // 错误信息
					hideLoading();
					Toast.makeText(ServiceEvalActivity.this,
							msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 保存评价
	 * 
	 * @param map
	 */
	protected void saveEvaluations(final Map<String, Float> map) {
		showLoading("提交中");
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					// If a rating key is missing, map.get returns null and toString throws inside
					// the try, so the failure is reported as MSG_ERR instead of ending the thread.
					String url = WebService.getUpdateScoresUrl(biPerson.getUserCode(),map.get("custManage").toString(), map.get("order").toString(), map.get("sender").toString());
					String xml = Utility.getXMLString(url);
					System.out.println("输出：  " + xml);
					List<List<String[]>> attr_list = Utility.parseXMLString(xml,"SystemMsg");
					// Only the first parsed SystemMsg element is read; an empty result makes
					// get(0) throw and leads to the error branch.
					String errorCode = Utility.getSystemMsgCode(attr_list.get(0));
					String errorMsg = Utility.getSystemMsgMsg(attr_list.get(0));
					// The code is trimmed, so " 1 " also counts as success; a null code falls to
					// the error-message branch.
					if (null != errorCode && "1".equals(errorCode.trim())) {
						msg.obj = 1;
					} else {
						msg.obj = errorMsg;
					}
					msg.what = MSG_UPDATE;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "<消息> 数据查询失败："
							+ HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 获取数据
	 * 
	 * @param data
	 * 
	 * @return 列表数据
	 */
	private List<Map<String, String>> getDatas(HashMap<String, String> data) {
		List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
		Map<String, String> custMgr = new HashMap<String, String>();
		// String concatenation turns a missing name into the text "null" instead of failing.
		custMgr.put("info", "客户经理:" + data.get("custMgrName"));
		datas.add(custMgr);
		Map<String, String> deptName = new HashMap<String, String>();
		// The order-staff row has a fixed label and takes no name from the reply.
		deptName.put("info", "订单员");
		datas.add(deptName);
		Map<String, String> sender = new HashMap<String, String>();
		sender.put("info", "送货员:" + data.get("distPersonName"));
		datas.add(sender);
		// Only a flag of "0", compared case-insensitively, enables submitting; a missing flag
		// leaves it disabled.
		if ("0".equalsIgnoreCase(data.get("flag")))
			mCanSubmit = true;
		else
			mCanSubmit = false;
		return datas;
	}

	/**
	 * 获取服务数据
	 */
	private void query() {
		showLoading("加载中...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					String xml = Utility.getXMLString(WebService.getCustMgrUrl(biPerson.getUserCode()));
					List<List<String[]>> xmlList = Utility.parseXMLAttributeString(xml);
					Map<String, String> data = new HashMap<String, String>();
					String[] strArray = null;
					// An empty reply still counts as a success with an empty map, which produces
					// rows without names and leaves submitting disabled.
					if (xmlList.size() > 0) {
						List<String[]> dataAttr = xmlList.get(0);
						for (int i = 0; i < dataAttr.size(); i++) {
							strArray = dataAttr.get(i);
							// strArray[0] is an attribute name and strArray[1] its value; names
							// match case-insensitively but are stored under fixed keys, and a
							// repeated attribute overwrites the earlier value.
							if (strArray[0].equalsIgnoreCase("custMgrCode")) {
								data.put("custMgrCode", strArray[1]);
							} else if (strArray[0]
									.equalsIgnoreCase("custMgrName")) {
								data.put("custMgrName", strArray[1]);
							} else if (strArray[0].equalsIgnoreCase("deptCode")) {
								data.put("deptCode", strArray[1]);
							} else if (strArray[0]
									.equalsIgnoreCase("distPersonCode")) {
								data.put("distPersonCode", strArray[1]);
							} else if (strArray[0]
									.equalsIgnoreCase("distPersonName")) {
								data.put("distPersonName", strArray[1]);
							} else if (strArray[0].equalsIgnoreCase("flag")) {
								data.put("flag", strArray[1]);
							}
						}
					}
					msg.what = MSG_LOAD_SUCCESS;
					msg.obj = data;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					// Unlike the save path, the load error text has no prefix.
					msg.obj = HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
}
