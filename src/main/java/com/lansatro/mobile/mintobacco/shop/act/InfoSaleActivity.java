/*
 * Shows the retail sales records for a month chosen in a combo box, optionally narrowed to one
 * scanned barcode, with order-count and amount totals above the list. Start-up is chained: initUI
 * fetches the month dictionary on a worker thread, the handler stores it and builds the combo box,
 * and building the combo box triggers the first sales load. Each load makes two web service calls
 * on a background thread, fills sum and selectPrice, then posts the records to the handler, which
 * refills dataList and the two total labels on the main thread. The barCode field picks the query:
 * empty means the whole month, non-empty means that product only.
 */
package com.lansatro.mobile.mintobacco.shop.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.fragment.BarCodeScanActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.ComboBox;
import com.lansatro.mobile.mintobacco.base.widget.ComboBox.ListViewItemClickListener;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView.OnRefreshListener;
import com.lansatro.mobile.mintobacco.shop.adapter.ConsuRecordAdapter;
import com.lansatro.mobile.mintobacco.shop.entity.ConsuRecord;
import com.lansatro.mobile.mintobacco.shop.entity.Dict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 零售销售信息管理
 */
public class InfoSaleActivity extends AbsSubActivity {

	private ComboBox comboBox;
	private ConsuRecordAdapter adapter;	
	private Handler handler;
	/**
	 * Empty selects the month-wide query; a scan sets it and pull-to-refresh clears it again.
	 */
	private String barCode="";
	private  PullToRefreshListView listView;
	/**
	 * Same list instance the adapter was built with; the handler refills it in place rather than
	 * replacing it.
	 */
	private List<ConsuRecord> dataList;
	/**
	 * Totals written by the worker thread before it posts MSG_DATA, then copied into txtSumPrice
	 * and txtSumUnit by the handler; both start as "0".
	 */
	private String selectPrice ="0";
	private String sum="0";
	private TextView txtSumUnit,txtSumPrice;
	private String userId;
	List<Map<String, String>> timeList;
	/**
	 * Assigned only on the main thread when MSG_INIT_DATA arrives; initPrice reads it to fill the
	 * combo box.
	 */
	private	List<Dict>  dictList;//月份
	//消息handle
	private static final int MSG_DATA = 1;
	private static final int MSG_ERR = 0;
	private static final int MSG_INIT_DATA = 2;
	private ScanReciver scanReciver;
	/**
	 * Broadcast action ScanReciver listens for; the intent must carry the scanned code in the
	 * "barCode" extra.
	 */
	public static final String MSG_SCAN_RECIVER_BARCODE="msg_scan_reciver_barcode";
	@Override 
	protected void initUI() {
		userId = biPerson.getUserId();
		this.initBackNavButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InfoSaleActivity.this.finish();
			}
		});
		// The scanner is started with startActivity, so this screen receives scanned codes only
		// through ScanReciver, not as an activity result.
		this.initRightNavButton2(R.drawable.icon_scan, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InfoSaleActivity.this, BarCodeScanActivity.class);
				InfoSaleActivity.this.startActivity(intent);
			}
		}, true);
		
		txtSumUnit = (TextView) this.findViewById(R.id.info_sale_manage_txt1);
		txtSumPrice = (TextView) this.findViewById(R.id.info_sale_manage_txt2);
		// Order matters: the handler must exist before any worker thread calls obtainMessage, and
		// listView must be set up before the handler calls onRefreshComplete; initMonthData comes
		// last because it starts the first thread.
		this.initHandler();
		this.initListViewListener();
		this.getScanReciver();
		this.getIntent().getStringExtra("FROM_FLAG");
		// Sales are not loaded here; comboBox does not exist until the month dictionary arrives,
		// so the first initData call happens in initPrice.
		this.initMonthData();
	}
	
	/**
	 * 初始化日期部件
	 */
	private void initPrice() {
		comboBox = (ComboBox) this.findViewById(R.id.info_sale_manage_btn);
		// Each dictionary entry becomes a map under the keys "code" and "name" for
		// ComboBox.setData; comboBox.getCode() later supplies the month code for both sales
		// queries.
		timeList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < dictList.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("code", dictList.get(i).getDictCode());
			map.put("name", dictList.get(i).getDictName());
			timeList.add(map);
		}
		comboBox.setData(timeList);
		comboBox.setIndex(1);
		// Re-querying on selection keeps the current mode: with a stored barcode the new month is
		// searched for that product only.
		comboBox.setListViewOnClickListener(new ListViewItemClickListener() {			
			@Override
			public void onItemClick(int position) {
				if(barCode.equals(""))
					initData();
				else
					initDataBarCode();
			}
		});
		// First sales load, made only after the combo box has data because initData reads
		// comboBox.getCode().
		this.initData();
		
	}

	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every worker thread ends in exactly one message, so each branch clears isLoading
				// and hides the loading view; the handler is the only place the flag is released.
				switch (msg.what) {
				case InfoSaleActivity.MSG_ERR:
					isLoading = false;
					InfoSaleActivity.this.hideLoading();
					listView.onRefreshComplete();
					// msg.obj here is the error text built in the worker's catch block.
					Toast.makeText(InfoSaleActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				case InfoSaleActivity.MSG_DATA:
					isLoading = false;
					InfoSaleActivity.this.hideLoading();
					// clear and addAll keep the adapter's list reference, so notifyDataSetChanged
					// is enough to redraw the rows.
					dataList.clear();
					dataList.addAll((List<ConsuRecord>)msg.obj);
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					// Example: a totals row with orderNum=12 and amt=340.5 shows 12 here and 340.5
					// in txtSumPrice.
					txtSumUnit.setText(""+sum);
					txtSumPrice.setText(""+selectPrice);
					break;
				case InfoSaleActivity.MSG_INIT_DATA://月份
					isLoading=false; 
					InfoSaleActivity.this.hideLoading();
					// The field is set here, on the main thread, just before initPrice reads it to
					// build the combo box and start the first sales load.
					dictList=(List<Dict>) msg.obj;
					initPrice();
					break;
				}

			}
		};
	}

	/**
	 * 初始化交易记录列表相关的事件
	 */
	private void initListViewListener() {
		
		listView = (PullToRefreshListView) this.findViewById(R.id.info_sale_manage_listview);
		dataList = new ArrayList<ConsuRecord>();
		adapter = new ConsuRecordAdapter(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshListView refreshView) {
				// Pull-to-refresh always drops any scanned barcode and reloads the whole month.
				barCode = "";
				initData();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions include header rows; with one header, tapping the first record
				// gives position 1 and index 0 into dataList.
				ConsuRecord Record = dataList.get(position-listView.getHeaderViewsCount());				
				Intent intent = new Intent(InfoSaleActivity.this, ConSuRocdDetailActivity.class);
				// The detail screen receives the order code and operation date under "orderId" and
				// "orderDate".
				intent.putExtra("orderId", Record.getOrderCode());				
				intent.putExtra("orderDate", Record.getOperateDate());
				InfoSaleActivity.this.startActivity(intent);
			}
			
		});
		OnClickListener doUse = new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				ConsuRecord Record = dataList.get(index);

				Intent intent = new Intent(InfoSaleActivity.this, ConSuRocdDetailActivity.class);
				intent.putExtra("orderId", Record.getOrderCode());			
				intent.putExtra("orderDate", Record.getOperateDate());
				InfoSaleActivity.this.startActivity(intent);
			}
		};
		
		OnClickListener cancelUse = new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				ConsuRecord Record = dataList.get(index);

				Intent intent = new Intent(InfoSaleActivity.this, ConSuRocdDetailActivity.class);
				intent.putExtra("orderId", Record.getOrderCode());			
				intent.putExtra("orderDate", Record.getOperateDate());
				InfoSaleActivity.this.startActivity(intent);

			}
		};
	}

	/**
	 * 初始化销售记录列表信息
	 */
	private void initData() {
		// 如果BarCode不为空，将调用BarCode的加载数据
		if (!barCode.equalsIgnoreCase("")) {
			initDataBarCode();
			return;
		}
		// isLoading blocks overlapping loads; a request made while one runs only shows a toast and
		// closes the pull-to-refresh indicator.
		if (isLoading) {
			Toast.makeText(this, "正在加载数据，请等待...", Toast.LENGTH_SHORT)
					.show();
			listView.onRefreshComplete();
			return;
		}
		this.showLoading("加载中...");
		
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					isLoading = true;
					
					// Fetches the records for the user's licence code and the selected month code;
					// each parsed element's list of attribute name/value pairs becomes one
					// ConsuRecord.
					String resultXml = Utility.getXMLString(
							WebService.getSalesOrderList(
									biPerson.getCustLicenceCode(),
									comboBox.getCode()							
									));
					List<List<String[]>> recordsXmlList=Utility.parseXMLAttributeString(resultXml); 
                    List<ConsuRecord> list=new ArrayList<ConsuRecord>();
					for (int i = 0; i < recordsXmlList.size(); i++) {
						list.add(ConsuRecord.getConsumeRecord(recordsXmlList.get(i)));
					}
					//查询金额，数量
					resultXml = Utility.getXMLString(
							WebService.getTbcOrderCount_M(
									biPerson.getCustLicenceCode(),
									comboBox.getCode()							
									));
					List<List<String[]>> resultSumXmlList=Utility.parseXMLAttributeString(resultXml); 
					// Only the first element of the totals response is read: orderNum feeds sum
					// and amt feeds selectPrice. If the response is empty, both keep the values
					// from the previous load.
					if(!resultSumXmlList.isEmpty())
					{	
						List<String[]> resultList=resultSumXmlList.get(0);
						for (int i = 0; i < resultList.size(); i++) {
							String[] attr=resultList.get(i);
							if(attr[0].equals("orderNum")) sum = attr[1];
							if(attr[0].equals("amt")) selectPrice = attr[1];
						}
					}
					//添加数据					
					msg.obj = list;
				   	msg.what = InfoSaleActivity.MSG_DATA;										
				} catch (Exception e) {
					msg.what = InfoSaleActivity.MSG_ERR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					// Sent in finally so the handler always runs, whether the message carries data
					// or an error.
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	//初始化条形码数据
	private void initDataBarCode(){
		// Same guard as initData; a barcode stored by ScanReciver stays set even when the load is
		// refused, so the next month selection filters by it.
		if (isLoading) {
			Toast.makeText(this, "正在加载数据，请等待...", Toast.LENGTH_SHORT)
					.show();
			listView.onRefreshComplete();
			return;
		}
		this.showLoading("加载中...");
		
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					isLoading = true;
					// Totals are reset first, so an empty summary response leaves both labels
					// blank instead of showing the previous figures.
					selectPrice = "";
					sum ="";
					//查询列表数据
					String resultXml = Utility.getXMLString(
							WebService.getTotalSum
							(biPerson.getCustLicenceCode(),
							comboBox.getCode(),
							barCode));
					List<List<String[]>> recordsXmlList=Utility.parseXMLAttributeString(resultXml); 
                    List<ConsuRecord> list=new ArrayList<ConsuRecord>();
					for (int i = 0; i < recordsXmlList.size(); i++) {
						list.add(ConsuRecord.getConsumeRecord(recordsXmlList.get(i)));
					}

					//查询汇总数据
					resultXml = Utility.getXMLString(
							WebService.getChangedSaleListSum(
									biPerson.getCustLicenceCode(),
									comboBox.getCode(),
									barCode));
					List<List<String[]>> resultSumXmlList=Utility.parseXMLAttributeString(resultXml); 
					if(!resultSumXmlList.isEmpty())
					{	
						List<String[]> resultList=resultSumXmlList.get(0);
						for (int i = 0; i < resultList.size(); i++) {
							String[] attr=resultList.get(i);
							if(attr[0].equals("orderNum")) sum = attr[1];
							if(attr[0].equals("amt")) selectPrice = attr[1];
						}
					}
					//添加数据					
					msg.obj = list;
				   	msg.what = InfoSaleActivity.MSG_DATA;										
				} catch (Exception e) {
					msg.what = InfoSaleActivity.MSG_ERR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
		
	}
	
	
	/**
	 * 初始化月份
	 */
	private void initMonthData(){
		// Unlike the sales loads this does not check isLoading; it is called only once, from
		// initUI.
		this.showLoading("正在初始化控件...");
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
 
				try {
					isLoading = true;
					
					String resutXml = Utility.getXMLString
							(WebService.getMyDict());
					List<List<String []>> dictListXml = Utility.parseXMLAttributeString(resutXml);
					// This local list shadows the field; the field is assigned only when the
					// handler receives MSG_INIT_DATA.
					List<Dict>	 dictList=new ArrayList<Dict>();
					for (int i = 0; i < dictListXml.size(); i++) {
						dictList.add(Dict.getDict(dictListXml.get(i)));
					}
					
					//添加数据					
					msg.obj = dictList;
				   	msg.what = InfoSaleActivity.MSG_INIT_DATA;										
				} catch (Exception e) {
					msg.what = InfoSaleActivity.MSG_ERR;
					// On failure no combo box is built, so no sales load is started.
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();		
	}
	
	//扫码结果广播接收
    class ScanReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action check matches the filter in getScanReciver; the barcode is stored before
			// the load so later month changes keep filtering by it.
			if (MSG_SCAN_RECIVER_BARCODE.equals(intent.getAction())) {
				barCode= intent.getStringExtra("barCode");
				InfoSaleActivity.this.initDataBarCode();
			}
		}
    	
    }
    
	/**
	 * 注册扫码结果广播接收
	 */
	private void getScanReciver(){
		IntentFilter intentFilter= new IntentFilter(MSG_SCAN_RECIVER_BARCODE);
		scanReciver = new ScanReciver();
		// Registered once in initUI; it is unregistered in onDestroy, however the screen is left.
		this.registerReceiver(scanReciver, intentFilter);
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected int getLayoutResourceId() {
		// This layout must define the info_sale_manage_* views looked up in initUI, initPrice and
		// initListViewListener.
		return R.layout.info_sale_manage;
	}

	@Override
	protected void onResume() {
		this.setTitleText("销售信息管理");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(scanReciver);
		super.onDestroy();
	}
}
