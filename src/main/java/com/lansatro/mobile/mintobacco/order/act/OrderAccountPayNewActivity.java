/*
 * Shows the payment choice screen for an order and sends the user either to a web payment page or
 * to the paid-order screen. initUI reads the order id, amount, date and the two payment URLs from
 * the launching intent, then refreshes the current order. When the city entry's type is "3",
 * newOrderQuery asks a JSON endpoint. Otherwise orderQuery fetches XML on a background thread and
 * posts the result to the main-thread handler. Either path opens OrderOnlineActivity for an order
 * whose balStatus is "1", or overwrites orderId, amtOrderSum and operateDate and redraws the
 * summary. Returning from any activity started here repeats that refresh.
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
import com.lansatro.mobile.mintobacco.base.act.WebActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.entity.BaseResponse2;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.LogUtil;
import com.lansatro.mobile.mintobacco.base.util.OrderNewContent;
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
import java.util.Map;

/*
* 新订单支付
*/
public class OrderAccountPayNewActivity extends AbsSubActivity {

	/** 传递订单Id */
	public static final String EXTRA_ORDERID = "extra_orderId";
	/**
	 * Request code for the payment page opened from the handler. onActivityResult does not check
	 * the code and refreshes for every result.
	 */
	public static final int ONLINE_PAY_REQUEST_CODE = 291;
	public static final int ONLINE_PAY_RESULT_CODE = 292;
	/**
	 * Codes the handler switches on. The orderQuery thread sends MSG_LOANDING first, then exactly
	 * one of MSG_ONLINE_SUCCESS, MSG_NO_ORDER or MSG_ERROR.
	 */
	private final int MSG_LOANDING = 0;
	private final int MSG_PARA_VALUE = 1;
	private final int MSG_ERROR = 2;
	private final int MSG_URL_SUCCESS = 3;
	private final int ORDER_MP_UR = 4;
	private final int ONLINE_PAY_URL = 5;
	private final int MSG_ONLINE_SUCCESS = 6;
	private final int MSG_NO_ORDER = 7;
	
	private TextView mOrderInfo;
	//支付结果查询
	private Button balResult;
	//在线支付
	private Button txtOnline;
	
