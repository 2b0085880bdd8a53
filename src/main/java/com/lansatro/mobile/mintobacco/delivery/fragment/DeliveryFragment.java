/*
 * Builds a delivery-service screen: a pull-to-refresh list of activity entries under a header that
 * holds an auto-scrolling image gallery and a grid of module shortcuts. initUI wires the views,
 * then queryFeedbackList asks the server which modules to show. The reply keeps the matching
 * modules, lays out the grid and starts the gallery and activity loads. Each load runs on its own
 * worker thread, parses XML through Utility and posts one Message to the shared handler, which
 * alone updates the lists and adapters. Tapping a module or list row opens another activity, or
 * runs the two-step order lookup in orderQuery.
 */
package com.lansatro.mobile.mintobacco.delivery.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubFragment;
import com.lansatro.mobile.mintobacco.base.act.WebActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.entity.BiPerson;
import com.lansatro.mobile.mintobacco.base.util.CommonUtils;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.GalleryWithIndicator;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.info.act.CigarDetailActivity;
import com.lansatro.mobile.mintobacco.info.entity.RecommendCigar;
import com.lansatro.mobile.mintobacco.main.act.LoginActivity;
import com.lansatro.mobile.mintobacco.main.adapter.ImageAdapter;
import com.lansatro.mobile.mintobacco.main.entity.Images;
import com.lansatro.mobile.mintobacco.order.act.OrderAccountPayPreActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderArrivalActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderOnlineActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderTrackActivity;
import com.lansatro.mobile.mintobacco.ordernew.act.WebViewActivity;
import com.lansatro.mobile.mintobacco.order.adapter.ActivitysMainAdapter;
import com.lansatro.mobile.mintobacco.order.entity.Activitys;
import com.lansatro.mobile.mintobacco.order.entity.AppMenuItem;
import com.lansatro.mobile.mintobacco.order.entity.OrderModule;
import com.lansatro.mobile.mintobacco.order.entity.OrderOnline;
import com.lansatro.mobile.mintobacco.order.entity.Orders;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ACache;

/**
 * 配送服务
 *
 */
public class DeliveryFragment extends AbsSubFragment {

	/**
	 * Message codes: each worker thread sets exactly one of these in msg.what, and the handler
	 * switch dispatches on it; for MSG_ERR, obj carries the text shown in a toast.
	 */
	private static final int MSG_ERR = 0x0000;
	private static final int MSG_SUCCESS = 0x0001;
	private static final int MSG_ORDER_SUCCESS = 0x0002;
	private static final int MSG_SUCCESS_IMG = 0x0009;

	/**
	 * Set only in initModuleItem, when a module with code CXYE, LSDD or DDGZ is built; they stay
	 * null while no such module is in the grid.
	 */
	private TextView orderOnlineBalance,orderOnlineHistory,orderOnlineStatus;

	/**
	 * Backing lists shared with their adapters: the handler clears and refills these same objects
	 * and then notifies, so the adapters never need a new list reference.
	 */
	private List<Images> imgList;
	private List<Activitys> activityList;
	private ImageAdapter imgAdapter;
	private ActivitysMainAdapter adapter;
	private PullToRefreshListView listView;
	private Handler handler;
	private View headView;
	private LinearLayout contain1,contain2;
	private LinearLayout btnOnlinePay,btnBalance,btnOrderHistory;
	private LinearLayout btnOrderCL,btnOrderDHGL,btnOrderGZ;
	private LinearLayout btnMember,btnBeginOrder,btnConsumer;

	/**
	 * Read once when the fragment object is created; initOrderData and orderQuery take the user id
	 * and licence code from this reference, while the click handlers re-read the person from
	 * HsitApp on every tap.
	 */
	BiPerson biPerson = HsitApp.getInstance().getSetting().biPerson;

	/**
	 * Written by the initOrderData worker thread, not by the handler.
	 */
	private Orders orders;
	private String custBalance = "";
	private final int MSG_ONLINE_SUCCESS = 0x0006;
	private final int MSG_NO_ORDER = 0x0007;

	/*** The first level menu of function module */
	private List<OrderModule> modules;
	/*** The menu item obtained by the background interface */
	private List<AppMenuItem> mAppMenuList;
	/**
	 * Sent by queryFeedbackList; handling it builds the grid and starts the image and activity
	 * loads, so those loads run only after a successful menu reply and not after MSG_ERR.
	 */
	private static final int MSG_APP_MENU_SUCCESS = 0x0008;

