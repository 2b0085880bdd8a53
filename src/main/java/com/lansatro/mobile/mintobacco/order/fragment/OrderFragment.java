/*
 * Builds the order home screen: a list of promotional activities whose header holds an
 * auto-scrolling image gallery and a grid of feature modules filtered by a menu permission list.
 * Worker threads fetch and parse XML from WebService and post results to one Handler on the UI
 * thread. That Handler switches on the message code to update lists, show toasts or open screens.
 * The permission reply drives the rest: once it arrives the module grid is drawn and the gallery,
 * order status and activity loads start. Pull-to-refresh reruns that whole chain, and the
 * online-pay module picks one of two order lookups by city type.
 */
package com.lansatro.mobile.mintobacco.order.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dordaren.base.util.Utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubFragment;
import com.lansatro.mobile.mintobacco.base.act.WebActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.entity.BiPerson;
import com.lansatro.mobile.mintobacco.base.util.CommonUtils;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.GalleryWithIndicator;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.OrderNewContent;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import cn.com.dordaren.base.util.VolleyUtils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.info.act.CigarDetailActivity;
import com.lansatro.mobile.mintobacco.info.entity.RecommendCigar;
import com.lansatro.mobile.mintobacco.main.act.LoginActivity;
import com.lansatro.mobile.mintobacco.main.adapter.ImageAdapter;
import com.lansatro.mobile.mintobacco.main.entity.Images;
import com.lansatro.mobile.mintobacco.order.act.BalanceActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderAccountPayPreActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderArrivalActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderDetailActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderHistoryActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderOnlineActivity;
import com.lansatro.mobile.mintobacco.order.act.OrderTrackActivity;
import com.lansatro.mobile.mintobacco.order.act.SourceTrategyActivity;
import com.lansatro.mobile.mintobacco.ordernew.act.WebViewActivity;
import com.lansatro.mobile.mintobacco.order.adapter.ActivitysMainAdapter;
import com.lansatro.mobile.mintobacco.order.entity.Activitys;
import com.lansatro.mobile.mintobacco.order.entity.AppMenuItem;
import com.lansatro.mobile.mintobacco.order.entity.OrderModule;
import com.lansatro.mobile.mintobacco.order.entity.OrderOnline;
import com.lansatro.mobile.mintobacco.order.entity.Orders;
import com.lansatro.mobile.mintobacco.ordernew.act.OrderDetailNewActivity;
import com.lansatro.mobile.mintobacco.ordernewlc.act.OrderDetailNewLcActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.ACache;

/**
 * 订货首页
 */
public class OrderFragment extends AbsSubFragment {
	/**
	 * Backing list for the activity adapter; it is only refilled in place on the UI thread, so the
	 * adapter keeps the same reference.
	 */
	private List<Activitys> activityList;
	/**
	 * Created in initHandle before any loader runs; every worker thread posts its result here.
	 */
	private Handler handler;
	private List<Images> imgList;
	private ImageAdapter imgAdapter;
	private ActivitysMainAdapter adapter;
	private LinearLayout btnBeginOrder;
	private LinearLayout btnOrderCL;
	private LinearLayout contain1;
	private LinearLayout contain2;
	private LinearLayout btnOrderGZ;
	private LinearLayout btnOrderDHGL;
	private LinearLayout btnOrderHistory;
	private LinearLayout btnBalance;
	private LinearLayout btnOnlinePay;
	private LinearLayout btnMember;
	private LinearLayout btnConsumer;
	private PullToRefreshListView listView;

