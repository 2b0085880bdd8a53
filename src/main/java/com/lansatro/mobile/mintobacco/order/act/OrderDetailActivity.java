/*
 * Shows the user's cigarette shopping cart as an order, opens add, recommend and quantity screens,
 * and saves or deletes the order through XML web-service calls. Each network call runs on its own
 * worker thread, fills one Message and posts it from a finally block to the handler, which updates
 * views on the UI thread. A load builds a new list off the UI thread and the handler copies it
 * into the shared list the adapter shows. A save success starts a reload that then opens the pay
 * prompt, and a cart delete success leads into deleting the order by its id before reloading. The
 * getOrderHead, QueryCustLmtFlag and checkOrderTimeFlag fields carry state from one load to the
 * next.
 */
package com.lansatro.mobile.mintobacco.order.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.dialog.CTAlertDialog;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.Utils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.order.adapter.OrderDetailAdapter;
import com.lansatro.mobile.mintobacco.order.entity.OrderInfo;
import com.lansatro.mobile.mintobacco.order.entity.TobaccoOrder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Every background result reaches the UI through the handler field, so view and list changes
 * happen only on the thread that created the handler.
 */
public class OrderDetailActivity extends AbsSubActivity {
	
	/**
	 * Intent extra key; showBuyDialog writes the same literal key by value when it starts the pay
	 * screen.
	 */
	public static final String EXTRA_ORDERID = "extra_orderId";
	
	private OrderDetailAdapter adapter;
	
	/**
	 * The list the adapter displays. It is also passed as the DetailList extra to the add,
	 * recommend and quantity screens, so it must stay Serializable.
	 */
	private List<TobaccoOrder> list;
	/**
	 * Written by the load worker and consumed once by the handler, which copies it into list and
	 * resets it to null. It stays null when the server returns an empty reply.
	 */
	private List<TobaccoOrder> loaded;
	
	/**
	 * Message codes shared by the worker threads and the handler switch. The handler has a case
	 * for each of these five values.
	 */
	private final int MSG_LOADED_SUCCESS = 1;
	
	private final int MSG_ERROR = 2;
	
	private final int MSG_SAVE_SUCCESS = 3;
	
	private final int MSG_DELETE_SUCCESS = 4;
	
	private final int MSG_SAVE_ERROR = 5;
	
	private PullToRefreshListView mListView;

	private TextView txtLimitMonth;
	
	private TextView txtLimitDay;
	
	private TextView txtOrderQty;
	
	private TextView txtTotalMoney;

	private OrderInfo orderInfo;
	
	private TextView txtLimitSingle;

	/**
	 * Limit texts start empty and are filled by the customer-limit query. They keep their values
	 * between reloads because that query runs once.
	 */
	private String strLimitMonth = "";
	
	private String strLimitDay = "";
	
	private String strLimitSingle = "";
	
	/**
	 * Set once a check-time reply carries a SystemMsg, so the order-day check is not repeated on
	 * later refreshes.
	 */
	private boolean checkOrderTimeFlag = false;
	
	/**
	 * Set after the first customer-limit query, so later reloads reuse the stored limit strings.
	 */
	private boolean QueryCustLmtFlag = false;
	
	//是否查询带订单头的购物车
	private boolean getOrderHead = true;
	
	/**
	 * Order id cut from the save reply's msg text and passed to the pay screen.
	 */
	private String mSavedOrderId;
	
	/**
	 * Set by a save success so that the reload that follows opens the pay prompt with mPayMessage.
	 * Cleared by that reload, by an error or by a save error.
	 */
	protected boolean mNeedImmediatePay = false;
	
