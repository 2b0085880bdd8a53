/*
 * Lets the user pick brands from a server-supplied list and adds each newly picked brand to the
 * shopping cart on the server. Loading runs on a worker thread that builds, marks and sorts the
 * entries, then posts them to the handler, which swaps them into the shared list and re-applies
 * the search filter on the UI thread. The Save button counts the checked entries not yet saved,
 * then starts one save thread per entry; each success marks the entry, adds it to detailList and
 * counts it, and the last one posts the summary. The search box and the letter side bar only work
 * on what the load has put into list.
 */
package com.lansatro.mobile.mintobacco.order.act;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.util.CommonUtils;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.Utils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.util.hanzi2pingyin.CharacterParser;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.base.widget.SideBar;
import com.lansatro.mobile.mintobacco.order.adapter.OrderDetailAddAdapter;
import com.lansatro.mobile.mintobacco.order.entity.PinyinComparator;
import com.lansatro.mobile.mintobacco.order.entity.TobaccoOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：  添加订烟 
 */
public class OrderDetailAddActivity extends AbsSubActivity {
	//拼音对象
	private CharacterParser characterParser;
	//拼音排序比较器
	private PinyinComparator pinyinComparator;
	//主listView对象
	private PullToRefreshListView listView;
	//主listView 适配器
	private OrderDetailAddAdapter adapter;
	//订烟list
	private List<TobaccoOrder> list;
	//搜索输入框
	private EditText edtKey;
	//之前已选中的订烟list
	private List<TobaccoOrder> detailList;
	// ------------------------------------------------------------------------
	// constant fields
	// ------------------------------------------------------------------------
	// 成功获取到数据
	private final int MSG_LOADED_SUCCESS = 1;
	// 加载失败
	private final int MSG_ERROR = 2;
	// 保存成功
	private final int MSG_SAVE_FINISHED = 3;
	// 异常
	private final int MSG_SAVE_ERROR = 4;
	//成功条数
	private int succCount = 0;
	//所有条数
	private int allCount = 0;

	/**
	 * Set true at the start of each Save click and cleared by a save thread when the server
	 * returns an error code.
	 */
	private boolean canOrderToday = false;

