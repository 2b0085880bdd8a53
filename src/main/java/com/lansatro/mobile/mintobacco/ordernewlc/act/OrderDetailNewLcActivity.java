/*
 * Shows the user's tobacco shopping cart as a list of brand rows, lets the user change each
 * brand's demand quantity, saves the cart as an order and deletes the cart and any temporary
 * order. Each server call runs on a new background thread that fetches or posts XML, parses it
 * with Utility and sends one Message to `handler`, which updates the views on the main thread
 * according to msg.what. The threads and the handler share the `list` of TobaccoOrder rows,
 * `orderInfo`, the limit strings and several once-per-activity flags. A save success triggers a
 * reload, and the reload's success then opens the payment dialog. Plus-button taps are held back
 * through `mHandler` for 500 ms per row, so a burst of taps becomes one cart update.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.act;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dordaren.base.util.Utils;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.dialog.CTAlertDialog;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.OrderNewContent;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.util.hanzi2pingyin.CharacterParser;
import com.lansatro.mobile.mintobacco.left.entity.OrderChangeLc;
import com.lansatro.mobile.mintobacco.order.act.OrderAccountPayPreActivity;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.Brand;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.OrderInfo;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.OrderQuantity;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.TobaccoOrder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OrderDetailNewLcActivity extends AbsSubActivity {
	/**
	 * Intent extra key that carries the saved order id to the payment screen.
	 */
	public static final String EXTRA_ORDERID = "extra_orderId";
	/**
	 * msg.what codes read by `handler`; each background worker sets one of them, and its finally
	 * block always sends the message.
	 */
	private final int MSG_LOADED_SUCCESS = 1;
	private final int MSG_ERROR = 2;
	private final int MSG_SAVE_SUCCESS = 3; 
	private final int MSG_DELETE_SUCCESS = 4;
	private final int MSG_SAVE_ERROR = 5;
	private final int MSG_SAVES_SUCCESS = 6;
	private TextView txtLimitMonth, txtLimitDay, txtLimitSingle, txtOrderQty,txtOrderQty1,
			txtTotalMoney;
	private List<TobaccoOrder> list;
	protected String mPayMessage;
	TextView btnSave;
	private OrderInfo orderInfo;
	/**
	 * Total quantity of the standard rows, which countQty rebuilds on every pass; rows whose
	 * norFlag is "1" are counted separately.
	 */
	private int orderQty;
	/**
	 * Filled by the limit query in getDataFromService and shown with ".0" removed, so "50.0" is
	 * displayed as "50".
	 */
	private String strLimitMonth = "", strLimitDay = "", strLimitSingle = "";
	/**
	 * Chooses the cart query URL in getDataFromService: getQueryShoppingURL when true,
	 * queryShoppingCartAppWithoutOrder otherwise.
	 */
	private boolean getOrderHead = true;
	/**
	 * Position of the row the user last touched; the row listeners set it, and the delayed commit
	 * in `mHandler` is keyed by the same number.
	 */
	private int index = -1;
	private FinalBitmap fb;
	/**
	 * Set on a save success so that the following successful reload opens the payment dialog once;
	 * every error path clears it.
	 */
	protected boolean mNeedImmediatePay = false;
	private boolean first = true;
	/**
	 * Order id cut from the save response message and passed to the payment screen under
	 * EXTRA_ORDERID.
	 */
	private String mSavedOrderId;
	private boolean checkOrderTimeFlag = false; //判断是否调用查询日订货时间
	private boolean QueryCustLmtFlag = false; //是否获取月订货量信息，
	/**
	 * Set to true once orderToShoppingCart returns a non-empty response, so that call is not
	 * repeated on later reloads.
	 */
	private  boolean getOrderToShop = false ;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_detail_new;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected void initUI() {
		// One loader serves both the row thumbnails and the enlarged image; a failed load shows
		// the default brand picture.
		fb = FinalBitmap.create(this);
		fb.configLoadfailImage(R.drawable.brand_default);
		setTitleText("卷烟订货");
		findViewById(R.id.order_titleLayout).setVisibility(View.GONE);
		list = new ArrayList<TobaccoOrder>();
		initButtons();
		initTextView();
		// The text views and buttons are looked up first, because the load result is written into
		// them.
		getDataFromService();
		uploadUseLog("ZXDH", "KSDH");
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_LOADED_SUCCESS:
				// Only a reload that follows a successful save has this flag set, so the pay
				// prompt appears after the saved order has been reloaded.
				if (mNeedImmediatePay) {
					mNeedImmediatePay = false;
					showBuyDialog(mPayMessage);
				}
				initBrands();
				txtLimitMonth.setText(strLimitMonth.replace(".0", ""));
				txtLimitDay.setText(strLimitDay.replace(".0", ""));
				if(Constant.useNewAddress){
					findViewById(R.id.order_txtLimitSingleView).setVisibility(View.GONE);
					txtLimitSingle.setVisibility(View.GONE);
				}else{
					txtLimitSingle.setVisibility(View.VISIBLE);
					findViewById(R.id.order_txtLimitSingleView).setVisibility(View.VISIBLE);
					txtLimitSingle.setText(strLimitSingle.replace(".0", ""));
				}
				// arg1 111 marks a notice attached to a successful load (not an order day, or the
				// header message for code "-4"); the list is still shown.
				if(msg.arg1==111){
					Toast.makeText(OrderDetailNewLcActivity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				hideLoading();
				break;
			case MSG_ERROR:
				// 失败后不再请求支付数据；
				mNeedImmediatePay = false;
				hideLoading();
				Toast.makeText(OrderDetailNewLcActivity.this,msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			// mPayMessage holds either the payment deadline or "0"; the reload started here
			// delivers MSG_LOADED_SUCCESS, which then shows the dialog.
			case MSG_SAVE_SUCCESS:
				
				hideLoading();
				mNeedImmediatePay = true;
				mPayMessage = msg.obj.toString();
				getDataFromService();
				break;
			case MSG_SAVE_ERROR:
				mNeedImmediatePay = false;
				hideLoading();
				CTAlertDialog alertDialog = new CTAlertDialog(OrderDetailNewLcActivity.this);
				alertDialog.setMessage(msg.obj.toString());
				alertDialog.setCancelable(true);
				alertDialog.setCancelButtonTitle("确定");
				alertDialog.show();
				break;
			// Two senders use this code. deleteShopping leaves arg1 at 0, so if the loaded
			// orderInfo has an order id, the temporary order is deleted next. deleteOrder sets
			// arg1 to 111, so this branch clears the list and reloads instead of deleting again.
			case MSG_DELETE_SUCCESS:
				if(msg.arg1==111){
					list.clear();
					hideLoading();
					Toast.makeText(OrderDetailNewLcActivity.this,msg.obj.toString(), Toast.LENGTH_SHORT).show();
					getDataFromService();
				}else{
					System.out.println("------orderID = " + (orderInfo == null ? null : orderInfo.getOrderId()));
					if (orderInfo != null && Utils.isNotNull(orderInfo.getOrderId())) {
						// 调用删除订单
						deleteOrder(orderInfo.getOrderId());
					} else {
						list.clear();
						hideLoading();
						Toast.makeText(OrderDetailNewLcActivity.this,msg.obj.toString(), Toast.LENGTH_SHORT).show();
						getDataFromService();
					}
				}
				
				break;
			// obj is the row position; only that row is redrawn, and updateItem ends by recounting
			// the totals.
			case MSG_SAVES_SUCCESS:
				hideLoading();
				int index = (Integer) msg.obj;
				updateItem(null,index);
				break;
			}
		}
	};
	
	/**
	 * Commits delayed plus-button quantities. msg.what is the row position, so
	 * removeMessages(position) cancels a pending commit for that row only, and obj holds the brand
	 * and its new demand.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			OrderChangeLc orderChange = (OrderChangeLc) msg.obj;
			saveOrders(orderChange.getBrand(), orderChange.getQtyDemand() + "", msg.what);
		};
	};
	

	/**
	 * Splits quantities by norFlag: "1" goes to spec, anything else to orderQty, while the money
	 * total covers every row. Example: 3 at 10.5 (standard) and 2 at 20 (flag "1") give orderQty
	 * 3, spec 2, displayed as "5" and "非:3\n异:2", and a total of ￥71.5 after rounding half up to 2
	 * decimals.
	 */
	private void countQty() {
		double orderAmt = 0;
		int spec = 0;
		orderQty = 0;
		for (int i = 0; i < list.size(); i++) {
			TobaccoOrder obj = list.get(i);
			if(obj.getNorFlag().equals("1")){
				spec += Utils.getInt(obj.getOrderQty());// 非标产品订货量
			}else{
				orderQty += Utils.getInt(obj.getOrderQty());// 订货总量
			}
			
			// Each row's amount is rewritten here as a string, so it follows the latest quantity
			// and price.
			obj.setAmtOrder(Utils.getInt(obj.getOrderQty())
					* Utils.getDouble(obj.getTradePrice())+"");
			orderAmt += Utils.getInt(obj.getOrderQty()) * Utils.getDouble(obj.getTradePrice());
		}
		orderAmt = new BigDecimal(orderAmt)
				.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();// 订货总额

		txtOrderQty1.setText((orderQty+spec) + "");
		txtOrderQty.setText("非:"+orderQty+"\n异:"+spec+"");
		txtTotalMoney.setText("￥" + orderAmt);
	}

	/**
	 * strLimitday is the pay message from the save: "0" means no deadline, and any other value is
	 * put into the text as the deadline. Paying needs a reloaded orderInfo with an order id, but
	 * the id passed on is mSavedOrderId, and the amount is the total text without its ￥ sign.
	 */
	private void showBuyDialog(String strLimitday) {
		CTAlertDialog alertDialog = new CTAlertDialog(
				OrderDetailNewLcActivity.this);
		alertDialog.setTitle("提示");
		if(strLimitday.equals("0")){
			alertDialog.setMessage("尊敬的零售客户，您的订单已经生成，是否立即支付？");
		}else {
			alertDialog
					.setMessage("尊敬的零售客户，您的订单已经生成，请于" + strLimitday + "之前完成订单支付，否则订单将会失效！");
		}
		alertDialog.setButton1("立即支付", new CTAlertDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderInfo != null
						&& !TextUtils.isEmpty(orderInfo.getOrderId())) {
					Intent intent = new Intent();
					intent.setClass(OrderDetailNewLcActivity.this,
										OrderAccountPayPreActivity.class);
					intent.putExtra(
							EXTRA_ORDERID,
									mSavedOrderId);
					intent.putExtra("amtOrderSum", txtTotalMoney.getText()
									.toString().replace("￥", ""));
					intent.putExtra("operateDate", orderInfo.getOrderDate());
					startActivity(intent);
				} else {
					Toast.makeText(OrderDetailNewLcActivity.this, "订单号获取错误",
									Toast.LENGTH_LONG).show();
				}
			}
		});
		alertDialog.setCancelButtonTitle("取消");
		alertDialog.show();
	}

	/**
	 * Empties the cart by posting a body with an empty brandId; the server's SystemMsg code "1"
	 * means success, and any other code sends its msg as an error.
	 */
	private void deleteShopping() {
		showLoading("删除中...");
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				Message message = handler.obtainMessage();
				try {
					String strXML = "";
					// 数据源
					List<List<String[]>> arrays1 = null;
					// 清空购物车的地址
					String serviceURL = WebService.getDelShoppingCartURL();
					// The user id comes from the app's logged-in person setting, which every
					// request in this class uses.
					String bodyContent ="<UsShoppingCart>" + "<userId>"
							+ HsitApp.getInstance().getSetting().getBiPerson().getUserId() + "</userId>"
							+ "<brandId></brandId>" + "</UsShoppingCart>";
					strXML = Utility.postXmlObject(serviceURL, bodyContent);
					System.out.println(strXML);
					// 读取数据元素
					arrays1 = Utility.parseXMLString(strXML, "SystemMsg");
					if (arrays1.size() > 0) {
						List<String[]> items1 = arrays1.get(0);
						String code = "";
						String msg = "";
						for (int i = 0; i < items1.size(); i++) {
							String[] prop = items1.get(i);
							if (prop[0].equalsIgnoreCase("code")) {
								code = prop[1];
							} else if (prop[0].equalsIgnoreCase("msg")) {
								msg = prop[1];
							}
						}
						if (code.equals("1")) {
							message.what = MSG_DELETE_SUCCESS;
							message.obj = "删除成功";
						} else {
							message.what = MSG_ERROR;
							message.obj = msg;
						}
					}
				} catch (Exception e) {
					message.what = MSG_ERROR;
					message.obj = "数据保存失败" + HsitException.dealException(e);
				} finally {
					// The finally block sends the message even after an exception, so the loading
					// overlay is always handled.
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * Deletes the temporary order by GET; success carries arg1 111, which makes the handler reload
	 * instead of starting another delete.
	 */
	private void deleteOrder(String orderId) {
		showLoading("删除中...");
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				Message message = handler.obtainMessage();
				try {
					// 删除临时订单的地址
					String serviceURL = WebService.getDelToTempURL(orderId,
							HsitApp.getInstance().getSetting().getBiPerson().getUserId());
					// 读取XML内容字符串
					String xmlString = Utility.getXMLString(serviceURL);
					System.out.println(xmlString);
					// 数据源
					List<List<String[]>> arrays1 = null;
					// 读取数据元素
					arrays1 = Utility.parseXMLString(xmlString, "SystemMsg");
					if (arrays1.size() > 0) {
						List<String[]> items1 = arrays1.get(0);
						String code = "";
						String msg = "";
						for (int i = 0; i < items1.size(); i++) {
							String[] prop = items1.get(i);
							if (prop[0].equalsIgnoreCase("code")) {
								code = prop[1];
							} else if (prop[0].equalsIgnoreCase("msg")) {
								msg = prop[1];
							}
						}
						if (code.equals("1")) {
							message.what = MSG_DELETE_SUCCESS;
							message.arg1=111;
							message.obj = "删除成功！";
						} else {
							message.what = MSG_ERROR;
							message.obj = msg;
						}
					}
				} catch (Exception e) {
					message.what = MSG_ERROR;
					message.obj = "删除失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	private void initListView() {
		list = new ArrayList<TobaccoOrder>();
		LinearLayout brandListView = (LinearLayout) findViewById(R.id.rootView);
	}

	/**
	 * Each button returns early while the loading overlay shows, so a new request never starts on
	 * top of one in progress.
	 */
	private void initButtons() {
		ImageButton addImage = (ImageButton) findViewById(R.id.order_btnAdd);
		ImageButton btnRecommend = (ImageButton) findViewById(R.id.order_btnRecommend);
		btnSave = (TextView) findViewById(R.id.order_btnSave);
		ImageButton detele = (ImageButton) findViewById(R.id.order_detail_btnDelete);
		addImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoadingLayoutShowing()) {
					return;
				}
				Intent intent = new Intent(OrderDetailNewLcActivity.this,
						OrderDetailAddActivity.class);
				// The current rows go to the add and recommend screens as a Serializable extra;
				// whatever they return, onActivityResult reloads the cart.
				intent.putExtra("DetailList", (Serializable) list);
				startActivityForResult(intent, 10086);
			}
		});

		btnRecommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoadingLayoutShowing()) {
					return;
				}
				Intent intent = new Intent(OrderDetailNewLcActivity.this,
						OrderDetailRecommendActivity.class);
				intent.putExtra("DetailList", (Serializable) list);
				startActivityForResult(intent, 10087);
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoadingLayoutShowing()) {
					return;
				}
				uploadUseLog("ord", "03");
				saveOrder();
			}
		});

		// Deleting asks for confirmation first; only the confirm button starts deleteShopping.
		detele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoadingLayoutShowing()) {
					return;
				}
				CTAlertDialog ctDialog = new CTAlertDialog(OrderDetailNewLcActivity.this);
				ctDialog.setMessage("确定要删除该订单吗？");
				ctDialog.setCancelable(true);
				ctDialog.setButton1("确定", new CTAlertDialog.OnClickListener() {
					@Override
					public void onClick(View v) {
						uploadUseLog("ord", "04");
						deleteShopping();
					}
				});
				ctDialog.show();
			}
		});
	}

	/**
	 * Turns the cart into an order on the server. On code "1" the order id is the text after the
	 * first full-width "：" in msg, or after ":" if there is none. Example: "订单号：123 " gives "123";
	 * with no colon at all, indexOf returns -1 and the whole msg is kept.
	 */
	private void saveOrder() {
		showLoading("保存中...");
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				String str = "：";
				String code = "";
				Message message = handler.obtainMessage();
				try {
					// 生成订单的地址
					String serviceURL = WebService
							.getInsertToTempURL(HsitApp.getInstance().getSetting()
									.getBiPerson().getUserId());
					// 读取XML内容字符串
					String xmlString = Utility.getXMLString(serviceURL);
					System.out.println(xmlString);
					// 数据源
					List<List<String[]>> arrays1 = null;
					// 读取数据元素
					arrays1 = Utility.parseXMLString(xmlString, "SystemMsg");
					
					// An expired-login response is reported as a plain error, and the return still
					// runs the finally block, so the message is sent.
					String msgInfo = com.lansatro.mobile.mintobacco.base.util.Utils.isOverdueLogin(OrderDetailNewLcActivity.this,arrays1);
					if (!"".equals(msgInfo)) {
						message.what = MSG_ERROR;
						message.obj = msgInfo;
						return;
					}
					
					if (arrays1.size() > 0) {
						List<String[]> items1 = arrays1.get(0);
						String msg = "";
						for (int i = 0; i < items1.size(); i++) {
							String[] prop = items1.get(i);
							if (prop[0].equalsIgnoreCase("code")) {
								code = prop[1];
							} else if (prop[0].equalsIgnoreCase("msg")) {
								msg = prop[1];
							}
						}
						if (code.equals("1")) {
							int tempCode = msg.indexOf(msg.indexOf("：")<0?":":str);
							mSavedOrderId = msg.substring(tempCode+1)
									.trim();
							// 部分地区需再查询支付期限
							if((Boolean)(Constant.orgFilter(new Boolean[]{false, true, false, false, false, false,
									false, false, false}))){
								String xmlCountString;
								String countFlag = null; 
								xmlCountString = Utility.getXMLString(WebService.getCountFlag(HsitApp.getInstance().getSetting().getBiPerson()
										.getUserCode())); 
								List<List<String[]>> arrays2 = Utility.parseXMLAttributeString(xmlCountString);
								if(arrays2 != null && arrays2.size() > 0) {
									List<String[]> items2 = arrays2.get(0);
			                		for (int j = 0; j <items2.size(); j++) {
			                			if(items2.get(j)[0].equals("value")){
			                				countFlag = items2.get(j)[1];
			                				break;
			                			}
									}
			                	}
								if(TextUtils.isEmpty(countFlag)){
									message.what = MSG_SAVE_ERROR;
									message.obj = msg;
								}else{
									message.what = MSG_SAVE_SUCCESS;
									message.obj = countFlag;
								}
								
							}else{
								// "0" tells showBuyDialog that there is no deadline to show.
								message.what = MSG_SAVE_SUCCESS;
								message.obj = "0";
							}
							
						} else {
							message.what = MSG_SAVE_ERROR;
							message.obj = msg;
						}
					}
				} catch (Exception e) {
					message.what = MSG_ERROR;
					message.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * All six summary views start from placeholder values until the first load or count replaces
	 * them.
	 */
	private void initTextView() {
		txtLimitMonth = (TextView) findViewById(R.id.order_txtLimitMonth);
		txtLimitDay = (TextView) findViewById(R.id.order_txtLimitDay);
		txtLimitSingle = (TextView) findViewById(R.id.order_txtLimitSingle);
		txtOrderQty = (TextView) findViewById(R.id.order_txtOrder);
		txtOrderQty1 = (TextView) findViewById(R.id.order_txtOrder1);
		txtTotalMoney = (TextView) findViewById(R.id.order_txtTotalMoney);
		txtLimitMonth.setText("0");
		txtLimitDay.setText("0");
		txtLimitSingle.setText("0");
		txtOrderQty1.setText("0");
		txtOrderQty.setText("");
		txtTotalMoney.setText("0");
	}

	/**
	 * Loads the cart. It first asks the server to move the order into the cart until one non-empty
	 * response arrives, then queries the cart. An empty reply still reports success with the
	 * previous rows. Otherwise the item rows, the header and SystemMsg are parsed, the limits are
	 * fetched once per activity, and a notice for arg1 111 may be added.
	 */
	@SuppressWarnings({ "unchecked", "static-access" })
	private void getDataFromService() {
		showLoading("加载中...");
		new Thread() {
			public void run() {
				Message message = handler.obtainMessage();
				try {
					if(!getOrderToShop) {
						String serviceURL = WebService
								.orderToShoppingCart(HsitApp.getInstance().getSetting()
										.getBiPerson().getUserId());
						String xmlString = Utility.getXMLString(serviceURL);
						if (xmlString != null && !xmlString.equals("")) {
							getOrderToShop = true;
						}
					}
					// 联网下载订货平台接口
					String serviceURL = getOrderHead?WebService
							.getQueryShoppingURL(HsitApp.getInstance().getSetting()
									.getBiPerson().getUserId()):WebService.queryShoppingCartAppWithoutOrder(HsitApp
							.getInstance().getSetting()
							.getBiPerson().getUserId());
					// 读取XML内容字符串
					String xmlString = Utility.getXMLString(serviceURL);
					// An empty reply keeps the current list and limits; the handler just redraws
					// them.
					if(xmlString == null || xmlString.equals("")){
						message.what = MSG_LOADED_SUCCESS;
						return;
					}
					// 数据源
					List<List<String[]>> arrays1 = null;
					List<List<String[]>> arrays2 = null;
					List<List<String[]>> arrays3 = null;
					// 第一次读取数据元素,数据元素
					arrays1 = Utility.parseXMLAttributeString(xmlString, "item");
					// 第二次读取字段元素,数据返回字段
					arrays2 = Utility.parseXMLAttributeString(xmlString,
							"items");
					// 读取系统消息
					arrays3 = Utility.parseXMLString(xmlString, "SystemMsg");
					String msgInfo = com.lansatro.mobile.mintobacco.base.util.Utils.isOverdueLogin(OrderDetailNewLcActivity.this,arrays3);
					if (!"".equals(msgInfo)) {
						message.what = MSG_ERROR;
						message.obj = msgInfo;
						return;
					}
					
					if (arrays2.size() > 0) {
						List<String[]> items2 = arrays2.get(0);
						// orderInfo is replaced only when the response has an items header;
						// otherwise the previous header stays.
						orderInfo = OrderInfo.getOrderInfo(items2);
					}
					List<TobaccoOrder> tempList = new ArrayList<TobaccoOrder>();
					for (int i = 0; i < arrays1.size(); i++) {
						tempList.add(TobaccoOrder.getTobaccoOrder(arrays1.get(i)));
					}
					//查询限量信息
					if(!QueryCustLmtFlag){
						String serviceURL2 = WebService.getQueryCustLmtURL(HsitApp
								.getInstance().getSetting()
								.getBiPerson().getUserId());
						arrays3 = Utility.parseXMLString(xmlString,
								"SystemMsg");
						msgInfo = com.lansatro.mobile.mintobacco.base.util.Utils.isOverdueLogin(OrderDetailNewLcActivity.this,arrays3);
						if (!"".equals(msgInfo)) {
							message.what = MSG_ERROR;
							message.obj = msgInfo;
							return;
						}
						
						arrays1 = Utility.parseXMLAttributeString(Utility.getXMLString(serviceURL2), "item");
						if(arrays1.size()>0){
							List<String[]> items1 = arrays1.get(0);
							int qtyMonthLimit = 0;
							int qtyMonthOrd = 0;
							for (int i = 0; i < items1.size(); i++) {
								String[] prop = items1.get(i);
								if (prop[0].equalsIgnoreCase("qtyRemainMonthLimit")){//新地址中用来剩余量
									strLimitMonth = prop[1];
								}else if (prop[0].equalsIgnoreCase("dayLimit")) {
									strLimitDay = prop[1];
								}else if (prop[0].equalsIgnoreCase("brandLimit")) {
									strLimitSingle = prop[1];
								}else if(prop[0].equalsIgnoreCase("qtyMonthOrd")){
									qtyMonthOrd = "".equals(prop[1])?0:Integer.parseInt(prop[1]);
								}else if(prop[0].equalsIgnoreCase("qtyMonthLmt")){
									qtyMonthLimit = "".equals(prop[1])?0:Integer.parseInt(prop[1]);
								}
							}
							// A positive monthly limit overrides qtyRemainMonthLimit with limit
							// minus ordered, e.g. 300 and 120 give "180"; empty values count as 0.
							if(qtyMonthLimit>0){
								strLimitMonth = (qtyMonthLimit-qtyMonthOrd)+"";
							}
						}
						QueryCustLmtFlag = true;
					}
						
					// The shared list is filled in place, after all parsing, so a failed load
					// leaves the previous rows untouched.
					list.clear();
					list.addAll(tempList);
					
					message.what = MSG_LOADED_SUCCESS;
					if (Constant.useNewAddress) {
						//查询今天是否为订货日，不是则提示
						if(!checkOrderTimeFlag){
							String serviceURL4 = WebService.checkOrderTime(HsitApp
									.getInstance().getSetting()
									.getBiPerson().getUserId());
							arrays3 = Utility.parseXMLString(
									Utility.getXMLString(serviceURL4),
									"SystemMsg");
							String code = "";
							if (arrays3.size() > 0) {
								List<String[]> items3 = arrays3.get(0);
								String msg = "";
								for (int i = 0; i < items3.size(); i++) {
									String[] prop = items3.get(i);
									if (prop[0].equalsIgnoreCase("code")) {
										code = prop[1];
									} else if (prop[0].equalsIgnoreCase("msg")) {
										msg = prop[1];
									}
								}
								checkOrderTimeFlag = true;
							}
							if (code.equals("0")) {
								message.arg1=111;
								message.obj="今天不是您的订货日";
							}
						}
					}else {
						// Without the new address, a header code of "-4" shows the header's own
						// message as the notice.
						if (orderInfo.getCode().equals("-4")) {
							message.arg1=111;
							message.obj=orderInfo.getMsg();
						}
					}
					
				} catch (Exception e) {
					message.what = MSG_ERROR;
					message.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * Rebuilds every row and then the totals.
	 */
	public void initBrands() {
		initBrandLayout();
		countQty();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for any request or result code; countQty runs at once on the current list, and
		// the rows are rebuilt when the reload message arrives.
		getDataFromService();
		countQty();
	}

	private static String getPinYin(String sign, boolean isCommon) {
		String result = "";
		if (sign.length() >= 2) {
			CharacterParser mCharacterParser = CharacterParser.getInstance();
			result = mCharacterParser.getSelling(sign).toUpperCase();
			if (result.length() > 0) {
				result = result.substring(0, 1);
			}
			if (result.matches("[A-Z]")) {
				result = result.toUpperCase();
			} else {
				result = "#";
			}
			if (isCommon)
				result = "+";
		}
		return result;
	}
	View mChildOfContent;
	/**
	 * Shows the full-size brand image in an overlay; a tap on either the backdrop or the image
	 * hides it again.
	 */
	public void displayBigImage(FinalBitmap fb, String photoName) {
		final View mImageBigView = findViewById(R.id.order_detail_imageBigView);
		ImageView bigImv = (ImageView) findViewById(R.id.order_detail_imageBig);
		mImageBigView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImageBigView.setVisibility(View.GONE);
			}
		});
		bigImv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImageBigView.setVisibility(View.GONE);
			}
		});
		mImageBigView.setVisibility(View.VISIBLE);
		fb.display(bigImv,
				WebService.getBrandImageBig(photoName));
	}

	public void setSaveBtnVisible(boolean visible){
		if(visible){
			btnSave.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the button's space in the layout, so the list does not jump when the
			// keyboard hides it.
			btnSave.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Child index i matches list position i, which updateItem relies on when it is called with a
	 * null view.
	 */
	public void initBrandLayout() {
		LinearLayout brandListView = (LinearLayout) findViewById(R.id.brandList);
		brandListView.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			View view = View.inflate(this, R.layout.order_detail_listview_item2, null);
			updateItem(view,i);
			brandListView.addView(view);
		}
	}

	/**
	 * 提交指定品牌的需求量到购物车
	 */
	private void saveOrders(TobaccoOrder entity, String requestQty, int position) {
		showLoading("");

		new Thread() {
			public void run() {
				Message message = handler.obtainMessage();
				String msg = "";
				try {
					String strXML = "";
					// 数据源
					List<List<String[]>> arrays1 = null;// 读取XML内容字符串
					String serviceURL=WebService.getAddShoppingURL();
					String bodyContent = "<UsShoppingCart>" + "<userId>"
							+  HsitApp.getInstance().getSetting().getBiPerson().getUserId()
							+ "</userId>" + "<brandId>"
							+ list.get(position).getBrandId()
							+ "</brandId>" + "<demandQty>" + requestQty
							+ "</demandQty>" + "</UsShoppingCart>";
					strXML = Utility.postXmlObject(serviceURL, bodyContent);
					System.out.println(strXML);

					// 读取数据元素
					arrays1 = Utility.parseXMLString(strXML, "SystemMsg");
					String msgInfo = com.lansatro.mobile.mintobacco.base.util.Utils.isOverdueLogin(OrderDetailNewLcActivity.this, arrays1);
					if(!"".equals(msgInfo)){
						message.what = MSG_ERROR;
						message.obj = msgInfo;
						return;
					}
					// After the login check, the presence of SystemMsg alone marks a failure, and
					// its msg is shown.
					if (arrays1.size() > 0) {
						List<String[]> items1 = arrays1.get(0);
						for (int i = 0; i < items1.size(); i++) {
							String[] prop = items1.get(i);
							if (prop[0].equalsIgnoreCase("msg")) {
								msg = prop[1];
							}
						}
						message.what = MSG_ERROR;
						message.obj = msg;
						return;
					}
					//更新最新的细烟信息
					arrays1 = Utility.parseXMLString(strXML, "UsShoppingCart");
					if (arrays1.size() > 0) {
						List<String[]> items = arrays1.get(0);
						for (int i = 0; i < items.size(); i++) {
							String[] prop = items.get(i);
							if (prop[0].equalsIgnoreCase("demandQty")) {
								list.get(position).setDemandQty(prop[1]);
							}else if (prop[0].equalsIgnoreCase("orderQty")) {
								list.get(position).setOrderQty(prop[1]);
							}else if (prop[0].equalsIgnoreCase("orderAmt")) {
								list.get(position).setOrderAmt(prop[1]);
							} else if (prop[0].equalsIgnoreCase("qtyLmt")) {
								list.get(position).setQtyUpperLimit(Utils.getInt(prop[1]));
							}
						}
					}
					
					message.what = MSG_SAVES_SUCCESS;
					message.obj = position;
					
				} catch (Exception e) {
					message.what = MSG_ERROR;
					message.obj = "数据保存失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	
	public void setSeletion(int position){
	}
	
	@Override
	protected void onDestroy() {
		// The brand rows are removed when the activity is destroyed.
		super.onDestroy();
		LinearLayout brandListView = (LinearLayout) findViewById(R.id.brandList);
		brandListView.removeAllViews();
	}
	
	private void initMoveKeyBoard() {
	}
	
	/**
	 * Watches layout changes on the root's first child to tell when the soft keyboard opens or
	 * closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mChildOfContent = ((RelativeLayout) findViewById(R.id.root)).getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						possiblyResizeChildOfContent();
					}
				});
	}
	/**
	 * Visible height at the last check; it starts at 0, so the first layout is always evaluated.
	 */
	int usableHeightPrevious;
	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		return (r.bottom - r.top);
	}

	/**
	 * The keyboard counts as open when the visible area is more than a quarter shorter than the
	 * root view, e.g. root 1920 and visible 1100 leave 820 > 480, so Save is hidden. When it
	 * closes, focus is cleared from the list, which fires the row's focus-loss handler and commits
	 * the typed quantity.
	 */
	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				setSaveBtnVisible(false);
			} else {
				findViewById(R.id.brandList).clearFocus();
				setSaveBtnVisible(true);
			}
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}
	
	/**
	 * With a null view the existing child at `position` is reused; a position of -1 or a missing
	 * child returns early. The method fills the row, binds its listeners and ends with countQty,
	 * so the totals follow each row update.
	 */
	private void updateItem(View view,int position){
		if(position == -1){
			return;
		}
		View sView = null;
		if(view == null){
			LinearLayout brandListView = (LinearLayout) findViewById(R.id.brandList);
			sView = brandListView.getChildAt(position);
		}else{
			sView = view;
		}
		if(sView == null){
			return;
		}
		
		final TobaccoOrder order = list.get(position);
		
		// Only for this one organisation code, the extra stock and network line is shown, with "-"
		// for empty values.
		if("10350300".equals(HsitApp.getInstance().getSetting().getBiPerson().getRealOrgCode())) {
			sView.findViewById(R.id.order_detail_item_layout3).setVisibility(View.VISIBLE);
			TextView qtyStock = (TextView) sView.findViewById(R.id.order_detail_item_qtyStock);
			TextView isNetwork = (TextView) sView.findViewById(R.id.order_detail_item_isNetwork);
			if(Utils.isNotNull(order.getQtyStock())) {
				qtyStock.setText(order.getQtyStock());
			}else {
				qtyStock.setText("-");
			}
			if(Utils.isNotNull(order.getIsNetwork())) {
				isNetwork.setText(order.getIsNetwork());
			}else {
				isNetwork.setText("-");
			}
			
		}
		LinearLayout brandListView = (LinearLayout) findViewById(R.id.brandList);
		TextView brand = (TextView) sView.findViewById(R.id.order_detail_item_tbcoName);
		TextView amtOrder = (TextView) sView.findViewById(R.id.order_detail_item_price);
		TextView tradePrice = (TextView) sView.findViewById(R.id.order_detail_item_priceOne);
		TextView orderQty = (TextView) sView.findViewById(R.id.order_detail_item_odeQty);
		final EditText order_detail_item_request = (EditText) sView.findViewById(R.id.order_detail_item_request);
		TextView nogSale = (TextView) sView.findViewById(R.id.order_detail_item_reduce);
		TextView totalInput = (TextView) sView.findViewById(R.id.order_detail_item_plus);
		TextView limit = (TextView) sView.findViewById(R.id.order_detail_item_qtyUpperLimit);
		nogSale.setVisibility(View.VISIBLE);
		totalInput.setVisibility(View.VISIBLE);

		ImageView brandImage = (ImageView) sView.findViewById(R.id.order_detail_image);
		
		// Rows with norFlag "1" get the "[异]" marker, which matches the separate count in
		// countQty.
		brand.setText(order.getNorFlag().equals("1")?order.getBrandName()+"[异]":order.getBrandName());
		// The row amount is quantity times price, rounded half up to 2 decimals, e.g. 3 × 10.5
		// shows "￥31.5".
		float totalPrice = Utils.getInt(order.getOrderQty())*Utils.getFloat(order.getTradePrice());
		amtOrder.setText("￥"
				+ new BigDecimal(totalPrice).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
		tradePrice.setText("￥" + order.getTradePrice());
		order_detail_item_request.setText(order.getDemandQty() + "");
		
		orderQty.setText(order.getOrderQty() + "");
		// A limit is shown only when demand is positive and the limit is not negative.
		if(Utils.getInt(order.getDemandQty())>0 && order.getQtyUpperLimit()>=0){
			limit.setText(order.getQtyUpperLimit() + "");
		}else{
			limit.setText("-");
		}
		
		// The tag lets the focus listener read the row position from the view it is given.
		order_detail_item_request.setTag(position);
		order_detail_item_request.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN)) {
					index = position;
				}
				return false;
			}
		});
		// Leaving the field commits the typed quantity clamped to 0–999; entering it only records
		// the row.
		order_detail_item_request.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					index = (Integer) v.getTag();
					int reqQty = Utils.getInt(((EditText) v).getText().toString());
					if (reqQty > 999) {
						reqQty = 999;
					}
					if (reqQty < 0) {
						reqQty = 0;
					}
					saveOrders(order, reqQty + "", index);
				} else {
					index = position;
				}
			}
		});

		// Minus cancels any pending plus commit for this row and sends the lowered demand at once,
		// floored at 0; the row redraws only when the server replies.
		nogSale.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				index = position;
				mHandler.removeMessages(index);
				int demandQty = Utils.getInt(order.getDemandQty()) - 1;
				if (demandQty < 0) {
					demandQty = 0;
				}
				if (demandQty < 0) {
					demandQty = 0;
				}
				saveOrders(order, demandQty + "", index);
			}
		});

		// Plus updates and redraws the row locally, then queues the commit 500 ms later, replacing
		// any queued one for the same row. Three quick taps on 5 show 6, 7, 8 and send one request
		// for 8.
		totalInput.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				index = position;
				mHandler.removeMessages(index);
				int demandQty = Utils.getInt(order.getDemandQty()) + 1;
				if (demandQty > 999) {
					demandQty = 999;
				}
				//在原来的基础上做加法运算
				order.setDemandQty(demandQty+"");
				updateItem(null, index);
				OrderChangeLc note = new OrderChangeLc();
				note.setBrand(order);
				note.setQtyDemand(demandQty);
				Message msg = new Message();
				msg.what = index;
				msg.obj = note;
				mHandler.sendMessageDelayed(msg, 500);
			}
		});
		// 设置品牌图片
		fb.display(brandImage,WebService.getBrandImage(order.getBrandId() + "_1.jpg"));
		brandImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				displayBigImage(fb, order.getBrandId() + "_1.jpg");

			}
		});
		countQty();
	}
	
	private int getQtyOrder(OrderQuantity note, Brand brand) {

		int total = 0;
		for (TobaccoOrder entity : list) {
			total += Utils.getInt(entity.getOrderQty());// 总订量
		}

		float maLimitQty = Math.min(
				Math.min(
						Math.min(note.getQtyDemand(), note.getQtyUpperLimit()),
						OrderNewContent.custOften.getQtyBrandLimit()),
				note.getQtyOrder());
		//最低日限量和月限量做比较
		float qtyLimit = Math.min(OrderNewContent.custOften.getQtyMonthLimit(),
				OrderNewContent.custOften.getQtyDayLimit());

		float rawQtyOrder = qtyLimit - total;
		int qtyOrder = (int) Math.min(maLimitQty, rawQtyOrder
				+ brand.getQtyOrderOld1());
		brand.setQtyOrderOld1(qtyOrder);
		//订单总量已经超过日限量弹出提示信息
		if (OrderNewContent.custOften.getQtyDayLimit() - total + brand.getQtyOrderOld1() < maLimitQty) {
			cn.com.dordaren.base.widget.CTAlertDialog  dlg=new cn.com.dordaren.base.widget.CTAlertDialog(this);
			dlg.setMessage("订单总量已经超过日限量！");
			dlg.setBtnCancelVisibility(false);
			dlg.setBtnConfirmTitle("确定", new cn.com.dordaren.base.widget.CTAlertDialog.OnClickListener() {
				@Override
				public void onClick(View v, DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			dlg.show();
		}
		//订单总量已经超过月限量弹出提示信息
		if (OrderNewContent.custOften.getQtyMonthLimit() < maLimitQty) {
			cn.com.dordaren.base.widget.CTAlertDialog  dlg=new cn.com.dordaren.base.widget.CTAlertDialog(this);
			dlg.setMessage("订单总量已经超过月限量！");
			dlg.setBtnCancelVisibility(false);
			dlg.setBtnConfirmTitle("确定", new cn.com.dordaren.base.widget.CTAlertDialog.OnClickListener() {
				@Override
				public void onClick(View v, DialogInterface dialog) {
					dialog.dismiss();
					
				}
			});
			dlg.show();
		}
		
		return qtyOrder;
	}

}