	protected String mPayMessage;
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_detail;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}
	
	@Override
	protected void initUI() {
		// Views and the adapter must exist before getDataFromService starts, because the handler
		// calls mListView, adapter and the text views when the reply arrives.
		this.setTitleText("卷烟订货");
		this.initListView();
		this.initButtons();
		this.initTextView();
		this.getDataFromService();
		this.uploadUseLog("ZXDH","KSDH");
	}
	
	/**
	 * Sums over the displayed list, so its entries need non-null numeric quantity and amount
	 * strings and a non-null norFlag; otherwise the parse or equals throws on the UI thread.
	 * Example: (qty 2, flag "0", amt 120.5) and (qty 1, flag "1", amt 60) give Normal 2.0, Diff
	 * 1.0, Total 180.5, shown as "3.0" with "[非:2.0,异:1.0]" and "￥180.5".
	 */
	private void countQty(){
		Double Normal = 0.0;
		Double Diff = 0.0;
		Double Total = 0.0;
		for(int i=0;i<list.size();i++){
			// A flag of "1" adds to the second count (Diff); any other value adds to the first
			// (Normal).
			if (list.get(i).getNorFlag().equals("1")) {
				Diff += Double.parseDouble(list.get(i).getOrderQty());
			} else {
				Normal += Double.parseDouble(list.get(i).getOrderQty());
			}
			Total += Double.parseDouble(list.get(i).getOrderAmt());
		}
		
		// Each sum is rounded half-up to two decimals through BigDecimal before display, so float
		// sums such as 0.1+0.2 show as 0.3.
		BigDecimal ber;
		ber=new BigDecimal(Normal);
		Normal=ber.setScale(2,ber.ROUND_HALF_UP).doubleValue();
		ber=new BigDecimal(Diff);
		Diff=ber.setScale(2,ber.ROUND_HALF_UP).doubleValue();
		ber=new BigDecimal(Total);
		Total=ber.setScale(2,ber.ROUND_HALF_UP).doubleValue();
		
		this.txtOrderQty.setText((Normal + Diff) + "\n[非:" + Normal + ",异:" + Diff + "]");
		this.txtTotalMoney.setText("￥" +  Total);
	}
	
	
	
	//显示购买提示框
	private void showBuyDialog(String time){		
		CTAlertDialog exitDialog = new CTAlertDialog(this);
		exitDialog.setTitle("提示");
		// "0" is the value a save sends when no deadline was fetched, giving the plain pay
		// question. Any other value is placed into the message as the deadline text.
		if(time.equals("0")){
			exitDialog.setMessage("尊敬的零售客户，您的订单已经生成，是否立即支付？");
		}else{
			exitDialog.setMessage("尊敬的零售客户，您的订单已经生成，请于"+time+"之前完成订单支付，否则订单将会失效！");
		}
        exitDialog.setButton1("立即支付",new CTAlertDialog.OnClickListener() {
			 @Override
			public void onClick(View v) {
				// The guard checks the loaded orderInfo id, but the extra carries mSavedOrderId
				// parsed from the save reply.
				if(orderInfo != null && !TextUtils.isEmpty(orderInfo.getOrderId())){
					Intent intent = new Intent();
					intent.setClass(OrderDetailActivity.this, OrderAccountPayPreActivity.class);
					intent.putExtra("extra_orderId", mSavedOrderId);
					// The amount comes from the displayed total with the currency sign stripped,
					// e.g. "￥180.5" becomes "180.5", so countQty must have run first.
					intent.putExtra("amtOrderSum", txtTotalMoney.getText().toString().replace("￥", ""));
					intent.putExtra("operateDate", orderInfo.getOrderDate());
					startActivity(intent);
				}
				else{
					Toast.makeText(OrderDetailActivity.this, "订单号获取错误", Toast.LENGTH_LONG).show();
				}
			}
		});
		exitDialog.setCancelButtonTitle("取消");
		exitDialog.show();
	}
	
	//删除购物车
	private void deleteShopping(){
		// Clears the user's cart by posting an XML body with the user id and an empty brandId. A
		// success message without arg1 makes the handler go on to delete the order itself.
		this.showLoading("删除中...");
		Thread thread = new Thread(){
			public void run(){
				String strInvalidMsg = "";
				String strMsg = "";
				String strCode = "";
				// One message is filled on every path and sent in finally, so each return or
				// exception still reaches the handler.
				Message msg = handler.obtainMessage();
				try {
					String strFileName =  WebService.getDelShoppingCartURL();
					String strResult = Utility.postXmlObject(
							strFileName, 
							"<UsShoppingCart>" +
							"<userId>"+ HsitApp.getInstance().getSetting().getBiPerson().getUserId() +"</userId>" + 
							"<brandId></brandId>"+
							"</UsShoppingCart>");
					System.out.println(strResult);
					List listSystemMsg = Utility.parseXMLString(strResult, "SystemMsg");
					// A non-empty result means the login check failed, and that text becomes the
					// error shown.
					strInvalidMsg = Utils.isOverdueLogin(OrderDetailActivity.this,listSystemMsg);		
					if("".equals(strInvalidMsg)){
						if(listSystemMsg.size() > 0){                          
			                List list = (List)listSystemMsg.get(0);
			                for(int i = 0;i < list.size();i ++){
			                    String[] s = (String[])list.get(i);
			                    // Reads the code and msg pairs from the first SystemMsg element. A
			                    // code of "1" is success, and any other code reports the server's
			                    // msg.
			                    if(s[0].equalsIgnoreCase("code"))
			                        strCode = s[1];
			                    else if(s[0].equalsIgnoreCase("msg"))
			                    	strMsg = s[1];
			                }
			                if(strCode.equals("1")){
			                	msg.what=MSG_DELETE_SUCCESS;
			                	msg.obj = "删除成功";
			                	return;
			                }
			                msg.what = MSG_ERROR;
			                msg.obj = strMsg;
			            }
					}else{
						msg.what =MSG_ERROR;
						msg.obj = strInvalidMsg;
						return;
					}
				} catch (Exception ex) {
					msg.what =MSG_ERROR;
					msg.obj ="数据保存失败"+HsitException.dealException(ex);
					return;
				}finally{
					handler.sendMessage(msg);
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Deletes the order with the given id for the current user. Its success sets arg1 to 111,
	 * which tells the handler this is the final step, so it clears the list and reloads instead of
	 * chaining again.
	 */
	private void deleteOrder(final String strOrderID) {
		this.showLoading("删除中...");
		Thread thread = new Thread(){
			
			public void run(){
				String strInvalidMsg = "";
				String strMsg = "";
				String strCode = "";
				Message msg = handler.obtainMessage();
				try {
					String strResult = Utility.getXMLString(
							WebService.getDelToTempURL(strOrderID, HsitApp.getInstance().getSetting().getBiPerson().getUserId()));
					System.out.println(strResult);
					List listSystemMsg = Utility.parseXMLString(strResult, "SystemMsg");
					strInvalidMsg = Utils.isOverdueLogin(OrderDetailActivity.this,listSystemMsg);		
					if("".equals(strInvalidMsg)){
						if(listSystemMsg.size() > 0){                          
			                List list = (List)listSystemMsg.get(0);
			                for(int i = 0;i < list.size();i ++){
			                    String[] s = (String[])list.get(i);
			                    if(s[0].equalsIgnoreCase("code"))
			                        strCode = s[1];
			                    else if(s[0].equalsIgnoreCase("msg"))
			                    	strMsg = s[1];
			                }
			                if(strCode.equals("1")){
			                	msg.what=MSG_DELETE_SUCCESS;
			                	// 111 marks this as the order deletion rather than the cart
			                	// deletion in the MSG_DELETE_SUCCESS case.
			                	msg.arg1 = 111;
			                	msg.obj = "删除成功！";
			                	return;
			                }
			            	msg.what = MSG_ERROR;
			            	msg.obj = strMsg;
			            }
					}else{
						msg.what =MSG_ERROR;
						msg.obj = strInvalidMsg;
						return;
					}
				} catch (Exception ex) {
					msg.what =MSG_ERROR;
					msg.obj ="删除失败"+HsitException.dealException(ex);
					return;
				}finally{
					handler.sendMessage(msg);
				}
			}
		};
		thread.start();
	}
	
	/**
	 * 初始化订单明细列表
	 */
	private void initListView() {
		// The adapter keeps this same list instance; later loads clear and refill it rather than
		// replacing it.
		this.list = new ArrayList<TobaccoOrder>();

		this.adapter = new OrderDetailAdapter(this, this.list);
		this.mListView = (PullToRefreshListView)this.findViewById(R.id.order_lvOrder);
		this.mListView.setAdapter(this.adapter);
		this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {

				// Opens the quantity screen for the tapped row; any result reloads data through
				// onActivityResult.
				Intent intent = new Intent(OrderDetailActivity.this, OrderDetailSetQtyActivity.class);
				intent.putExtra("DetailList", (Serializable)OrderDetailActivity.this.list);
				//减去表头行数得到数据下标
				intent.putExtra("Index", position-mListView.getHeaderViewsCount());
				OrderDetailActivity.this.startActivityForResult(intent, 10088);
			}
			
		});

		this.mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshListView listView) {

				// A pull-to-refresh reload; the handler ends the refresh animation on both success
				// and error.
				OrderDetailActivity.this.getDataFromService();
			}
		});
	}
	
	/**
	 * 初始化按钮
	 */
	private void initButtons() {
		
		//添加
		ImageButton btnAdd = (ImageButton)this.findViewById(R.id.order_btnAdd);

		//推荐
		ImageButton btnRecommend = (ImageButton)this.findViewById(R.id.order_btnRecommend);
		
		//保存
		ImageButton btnSave = (ImageButton)this.findViewById(R.id.order_btnSave);
		
		ImageButton btnDelete=(ImageButton)this.findViewById(R.id.order_detail_btnDelete);

		btnAdd.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While the loading layout shows, taps are ignored, so no second screen or request
				// starts during a running call.
				if (OrderDetailActivity.this.isLoadingLayoutShowing()) {
					return;
				}
				//"添加"卷烟
				Intent intent = new Intent(OrderDetailActivity.this, OrderDetailAddActivity.class);
				intent.putExtra("DetailList", (Serializable)OrderDetailActivity.this.list);
				// 10086, 10087 and 10088 are only passed as request codes; onActivityResult
				// reloads whatever code or result comes back.
				OrderDetailActivity.this.startActivityForResult(intent, 10086);
			}
		});
		
		btnRecommend.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (OrderDetailActivity.this.isLoadingLayoutShowing()) {
					return;
				}
				//"推荐"卷烟
				Intent intent = new Intent(OrderDetailActivity.this, OrderDetailRecommendActivity.class);
				intent.putExtra("DetailList", (Serializable)OrderDetailActivity.this.list);
				OrderDetailActivity.this.startActivityForResult(intent, 10087);
			}
		});
		
		btnSave.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (OrderDetailActivity.this.isLoadingLayoutShowing()) {
					return;
				}
				uploadUseLog("ord","03");
				OrderDetailActivity.this.saveOrder();
			}
		});

		btnDelete.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (OrderDetailActivity.this.isLoadingLayoutShowing()) {
					return;
				}
				// Deletion starts only after the user confirms; it first clears the cart, and the
				// handler then deletes the order.
				CTAlertDialog exitDialog = new CTAlertDialog(OrderDetailActivity.this);
				exitDialog.setMessage("确定要删除该订单吗？");
				exitDialog.setCancelable(true);
				exitDialog.setButton1("确定",new CTAlertDialog.OnClickListener() {
					@Override
					public void onClick(View v) {
						uploadUseLog("ord","04");
						OrderDetailActivity.this.deleteShopping();
					}
				});
				exitDialog.show();
			}
		});
	}
	
	/**
	 * 保存订单信息
	 */
	private void saveOrder(){
		// Submits the cart as an order for the current user. On success it stores the new order id
		// and sends a payment deadline text, or "0" when no deadline is fetched.
		this.showLoading("保存中...");
		Thread thread = new Thread() {
			public void run() {

				String strInvalidMsg = "";
				String strMsg = "";
				String strCode = "";
				Message msg = handler.obtainMessage();
				try {
					String strFileName = WebService.getInsertToTempURL(
							HsitApp.getInstance().getSetting().getBiPerson().getUserId());
					
					String strResult = Utility.getXMLString(strFileName);
					
					System.out.println(strResult);
					List listSystemMsg = Utility.parseXMLString(strResult, "SystemMsg");
					strInvalidMsg = Utils.isOverdueLogin(OrderDetailActivity.this, listSystemMsg);
					if ("".equals(strInvalidMsg)) {
						if (listSystemMsg.size() > 0) {
							List list = (List) listSystemMsg.get(0);
							for (int i = 0; i < list.size(); i++) {
								String[] s = (String[]) list.get(i);
								if (s[0].equalsIgnoreCase("code"))
									strCode = s[1];
								else if (s[0].equalsIgnoreCase("msg"))
									strMsg = s[1];
							}
							if (strCode.equals("1")) {
								// Uses the full-width colon if msg has one, else the ASCII colon.
								// Example: "ID:123" gives index 2 and the id "123". With neither
								// colon, indexOf returns -1 and the whole msg is taken.
								int index = strMsg.indexOf(strMsg.indexOf("：") < 0 ? ":" : "：");
								mSavedOrderId = strMsg.substring(index + 1).trim();
								// Only when Constant.orgFilter yields true for this flag array is
								// a deadline value fetched; otherwise the pay prompt gets "0".
								if ((Boolean)Constant.orgFilter(new Boolean[]{false, true, false, false, false, false, false, false, false })) {
	                    			String strCountFlag = Utility.getXMLString(WebService.getCountFlag(HsitApp.getInstance().getSetting().getBiPerson().getUserCode()));
	                                List listStr = Utility.parseXMLAttributeString(strCountFlag);
	                                String strValue = null;
	                                // Takes the first "value" attribute of the first element of
	                                // the reply.
	                                if(listStr != null && listStr.size()>0){
	                                	List listValue = (List)listStr.get(0);
	                                	for(int k = 0;k < listValue.size();k ++){
	                                		String[] s = (String[])(listValue.get(k));
	                                		if(s[0].equals("value")){
	                                			strValue = s[1];
	                                			break;
	                                		}
	                                	}	
	                                }
	                				
	                				// A missing or empty value turns the save into a save error
	                				// whose dialog shows the save reply's msg, even though the
	                				// order was created.
	                				if(  TextUtils.isEmpty(strValue) ){
	                					msg.what =MSG_SAVE_ERROR;
	                					msg.obj = strMsg;
	                				}else{
	                					msg.what = MSG_SAVE_SUCCESS;
	                					msg.obj = strValue;
	                				}
	                				return;
								} else {
									msg.what = MSG_SAVE_SUCCESS;
			            			msg.obj = "0";
								}
							} else {
								msg.what = MSG_SAVE_ERROR;
								msg.obj = strMsg;
								return;
							}
						}
					}else{
						msg.what =MSG_ERROR;
						msg.obj = strInvalidMsg;
						return;
					}
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
					return;
				}finally{
					handler.sendMessage(msg);
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Every counter shows "0" until the first load completes.
	 */
	private void initTextView() {
		
		this.txtLimitMonth = (TextView)this.findViewById(R.id.order_txtLimitMonth);
		this.txtLimitDay = (TextView)this.findViewById(R.id.order_txtLimitDay);
		this.txtLimitSingle = (TextView)this.findViewById(R.id.order_txtLimitSingle);
		this.txtOrderQty = (TextView)this.findViewById(R.id.order_txtOrder);
		this.txtTotalMoney = (TextView)this.findViewById(R.id.order_txtTotalMoney);
		
		this.txtLimitMonth.setText("0");
		this.txtLimitDay.setText("0");
		this.txtLimitSingle.setText("0");
		this.txtOrderQty.setText("0");
		this.txtTotalMoney.setText("0");
	}
	
	/**
	 * Loads the cart, the order header and, once, the customer limits, then optionally checks the
	 * order day. The result is stored in loaded and handed to the handler.
	 */
	private void getDataFromService() {
		
		this.showLoading("加载中...");
		Thread thread = new Thread() {
			public void run() {
				String strInvalidMsg = "";
				String strMsg = "";
				String strCode = "";
				Message msg = handler.obtainMessage();
				try {
					
					// getOrderHead picks the query that also returns the order header. The handler
					// clears the flag after a successful load and sets it again after errors,
					// saves and deletes.
					String strFileName = getOrderHead ? WebService.getQueryShoppingURL(HsitApp.getInstance().getSetting().getBiPerson().getUserId())
							:WebService.queryShoppingCartAppWithoutOrder(HsitApp.getInstance().getSetting().getBiPerson().getUserId());
					
					strMsg = Utility.getXMLString(strFileName);
									
					// An empty reply is still reported as a load success with loaded left null, so
					// the handler keeps the current list but still recounts and refreshes the
					// labels.
					if(strMsg == null || strMsg.equals("")){
						msg.what =MSG_LOADED_SUCCESS;
						return;
					}
					
					// The same reply is read three ways: "item" elements for the order lines,
					// "items" for the order header and SystemMsg for the login check.
					List listItem = Utility.parseXMLAttributeString(strMsg, "item");
					List listItems = Utility.parseXMLAttributeString(strMsg, "items");
					List listSystemMsg = Utility.parseXMLString(strMsg, "SystemMsg");
					strInvalidMsg = Utils.isOverdueLogin(OrderDetailActivity.this,listSystemMsg);		
					if("".equals(strInvalidMsg)){
						if(listItems.size() > 0){                          
			                List list = (List)listItems.get(0);
			                // orderInfo is replaced only when the reply has an "items" element;
			                // otherwise the previous header stays.
			                orderInfo = OrderInfo.getOrderInfo(list);
			            }
						
						List<TobaccoOrder> result = new ArrayList<TobaccoOrder>();
						for(int i = 0; i < listItem.size(); i++){
							
							TobaccoOrder order = TobaccoOrder.getTobaccoOrder((List)listItem.get(i));
							result.add(order);
							
						}
						if(!QueryCustLmtFlag){
							
							strFileName = WebService.getQueryCustLmtURL(HsitApp.getInstance().getSetting().getBiPerson().getUserId());
							listSystemMsg = Utility.parseXMLString(strMsg, "SystemMsg");
							strInvalidMsg = Utils.isOverdueLogin(OrderDetailActivity.this,listSystemMsg);		
							if(!"".equals(strInvalidMsg)){
								msg.what=MSG_ERROR;
								msg.obj = strInvalidMsg;
								return;
							}
							strMsg = Utility.getXMLString(strFileName);
							listItem = Utility.parseXMLAttributeString(strMsg, "item");
							if(listItem.size() > 0){                          
				                List list = (List)listItem.get(0);
				                int qtyMonthLimit = 0;
				                int qtyMonthOrder = 0;
				                
				                for(int i = 0;i < list.size();i ++){
				                    String[] s = (String[])list.get(i);
				                    if(s[0].equalsIgnoreCase("qtyRemainMonthLimit"))
				                    	strLimitMonth = s[1];
				                    else if(s[0].equalsIgnoreCase("dayLimit"))
				                    	strLimitDay = s[1];
				                    else if(s[0].equalsIgnoreCase("brandLimit"))
				                    	strLimitSingle = s[1];
				                    else if(s[0].equalsIgnoreCase("qtyMonthOrd")){
				                    	// An empty field counts as 0. A non-integer such as "5.0"
				                    	// throws NumberFormatException, which the outer catch
				                    	// turns into a load error.
				                    	qtyMonthOrder = "".equals(s[1])? 0 : Integer.parseInt(s[1]);
				                    } else if (s[0].equalsIgnoreCase("qtyMonthLmt")) {
				                    	qtyMonthLimit = "".equals(s[1]) ? 0 : Integer.parseInt(s[1]);
				                    }
				                }
				                // 本月剩余数量 = 月限量 qtyMonthLimit - 已购数量 qtyMonthOrder
				                
				                if (qtyMonthLimit > 0) {
				                	// A positive monthly limit replaces the server's remaining
				                	// value with limit minus ordered, e.g. 100 and 30 give "70".
				                	// With a zero limit the qtyRemainMonthLimit value is kept.
				                	strLimitMonth = "" + (qtyMonthLimit - qtyMonthOrder);
				                }
				                
				            }
							QueryCustLmtFlag = true;
						}
						
						// The handler swaps the shared list for the locally built result on the
						// UI thread, where it refreshes the adapter.
						loaded = result;
						
						// Set before the optional checks, so their toast text rides on the same
						// success message through arg1 111 and obj.
						msg.what = MSG_LOADED_SUCCESS;	
						if(Constant.useNewAddress){
							if(!checkOrderTimeFlag){
								strFileName = WebService.checkOrderTime(HsitApp.getInstance().getSetting().getBiPerson().getUserId());
								strMsg = Utility.getXMLString(strFileName);
								listSystemMsg = Utility.parseXMLString(strMsg, "SystemMsg");
								if(listSystemMsg.size() > 0){                          
					                List listSystem = (List)listSystemMsg.get(0);
					                for(int i = 0;i < listSystem.size();i ++){
					                    String[] s = (String[])listSystem.get(i);
					                    if(s[0].equalsIgnoreCase("code"))
					                        strCode = s[1];
					                    else if(s[0].equalsIgnoreCase("msg"))
					                    	strMsg = s[1];
					                }
					                checkOrderTimeFlag = true;
					            }
								// strCode starts empty in this method, so the order-day toast
								// appears only when the check reply carries code "0".
								if(strCode.equals("0")){
					            	msg.arg1 = 111;
					            	msg.obj = "今天不是您的订货日";
					            }
							}
						}else{
							// In this branch the header's own code decides the warning: "-4" shows
							// the header's msg as a toast.
							if(orderInfo.getCode().equals("-4")){
				            	msg.arg1 = 111;
				            	msg.obj = orderInfo.getMsg();
				            }
						}						
					}else{
						msg.what =MSG_ERROR;
						msg.obj = strInvalidMsg;
						return;
					}
				} catch (Exception ex) {
					msg.what =MSG_ERROR;
					msg.obj ="数据获取失败"+HsitException.dealException(ex);
					return;
				}finally{
					handler.sendMessage(msg);
				}
			}
		};
		thread.start();
	}
	
	
	/**
	 * Created during activity construction, so its messages are handled on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {						

            switch(msg.what)
        	{					
	        	case MSG_LOADED_SUCCESS:
	        		hideLoading();
	        		mListView.onRefreshComplete();
	        		// Copies into the existing list so the adapter and any stored reference keep
	        		// the same instance.
	        		if (loaded != null) {
	        			list.clear();
	        			list.addAll(loaded);
	        			loaded = null;
	        		}
	        		adapter.updateListView(list);
	        		// Runs after the list update, so showBuyDialog reads the reloaded order
	        		// header.
	        		if (mNeedImmediatePay) {
	        			mNeedImmediatePay = false;
	        			showBuyDialog(mPayMessage); 
	        		}
	    			countQty();
	    			// Strips ".0" from server numbers, e.g. "30.0" becomes "30".
	    			txtLimitMonth.setText(strLimitMonth.replace(".0", ""));
	    			txtLimitDay.setText(strLimitDay.replace(".0", ""));
	    			
	    			// The single-brand limit row is shown only when the new address mode is off.
	    			if(Constant.useNewAddress){
	    				findViewById(R.id.order_txtLimitSingleView).setVisibility(View.GONE);
	    				txtLimitSingle.setVisibility(View.GONE);
	    			}else{
	    				txtLimitSingle.setVisibility(View.VISIBLE);
	    				findViewById(R.id.order_txtLimitSingleView).setVisibility(View.VISIBLE);
	    				txtLimitSingle.setText(strLimitSingle.replace(".0", ""));
	    			}
	    			
	    			if(msg.arg1 == 111){
	    				Toast.makeText(OrderDetailActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
	    			}	    			
	    			// After a successful load, refreshes use the query without the order header
	    			// until a save, delete or error sets the flag again.
	    			getOrderHead = false;
	        		break;
	        		
	        	case MSG_ERROR:
	        		getOrderHead = true;
	        		mNeedImmediatePay = false;
	        		hideLoading();
	        		mListView.onRefreshComplete();
	        		Toast.makeText(OrderDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	        		break;
	        		
	        	// The loading overlay is hidden and then shown again by the reload; the pay prompt
	        	// opens when that reload succeeds.
	        	case MSG_SAVE_SUCCESS:
	        		hideLoading();
	        		mNeedImmediatePay = true;
	        		getOrderHead = true;
	        		mPayMessage = msg.obj.toString();
	        		getDataFromService();	        		
	        		break;
	        		
	        	case MSG_DELETE_SUCCESS:
	        		// Final step of a delete, sent by deleteOrder: clear the list, report and
	        		// reload.
	        		if(msg.arg1 == 111){
	        			list.clear();
	        			adapter.updateListView(list);
	        			hideLoading();
	        			Toast.makeText(OrderDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	        			getDataFromService();
	        		}else{
	        			System.out.println("------orderID = "+(orderInfo == null ? null : orderInfo.getOrderId()));
	        			// A cart delete success goes on to delete the loaded order when it has an
	        			// id. Without one, it finishes like the final step.
	        			if (orderInfo != null && Utils.isNotNull(orderInfo.getOrderId())) {
							deleteOrder(orderInfo.getOrderId());
						} else {
							list.clear();
							adapter.updateListView(list);
							hideLoading();
							Toast.makeText(OrderDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
							getDataFromService();
						}
	        		}
	        		
	        		getOrderHead = true;
	        		break;
	        	
	        	// Save errors use a dialog instead of a toast, so the server's msg stays visible
	        	// until dismissed.
	        	case MSG_SAVE_ERROR:
	        		mNeedImmediatePay = false;
					hideLoading();
					
					mListView.onRefreshComplete();
					CTAlertDialog ctDialog =new CTAlertDialog(OrderDetailActivity.this);
		    		ctDialog.setMessage(msg.obj.toString());
		    		ctDialog.setCancelable(true);
		    		ctDialog.setCancelButtonTitle("确定");
		    		ctDialog.show();
					break;
        	}
        }
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Starts a reload for any returned request. countQty then runs at once on the current
		// list, before the worker finishes, and the handler counts again when the new list
		// arrives.
		this.getDataFromService();
		this.countQty();
	}

}