	@Override
	public void initUI() {
		// Order matters: initHandle must come first because queryFeedbackList's thread posts
		// through handler, and listViewListener inflates headView, which initGallery, btnListener
		// and initTxtValue all search.
		initHandle();
		listViewListener();
		initGallery();
		btnListener();
		initTxtValue();
		queryFeedbackList();
	}

	@SuppressLint("HandlerLeak")
	private void initHandle() {
		// A Handler built without a Looper binds to the looper of the thread that creates it, so
		// every case below runs on the thread that called initUI rather than on the worker
		// threads.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Replies that arrive after the fragment has left its activity are dropped, since
				// the toasts and intents below need getActivity().
				if (getActivity() == null) {
					return;
				}
				switch(msg.what){
				case MSG_ERR:
					hideLoading();
					// Ends any pull-to-refresh that started the failed load, so the list does not
					// stay in its refreshing state.
					listView.onRefreshComplete();
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case MSG_SUCCESS:
					// The list is replaced element by element, keeping the same object the
					// ActivitysMainAdapter holds.
					activityList.clear();
					activityList.addAll((List<Activitys>)msg.obj);
					hideLoading();
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					break;
				case MSG_SUCCESS_IMG:
					// Unlike the error and list cases, this case does not call onRefreshComplete;
					// the activity reply does that.
					hideLoading();
					imgList.clear();
					imgList.addAll((List<Images>)msg.obj);
					imgAdapter.notifyDataSetChanged();
					break;
				case MSG_ORDER_SUCCESS:
					if (orderOnlineStatus != null) {
					}
					break;
				case MSG_ONLINE_SUCCESS:
					hideLoading();
					OrderOnline orderOnline = (OrderOnline) msg.obj;
					// balStatus "1" opens OrderOnlineActivity with the whole order; any other
					// status goes down the payment path with order id, sum and operate date as
					// extras.
					if (orderOnline.getBalStatus().equals("1")) {
						Intent intent = new Intent(getActivity(), OrderOnlineActivity.class);
						intent.putExtra("orderOnline", orderOnline);
						startActivity(intent);
					} else {
						// With Constant.useNewAddress set, payment proceeds only for an order
						// found by orderQuery's second lookup or with submitStatus 20, 40 or 60;
						// for example, a first-lookup order with submitStatus "30" gets the toast.
						// Without the flag, every status other than "1" goes to payment.
						if (Constant.useNewAddress) {
							if (orderOnline.isUseNewOrderInterface()
									|| "20".equals(orderOnline.getSubmitStatus())
									|| "40".equals(orderOnline.getSubmitStatus())
									|| "60".equals(orderOnline.getSubmitStatus())) {
								Intent intent = new Intent(getActivity(), OrderAccountPayPreActivity.class);
								intent.putExtra("extra_orderId", orderOnline.getOrderId());
								intent.putExtra("amtOrderSum", orderOnline.getAmtOrderSum());
								intent.putExtra("operateDate", orderOnline.getOperateDate());
								startActivity(intent);
							} else {
								Toast.makeText(getActivity(), "\u8ba2\u5355\u72b6\u6001\u5f02\u5e38\uff0c\u4e0d\u80fd\u652f\u4ed8!", Toast.LENGTH_SHORT).show();
							}
						} else {
							Intent intent = new Intent(getActivity(), OrderAccountPayPreActivity.class);
							intent.putExtra("extra_orderId", orderOnline.getOrderId());
							intent.putExtra("amtOrderSum", orderOnline.getAmtOrderSum());
							intent.putExtra("operateDate", orderOnline.getOperateDate());
							startActivity(intent);
						}
					}
					break;
				case MSG_NO_ORDER:
					hideLoading();
					CommonUtils.showToast(msg.obj.toString());
					break;

				case MSG_APP_MENU_SUCCESS:
					// An empty menu reply enables every module; otherwise a module is enabled only
					// when its code equals some item's dictCode, so a reply naming DDGZ and XPMM
					// keeps exactly those two. A repeated dictCode just sets the flag again.
					mAppMenuList.clear();
					mAppMenuList.addAll((List<AppMenuItem>) msg.obj);
					if (mAppMenuList.isEmpty()) {
						for (OrderModule m : modules) {
							m.setUse(true);
						}
					} else {
						for (int i = 0; i < mAppMenuList.size(); i++) {
							for (OrderModule m : modules) {
								if (m.getCode().equals(mAppMenuList.get(i).getDictCode()))
									m.setUse(true);
							}
						}
					}
					// Walks backward so removing index i does not shift entries not yet visited.
					// Refreshes repeat this on the already filtered list, and since nothing here
					// resets the flag to false, the kept set never shrinks on a later reply.
					for (int i = modules.size() - 1; i >= 0; i--) {
						if (!modules.get(i).isUse())
							modules.remove(i);
					}
					// initModule rebuilds the grid; initData and initActivityData each start a
					// thread, so every menu reply, including one from a refresh, reloads both
					// gallery and list.
					initModule();
					initData();
					initActivityData();
					break;
				}
			}
		};
	}

	// 初始顶部的广告条
	private void initGallery() {
		imgList = new ArrayList<Images>();
		imgAdapter = new ImageAdapter(getActivity(), imgList);
		// The gallery lives in the list header, but its indicator is looked up in the fragment's
		// own root view.
		GalleryWithIndicator mGallery = (GalleryWithIndicator) headView.findViewById(R.id.main_order_gallery);
		mGallery.setItemsNum(5);
		mGallery.setAdapter(imgAdapter);
		mGallery.setIndicatorView(getView().findViewById(R.id.main_order_indicator));
		mGallery.setIndicatorRes(R.drawable.page_indicator, R.drawable.page_indicator_focused);
		mGallery.setAutoScroll(true);
		//设置图片点击事件侦听器
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


				// position indexes imgList directly. Only images whose otherInfo is "0" react:
				// their describe value, filled from infoId in initData, becomes the brand id of a
				// RecommendCigar passed to CigarDetailActivity, and an empty value is ignored.
				Images img = imgList.get(position);

				if( (!TextUtils.isEmpty(img.getOtherInfo())) &&(img.getOtherInfo().equals("0")) ){
					String proId = img.getDescribe();
					if(TextUtils.isEmpty(proId)){
						return;
					}

					RecommendCigar cigar = new RecommendCigar();
					cigar.setBrandId(proId);

					Intent intent = new Intent(getActivity(), CigarDetailActivity.class);
					intent.putExtra("cigar", cigar);
					getActivity().startActivity(intent);
				}

			}
		});
	}

	// 初始化列表的数据
	private void listViewListener() {
		activityList = new ArrayList<Activitys>();
		adapter = new ActivitysMainAdapter(getActivity(), activityList);
		// Inflated with no parent and added as a list header; it is the container the other init
		// methods search for their views.
		headView = View.inflate(getActivity(), R.layout.order_main_headview, null);
		listView = (PullToRefreshListView) getView().findViewById(R.id.main_order_listview);
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshListView listView) {
				// A pull re-runs the menu query, whose reply then reloads the gallery and the
				// activity list too.
				queryFeedbackList();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HsitApp app = HsitApp.getInstance();
				String userId = app.getSetting().getBiPerson().getUserId();
				// A null or empty user id sends the user to LoginActivity before any row is
				// handled.
				if (userId == null || "".equals(userId)) {
					Toast.makeText(getActivity(), "\u8bf7\u5148\u767b\u5f55", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					return;
				}

				// list positions are offset by the two header rows
				if (position-2 >= 0 && position -2  < activityList.size()) {

					BiPerson person = HsitApp.getInstance().getSetting().getBiPerson();

					System.out.println("uid = " + person.getUserId());
					System.out.println("vip = " + person.getUserType());

					// Example: tapping position 2 reads activityList index 0; positions 0 and 1
					// fail the bounds check above and do nothing.
					Activitys act =activityList.get(position-2);
					if (act.getVersionNo().equals("1")) {
					} else if (act.getVersionNo().equals("2")) {
					}

					System.out.println("-----------" + activityList.get(position-2).getActUrl());

					// Only a row whose actUrl is "WEB_VIEW", tapped by a user with a non-empty id,
					// opens a page; other actUrl values fall through without action.
					if ((person.getUserId().equals("")) && (act.getActUrl().equalsIgnoreCase("ALL_ACT_LIST"))) {

					} else if (!person.getUserId().equals("") && (act.getActUrl().equalsIgnoreCase("WEB_VIEW"))) {
						  Intent it = new Intent(getActivity(), WebViewActivity.class);
						  String url = activityList.get(position-2).getUrl();
						  // The user parameters are appended with the right separator: "page"
						  // becomes "page?userId=…", while "page?a=1" becomes "page?a=1&userId=…".
						  if( !(url.contains("?")) ){
							  url += "?";
						  }else{
							  url += "&";
						  }
						  url += "userId=" + userId
								  + "&appType=0"
								  + "&custLicenceCode=" + HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode();

						  it.putExtra("url", url);
						  startActivity(it);

					}



				}

			}
		});

	}

	private void initTxtValue() {
		LinearLayout linearLayout = (LinearLayout) headView.findViewById(R.id.order_main_head_txt_layout);
		TextView txtSale = (TextView) headView.findViewById(R.id.order_main_txtsale);
		TextView txtKc = (TextView) headView.findViewById(R.id.order_main_txtkc);
		TextView txtMl = (TextView) headView.findViewById(R.id.order_main_txtml);
		TextView txtGk = (TextView) headView.findViewById(R.id.order_main_txtgk);
		// The header's text row is always hidden.
		linearLayout.setVisibility(View.GONE);
	}

	private void btnListener() {
		// Builds all six modules, each with a code matched against the menu reply's dictCode, a
		// name, an icon, and either an activity class or a WebService URL; the add order here is
		// the grid order.
		modules = new ArrayList<OrderModule>();
		OrderModule module1_1 = new OrderModule("DDGZ", "\u8ba2\u5355\u8ddf\u8e2a", R.drawable.icon_ddgz,	OrderTrackActivity.class);
		OrderModule module1_2 = new OrderModule("DHGL", "\u5230\u8d27\u7ba1\u7406", R.drawable.dhgl2,		OrderArrivalActivity.class);
		OrderModule module1_3 = new OrderModule("HHCX", "\u6362\u8d27\u67e5\u8be2", R.drawable.hhcx2,		WebService.exchangeQuery());
		OrderModule module1_4 = new OrderModule("PSPJ", "\u914d\u9001\u8bc4\u4ef7", R.drawable.pspj2,		WebService.dispatchEvaluate());
		OrderModule module1_5 = new OrderModule("TKSQCX","\u9000\u6b3e\u7533\u8bf7", R.drawable.tksq2,		WebService.refund());
		OrderModule module1_6 = new OrderModule("XPMM", "\u5c0f\u7968\u5bc6\u7801", R.drawable.clineticon_btu2, WebService.receiptPwd());
		modules.add(module1_1); modules.add(module1_2); modules.add(module1_3); modules.add(module1_4);
		modules.add(module1_5); modules.add(module1_6);

		contain1 = (LinearLayout)headView.findViewById(R.id.order_main_contain1);
		contain2 = (LinearLayout)headView.findViewById(R.id.order_main_contain2);
	}

	private boolean checkUserLogin(){
		  String userId = HsitApp.getInstance().getSetting().getBiPerson().getUserId();
		  // An empty user id or the literal string "null" counts as logged out: the login screen
		  // opens and false is returned.
		  if(TextUtils.isEmpty(userId) || userId.equalsIgnoreCase("null")){
			  Intent it = new Intent(getActivity(),LoginActivity.class);
			  startActivity(it);
	          return false;
	      }
	      return true;
	}

	private void initData() {
		// Hidden again by the handler on MSG_SUCCESS_IMG or MSG_ERR, since the finally block below
		// always posts one of them.
		showLoading("\u52a0\u8f7d\u4e2d...");
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				String result = null;
				try {
					result = Utility.getXMLString(WebService.getDataImg("1"));
					// Each "item" element arrives as a list of name/value pairs: proImg becomes a
					// full image URL through Constant.getImgFullPath, infoId and proType feed
					// describe and otherInfo for the gallery click, and other names are ignored.
					List<List<String[]>> imgsXMLList = Utility.parseXMLAttributeString(result, "item");
					List<Images> imgList = new ArrayList<Images>();
					for(int i=0;i<imgsXMLList.size();i++){
						List<String[]> imgsXML = imgsXMLList.get(i);
						Images img = new Images();
						for(int j=0;j<imgsXML.size();j++){
							String[] propertyArr = imgsXML.get(j);
							if(propertyArr[0].equalsIgnoreCase("proImg")){
								img.setImgURL(Constant.getImgFullPath(propertyArr[1]));
							}else if(propertyArr[0].equalsIgnoreCase("infoId")){
								img.setDescribe(propertyArr[1]);
							}else if(propertyArr[0].equalsIgnoreCase("proType")){
					  img.setOtherInfo(propertyArr[1]);
				  }
						}
						// Items whose image URL is still an empty string after parsing are left
						// out of the gallery.
						if(!img.getImgURL().equals(""))
							imgList.add(img);
					}
					msg.obj = imgList;
					msg.what = MSG_SUCCESS_IMG;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "\u6570\u636e\u83b7\u53d6\u5931\u8d25"+HsitException.dealException(e);
				}finally{
					// Sending in finally means each thread posts exactly one message, success or
					// error, so the loading state is always cleared.
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void initOrderData() {
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				String result = null;
				try {
					result = Utility.getXMLString(
							WebService.queryOrderStatus("0", biPerson.getUserId()));
					List<List<String[]>> orderXMLList = Utility.parseXMLAttributeString(result, "items");
					// An empty reply makes get(0) throw; the catch turns that into MSG_ERR like
					// any other failure.
					List<String[]> item = orderXMLList.get(0);
					orders = Orders.getOrders(item);

					result = Utility.getXMLString(
							WebService.queryCustBalance(biPerson.getUserId()));
					List<List<String[]>> balanceXMLList = Utility.parseXMLAttributeString(result, "brand");
					List<String[]> item2 = balanceXMLList.get(0);
					// Takes custBalance from the first "brand" element and stops at the first
					// match; if the attribute is missing, the previous value is kept.
					for (int i = 0; i < item2.size(); i++) {
						String[] s = item2.get(i);
						if (s[0].equalsIgnoreCase("custBalance")) {
							custBalance = s[1];
							break;
						}
					}

					// This reply carries no obj; its results live only in the orders and
					// custBalance fields.
					msg.what = MSG_ORDER_SUCCESS;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "\u6570\u636e\u83b7\u53d6\u5931\u8d25"+HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void orderQuery() {
		showLoading("\u52a0\u8f7d\u4e2d...");
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				String result = null;
				try {
					result = Utility.getXMLString(
							WebService.getBalStatusOrderForUser(biPerson.getUserId()));
					List<List<String[]>> orderXMLList = Utility.parseXMLAttributeString(result, "item");
					OrderOnline order = null;
					// A first-lookup order counts as found only if it is non-null and its id is
					// neither "" nor "0"; for example, id "0" triggers the second lookup by
					// licence code.
					if (orderXMLList != null && orderXMLList.size() > 0) {
						order = OrderOnline.getOrderOnline(orderXMLList.get(0));
					}

					if (order == null || order.getOrderId().equals("") || order.getOrderId().equals("0")) {
						result = Utility.getXMLString(
								WebService.getBalStatusOrderForUser2(biPerson.getCustLicenceCode()));
						orderXMLList = Utility.parseXMLAttributeString(result, "item");
						if (orderXMLList != null && orderXMLList.size() > 0) {
							order = OrderOnline.getOrderOnline(orderXMLList.get(0));
						}

						if (order != null && !order.getOrderId().equals("") && !order.getOrderId().equals("0")) {
							// Orders found by the licence-code lookup are flagged so the handler's
							// useNewAddress check lets them proceed to payment.
							order.setUseNewOrderInterface(true);
							msg.what = MSG_ONLINE_SUCCESS;
							msg.obj = order;
						} else {
							// Neither lookup found a usable order, so the handler shows this text
							// as a toast.
							msg.what = MSG_NO_ORDER;
							msg.obj = "\u6ca1\u6709\u53ef\u652f\u4ed8\u8ba2\u5355\uff01";
						}

					} else {
						msg.what = MSG_ONLINE_SUCCESS;
						msg.obj = order;
					}

				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "\u6570\u636e\u83b7\u53d6\u5931\u8d25"+HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void queryFeedbackList() {
		// A fresh list is assigned on every call, before any request; the handler then clears and
		// fills it from the reply.
		mAppMenuList = new ArrayList<AppMenuItem>();
		// When the cached LOGIN_STEP is "1" no request is sent; an active pull-to-refresh is
		// completed here.
		if ("1".equals(ACache.get(getActivity()).getAsString("LOGIN_STEP"))) {
			listView.onRefreshComplete();
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					List<List<String[]>> orderXMLList = Utility.parseXMLAttributeString(
							Utility.getXMLString(WebService.queryFeedbackList("APPPSFW")), "item");
					List<AppMenuItem> datas = new ArrayList<AppMenuItem>();
					// Each "item" element becomes one AppMenuItem; an empty reply yields an empty
					// list, which the handler reads as "enable every module".
					for (int i = 0; i < orderXMLList.size(); i++) {
						datas.add(AppMenuItem.getAppMenuItem(orderXMLList.get(i)));
					}
					msg.obj = datas;
					msg.what = MSG_APP_MENU_SUCCESS;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "\u6570\u636e\u83b7\u53d6\u5931\u8d25" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void initActivityData() {
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				String result = null;
				try {
					result = Utility.getXMLString(WebService.queryCustInfoApp());
					List<List<String[]>> imgsXMLList = Utility.parseXMLAttributeString(result, "item");
					List<Activitys> datas = new ArrayList<Activitys>();
					for(int i=0;i<imgsXMLList.size();i++){
						// Each "item" element becomes one Activitys entry; the MSG_SUCCESS case
						// then swaps the whole list contents and ends the refresh.
						datas.add(Activitys.getActivitys(imgsXMLList.get(i)));
					}
					msg.obj = datas;
					msg.what = MSG_SUCCESS;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "\u6570\u636e\u83b7\u53d6\u5931\u8d25"+HsitException.dealException(e);
				}finally{
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void initModule() {
		LinearLayout parent = (LinearLayout) headView.findViewById(R.id.order_main_moduleLayout);
		// Clearing first keeps a rebuild after a refresh from stacking duplicate rows.
		parent.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		// four modules per row, empty cells pad the last row
		for (int i = 0; i < modules.size(); i += 4) {
			LinearLayout item = new LinearLayout(getActivity());
			// With a weight sum of 4 and weight 1 per cell, every cell takes a quarter of the row.
			// With six modules, the row at i=0 holds modules 0–3 and the row at i=4 holds modules
			// 4 and 5 plus two empty cells.
			item.setWeightSum(4);
			item.addView(initModuleItem(modules.get(i)), params);
			if (modules.size() > i + 1)
				item.addView(initModuleItem(modules.get(i + 1)), params);
			else
				item.addView(initModuleItem(null), params);
			if (modules.size() > i + 2)
				item.addView(initModuleItem(modules.get(i + 2)), params);
			else
				item.addView(initModuleItem(null), params);
			if (modules.size() > i + 3)
				item.addView(initModuleItem(modules.get(i + 3)), params);
			else
				item.addView(initModuleItem(null), params);
			parent.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	private View initModuleItem(final OrderModule item) {
		View v = View.inflate(getActivity(), R.layout.order_main_module_item, null);
		// A null item returns the bare inflated cell, used as a blank filler that keeps the last
		// row's cells aligned.
		if (item == null)
			return v;
		TextView name = (TextView) v.findViewById(R.id.order_main_module_name);
		TextView img = (TextView) v.findViewById(R.id.order_main_module_img);
		// The icon view doubles as the holder for the status text fields when the code matches.
		if ("CXYE".equals(item.getCode()))
			orderOnlineBalance = img;
		if ("LSDD".equals(item.getCode()))
			orderOnlineHistory = img;
		if ("DDGZ".equals(item.getCode()))
			orderOnlineStatus = img;
		name.setText(item.getName());
		img.setBackgroundResource(item.getIcon());
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 opens WebActivity with the module's URL. Otherwise, a module with the
				// specific name checked below runs the order lookup instead of opening a screen,
				// and any other module starts its own activity class.
				if (item.getType() == 1) {
					Intent intent = new Intent(getActivity(), WebActivity.class);
					intent.putExtra("url", item.getUrl());
					startActivity(intent);
				} else {
					if (item.getName().equals("\u5728\u7ebf\u652f\u4ed8")) {
						orderQuery();
					} else {
						Intent intent = new Intent(getActivity(), item.getClazz());
						startActivity(intent);
					}
				}
			}
		});
		return v;
	}

	@Override
	public int getLayoutResourceId() {
		// The base class inflates this layout; the list and the gallery indicator are later looked
		// up in it through getView().
		return R.layout.order_main;
	}

	@Override
	public boolean initNavLayout() {
		return false;
	}
}
