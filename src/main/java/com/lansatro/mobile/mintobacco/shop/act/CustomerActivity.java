/*
 * Lists the customers linked to the logged-in user's code, optionally filtered by a keyword, and
 * opens CustInfoActivity for a tapped row. getData builds an XML request, posts it on a worker
 * thread, parses each "item" into a Customer, and sends the list or an error text to the handler.
 * The handler replaces the contents of the shared customers list, refreshes the adapter and
 * updates the count line. initUI sets up the views, the handler and the list before the first
 * getData, because the worker thread and the handler use all three.
 */
package com.lansatro.mobile.mintobacco.shop.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.shop.adapter.CustAdapter;
import com.lansatro.mobile.mintobacco.shop.entity.Customer;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾客信息管理
 */
public class CustomerActivity extends AbsSubActivity{
	
	ImageButton qtyBtn;
	EditText keyWord;
	TextView atte;
	PullToRefreshListView custListView;
	CustAdapter customerAdapter;
	List<Customer> customers;
	Handler handler;
	/**
	 * what codes for the messages getData's thread sends to handler.
	 */
	final int MSG_LOAD_DATA_SUCCESS = 1;
	final int MSG_ERROR = 2;
	private String userCode;
	@Override
	protected int getLayoutResourceId() {
		
		return R.layout.customer;
	}
	
	@Override
	protected boolean getHideNavLayout() {
		
		return false;
	}

	@Override
	protected void initUI() {
		userCode = biPerson.getUserCode();
		getUI();
		// Must come before getData: the worker thread calls handler.obtainMessage right away.
		initHandler();
		listViewListener();
		// The first load has no keyword, so it fetches the user's full customer list.
		getData(userCode, "");
		//使用记录表
		uploadUseLog("WDDP", "GKXXGL");
	}

	private void getUI() {

		qtyBtn = (ImageButton)findViewById(R.id.cust_info_query);
		keyWord = (EditText)findViewById(R.id.cust_info_keyword);
		custListView = (PullToRefreshListView)findViewById(R.id.cust_info_listview);
		atte = (TextView)findViewById(R.id.cust_info_atte);
		qtyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the search button sends the typed keyword; pull-to-refresh always reloads
				// without a filter.
				getData(userCode, keyWord.getText().toString());
			}
		});
	}
	public void getData(final String userCode,final String keyWord){
		showLoading("加载中...");
		// isLoading is an inherited flag; while a request is running, a new one is refused and the
		// pull-to-refresh animation is ended.
		if(isLoading){
			Toast.makeText(this, "正在加载数据，请等待...", Toast.LENGTH_SHORT).show();
			custListView.onRefreshComplete();
			return;
		}
		new Thread(){
			public void run() {
				Message msg = handler.obtainMessage();
				String url = WebService.getCustURL();
				StringBuilder xml = new StringBuilder();
				xml.append("<MyConsumerInfoView>");
				xml.append("<userCode>"+userCode+"</userCode>");
				// searchStr is added only when the trimmed keyword is non-empty; the keyword is
				// HTML-encoded so characters such as < or & do not break the XML, while userCode
				// is inserted unchanged.
				if(!"".equals(keyWord.trim())){
					xml.append("<searchStr>"+TextUtils.htmlEncode(keyWord)+"</searchStr>");
				}					
				xml.append("</MyConsumerInfoView>");
				try {
					// Set on the worker thread; both handler branches clear it again.
					isLoading= true;
					String resStr = Utility.postXmlObject(url, xml.toString());
					List<List<String[]>> data = Utility.parseXMLAttributeString(resStr, "item");
					List<Customer> list = new ArrayList<Customer>();
					// Every item becomes one Customer, so an empty reply gives an empty list and
					// the success path then shows zero.
					for(List<String[]> item : data){
						list.add(Customer.getCustomer(item));
					}
					msg.obj = list;
					msg.what = MSG_LOAD_DATA_SUCCESS;
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = "获取数据失败"+HsitException.dealException(e);
				}finally{
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	private void initHandler() {
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_LOAD_DATA_SUCCESS:
					isLoading= false;
					// The list is refilled in place because the adapter holds this same instance;
					// assigning a new list would leave the adapter showing the old rows.
					customers.clear();
					customers.addAll((List<Customer>)msg.obj);
					// 填充view
					custListView.onRefreshComplete();
					customerAdapter.notifyDataSetChanged();
					hideLoading();
					// The count comes from customers.size(); for example, 12 parsed items show 12
					// in the second highlighted number.
					atte.setText(Html.fromHtml("共<font color=\"#fea11e\"></font>" +
							" 位消费者关注，其中有完整信息的共<font color=\"#fea11e\">"+customers.size()+"</font>位。"));
					break;
				case MSG_ERROR:
					isLoading= false;
					hideLoading();
					custListView.onRefreshComplete();
					Toast.makeText(CustomerActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				default:
					break;
				}
			};
		};
	}
	/**
	 * listview监听并绑定
	 */
	private void listViewListener(){
		customers = new ArrayList<Customer>();
		customerAdapter = new CustAdapter(this, customers);
		custListView.setAdapter(customerAdapter);
		custListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshListView listView) {
				getData(userCode, "");
			}
		});
		custListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CustomerActivity.this,CustInfoActivity.class);
				// Clicked positions are one higher than list indexes, so position 1 opens
				// customers.get(0).
				intent.putExtra("custom", customers.get(position-1));
				startActivity(intent);
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The title is set again on each resume, for example after returning from
		// CustInfoActivity.
		setTitleText("顾客信息管理");
	}
	
	
}