	private String orderId;
	private String amtOrderSum;
	private String operateDate;
	private String quickPay = "0";
	private String onlinePay = "0";
	/**
	 * Formats to two decimals with an optional integer part: 12.5 becomes "12.50" and 0.5 becomes
	 * ".50".
	 */
	DecimalFormat df = new DecimalFormat("#.00");
	private TextView txt_alert1;
	private String inPayProxyUrl;
	private String inPayQueryUrl;
	private String userId;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_account_pay_new;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}
	
	@Override
	protected void initUI() {
		setTitleText("支付选择");
		Intent intent =  this.getIntent();
		
		orderId = intent.getStringExtra(EXTRA_ORDERID);
		amtOrderSum = intent.getStringExtra("amtOrderSum");
		// The formatted amount is used in the summary text, in the canPay request and in the
		// string hashed by balResult, so all three see the same two-decimal form.
		amtOrderSum = df.format(Double.valueOf(amtOrderSum));
		operateDate = intent.getStringExtra("operateDate");
		inPayProxyUrl = intent.getStringExtra("inPayProxyUrl");
		inPayQueryUrl = intent.getStringExtra("inPayQueryUrl");
		initTextView();
		// The city entry for HsitApp.cityCode decides the path: type "3" uses the JSON order list,
		// and any other type uses the XML lookup.
		if ("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
			newOrderQuery();
		} else {
			orderQuery();
		}
	}
	private void refreshUI(){
		// Html.fromHtml renders the <br> tags as line breaks. The order id and the amount are
		// concatenated straight into the markup.
		String resultInfo = "恭喜您，订烟成功！<br><br>订单号:"
			+ orderId
			+ "本次订单总金额为:"
			+ amtOrderSum + "元";
		mOrderInfo.setText(Html.fromHtml(resultInfo));
		// Ends the loading indicator started by whichever refresh query led here.
		hideLoading();
	}
	private void initTextView(){
		
		mOrderInfo = (TextView)findViewById(R.id.order_account_pay_orderInfo);
		
		txtOnline = (Button)this.findViewById(R.id.txt_online);
		txtOnline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type "3" cities must pass the server check in canPay before the payment page
				// opens. Other cities open it directly.
				if ("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
					canPay(new Runnable() {
						@Override
						public void run() {
							onlinePay();
						}
					});
				} else{
					onlinePay();
				}
				
			}
		});
		balResult = (Button)this.findViewById(R.id.txt_balResult);
		 txt_alert1 = (TextView) this.findViewById(R.id.txt_alert1);
		 
		balResult.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				switch(view.getId()){
				case R.id.txt_balResult:
					balResult();
					break;
				}		
			}
		});
		
		// The payment-result query button is shown only for type "3" cities.
		if (!"3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
			balResult.setVisibility(View.GONE);
		}
	}
	
	private void balResult() {
		showLoading("加载中...");
		String strs = HsitApp.getInstance().getSetting().getBiPerson().getRealOrgCode()
				+ orderId + HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode() ;
		strs=strs+ amtOrderSum+ operateDate;
		String custSignature = Utility.getMD5Value(strs);
		// The query posts orgCode and orderId to the query URL that the launching screen passed in
		// the intent.
		String url = inPayQueryUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgCode", HsitApp.getInstance().getSetting().getBiPerson().getRealOrgCode());
		params.put("orderId", orderId);
		
		VolleyUtils.post(url, params, new TypeToken<BalResult>(){}.getType(), new Response.Listener<BalResult>() {

			@Override
			public void onResponse(final BalResult rsp) {
				hideLoading();
				String bal = rsp.getQueriedDescr();
				// An empty description shows no dialog. A balStatus of "1" makes the confirm
				// button re-run the refresh, which then opens OrderOnlineActivity for the paid
				// order.
				if(!"".equals(bal)){
					CTAlertDialog dlg = new CTAlertDialog(OrderAccountPayNewActivity.this);
					dlg.setMessage(bal);
					dlg.setBtnConfirmVisibility(false);
					dlg.setBtnCancelTitle("确定", new CTAlertDialog.OnClickListener() {
						@Override
						public void onClick(View v, DialogInterface dialog) {
							if("1".equals(rsp.getBalStatus())){
								if ("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
									newOrderQuery();
								} else {
									orderQuery();
							    }
								
							}
							dialog.dismiss();
						}
					});
					dlg.show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				Utils.showToast("请求错误，稍后再试!");
				hideLoading();
			}
		});
	}

	/**
	 * Builds a form body such as "orgCode=A&orderId=B&_ats=T&pageType=app" and hands it, with
	 * inPayProxyUrl, to WebActivity. When that page returns, onActivityResult refreshes the order.
	 */
	private void onlinePay() {
		String strs = "orgCode=" + HsitApp.getInstance().getSetting().getBiPerson().getRealOrgCode()
				+ "&orderId=" + orderId;
		strs=strs+ "&_ats="+OrderNewContent.accessToken+"&pageType=app";
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("url", inPayProxyUrl);
		intent.putExtra("form", strs);
		// 日志中隐去访问令牌
		LogUtil.d("form", strs.replaceAll("_ats=[^&]*", "_ats=***"));
	    startActivityForResult(intent, 100);
	}
	
	/**
	 * Sends the order id, the licence code and the formatted amount to the payment check. r runs
	 * only when the response reports success. Otherwise the server message, or a generic error on
	 * a network failure, is toasted. Loading is hidden in every outcome.
	 */
	private void canPay(final Runnable r) {
		showLoading("加载中...");
		VolleyUtils.get(WebService.canPay(orderId,biPerson.getCustLicenceCode(), amtOrderSum), new HashMap<String, String>(), new TypeToken<BaseResponse2>() {}.getType(),
				new com.android.volley.Response.Listener<BaseResponse2>() {

					@Override
					public void onResponse(BaseResponse2 response) {

						hideLoading();
						if (response.isSuccess()) {
							if (r != null) {
								r.run();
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
	 * Only the first order in the current-orders list is used. An empty list just hides loading
	 * and leaves the summary text unchanged.
	 */
	private void newOrderQuery(){
		showLoading("加载中...");
		VolleyUtils.get(WebService.custOrdersCurrent(), new HashMap<String, String>(), new TypeToken<List<Orders>>(){}.getType(),
				new Response.Listener<List<Orders>>() {

					@Override
					public void onResponse(List<Orders> results) {
						if (results.isEmpty()) {
							hideLoading();
							return;
						} else {
							Orders o = results.get(0);
							// A balStatus of "1" opens OrderOnlineActivity with a copy of the
							// order, and this screen stays open beneath it.
							if (o.getBalStatus().equals("1")) {
								hideLoading();
								Intent intent = new Intent(OrderAccountPayNewActivity.this,OrderOnlineActivity.class);
								OrderOnline order = new OrderOnline();
								order.setOrderId(o.getOrderId());
								order.setOperateDate(o.getOperateDate());
								order.setBalStatusName(o.getBalStatusName());
								order.setAmtOrderSum(df.format(Double.valueOf(o.getAmtOrderSum())));
								order.setBalStatus(o.getBalStatus());
								intent.putExtra("orderOnline", order);
								startActivity(intent);
								
							} else{
								// For any other status, the server's order becomes the current
								// one, so later pay and query calls use its id, amount and date.
								orderId=o.getOrderId();
								amtOrderSum=df.format(Double.valueOf(o.getAmtOrderSum()));
								operateDate=o.getOperateDate();
								refreshUI();
							}  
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
	 * Runs the blocking XML calls on a new thread and returns every outcome through the handler.
	 * The lookup is by user id first, then by licence code. An order found the second way is
	 * flagged with setUseNewOrderInterface(true).
	 */
	private void orderQuery(){
		showLoading("加载中...");
		new Thread() {
			public void run() {
			// Posts the loading message to the handler, which calls showLoading on the main
			// thread.
			handler.sendEmptyMessage(MSG_LOANDING);
			Message msg = handler.obtainMessage();
			try {
				// 根据用户Id获取订单
				String responseXmlString = Utility.getXMLString(WebService.getBalStatusOrderForUser(biPerson.getUserId()));
				List mapsBalStatusOrder = Utility.parseXMLAttributeString(responseXmlString, "item");
				OrderOnline orderOnline = null;
				if (mapsBalStatusOrder != null && mapsBalStatusOrder.size() > 0) {
				    orderOnline = OrderOnline.getOrderOnline((List) mapsBalStatusOrder.get(0));
				}
				// An order id of "" or "0" counts as no order, so the lookup falls through to the
				// licence-code query.
				if (orderOnline != null && !orderOnline.getOrderId().equals("")&& !orderOnline.getOrderId().equals("0")) {
					msg.what = MSG_ONLINE_SUCCESS;
					msg.obj = orderOnline;
				} else {
					// 根据客户证号获取订单
					responseXmlString = Utility.getXMLString(WebService.getBalStatusOrderForUser2(biPerson.getCustLicenceCode()));
					mapsBalStatusOrder = Utility.parseXMLAttributeString(responseXmlString, "item");
					orderOnline = null;
					if (mapsBalStatusOrder != null && mapsBalStatusOrder.size() > 0) {
						orderOnline = OrderOnline.getOrderOnline((List) mapsBalStatusOrder.get(0));
					}
					if (orderOnline != null && !orderOnline.getOrderId().equals("")&& !orderOnline.getOrderId().equals("0")) {
						orderOnline.setUseNewOrderInterface(true);
						msg.what = MSG_ONLINE_SUCCESS;
						msg.obj = orderOnline;
					} else {
						msg.what = MSG_NO_ORDER;
						msg.obj = "没有可支付订单！";
					}
				}
			} catch (Exception e) {
				// Any exception from either lookup or from parsing becomes an error message shown
				// as a toast.
				msg.what = MSG_ERROR;
				msg.obj = "数据获取失败" + HsitException.dealException(e);
			} finally {
				// Sends the message in the finally block, so each run delivers exactly one result
				// whether the lookup succeeded, found nothing or threw.
				handler.sendMessage(msg);			
			}
		}
  }.start();
	
	}

	/**
	 * Result and request codes are ignored, so coming back from WebActivity, BaseWebActivity or
	 * OrderOnlineActivity always reloads the current order.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
			newOrderQuery();
		} else {
			orderQuery();
	    }
	}

	/**
	 * Created with the activity as a field initializer, so handleMessage runs on the main thread
	 * and can touch views and start activities.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String url = null;
			switch (msg.what) {
			case MSG_LOANDING:
				showLoading("加载中...");
				break;
			case MSG_URL_SUCCESS:
				url = msg.obj.toString();
				Intent cjhIntent = new Intent(OrderAccountPayNewActivity.this,
						BaseWebActivity.class);
				cjhIntent.putExtra("URL", url);
				startActivity(cjhIntent);
				break;
			case ORDER_MP_UR:
				showLoading("加载中...");
				// 继续执行在线支付地址的处理
			case ONLINE_PAY_URL:
				hideLoading();
				url = msg.obj.toString();
				Intent intent = new Intent(OrderAccountPayNewActivity.this,
						BaseWebActivity.class);
				intent.putExtra("URL", url);
				// Started for a result, so closing the page leads to onActivityResult and a fresh
				// order query.
				startActivityForResult(intent, ONLINE_PAY_REQUEST_CODE);
				break;
			case MSG_ONLINE_SUCCESS:
				Intent ittent = new Intent(OrderAccountPayNewActivity.this,OrderOnlineActivity.class);
				OrderOnline orderOnline =(OrderOnline) msg.obj;
				// Same branching as in newOrderQuery: a paid order opens OrderOnlineActivity, and
				// any other order replaces the shown details.
				if (orderOnline.getBalStatus().equals("1")) {
					hideLoading();
					ittent.putExtra("orderOnline", orderOnline);
					startActivity(ittent);
				} else {
					orderId=orderOnline.getOrderId();
					amtOrderSum=df.format(Double.valueOf(orderOnline.getAmtOrderSum()));
					operateDate=orderOnline.getOperateDate();
					refreshUI();
				}
				break;
			case MSG_ERROR:
				hideLoading();
				Toast.makeText(OrderAccountPayNewActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case MSG_NO_ORDER:
				hideLoading();
				Toast.makeText(OrderAccountPayNewActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				// With no payable order found, the screen closes after the toast.
				finish();
				break;
			}
		}
	};
	
}
