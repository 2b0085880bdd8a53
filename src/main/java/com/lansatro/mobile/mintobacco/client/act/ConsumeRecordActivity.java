/*
 * Shows one month's consumption records for the logged-in user, with that month's point and amount
 * totals. The month is read from monthBtn's label. That label changes through a date picker or the
 * one-month back and forward buttons. Every month change, a pull-to-refresh and startup all call
 * query. query makes two web service calls on a worker thread, turns the XML into ConsumeRecord
 * objects, and reads the totals. It then posts the outcome to the handler, which updates the list
 * and labels on the main thread. While isLoading is set, query refuses to start again.
 */
package com.lansatro.mobile.mintobacco.client.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.dialog.DatePickerDialogForXFZ;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.client.adapter.ConsumeRecordAdapter;
import com.lansatro.mobile.mintobacco.client.entity.ConsumeRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录
 */
public class ConsumeRecordActivity extends AbsSubActivity {
	// 消息标志
	private static final int MSG_QUERY = 0;
	private static final int MSG_LOANDING = 1;
	private static final int MSG_ERR = -1;
	
	private List<ConsumeRecord> consumeList;
	private ConsumeRecordAdapter adapter;
	private PullToRefreshListView listView;
	private Handler handler;
	private boolean isLoading = false;
	private String sum = "0";
	private String inter = "0";
	private TextView txtInter;
	private TextView txtSum;
	private Button monthBtn;
	private DatePickerDialogForXFZ datePickerDialog;
	private String userCode;
	
	private String code;
	