	private TextView orderOnlineBalance;
	private TextView orderOnlineHistory;
	private TextView orderOnlineStatus;
	/**
	 * Candidate feature modules built in btnListener; the permission reply removes entries from
	 * this same list before the grid is drawn.
	 */
	private List<OrderModule> modules;
	private View headView;
	/**
	 * Filled on the initOrderData worker thread from the first items element of the order status
	 * reply.
	 */
	private Orders orders;
	/**
	 * Message codes for the handler; each must differ from the others because the switch
	 * dispatches on the code alone.
	 */
	private final int MSG_NO_ORDER = 7;// 无可支付订单
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_SUCCESS_IMG = 9;
	private static final int MSG_ORDER_SUCCESS = 2;
	private final int MSG_ONLINE_SUCCESS = 6;// 在线支付
	private static final int MSG_ERR = 0;
	private static final int MSG_APP_MENU_SUCCESS = 8;// 权限信息
	/**
	 * Read once when the fragment object is created, so a later login does not change it, while
	 * the list click handler and checkUserLogin re-read the person from HsitApp.
	 */
	BiPerson biPerson = HsitApp.getInstance().getSetting().biPerson;
	/**
	 * Replaced on every permission query; if the reply has entries, only matching modules stay
	 * visible.
	 */
	private List<AppMenuItem> mAppMenuList;
	/**
	 * Set by the background order load; it stays empty if the balance reply has no custBalance
	 * attribute.
	 */
	private String custBalance = "";

	@Override
	public void initUI() {
		// Order matters: the handler must exist before queryFeedbackList posts to it, and
		// listViewListener inflates headView, which initGallery, btnListener and initTxtValue look
		// up views in. The permission query runs last because its reply filters the modules from
		// btnListener.
		initHandle();
		listViewListener();
		initGallery();
		btnListener();
		initTxtValue();
		queryFeedbackList();
	}

