/*
 * Shows a pull-to-refresh list of recommended tobacco brands, lets the user tick some and add them
 * to the shopping cart, and shows a detail overlay when a row is tapped. Loading and saving each
 * run on a new background thread that talks to the web service in XML and reports back through one
 * Handler, which updates the list and shows toasts on the UI thread. The list `detailList` holds
 * items already in the order; it comes in through the intent, grows with each successful save, and
 * decides which rows start checked. The counters `succCount`/`allCount` and the flags
 * `canOrderToday`/`isShowErro` are shared by the save threads and the handler.
 */
package com.lansatro.mobile.mintobacco.order.act;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.Utils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.order.adapter.OrderDetailRecommendAdapter;
import com.lansatro.mobile.mintobacco.order.entity.TobaccoOrder;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailRecommendActivity extends AbsSubActivity {

	private PullToRefreshListView listView;
	private OrderDetailRecommendAdapter adapter;
	/**
	 * Backing list handed to the adapter; it is refilled in place rather than replaced, so the
	 * adapter keeps seeing the same object.
	 */
	private List<TobaccoOrder> list;
	private List<TobaccoOrder> detailList; //已加入的商品
	private LinearLayout mask;     //遮罩层
	private TextView txtTbacoName,txtPrice,txtWPrice,txtTarOil,txtScore;  //展示的数据

	@Override
	protected boolean getHideNavLayout() {
		return true;
	}

	@Override
	protected void initUI() {
		// The list and adapter must exist before initListView attaches the adapter, and detailList
		// must be set before getDataFromService reads it to check rows.
		list=new ArrayList<TobaccoOrder>();
		adapter=new OrderDetailRecommendAdapter(this, list);
		detailList=(List<TobaccoOrder>) getIntent().getSerializableExtra("DetailList");
		if(detailList==null){
			detailList=new ArrayList<TobaccoOrder>();
		}
		initButtons();
		initListView();
		getDataFromService();
		uploadUseLog("ord","02");
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_detail_recommend;
	}

	private void initButtons(){
		ImageButton btnSave=(ImageButton) findViewById(R.id.order_rcmd_btnSave);
		LinearLayout btnBack=(LinearLayout) findViewById(R.id.order_rcmd_btnBack);
		CheckBox checkBox=(CheckBox) findViewById(R.id.order_rcmd_checkbox);
		// Touch listener returns true for every event, so it consumes the whole gesture; the
		// pressed background is drawn by hand, and on release the screen closes with result code
		// 10087.
		btnBack.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.mask);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.selector_btn_mask);
					OrderDetailRecommendActivity.this.setResult(10087);
					OrderDetailRecommendActivity.this.finish();
				}
				return true;
			}
		});
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				canOrderToday=true;//每次点击时恢复一次,如果提示不能订货(当前类)，第二次进来就可以订货
				isShowErro=false;//每次保存商品时候重置一次
				allCount=0;
				succCount=0;
				// First pass only counts the checked rows not yet added (flag "1"), so the save
				// that brings succCount up to allCount knows it is the last. Example: three
				// checked rows, one already flagged "1", gives allCount=2; the second success
				// reports "有2条".
				for(int i=0;i<list.size();i++){
					if(list.get(i).isChecked()&& !list.get(i).getSelectFlag().equals("1")){
						allCount++;
					}
				}
				for(int i=0;i<list.size();i++){
					if(list.get(i).isChecked()&& !list.get(i).getSelectFlag().equals("1")){
							// Skips starting further saves once a response has cleared
							// canOrderToday.
							if(canOrderToday){
								saveOrder(list.get(i));								
							}
					}
				}
				
			}
		});
		
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Select-all only touches rows not yet added; rows flagged "1" keep their checked
				// state.
				for(int i=0;i<list.size();i++){
					if(!list.get(i).getSelectFlag().equals("1")){
						list.get(i).setChecked(isChecked);
						adapter.updateListView(list);
					}
				}
			}
		});
	}
	
	private void initListView(){
		listView=(PullToRefreshListView) findViewById(R.id.order_rcmd_lvOrder);
		listView.setAdapter(adapter);
		
		mask=(LinearLayout) findViewById(R.id.order_rcmd_mask);
		txtTbacoName=(TextView) findViewById(R.id.order_rcmd_txtTbacoName);
		txtPrice=(TextView) findViewById(R.id.order_rcmd_txtPrice);
		txtWPrice=(TextView) findViewById(R.id.order_rcmd_txtWPrice);
		txtTarOil=(TextView) findViewById(R.id.order_rcmd_txtTarOil);
		txtScore=(TextView) findViewById(R.id.order_rcmd_txtScore);
		
		mask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list counts header views in the position, so they are
				// subtracted to get the data index.
				int index=position - listView.getHeaderViewsCount();
				if(index<0||index>=list.size()){//点击的是头部或尾部
					return;
				}
				TobaccoOrder order=list.get(index);
				mask.setVisibility(View.VISIBLE);
				txtTbacoName.setText(order.getBrandName());
				txtPrice.setText("零售价: ￥"+order.getRetailPrice());
				txtWPrice.setText("批发价: ￥"+order.getTradePrice());
				txtTarOil.setText("焦油含量: "+order.getQtyTar()+"mg");
				txtScore.setText("综合评分: "+order.getTTotalScore()+"分");
			}
		});
		
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshListView listView) {
				getDataFromService();
			}
		});
		
	}
	
	/**
	 * Linear scan by brand id; true on the first match.
	 */
	private boolean contains(List<TobaccoOrder> detailList,String tobaccoId){
		boolean flag=false;
		for(int i=0;i<detailList.size();i++){
			if(detailList.get(i).getBrandId().equals(tobaccoId)){
				flag=true;
				break;
			}
		}
		return flag;
	}
	
	private int succCount=0; //保存商品时的成功计数
	private int allCount=0; //保存商品计数
	//标识可不可以订货
	private boolean canOrderToday=false; 
	private boolean isShowErro=false; //该提示只显示一次,订货异常只保存第一条
	
	/**
	 * Posts one cart entry (user, brand, quantity) per call; each call starts its own thread and
	 * sends exactly one Handler message from finally.
	 */
	private void saveOrder(final TobaccoOrder order){
		showLoading("保存中...");
		new Thread(){
			@Override
			public void run() {
				Message msg=handler.obtainMessage();
				try{
					StringBuilder sb=new StringBuilder();
					sb.append("<UsShoppingCart>");
					sb.append("<userId>" + HsitApp.getInstance().getSetting().getBiPerson().getUserId()+ "</userId>");
					sb.append("<brandId>"+order.getBrandId()+"</brandId>");//订货商品ID
					sb.append("<demandQty>"+order.getDemandQty()+"</demandQty>");//订货数量
					sb.append("</UsShoppingCart>");
					String response=Utility.postXmlObject(WebService.getAddShoppingURL(), sb.toString());
					System.out.println(response);
					List<List<String[]>> systemMsg=Utility.parseXMLString(response, "SystemMsg");
					String lastUrl=Utils.isOverdueLogin(OrderDetailRecommendActivity.this, systemMsg);
	    			// An empty string means the login is still valid; otherwise the returned text
	    			// is shown as the error toast.
	    			if("".equals(lastUrl)){
	    				if(systemMsg.size()>0){
		    				List<String[]> msgCont=systemMsg.get(0);
		    				String code="";
		    				String desc="";
		    				for(int i=0;i<msgCont.size();i++){
		    					String[] pair=	msgCont.get(i);
		    					if(pair[0].equalsIgnoreCase("code")){
		    						code=pair[1];
		    					}else if(pair[0].equalsIgnoreCase("msg")){
		    						desc=pair[1];
		    					}
		    				}
		    				// Any non-empty code in the first SystemMsg counts as a refusal;
		    				// clearing canOrderToday stops the save loop from starting more saves.
		    				if(!code.equals("")){
		    					canOrderToday=false;
								msg.what=MSG_SAVE_ERROR;
								msg.obj=desc;
		    				}
	    				}else{
							// Having no SystemMsg means success. Flag "1" excludes the row from
							// later saves and select-all, and adding it to detailList makes the
							// next reload show it checked.
							order.setSelectFlag("1");
							detailList.add(order);
							// Only the save that reaches allCount sets a message type; earlier
							// successes send a message with the default what, which the handler
							// ignores.
							if(++succCount==allCount){
								msg.what=MSG_SAVE_FINISHED;
								msg.obj="保存结束,有"+succCount+"条数据保存成功";
							}
	    				}
	    			}else{
	    				msg.what=MSG_ERROR;
	    				msg.obj=lastUrl;
	    			}
				}catch (Exception e) {
					msg.what=MSG_ERROR;
					msg.obj="数据获取失败"+HsitException.dealException(e);
				}finally{
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	/**
	 * Fetches the recommended brands for the current user, builds TobaccoOrder rows from the
	 * "item" attributes, and hands them to the handler; the same call serves both the first load
	 * and pull-to-refresh.
	 */
	private void getDataFromService(){
		showLoading("加载中...");
		new Thread(){
			public void run() {
				Message msg=handler.obtainMessage();
				try {
					String doc=Utility.getXMLString(WebService.getQueryNewBrandURL(HsitApp.getInstance().getSetting().getBiPerson().getUserId()));
					List<List<String[]>> result=Utility.parseXMLAttributeString(doc, "item");
					List<List<String[]>> systemMsg=Utility.parseXMLString(doc, "SystemMsg");
					String lastUrl=Utils.isOverdueLogin(OrderDetailRecommendActivity.this, systemMsg);
	    			if("".equals(lastUrl)){
	    				List<TobaccoOrder> resultList=new ArrayList<TobaccoOrder>();
	    				TobaccoOrder order;
	    				for(int i=0;i<result.size();i++){
	    					order=TobaccoOrder.getTobaccoOrder(result.get(i));
	    					resultList.add(order);
	    				}
	    				// A row starts checked when its brand id is already in detailList.
	    				for(int i=0;i<resultList.size();i++){
	    					resultList.get(i).setChecked(contains(detailList,resultList.get(i).getBrandId()));
	    				}
	    				// The list is only replaced after a successful parse, by the handler on the
	    				// UI thread. On error the rows shown before stay in place.
	    				msg.obj=resultList;
						msg.what=MSG_LOADED_SUCCESS;
	    			}else{
	    				msg.what=MSG_ERROR;
	    				msg.obj=lastUrl;
	    			}
				} catch (Exception e) {
					msg.what=MSG_ERROR;
					msg.obj="数据获取失败"+HsitException.dealException(e);
				}finally{
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * Message types shared by the background threads and the handler.
	 */
	private final int MSG_LOADED_SUCCESS = 0X01;
	private final int MSG_ERROR = 0X02;
	private final int MSG_SAVE_FINISHED = 0X03;
	private final int MSG_SAVE_ERROR = 0X04;
	/**
	 * Created during field initialisation on the main thread, so it is bound to the main looper
	 * and handleMessage runs where views and the list may be touched.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADED_SUCCESS:
				hideLoading();
				// Called on both success and error so a pull-to-refresh gesture always ends.
				listView.onRefreshComplete();
				list.clear();
				// Cleared and refilled rather than reassigned, keeping the adapter's reference
				// valid.
				list.addAll((List<TobaccoOrder>) msg.obj);
				adapter.updateListView(list);
				break;
			case MSG_ERROR:
				hideLoading();
				listView.onRefreshComplete();
				Toast.makeText(OrderDetailRecommendActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			// Sent only by the save that finishes the batch, so the loading view stays up until
			// then.
			case MSG_SAVE_FINISHED:
				hideLoading();
				Toast.makeText(OrderDetailRecommendActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case MSG_SAVE_ERROR:
				hideLoading();
				if(!isShowErro){//保证只会显示一次
					isShowErro=true;
					Toast.makeText(OrderDetailRecommendActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();					
				}
				break;
			default:
				break;
			}
		}
	};
}