	@SuppressWarnings("unchecked")
	protected void initUI() {
		// The "id" extra is sent as a parameter to both web service requests.
		code = getIntent().getStringExtra("id");
		userCode = biPerson.getUserCode();
		setTitleText("消费记录");
		listView = (PullToRefreshListView) findViewById(R.id.consume_record_listview);
		txtInter = (TextView) findViewById(R.id.consume_inter_txt);
		txtSum = (TextView) findViewById(R.id.consume_sum_txt);
		listView.setOnRefreshListener(new ListViewOnFreshListener());
		consumeList = new ArrayList<ConsumeRecord>();
		adapter = new ConsumeRecordAdapter(this, consumeList);
		listView.setAdapter(adapter);
		// 日期有关的
		monthBtn = (Button) findViewById(R.id.consume_record_monthBtn);
		datePickerDialog = new DatePickerDialogForXFZ(this);
		// Only the first two date columns are shown, matching the year-month label that query
		// reads.
		datePickerDialog.setDateColumnVisiable(true, true, false, false);
		datePickerDialog.setButtonOkClickListener(monthBtn, "yyyy-MM");
		datePickerDialog.setDateInterface(new DatePickerDialogForXFZ.DatePickerDialogInterface() {
			
			@Override
			public void onDateSelected() {
				query();
			}
		});
		monthBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				datePickerDialog.show();
			}
		});
		ImageView monthReduce = (ImageView) findViewById(R.id.consume_record_monthReduce);
		monthReduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateDate("reduce");
				query();
			}
		});
		ImageView monthAdd = (ImageView) findViewById(R.id.consume_record_monthAdd);
		monthAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateDate("add");
				query();
			}
		});
		initHandler();
		query();
		uploadUseLog("TJ", "XFJL");
	}
	
	protected int getLayoutResourceId() {
		return R.layout.consume_record;
	}
	
	protected boolean getHideNavLayout() {
		return false;
	}

	/**
	 * 增加减少月份的函数
	 * @param flag
	 */
	private void updateDate(String flag) {
		// Fixed substring positions assume "yyyy-MM-dd": year at 0–4, month at 5–7, day at 8–10.
		String currDate = datePickerDialog.getSelectedDate("yyyy-MM-dd");
		int y = Integer.parseInt(currDate.substring(0, 4));
		int m = Integer.parseInt(currDate.substring(5, 7));
		int d = Integer.parseInt(currDate.substring(8, 10));
		if ("add".equals(flag)) {
			m += 1;
			// Stepping past December wraps to January of the next year. Stepping back from January
			// wraps to December of the previous year. The day is left unchanged.
			if (m > 12) {
				m = 1;
				y += 1;
			}
		} else if ("reduce".equals(flag)) {
			if (m - 1 < 1) {
				m = 12;
				y -= 1;
			} else {
				m -= 1;
			}
		}
		datePickerDialog.setCurrentDate(y, m, d);
		// The first seven characters are the year-month, which query later reads back as the month
		// parameter.
		monthBtn.setText(datePickerDialog.getSelectedFullDate().substring(0, 7));
	}
	
	private class ListViewOnFreshListener implements PullToRefreshListView.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshListView pullToRefreshListView) {
			query();
		}
	}

	private void initHandler() {
		this.handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_QUERY: {
					isLoading = false;
					hideLoading();
					consumeList.clear();
					// msg.obj holds the List<ConsumeRecord> built by the worker in query.
					consumeList.addAll((List<ConsumeRecord>) msg.obj);
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					// A literal "null" total from the service is shown as 0.
					if ("null".equals(inter)) {
						inter = "0";
					}
					if ("null".equals(sum)) {
						sum = "0";
					}
					txtInter.setText("积分：" + inter);
					txtSum.setText("合计：" + sum);
				}
					break;
				case MSG_LOANDING: {
					showLoading("加载中...");
				}
					break;
					
				case MSG_ERR: {
					isLoading = false;
					hideLoading();
					listView.onRefreshComplete();
					// 异常提示
					Toast.makeText(ConsumeRecordActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
					break;
				}
			}
		};
	}
	
	private void query() {
		// Without a user code no request is sent, and the user is asked to log in.
		if(userCode == null || "".equals(userCode)){
			Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
			return;
		}	
		if (isLoading) {
			Toast.makeText(this, "正在加载数据,请等待", Toast.LENGTH_LONG).show();
			return;
		}
		new Thread() {
			
			@Override
			public void run() {
				// The loading indicator is posted before any network work starts.
				handler.sendEmptyMessage(MSG_LOANDING);
				Message msg = handler.obtainMessage();
				try {
					// Cleared again in the handler on both the MSG_QUERY and MSG_ERR paths.
					isLoading = true;
					// 联网查询
					List<ConsumeRecord> consumeRecords = new ArrayList<ConsumeRecord>();
					String date = monthBtn.getText().toString();
					String xml = Utility.getXMLString(WebService.getMonthRecordUrl(userCode, date, code));
					List<?> list = Utility.parseXMLAttributeString(xml);
					for (int i = 0; i < list.size(); i++) {
						// Each parsed element is one record's attribute list, which
						// ConsumeRecord.getConsumeRecord converts.
						List tmpList = (List) list.get(i);
						// 转化成类
						consumeRecords.add(ConsumeRecord.getConsumeRecord(tmpList));
					}
					// 放到数组
					msg.obj = consumeRecords;
					
					// 合计积分
					String xmlSum = Utility.getXMLString(WebService.getYearMonthPointSum(userCode, date, code));
					List<?> listSum = Utility.parseXMLAttributeString(xmlSum);
					for (int i = 0; i < listSum.size(); i++) {
						List<?> tmpList = (List<?>) listSum.get(i);
						for (int j = 0; j < tmpList.size(); j++) {
							// Each attribute is a name/value pair. Only tGainPoints and
							// tAmtConsume are kept; if one is absent, the previous value stays.
							String[] sumStr = (String[]) tmpList.get(j);
							if (sumStr[0].equals("tGainPoints")) {
								inter = sumStr[1];
							} else if (sumStr[0].equals("tAmtConsume")) {
								sum = sumStr[1];
							}
						}
					}
					msg.what = MSG_QUERY;
				} catch (Exception e) {
					// Any failure, whether network, parsing or a cast, becomes MSG_ERR carrying a
					// readable message.
					msg.what = MSG_ERR;
					msg.obj = "数据查询失败：" + HsitException.dealException(e);
				} finally {
					// In finally, so the handler always receives exactly one result message and
					// can clear isLoading and the loading indicator.
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
}