	private void initHandle() {
		// The no-argument Handler binds to the looper of the creating thread, here the UI thread,
		// so handleMessage may touch views while the loaders run on their own threads.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Replies can arrive after the fragment has left its activity; dropping them
				// avoids building intents or toasts without a context.
				if (getActivity() == null) {
					return;
				}
				switch (msg.what) {
				case MSG_ONLINE_SUCCESS:
					hideLoading();
					OrderOnline orderOnline = (OrderOnline) msg.obj;
					// Status 1 opens the online order screen directly; other statuses go to the
					// pay-preparation screen, which may first be gated by submit status.
					if (orderOnline.getBalStatus().equals("1")) {
						Intent intent = new Intent(getActivity(), OrderOnlineActivity.class);
						intent.putExtra("orderOnline", orderOnline);
						startActivity(intent);
					} else if (Constant.useNewAddress) {
						// Under the new address scheme an order from the user-id lookup may be
						// paid only with submit status 20, 40 or 60; orders from the licence-code
						// fallback carry the new-interface flag and skip this check.
						if (!orderOnline.isUseNewOrderInterface() && !"20".equals(orderOnline.getSubmitStatus())
								&& !"40".equals(orderOnline.getSubmitStatus())
								&& !"60".equals(orderOnline.getSubmitStatus())) {
							Toast.makeText(getActivity(), "订单状态异常，不能支付!", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(getActivity(), OrderAccountPayPreActivity.class);
							intent.putExtra("extra_orderId", orderOnline.getOrderId());
							intent.putExtra("amtOrderSum", orderOnline.getAmtOrderSum());
							intent.putExtra("operateDate", orderOnline.getOperateDate());

							startActivity(intent);
						}

					} else {
						Intent intent = new Intent(getActivity(), OrderAccountPayPreActivity.class);
						intent.putExtra("extra_orderId", orderOnline.getOrderId());
						intent.putExtra("amtOrderSum", orderOnline.getAmtOrderSum());
						intent.putExtra("operateDate", orderOnline.getOperateDate());

						startActivity(intent);
					}
					break;
				case MSG_NO_ORDER:
					hideLoading();
					CommonUtils.showToast((msg.obj.toString()));
					break;
				case MSG_ERR:
					hideLoading();
					// Also stops the pull-to-refresh spinner, since any loader in the refresh
					// chain can fail.
					listView.onRefreshComplete();
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case MSG_SUCCESS:
					// Replaces the contents rather than the list object, because the adapter holds
					// this reference.
					activityList.clear();
					activityList.addAll((Collection<? extends Activitys>) msg.obj);
					hideLoading();
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					break;
				case MSG_ORDER_SUCCESS:
					// The order worker keeps its results in fields, so no view changes here.
					break;
				case MSG_SUCCESS_IMG:
					hideLoading();
					imgList.clear();
					imgList.addAll((Collection<? extends Images>) msg.obj);
					imgAdapter.notifyDataSetChanged();

					break;
				case MSG_APP_MENU_SUCCESS:
					mAppMenuList.clear();
					mAppMenuList.addAll((Collection<? extends AppMenuItem>) msg.obj);
					// An empty permission list enables every module; otherwise only modules whose
					// code matches some dictCode are enabled. Example: a menu of KSDH and ZXZF
					// leaves those two of the eighteen.
					if (mAppMenuList.isEmpty()) {
						for (OrderModule orderModule : modules) {
							orderModule.setUse(true);
						}
					} else {
						for (int i = 0; i < mAppMenuList.size(); i++) {
							for (OrderModule orderModule : modules) {
								if (orderModule.getCode().equals(mAppMenuList.get(i).getDictCode())) {
									orderModule.setUse(true);
								}
							}
						}
					}

					// Walks backwards so removing index i never shifts the indices still to visit.
					// Because this shrinks the shared list, a later refresh can only filter what
					// remains.
					for (int i = modules.size() - 1; i >= 0; i--) {
						if (!modules.get(i).isUse()) modules.remove(i);
					}
					// The grid is redrawn first, then the three loaders start on their own threads
					// and each posts its own message.
					initModule();
					initData();
					initOrderData();
					initActivityData();
					break;

				default:
					break;
				}
			};
		};
	}

	private void initGallery() {
		imgList = new ArrayList<Images>();
		imgAdapter = new ImageAdapter(getActivity(), imgList);
		// The gallery lives in the list header inflated by listViewListener, while its indicator
		// is found in the fragment's own layout.
		GalleryWithIndicator gallery = (GalleryWithIndicator) headView.findViewById(R.id.main_order_gallery);
		gallery.setItemsNum(5);
		gallery.setAdapter(imgAdapter);
		gallery.setIndicatorView(getView().findViewById(R.id.main_order_indicator));
		gallery.setIndicatorRes(R.drawable.page_indicator, R.drawable.page_indicator_focused);
		gallery.setAutoScroll(true);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 0--内容详情
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Images img = imgList.get(position);
				// Only type 0 entries react; their describe value becomes the brand id for the
				// detail screen, and a blank id does nothing.
				if (!TextUtils.isEmpty(img.getOtherInfo()) && img.getOtherInfo().equals("0")) {
					String sId = img.getDescribe();
					if (TextUtils.isEmpty(sId)) return;
					RecommendCigar recommendCigar = new RecommendCigar();
					recommendCigar.setBrandId(sId);
					Intent intent = new Intent(getActivity(), CigarDetailActivity.class);
					intent.putExtra("cigar", recommendCigar);
					getActivity().startActivity(intent);
				}
			}

		});
	}

	private void listViewListener() {
		activityList = new ArrayList<Activitys>();
		adapter = new ActivitysMainAdapter(getActivity(), activityList);
		// Inflated without a parent so it can be added as a list header before the adapter is set.
		headView = View.inflate(getActivity(), R.layout.order_main_headview, null);
		listView = (PullToRefreshListView) getView().findViewById(R.id.main_order_listview);
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshListView listView) {
				// A refresh restarts the chain from the permission query, which in turn reloads
				// gallery, orders and activities.
				queryFeedbackList();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String uid = HsitApp.getInstance().getSetting().getBiPerson().getUserId();
				// Anonymous users are sent to login before any row is handled.
				if (uid == null || "".equals(uid)) {
					Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					return;
				}

				// Assumes two rows sit above the first activity: position 2 maps to
				// activityList.get(0), and taps on header rows go negative and fail the range
				// check.
				position -= 2;
				if (position >= 0 && position < activityList.size()) {
					BiPerson bi = HsitApp.getInstance().getSetting().getBiPerson();
					System.out.println("uid = " + bi.getUserId());
					System.out.println("vip = " + bi.getUserType());
					Activitys act = activityList.get(position);
					if (act.getVersionNo().equals("1")) {

					} else if (act.getVersionNo().equals("2")) {

					}

					System.out.println("-----------" + activityList.get(position).getActUrl());
					// 未登陆
					if (bi.getUserId().equals("") && act.getActUrl().equalsIgnoreCase("ALL_ACT_LIST")) {

					} else if (bi.getUserId().equals("") && act.getActUrl().equalsIgnoreCase("WEB_VIEW")) {

					} else if (!bi.getUserId().equals("") && act.getActUrl().equalsIgnoreCase("WEB_VIEW")) {
						// Only WEB_VIEW rows tapped by a logged-in user open a page; the user id
						// and licence code are appended to its URL.
						Intent intent = new Intent(getActivity(), WebViewActivity.class);
						String url = activityList.get(position).getUrl();
						// Uses & when the URL already has a query: page?a=1 becomes
						// page?a=1&userId=..., while page becomes page?userId=....
						if (url.contains("?")) {
							url += "&";
						} else {
							url += "?";
						}
						url += "userId=" + uid + "&appType=0&custLicenceCode="
								+ HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode();
						intent.putExtra("url", url);
						startActivity(intent);
					}
				}
			}
		});

	}

	private void initTxtValue() {
		LinearLayout headTxtLayout = (LinearLayout) headView.findViewById(R.id.order_main_head_txt_layout);
		TextView txtSale = (TextView) headView.findViewById(R.id.order_main_txtsale);
		TextView txtkc = (TextView) headView.findViewById(R.id.order_main_txtkc);
		TextView txtML = (TextView) headView.findViewById(R.id.order_main_txtml);
		TextView txtGK = (TextView) headView.findViewById(R.id.order_main_txtgk);

		// The whole text block in the header is hidden, so the text views looked up above are
		// never filled.
		headTxtLayout.setVisibility(View.GONE);
	}

	private void btnListener() {
		final String orgCode = biPerson.getCustLicenceCode();
		final String agency = biPerson.getOrgCode();
		modules = new ArrayList<OrderModule>();
		OrderModule kscg = null;
		// City type 3 takes precedence over APP_HSIT_TYPE 2 when choosing the KSDH screen; any
		// other combination uses OrderDetailActivity.
		if ("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
			kscg = new OrderModule("KSDH", "卷烟订货", R.drawable.icon_begin_order2, OrderDetailNewActivity.class);
		} else if (HsitApp.APP_HSIT_TYPE == 2) {
			kscg = new OrderModule("KSDH", "卷烟订货", R.drawable.icon_begin_order2, OrderDetailNewLcActivity.class);
		} else {
			kscg = new OrderModule("KSDH", "卷烟订货", R.drawable.icon_begin_order2, OrderDetailActivity.class);
		}

		String biPhoneExt = HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode();

		// The empty-array fallback only applies if UTF-8 were unsupported, which a standard Java
		// runtime does not allow.
		byte[] biPhoneExt_utf8_encode = new byte[0];
		try {
			biPhoneExt_utf8_encode = biPhoneExt.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 签名原文：许可证号 + 校验值 + 应用密钥
		Integer uid_verify = Utils.sum(biPhoneExt) + Utils.getWeek();
		// FYDH gets two parameters: the licence code as Base64 with NO_WRAP, so no newline, and
		// Utils.MD5 of this joined string.
		String uid_temp = biPhoneExt + uid_verify.toString() + "YOUR_APP_SECRET";

		OrderModule hycl = new OrderModule("HYCL", "货源策略", R.drawable.icon_order_cl2, SourceTrategyActivity.class);
		OrderModule ddgz = new OrderModule("DDGZ", "订单跟踪", R.drawable.icon_ddgz, OrderTrackActivity.class);
		OrderModule lsdd = new OrderModule("LSDD", "历史订单", R.drawable.icon_lsdd2, OrderHistoryActivity.class);

		OrderModule cxye = new OrderModule("CXYE", "余额查询", R.drawable.icon_yecx2, BalanceActivity.class);
		// Unless its type is 1, a click on this module is matched by its name and runs an order
		// lookup instead of starting this class.
		OrderModule orderonline = new OrderModule("ZXZF", "在线支付", R.drawable.online_pay_icon2,
				SourceTrategyActivity.class);
		OrderModule dhgl = new OrderModule("DHGL", "到货管理", R.drawable.dhgl2, OrderArrivalActivity.class);
		// These modules pass WebService URLs rather than activity classes.
		OrderModule hydj = new OrderModule("HYDJ", "会员登记", R.drawable.hydj2, WebService.getRegisterApp());
		OrderModule dpxfz = new OrderModule("DPXFZ", "店铺消费者", R.drawable.dpxfz2, WebService.getUserInfoQuery());
		OrderModule hhcx = new OrderModule("HHCX", "换货查询", R.drawable.hhcx2, WebService.exchangeQuery());
		OrderModule pspj = new OrderModule("PSPJ", "配送评价", R.drawable.pspj2, WebService.dispatchEvaluate());
		OrderModule tksq = new OrderModule("TKSQCX", "退款申请", R.drawable.tksq2, WebService.refund());
		OrderModule fydh = new OrderModule("FYDH", "非烟订货", R.drawable.tksq2,
				WebService.fydh(Base64.encodeToString(biPhoneExt_utf8_encode, Base64.NO_WRAP), Utils.MD5(uid_temp)));
		OrderModule dksq = new OrderModule("DKQY", "代扣签约", R.drawable.icon_sign,
				WebService.sign(OrderNewContent.accessToken, biPerson.getCustLicenceCode()));

		OrderModule dksqLc = new OrderModule("DKQYLC", "代扣签约", R.drawable.icon_sign,
				WebService.signLc(biPerson.getRealOrgCode(), biPerson.getCustLicenceCode()));

		OrderModule Cnxh = new OrderModule("CNXH", "猜你喜欢", R.drawable.guest,
				WebService.retailersForecast(biPerson.getCustLicenceCode()));
		// Unlike FYDH, this encodes with the platform default charset and Base64.DEFAULT, which
		// ends the output with a newline.
		OrderModule wdysd = new OrderModule("WDYSD", "我的烟商贷", R.drawable.icon_cust_dai,
				WebService.custDai(Base64.encodeToString(biPerson.getCustLicenceCode().getBytes(), Base64.DEFAULT)));
		OrderModule yjdh = new OrderModule("YJDH", "应急订货", R.drawable.yingji,
				WebService.replenishApply(biPerson.getCustLicenceCode(), biPerson.getRealOrgCode()));

		// Insertion order is the grid order, read left to right, four per row.
		modules.add(kscg);
		modules.add(hycl);
		modules.add(ddgz);
		modules.add(lsdd);
		modules.add(cxye);
		modules.add(orderonline);
		modules.add(dhgl);
		modules.add(hydj);
		modules.add(dpxfz);
		modules.add(hhcx);
		modules.add(pspj);
		modules.add(tksq);
		modules.add(fydh);
		modules.add(dksq);
		modules.add(dksqLc);
		modules.add(Cnxh);
		modules.add(wdysd);
		modules.add(yjdh);
		contain1 = (LinearLayout) headView.findViewById(R.id.order_main_contain1);
		contain2 = (LinearLayout) headView.findViewById(R.id.order_main_contain2);
		btnBeginOrder = (LinearLayout) headView.findViewById(R.id.order_main_begin);

		btnOrderCL = (LinearLayout) headView.findViewById(R.id.order_main_cl);

		btnOrderGZ = (LinearLayout) headView.findViewById(R.id.order_main_gz);
		btnOrderDHGL = (LinearLayout) headView.findViewById(R.id.order_main_dhgl);
		btnOrderHistory = (LinearLayout) headView.findViewById(R.id.order_main_history);
		btnBalance = (LinearLayout) headView.findViewById(R.id.order_main_balance);
		btnOnlinePay = (LinearLayout) headView.findViewById(R.id.order_online_pay);
		btnMember = (LinearLayout) headView.findViewById(R.id.order_main_hydj);

	}

	/**
	 * 检查登录页面
	 */
	private boolean checkUserLogin() {

		String uid = HsitApp.getInstance().getSetting().getBiPerson().getUserId();
		// Both an empty id and the literal text null count as logged out; in that case the login
		// screen is started and false is returned.
		if (TextUtils.isEmpty(uid) || uid.equalsIgnoreCase("null")) {
			Intent login = new Intent(getActivity(), LoginActivity.class);
			startActivity(login);
			return false;
		}
		return true;
	}

	private void initData() {
		// The spinner shown here is cleared by MSG_SUCCESS_IMG or MSG_ERR.
		showLoading("加载中...");
		new Thread() {
			public void run() {
				android.os.Message msg = handler.obtainMessage();
				try {
					String res = WebService.getDataImg("1");
					String content = Utility.getXMLString(res);
					// Each element's attributes arrive as name/value pairs; proImg, infoId and
					// proType are mapped and all others ignored.
					List<List<String[]>> list = Utility.parseXMLAttributeString(content, "item");
					List<Images> activitys = new ArrayList<Images>();
					for (int i = 0; i < list.size(); i++) {
						List<String[]> keyValue = list.get(i);
						Images activity = new Images();
						for (int j = 0; j < keyValue.size(); j++) {
							String[] values = keyValue.get(j);
							if (values[0].equalsIgnoreCase("proImg")) {// 图片
								activity.setImgURL(Constant.getImgFullPath(values[1]));
							} else if (values[0].equalsIgnoreCase("infoId")) {
								activity.setDescribe(values[1]);
							} else if (values[0].equalsIgnoreCase("proType")) {
								activity.setOtherInfo(values[1]);
							}
						}
						// Entries whose image URL is empty are dropped, so the gallery only lists
						// entries with an image.
						if (!activity.getImgURL().equals("")) {
							activitys.add(activity);
						}
					}
					// 执行成功操作
					msg.obj = activitys;
					msg.what = MSG_SUCCESS_IMG;
				} catch (Exception ex) {
					msg.what = MSG_ERR;
					msg.obj = "数据获取失败" + HsitException.dealException(ex);
				} finally {
					// Sent in finally so every run reports either success or MSG_ERR.
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	private void initOrderData() {
		new Thread() {
			public void run() {
				android.os.Message msg = handler.obtainMessage();
				try {
					// Two calls run one after the other; if either reply has no matching element,
					// get(0) throws and the whole load reports MSG_ERR.
					String res = WebService.queryOrderStatus("0", biPerson.getUserId());
					String itemsTag = "items";
					List<List<String[]>> listOrders = Utility.parseXMLAttributeString(Utility.getXMLString(res),
							itemsTag);
					List<String[]> itemsList = listOrders.get(0);
					orders = Orders.getOrders(itemsList);

					res = WebService.queryCustBalance(biPerson.getUserId());
					String brandTag = "brand";
					List<List<String[]>> brandLists = Utility.parseXMLAttributeString(Utility.getXMLString(res),
							brandTag);
					List<String[]> brandList = brandLists.get(0);
					// Only the first brand element is scanned, and the first custBalance attribute
					// wins.
					for (int i = 0; i < brandList.size(); i++) {
						String[] item = brandList.get(i);
						if (item[0].equalsIgnoreCase("custBalance")) {
							custBalance = item[1];
							break;
						}
					}
					msg.what = MSG_ORDER_SUCCESS;
				} catch (Exception ex) {
					msg.what = MSG_ERR;
					msg.obj = "数据获取失败" + HsitException.dealException(ex);
				} finally {
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	private void newOrderQuery() {
		showLoading("加载中...");
		VolleyUtils.get(WebService.custOrderCurrent(), new HashMap<String, String>(),
				new TypeToken<List<com.lansatro.mobile.mintobacco.ordernew.entity.Orders>>() {
				}.getType(), new Response.Listener<List<com.lansatro.mobile.mintobacco.ordernew.entity.Orders>>() {
					@Override
					public void onResponse(List<com.lansatro.mobile.mintobacco.ordernew.entity.Orders> response) {
						hideLoading();
						// An empty reply shows a toast; otherwise only the first order is offered
						// for payment.
						if (response.size() == 0) {
							CommonUtils.showToast("没有可支付订单！");
						} else {
							com.lansatro.mobile.mintobacco.ordernew.entity.Orders orders = response.get(0);
							if (orders.getBalStatus().equals("1")) {
								// Copies the fields into an OrderOnline so OrderOnlineActivity
								// gets the same extra as on the XML path.
								Intent intent = new Intent(getActivity(), OrderOnlineActivity.class);
								OrderOnline order = new OrderOnline();
								order.setOrderId(orders.getOrderId());
								order.setOperateDate(orders.getOperateDate());
								order.setBalStatusName(orders.getBalStatusName());
								order.setAmtOrderSum(orders.getAmtOrderSum());
								order.setBalStatus(orders.getBalStatus());
								intent.putExtra("orderOnline", order);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(), OrderAccountPayPreActivity.class);
								intent.putExtra("extra_orderId", orders.getOrderId());
								intent.putExtra("amtOrderSum", orders.getAmtOrderSum());
								intent.putExtra("operateDate", orders.getOperateDate());
								startActivity(intent);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Clears the spinner shown at the start, so a failed request does not
						// leave it on screen.
						com.lansatro.mobile.mintobacco.base.util.Utils.showToast("错误!");
						hideLoading();
					}
				});
	}

	/**
	 * 在线支付查询
	 */
	private void orderQuery() {
		showLoading("加载中...");
		new Thread() {
			public void run() {
				android.os.Message msg = handler.obtainMessage();
				try {
					String json = WebService.getBalStatusOrderForUser(biPerson.getUserId());
					String tag = "item";
					List<List<String[]>> list = Utility.parseXMLAttributeString(Utility.getXMLString(json), tag);
					OrderOnline orderOnline = null;
					// The first lookup is by user id; a missing order or an id of empty or 0
					// counts as none.
					if (list != null && list.size() > 0) orderOnline = OrderOnline.getOrderOnline(list.get(0));
					if (orderOnline == null || orderOnline.getOrderId().equals("")
							|| orderOnline.getOrderId().equals("0")) {
						// Fallback lookup by licence code; a hit is flagged for the new order
						// interface, which lets the handler skip the submit-status check.
						json = WebService.getBalStatusOrderForUser2(biPerson.getCustLicenceCode());
						list = Utility.parseXMLAttributeString(Utility.getXMLString(json), tag);
						if (list != null && list.size() > 0) orderOnline = OrderOnline.getOrderOnline(list.get(0));
						if (orderOnline == null || orderOnline.getOrderId().equals("")
								|| orderOnline.getOrderId().equals("0")) {
							msg.what = MSG_NO_ORDER;
							msg.obj = "没有可支付订单！";
						} else {
							orderOnline.setUseNewOrderInterface(true);
							msg.what = MSG_ONLINE_SUCCESS;
							msg.obj = orderOnline;
						}
					} else {
						msg.what = MSG_ONLINE_SUCCESS;
						msg.obj = orderOnline;
					}
				} catch (Exception ex) {
					msg.what = MSG_ERR;
					msg.obj = "数据获取失败" + HsitException.dealException(ex);
				} finally {
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	// 获取权限列表
	private void queryFeedbackList() {
		// A fresh list object on each query; the handler fills it from the reply.
		mAppMenuList = new ArrayList<AppMenuItem>();
		// When the cached login step is 1 the menu is fixed to KSDH and ZXZF with no network call;
		// the message is still queued, so the handler runs after initUI returns.
		if ("1".equals(ACache.get(getActivity()).getAsString("LOGIN_STEP"))) {
			List<AppMenuItem> list = new ArrayList<AppMenuItem>();
			AppMenuItem kscg = new AppMenuItem("KSDH", "卷烟订货");
			AppMenuItem dxxy = new AppMenuItem("ZXZF", "在线支付");
			list.add(kscg);
			list.add(dxxy);

			android.os.Message msg = handler.obtainMessage();
			msg.obj = list;
			msg.what = MSG_APP_MENU_SUCCESS;
			handler.sendMessage(msg);
		} else {
			new Thread() {
				public void run() {
					android.os.Message msg = handler.obtainMessage();
					try {
						String res = WebService.queryFeedbackList("APPZXDH");// 获取应用菜单
																				// APPZXDH为订单菜单
						String tag = "item";
						// Every item becomes a menu entry; a reply with no items yields an empty
						// list, which the handler treats as permission for all modules.
						List<List<String[]>> list = Utility.parseXMLAttributeString(Utility.getXMLString(res), tag);
						List<AppMenuItem> menuItemList = new ArrayList<AppMenuItem>();
						for (int i = 0; i < list.size(); i++) {
							AppMenuItem menuItem = AppMenuItem.getAppMenuItem(list.get(i));
							menuItemList.add(menuItem);
						}
						msg.obj = menuItemList;
						msg.what = MSG_APP_MENU_SUCCESS;
					} catch (Exception ex) {
						msg.what = MSG_ERR;
						msg.obj = "数据获取失败" + HsitException.dealException(ex);
					} finally {
						handler.sendMessage(msg);
					}
				};
			}.start();
		}
	}

	private void initActivityData() {
		new Thread() {
			public void run() {
				android.os.Message msg = handler.obtainMessage();
				try {
					String res = WebService.queryCustInfoApp();
					String content = Utility.getXMLString(res);
					List<List<String[]>> list = Utility.parseXMLAttributeString(content, "item");
					List<Activitys> activitys = new ArrayList<Activitys>();
					for (int i = 0; i < list.size(); i++) {
						// One activity per item element, in reply order.
						activitys.add(Activitys.getActivitys(list.get(i)));
					}
					// 执行成功操作
					msg.obj = activitys;
					msg.what = MSG_SUCCESS;
				} catch (Exception ex) {
					msg.what = MSG_ERR;
					msg.obj = "数据获取失败" + HsitException.dealException(ex);
				} finally {
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	private void initModule() {
		LinearLayout mainLayout = (LinearLayout) headView.findViewById(R.id.order_main_moduleLayout);
		// Cleared first because the permission reply arrives again after each refresh.
		mainLayout.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// Builds rows of four equal-weight cells and pads the last row with blank cells; for
		// example six modules give two rows, the second holding two modules and two blanks.
		for (int i = 0; i < modules.size(); i += 4) {
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setWeightSum(4);
			layout.addView(initModuleItem(modules.get(i)), layoutParams);
			if (modules.size() > i + 1) {
				layout.addView(initModuleItem(modules.get(i + 1)), layoutParams);
			} else {
				layout.addView(initModuleItem(null), layoutParams);
			}
			if (modules.size() > i + 2) {
				layout.addView(initModuleItem(modules.get(i + 2)), layoutParams);
			} else {
				layout.addView(initModuleItem(null), layoutParams);
			}
			if (modules.size() > i + 3) {
				layout.addView(initModuleItem(modules.get(i + 3)), layoutParams);
			} else {
				layout.addView(initModuleItem(null), layoutParams);
			}
			mainLayout.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

	}

	private View initModuleItem(final OrderModule item) {
		View view = View.inflate(getActivity(), R.layout.order_main_module_item, null);
		// Null yields an empty cell with no click handler, used to pad a row.
		if (item == null) {
			return view;
		}
		TextView name = (TextView) view.findViewById(R.id.order_main_module_name);
		TextView img = (TextView) view.findViewById(R.id.order_main_module_img);
		// Keeps references to the icon views of the CXYE, LSDD and DDGZ modules in fields.
		if ("CXYE".equals(item.getCode())) {
			orderOnlineBalance = img;
		}
		if ("LSDD".equals(item.getCode())) {
			orderOnlineHistory = img;
		}
		if ("DDGZ".equals(item.getCode())) {
			orderOnlineStatus = img;
		}
		name.setText(item.getName());
		img.setBackgroundResource(item.getIcon());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Type 1 modules open their URL in WebActivity; the online-pay module is matched
				// by its display name; every other module starts its activity class.
				if (item.getType() == 1) {
					Intent intent = new Intent(getActivity(), WebActivity.class);
					intent.putExtra("url", item.getUrl());
					startActivity(intent);
				} else {
					if (item.getName().equals("在线支付")) {
						// City type 3 uses the Volley lookup in newOrderQuery; other cities use
						// the XML lookup in orderQuery, whose result goes through the handler.
						if ("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
							newOrderQuery();
						} else {
							orderQuery();
						}
					} else {
						Intent intent = new Intent(getActivity(), item.getClazz());
						startActivity(intent);
					}
				}
			}
		});
		return view;
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.order_main;
	}

	@Override
	public boolean initNavLayout() {
		return false;
	}
}