	/**
	 * Set by the handler after the first save error toast so one Save click shows one error toast;
	 * reset to false at the start of each Save click.
	 */
	private boolean isShowErro = false;


	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_detail_add;
	}

	@Override
	protected boolean getHideNavLayout()
	{  
		return true; 
	}

	@Override
	protected void initUI() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		list = new ArrayList<TobaccoOrder>();
		adapter = new OrderDetailAddAdapter(this, list);
		// Brands already chosen before this screen opened, passed in by the caller; loaded entries
		// whose brandId appears here start checked.
		detailList=(List<TobaccoOrder>) getIntent().getSerializableExtra("DetailList");

		if (detailList == null) {
			detailList = new ArrayList<TobaccoOrder>();
		}
		Collections.sort(list, pinyinComparator);
		initButtons();
		initListView();
		getDataFromService();
		uploadUseLog("ord", "01");
	}


	/**
	 * 描述： 初始化按钮事件
	 */
	private void initButtons()
	{
		ImageButton btnSave=(ImageButton)findViewById(R.id.order_add_btnSave);
		LinearLayout linearBack=(LinearLayout)findViewById(R.id.order_add_btnBack);
		//返回按钮
		linearBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch handling gives press feedback; the screen only closes on release, with
				// result code 10086 so the caller can tell this exit apart.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.mask);
				}if(event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.selector_btn_mask);
					setResult(10086);
					finish();
				}
				return true;
			}
		});
		//保存点击
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// State for this round of saves is reset first, because the save threads update
				// these fields while they run.
				canOrderToday = true;
				isShowErro = false;
				allCount = 0;
				succCount = 0;
				// allCount must be known before any save thread starts: each success compares its
				// running count against it to decide whether it is the last. Entries with
				// selectFlag "1" are already saved and are skipped in both loops.
				for(int i=0;i<list.size();i++){
					if(list.get(i).isChecked()){
						if(!list.get(i).getSelectFlag().equals("1")){
							allCount++;
						}
					}
				}
				for(int i=0;i<list.size();i++){
					if(list.get(i).isChecked()){
						if(!list.get(i).getSelectFlag().equals("1")){
							if(canOrderToday){
								//保存操作
								saveOrder(list.get(i));
							}
						}
					}
				}

			}
		});
	}

	/**
	 * 描述： 初始化 ListView内容
	 */
	private void initListView() {
		edtKey=(EditText)findViewById(R.id.order_add_edtSearch);
		listView = (PullToRefreshListView) findViewById(R.id.order_add_lvOrder);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshListView refreshView) {
				getDataFromService();
			}
		});

		SideBar sideBar = (SideBar) this.findViewById(R.id.order_sidrbar);
		TextView dialog = (TextView) findViewById(R.id.order_dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection gives -1 when no entry starts with that letter; otherwise
				// the index is shifted by the header view count, because ListView positions
				// include headers.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					int sectionPosition = position + listView.getHeaderViewsCount();
					listView.setSelection(sectionPosition);
				}
			}
		});
		edtKey.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

	}
	/**
	 * 检查列表中是否有对应 brandId 的订烟
	 */
	private boolean contains(List<TobaccoOrder> newBindList,String bindId) {
		// Linear scan by brandId that stops at the first match.
		boolean flag=false;
		for(int i=0;i<newBindList.size();i++){
			if(newBindList.get(i).getBrandId().equals(bindId)){
				flag=true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 描述： 保存操作
	 */
	private void saveOrder(final TobaccoOrder entity) {
		showLoading("保存中...");
		new Thread() {
			public void run() {
				Message message = handler.obtainMessage();

				try {
					// Request body is hand-built XML carrying the logged-in user, the brand and
					// the quantity the user entered.
					String jsonStr = "<UsShoppingCart>"
								+ "<userId>" + HsitApp.getInstance().getSetting().getBiPerson().getUserId() + "</userId>"
								+ "<brandId>" + entity.getBrandId() + "</brandId>"
								+ "<demandQty>" + entity.getDemandQty() + "</demandQty>"
								+ "</UsShoppingCart>";
					String xml = Utility.postXmlObject(WebService.getAddShoppingURL(), jsonStr);
					System.out.println(xml);
					List<List<String[]>> resultXML = Utility.parseXMLString(xml, "SystemMsg");
					// An empty flag from isOverdueLogin means the login is still valid; any other
					// text is shown to the user as the error.
					String flag = Utils.isOverdueLogin(OrderDetailAddActivity.this, resultXML);
					if("".equals(flag)){
						// A SystemMsg block in the reply is read for code and msg; a non-empty
						// code counts as a failed save.
						if(resultXML.size()>0){
							List<String[]> __xml = resultXML.get(0);
							String code = "";
							String msg = "";
							for (int j = 0; j < __xml.size(); j++) {
								String[] values = __xml.get(j);
								if (values[0].equalsIgnoreCase("code")) {
									code = values[1];
								}else if (values[0].equalsIgnoreCase("msg")) {
									msg = values[1];
								}
							}
							if(!code.equals("")){
								canOrderToday = false;
								message.what = MSG_SAVE_ERROR;
								message.obj = msg;
								//终止保存操作
							}
						}else {
							// Several save threads can finish at the same time, so marking the
							// entry, adding it to detailList and counting are done while holding
							// the activity's lock.
							synchronized (OrderDetailAddActivity.this) {
								entity.setSelectFlag("1");
								detailList.add(entity);
								succCount++;
								// Only the save that brings succCount up to allCount posts the
								// summary; with allCount 3, the third success reports 3 saved.
								// Earlier successes leave message.what at 0, which the handler has
								// no case for.
								if (succCount == allCount) {
									message.what = MSG_SAVE_FINISHED;
									message.obj = "保存结束,有" + succCount + "条数据保存成功";
								}
							}
						}
					}else {
						// 登录失效等错误
						message.what = MSG_ERROR;
						message.obj = flag;
					}
				} catch (Exception e) {
					// 连接服务器失败
					message.what = MSG_ERROR;
					message.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					// Sent in finally so every path, including exceptions, reaches the handler and
					// the loading indicator can be hidden.
					handler.sendMessage(message);
				}
			}
		}.start();
	}
	/**
	 * 描述： 通过网络从服务器获取数据
	 */
	private void getDataFromService() {
		showLoading("加载中...");
		new Thread() {
			public void run() {
				Message message = handler.obtainMessage();

				try {
					String jsonStr = "<UsShoppintCartApp>"
								+ "<userId>" + HsitApp.getInstance().getSetting().getBiPerson().getUserId() + "</userId>"
								+ "<brandName></brandName>"
								+ "</UsShoppintCartApp>";
					String xml = Utility.postXmlObject(WebService.getQueryBrandListURL(), jsonStr);
					System.out.println("----xml="+xml);
					// Each item element's attributes become one entry. The same reply is parsed
					// again below for SystemMsg to check the login state.
					List<List<String[]>> result = Utility.parseXMLAttributeString(xml, "item");

					List<TobaccoOrder> orderList = new ArrayList<TobaccoOrder>();
					//流程控制判断
					List<List<String[]>> resultXML = Utility.parseXMLString(xml, "SystemMsg");
					String flag = Utils.isOverdueLogin(OrderDetailAddActivity.this, resultXML);
					if("".equals(flag)){
						// 包含数据
						for (int i = 0; i < result.size(); i++) {
							TobaccoOrder entity = TobaccoOrder.getTobaccoOrder(result.get(i));
							orderList.add(entity);
						}
						for (int i = 0; i < orderList.size(); i++) {
							// Checked state is restored from the brands chosen earlier, so a
							// refresh keeps them ticked.
							orderList.get(i).setChecked(contains(detailList, orderList.get(i).getBrandId()));
						}
						Collections.sort(orderList, pinyinComparator);
						// The handler replaces the shared list on the UI thread, then refreshes
						// the adapter through filterData.
						message.obj = orderList;
						// 更新listview
						message.what = MSG_LOADED_SUCCESS;
					}else {
						// 登录失效等错误
						message.what = MSG_ERROR;
						message.obj = flag;
					}

				} catch (Exception e) {
					// 连接服务器失败
					message.what = MSG_ERROR;
					message.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(message);
				}
			}
		}.start();
	}


	/***
	 * 
	 * 描述：过滤数据
	 * 
	 * @param filterStr 过滤字符串
	 */
	private void filterData(String filterStr)
	{
		List<TobaccoOrder> filterDateList = new ArrayList<TobaccoOrder>();

		// An empty filter reuses the full list itself rather than a copy, so the sort below
		// reorders list in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = list;
		} else {
			filterDateList.clear();
			for (TobaccoOrder sortModel : list) {
				String name = sortModel.getBrandName();
				// Matching is either a substring of the brand name or a case-insensitive prefix of
				// its converted spelling: typing "ab" keeps a brand whose spelling starts with
				// "AB".
				String fastName = characterParser.getSelling(name).toUpperCase();
				if (name.indexOf(filterStr.toString()) != -1 || fastName.startsWith(filterStr.toUpperCase())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The adapter only ever shows this filtered result; list stays the full set that the
		// filter reads from.
		adapter.updateListView(filterDateList);
	}
	// ---------------------------------------------------------------------
	// Inner Class
	// ---------------------------------------------------------------------
	// 异步处理线程
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_LOADED_SUCCESS:
				// 关闭加载条
				hideLoading();
				// 停止刷新
				listView.onRefreshComplete();
				// list is changed only here on the UI thread, so the adapter and the filter never
				// see it half-filled; the current search text is applied again so a refresh keeps
				// the user's filter.
				list.clear();
				list.addAll((List<TobaccoOrder>) msg.obj);
				// 按搜索框内容过滤列表
				filterData(edtKey.getText().toString().trim());
				break;
			case MSG_SAVE_ERROR:
				// 出现异常
				hideLoading();
				// Several save threads can each report an error during one Save click; only the
				// first is toasted.
				if(!isShowErro){
					isShowErro = true;
					Toast.makeText(OrderDetailAddActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_ERROR:
				// 出现异常
				hideLoading();
				// 停止刷新
				listView.onRefreshComplete();
				// Used for both load and save failures; a failing save reaches here as well, so
				// stopping the refresh happens on that path too.
				CommonUtils.showToast(msg.obj.toString());
				break;
			// Posted once, by the save that reaches allCount, with the count of saved entries.
			case MSG_SAVE_FINISHED:
				hideLoading();
				CommonUtils.showToast(msg.obj.toString());
				break;
			}
		};
	};
}
