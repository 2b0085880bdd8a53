/*
 * Shows a just-placed order's number and total, offers two ways to pay, and reloads the current
 * order whenever a payment screen returns. Nearly every step branches on whether the current
 * city's type is "3". Such cities load the order as JSON through Volley, check with the server
 * before each payment, and show a settlement-status button. Other cities load the order from XML
 * on worker threads. Worker threads never touch views; they post Message objects to the handler,
 * which hides the loading state, shows payment buttons, opens the payment page or closes the
 * screen.
 */
package com.lansatro.mobile.mintobacco.order.act;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dordaren.base.widget.CTAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.act.BaseWebActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.entity.BaseResponse2;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.Utils;
import cn.com.dordaren.base.util.VolleyUtils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.order.entity.BalResult;
import com.lansatro.mobile.mintobacco.order.entity.OrderOnline;
import com.lansatro.mobile.mintobacco.ordernew.entity.Orders;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class OrderAccountPayActivity extends AbsSubActivity {

	/**
	 * Both payment screens are started with this code, and onActivityResult uses it to know when
	 * to reload the order.
	 */
	public static final int ONLINE_PAY_REQUEST_CODE = 0X123;
	public static final int ONLINE_PAY_RESULT_CODE = 0X124;
	public static final String EXTRA_ORDERID = "extra_orderId";
	private Button txtQuicker,balResult, txtOnline;// 快捷支付
	private TextView mOrderInfo, txt_alert1;
	/**
	 * Read from the intent in initUI and overwritten by each order query; every payment request
	 * and the check hash are built from these current values.
	 */
	private String userId,orderId,amtOrderSum,operateDate;

	/**
	 * what-codes for the handler; a worker thread sets one on its Message, and handleMessage
	 * switches on it on the UI thread.
	 */
	private final int MSG_LOANDING = 0;
	private final int MSG_PARA_VALUE = 1;
	private final int MSG_ERROR = 2;
	private final int MSG_URL_SUCCESS = 3;
	private final int ORDER_MP_UR = 4;
	private final int ONLINE_PAY_URL = 5;
	private final int MSG_ONLINE_SUCCESS = 6;
	private final int MSG_NO_ORDER = 7;
	/**
	 * Raw flag values read by quickerQuery; the handler makes a payment button visible only when
	 * its flag is "1".
	 */
	private String quickPay = "0", onlinePay = "0";
	/**
	 * Always two decimals with no forced leading digit: 12.5 becomes "12.50" and 0.5 becomes
	 * ".50".
	 */
	DecimalFormat df = new DecimalFormat("#.00");
	@Override
	protected void initUI() {
		setTitleText("支付选择");
		orderId = getIntent().getStringExtra(EXTRA_ORDERID);
		amtOrderSum = getIntent().getStringExtra("amtOrderSum");
		// Double.valueOf throws on a missing or non-numeric extra, so callers must pass
		// amtOrderSum.
		amtOrderSum = df.format(Double.valueOf(amtOrderSum));
		operateDate = getIntent().getStringExtra("operateDate");
		// Views must be bound before either query starts, because their callbacks call refreshUI
		// and change button visibility.
		initTextView();
		// The lookup expects cityUrl's data to contain an entry for cityCode; the same test recurs
		// in every city-dependent branch.
		if("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
			newOrderQuery();
		} else {
			orderQuery();
		}
	}
	
	private void refreshUI() {
		// fromHtml makes the br tags render as line breaks in the TextView.
		mOrderInfo.setText(Html.fromHtml("恭喜您，订烟成功！<br>"
				+ "<br>" + "订单号:" + orderId + "本次订单总金额为:" + amtOrderSum + "元"));
	}

	private void initTextView() {
		txtQuicker = (Button) findViewById(R.id.txt_quicker);
		mOrderInfo = (TextView) findViewById(R.id.order_account_pay_orderInfo); 
		txtQuicker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
					// canPay runs the Runnable only when the server reports the order as payable.
					canPay(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(OrderAccountPayActivity.this, OrderPayActivity.class);
							intent.putExtra("orderId", orderId);
							intent.putExtra("amtOrderSum", amtOrderSum);
							// The quick-pay screen opens while quickerQuery reloads the payment
							// flags in the background; when the screen returns, onActivityResult
							// reloads the order.
							OrderAccountPayActivity.this.startActivityForResult(intent, ONLINE_PAY_REQUEST_CODE);
							quickerQuery();
						}
					});
				} else {
					Intent intent = new Intent(OrderAccountPayActivity.this, OrderPayActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("amtOrderSum", amtOrderSum);
					OrderAccountPayActivity.this.startActivityForResult(intent, ONLINE_PAY_REQUEST_CODE);
					quickerQuery();
				}
			}
		});
		txtOnline = (Button) findViewById(R.id.txt_online);
		txtOnline.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
					canPay(new Runnable() {
						@Override
						public void run() {
							onlinePay(); //线上支付
						}
					});
				} else {
					onlinePay(); //线上支付
				}
			}
		});	
		
		balResult = (Button) findViewById(R.id.txt_balResult);
		txt_alert1 = (TextView) findViewById(R.id.txt_alert1);
		// 城市类型为3时显示支付结果查询按钮和提示
		if("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
			// Only cities of type 3 see this button and its hint; otherwise they keep their layout
			// visibility.
			balResult.setVisibility(View.VISIBLE);
			txt_alert1.setVisibility(View.VISIBLE);
		}
		
		balResult.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				balResult();
			}
		});
	}

	/**
	 * Requests the settlement status of the current order and shows it in a one-button dialog.
	 */
	private void balResult() {
		showLoading("加载中...");
		// The MD5 input joins org code, order id, licence code, formatted amount and date in that
		// order. Any change to that order or to the amount's format changes the hash.
		String validata = Utility.getMD5Value(HsitApp.getInstance().getSetting()
				.getBiPerson().getRealOrgCode()
				+ orderId
				+ HsitApp.getInstance().getSetting().getBiPerson()
				.getCustLicenceCode()
				+ amtOrderSum + operateDate);		
		VolleyUtils.get(WebService.balResultUrl(orderId, biPerson.getCustLicenceCode(), amtOrderSum, operateDate, validata), 
				new HashMap<String, String>(), 
				new TypeToken<BalResult>(){}.getType(), 
				new Response.Listener<BalResult>() {

					@Override
					public void onResponse(final BalResult rsp) {	
						hideLoading();
						String msg = "";
						// "0", "1" and "2" map to failed, paid and unknown; any other status
						// leaves msg empty, so the dialog shows no text.
						if ("0".equals(rsp.getBalStatus())) {
							msg = "支付失败！";
						} else if ("1".equals(rsp.getBalStatus())) {
							msg = "支付成功！";
						} else if ("2".equals(rsp.getBalStatus())) {
							msg = "支付结果未知！";
						}
						CTAlertDialog dialog = new CTAlertDialog(OrderAccountPayActivity.this);
						dialog.setMessage(msg);
						dialog.setBtnConfirmVisibility(false);
						dialog.setBtnCancelTitle("确定", new CTAlertDialog.OnClickListener() {
							
							@Override
							public void onClick(View v, DialogInterface dialog) {
								// 支付成功
								if("1".equals(rsp.getBalStatus())) {
									// The order is reloaded only after a confirmed payment, so the
									// screen moves to the success view or to the next unpaid
									// order.
									if("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
										newOrderQuery();
									} else {
										orderQuery();
									}
								}
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Utils.showToast("错误!");
						hideLoading();
					}
				});
	}

	/**
	 * Builds the online payment URL on a worker thread in three steps. It reads the bank URL from
	 * the "JH" parameter list, posts the order as XML to obtain a MAC, then joins the bank URL,
	 * the order fields and the MAC.
	 */
	private void onlinePay() {
		showLoading("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				try {
					String getMPUrlXMLString = Utility
							.getXMLString(WebService.getPostMpUrl("JH"));
					List<List<String[]>> mpUrls = Utility
							.parseXMLAttributeString(getMPUrlXMLString, "item");
					String mpUrl = "";

					if (mpUrls != null && mpUrls.size() > 0) {
						List<String[]> mpUrlArray = mpUrls.get(0);
						for (int i = 0; i < mpUrlArray.size(); i++) {
							String[] value = mpUrlArray.get(i);
							// If several entries are named bankUrl, the last one wins.
							if(value[0].equalsIgnoreCase("bankUrl")){
								mpUrl = value[1];
							}
						}
					}
					String orderIdStr = "<orderId>" + orderId + "</orderId>";
					String custLicenceCodeStr = "<custLicenceCode>" + biPerson.getCustLicenceCode() + "</custLicenceCode>";
					String amtOrderSumStr = "<amtOrderSum>" + amtOrderSum + "</amtOrderSum>";
					String operateDateStr = "<orderDate>" + operateDate + "</orderDate>";
					
					// The server receives the four order fields as child elements of one
					// OpCreditCustDetail element.
					String postXML = "<OpCreditCustDetail>" + orderIdStr
									+ custLicenceCodeStr + amtOrderSumStr
									+ operateDateStr + "</OpCreditCustDetail>";
					
					
					String postXmlObject = Utility.postXmlObject(WebService
							.getOPMac(), postXML);
					// code starts at "-1", so a reply without a SystemMsg code counts as failure
					// and sends MSG_ERROR with the server's msg.
					String code = "-1";
					String obMsg = "", mac = "";
					List<List<String[]>> parseXMLString = Utility
							.parseXMLString(postXmlObject,
									"SystemMsg");
					if (parseXMLString != null && parseXMLString.size() > 0) {
						List<String[]> value = parseXMLString.get(0);
						for (int i = 0; i < value.size(); i++) {
							String[] values = value.get(i);
							if (values[0].equalsIgnoreCase("code")) {
								code = values[1];
							} else if (values[0].equalsIgnoreCase("msg")) {
								obMsg = values[1];
							} else if (values[0].equalsIgnoreCase("value")) {
								mac = values[1];
							}
						}
					}
					if (code.equals("1")) {
						// The parameters begin with "&", so they are appended to the bank URL as
						// more query parameters.
						String param = "&service=onlinePay.mobilePay&orderId="
								+ orderId + "&custLicenceCode=" + biPerson.getCustLicenceCode()
								+ "&amtOrderSum=" + amtOrderSum + "&orderDate="
								+ operateDate + "&mac=" + mac;
						if (mpUrl != null && mpUrl.length() > 0) {
							String onlinePayUrl = mpUrl + param;
							message.what = ONLINE_PAY_URL;
							message.obj = onlinePayUrl;
						} else {
							message.what = MSG_ERROR;
							message.obj = "数据获取失败";
						}
					} else {
						message.what = MSG_ERROR;
						message.obj = "数据获取失败" + obMsg;
					}
				} catch (Exception e) {
					message.what = MSG_ERROR;
					message.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					// Sending in finally means an Exception still reaches the handler as
					// MSG_ERROR, which hides the loading state.
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	// 判断是否能支付
	private void canPay(final Runnable runnable) {
		showLoading("加载中...");
		// Volley runs these listeners on the main thread. So the Runnable may start activities
		// directly, and a refusal is shown with the server's own message.
		VolleyUtils.get(WebService.canPay(orderId, biPerson.getCustLicenceCode(), amtOrderSum), 
				new HashMap<String, String>(), 
				new TypeToken<BaseResponse2>(){}.getType(), 
				new Response.Listener<BaseResponse2>() {

					@Override
					public void onResponse(BaseResponse2 response) {
						hideLoading();
						if(response.isSuccess()) {
							if (runnable != null) {
								runnable.run();
							}
						} else {
							Utils.showToast(response.getMessage());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Utils.showToast("错误!");
						hideLoading();
					}
				});
	}

	/**
	 * Reads two parameter lists on a worker thread. The "orderpay" entry sets quickPay and the
	 * online-pay list's "value" entry sets onlinePay, then MSG_PARA_VALUE applies them to the
	 * buttons.
	 */
	private void quickerQuery() {
		showLoading("加载中...");
		new Thread() {
			@Override
			public void run() {
				// Re-shows loading from the UI thread, since the thread's own message only arrives
				// after both requests finish.
				handler.sendEmptyMessage(MSG_LOANDING);
				Message message = handler.obtainMessage();
				try {
					String xmlString = Utility.getXMLString(WebService
							.getParaValue());
					List<List<String[]>> parseXMLAttributeString = Utility
							.parseXMLAttributeString(xmlString, "item");
					if (parseXMLAttributeString.size() > 0) {
						List<String[]> objInfo = parseXMLAttributeString.get(0);

						for (int i = 0; i < objInfo.size(); i++) {
							String[] values = objInfo.get(i);
							if (values[0].equalsIgnoreCase("orderpay")) {
								quickPay = values[1];
							}
						}
					}
					
					//线上支付
					String PAYxmlString = Utility
							.getXMLString(WebService
									.getOnlinepayPara());
					List<List<String[]>> mppay_valuePara = Utility
							.parseXMLAttributeString(PAYxmlString, "item");
					if (mppay_valuePara.size() > 0) {
						List<String[]> objInfo = mppay_valuePara.get(0);

						for (int i = 0; i < objInfo.size(); i++) {
							String[] values = objInfo.get(i);
							if (values[0].equalsIgnoreCase("value")) {
								onlinePay = values[1];
							}
						}
					}
					message.what = MSG_PARA_VALUE;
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
	 * Created during field setup on the main thread, so handleMessage runs on the UI thread and
	 * may change views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOANDING:
				showLoading("加载中...");
				break;
			case MSG_PARA_VALUE:// 获取支付方式，1是显示，
				hideLoading();
				// Buttons are only ever shown here, never hidden, so a later "0" leaves a visible
				// button visible.
				if (quickPay.equals("1")) {
					txtQuicker.setVisibility(View.VISIBLE);
				}
				if (onlinePay.equals("1")) {
					txtOnline.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_URL_SUCCESS:
				String url = msg.obj.toString();
				Intent intent = new Intent(OrderAccountPayActivity.this,BaseWebActivity.class);
				intent.putExtra("URL", url);
				startActivity(intent);
				break;
			// This case has no break, so after showing loading it falls through and opens msg.obj
			// as a payment URL.
			case ORDER_MP_UR:// 获取支付地址
				showLoading("加载中...");
			case ONLINE_PAY_URL:// 获取onlin支付地址
				hideLoading();
				String Onlineurl = msg.obj.toString();
				Intent intentOnline = new Intent(OrderAccountPayActivity.this,BaseWebActivity.class);
				intentOnline.putExtra("URL", Onlineurl);
				// Started for a result so that closing the web page triggers an order reload in
				// onActivityResult.
				startActivityForResult(intentOnline, ONLINE_PAY_REQUEST_CODE);
				break;
			case MSG_ONLINE_SUCCESS:
				OrderOnline orderOnline = (OrderOnline) msg.obj;
				// Status "1" means already paid, so the success screen opens. Any other status
				// makes this order the current one, redraws the text and reloads the payment
				// flags.
				if(orderOnline.getBalStatus().equals("1")) {
					hideLoading();
					Intent successIntent = new Intent(OrderAccountPayActivity.this, OrderOnlineActivity.class);
					successIntent.putExtra("orderOnline", orderOnline);
					startActivity(successIntent);
				} else {
					orderId = orderOnline.getOrderId();
					amtOrderSum = orderOnline.getAmtOrderSum();
					amtOrderSum = df.format(Double.valueOf(amtOrderSum));
					operateDate = orderOnline.getOperateDate();
					refreshUI();
					quickerQuery();
				}
				break;
			case MSG_NO_ORDER:
				hideLoading();
				Toast.makeText(OrderAccountPayActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				// With no payable order there is nothing left to do here, so the screen closes
				// after the toast.
				OrderAccountPayActivity.this.finish();
				break;
			case MSG_ERROR:
				hideLoading();
				Toast.makeText(OrderAccountPayActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked, so a cancelled payment also reloads the order and shows
		// its current state.
		if (requestCode == this.ONLINE_PAY_REQUEST_CODE) {
			if("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
				newOrderQuery();
			} else {
				orderQuery();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Loads the customer's current orders as JSON for type-3 cities and acts on the first one.
	 */
	private void newOrderQuery() {
		showLoading("加载中...");
		VolleyUtils.get(WebService.custOrdersCurrent(), new HashMap<String, String>(), 
				new TypeToken<List<Orders>>(){}.getType(), 
				new Response.Listener<List<Orders>>() {
			
			@Override
			public void onResponse(List<Orders> response) {
				// Only the first order in the response is used; an empty list is reported as
				// no payable order, as in orderQuery.
				if (response.isEmpty()) {
					handler.obtainMessage(MSG_NO_ORDER, "没有可支付订单！").sendToTarget();
					return;
				}
				Orders orders = response.get(0);
				// A paid order is copied into an OrderOnline with a two-decimal amount, so the
				// success screen gets the same type as the XML path.
				if(orders.getBalStatus().equals("1")) {
					hideLoading();
					Intent successIntent = new Intent(OrderAccountPayActivity.this, OrderOnlineActivity.class);
					OrderOnline online = new OrderOnline();
					online.setOrderId(orders.getOrderId());
					online.setOperateDate(orders.getOperateDate());
					online.setBalStatusName(orders.getBalStatusName());
					online.setAmtOrderSum(df.format(Double.valueOf(orders.getAmtOrderSum())));
					online.setBalStatus(orders.getBalStatus());
					successIntent.putExtra("orderOnline", online);
					startActivity(successIntent);
				} else {
					// An unpaid order becomes the current one; quickerQuery then decides which
					// payment buttons appear.
					orderId = orders.getOrderId();
					amtOrderSum = df.format(Double.valueOf(orders.getAmtOrderSum()));
					operateDate = orders.getOperateDate();
					refreshUI();
					quickerQuery();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.showToast("错误!");
				hideLoading();
			}
		});
	}
	
	/**
	 * Looks up the unpaid order by user id first and falls back to the licence code. An empty or
	 * "0" order id counts as no order, and if both lookups find none the screen closes through
	 * MSG_NO_ORDER.
	 */
	private void orderQuery() {
		showLoading("加载中...");
		new Thread() {
			@Override
			public void run() {
				handler.sendEmptyMessage(MSG_LOANDING);
				Message message = handler.obtainMessage();
				OrderOnline orderOnline = null;
				try {
					String xmlString = Utility
							.getXMLString(WebService
									.getBalStatusOrderForUser(biPerson
											.getUserId()));
					List<List<String[]>> parseXMLAttributeString = Utility
							.parseXMLAttributeString(xmlString, "item");
					if (parseXMLAttributeString != null && parseXMLAttributeString.size() > 0) {
						List<String[]> objInfo = parseXMLAttributeString.get(0);
						orderOnline = OrderOnline.getOrderOnline(objInfo);
					}

					// Both checks call equals on getOrderId, so a parsed order must carry a
					// non-null id.
					if ((orderOnline != null)&& (!orderOnline.getOrderId().equals("")&&!orderOnline.getOrderId().equals("0"))) {
						message.what = MSG_ONLINE_SUCCESS;
						message.obj = orderOnline;
					} else {
						String xmlString2 = Utility.getXMLString(WebService
								.getBalStatusOrderForUser2(biPerson
										.getCustLicenceCode()));
						List<List<String[]>> parseXMLAttributeArray = Utility
								.parseXMLAttributeString(xmlString2, "item");
						if (parseXMLAttributeArray!= null && parseXMLAttributeArray.size() > 0) {
							List<String[]> objInfo = parseXMLAttributeArray.get(0);
							orderOnline = OrderOnline.getOrderOnline(objInfo);
						}
						if ((orderOnline != null)&& (!orderOnline.getOrderId().equals("")&&!orderOnline.getOrderId().equals("0"))) {
							// Marks orders found only through the licence-code lookup before they
							// go to the handler.
							orderOnline.setUseNewOrderInterface(true);
							message.what = MSG_ONLINE_SUCCESS;
							message.obj = orderOnline;
						} else {
							message.what = MSG_NO_ORDER;
							message.obj = "没有可支付订单！";
						}
					}
				} catch (Exception e) {
					message.what = MSG_ERROR;
					message.obj = "数据获取失败"+HsitException.dealException(e);
				} finally {
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	@Override
	protected int getLayoutResourceId() {
		// Layout that must contain every view id bound in initTextView.
		return R.layout.order_account_pay;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

}
