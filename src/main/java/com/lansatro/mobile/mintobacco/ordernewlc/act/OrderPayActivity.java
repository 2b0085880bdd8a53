/*
 * Lets the user pay an order from a bound bank card. initData runs a worker thread that first
 * fetches the order. Only when an order was parsed does it fetch the card balances, then it posts
 * back to the UI thread to show the amount in red and fill the card list. Tapping a row records
 * the selection in the adapter. The title-bar button checks that a card is chosen and that its
 * isOtCust flag is "1", then payImmediately posts an XML payment request on another worker and
 * toasts the outcome on the UI thread.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.act;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.Utils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.ordernewlc.adapter.BankAdapter;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.BankBalance;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderPayActivity extends AbsSubActivity {
	/**
	 * Set on the loader thread and read later by the UI callback and by payImmediately for the
	 * amount; it stays null until an order or item element is parsed.
	 */
	protected OrderInfo mOrderInfo;
	private ListView mBankListView;
	/**
	 * Backing list of mBankAdapter, so it is only filled inside a runOnUiThread callback that is
	 * followed by notifyDataSetChanged.
	 */
	List<BankBalance> mBankBalances;
	private BankAdapter mBankAdapter;
	private TextView mRemainingBalanceTV;
	/**
	 * Read from the "extra_orderId" intent extra; used both in the order query and in the payment
	 * body.
	 */
	private String orderId;
	@Override
	protected void initUI() {
		setTitleText("立即支付");
		initRightActionbarBtn();
		// Must run before initData, because initData's UI callback fills mBankBalances and
		// notifies mBankAdapter, both of which are created here.
		initBankList();
		initData();
	}
	private void initBankList() {
		mBankListView = (ListView) findViewById(R.id.bank_lv);
		// A colour of 0 is fully transparent, so the list draws no default press highlight; the
		// chosen row is tracked through the adapter instead.
		mBankListView.setSelector(new ColorDrawable(0));
		mBankBalances = new ArrayList<BankBalance>();
		mBankAdapter = new BankAdapter(this, mBankBalances);
		mBankListView.setAdapter(mBankAdapter);
		mBankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Stores the tapped index in the adapter and redraws the rows; the pay button
				// reads it back with getSelectedPosition.
				mBankAdapter.setSelectedPosition(position);
				mBankAdapter.notifyDataSetChanged();
			}
		});
	}

	private void initData() {
		mRemainingBalanceTV = (TextView) findViewById(R.id.remaining_banlance_tv);
		orderId=getIntent().getStringExtra("extra_orderId");
		showLoading("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonStr = WebService.getBankOrder("12010036",orderId,HsitApp.getInstance().getSetting().getBiPerson().getUserId());

				try {
					String result = Utility.getXMLString(jsonStr);
					// 获取订单内容，只有一条所以直接取第一条
					List<List<String[]>> orderXmlItemList = Utility.parseXMLString(result,"Order");
					if (orderXmlItemList != null && orderXmlItemList.size() > 0) {
						mOrderInfo = OrderInfo.getOrderInfo(orderXmlItemList.get(0));
					}
					// 2.获取项目列表的内容
					List<List<String[]>> itemsXmlList = Utility.parseXMLAttributeString(result, "item");
					if (itemsXmlList != null && itemsXmlList.size() > 0) {
						List<String[]> firstItem = itemsXmlList.get(0);

						// Runs after the Order parse, so when both exist, the first item element's
						// data replaces what the Order element gave.
						mOrderInfo = OrderInfo.getOrderInfo(firstItem);
					}
					// 先满足定义然后再请求下一步。
					if(mOrderInfo != null){
						// 查询绑定账户并展现
	
						String xml = Utility.getXMLString(WebService.getBankBalance(HsitApp.getInstance().getSetting().getBiPerson().getUserId(),HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode()));
						List<List<String[]>> balanceItems = Utility.parseXMLString(xml,"BankBalance");
						List<List<String[]>> systemmsg = Utility.parseXMLString(xml,"SystemMsg");

						// A non-empty result from isOverdueLogin ends the load here; because the
						// return skips the hideLoading at the end of run, the spinner is hidden in
						// this branch instead.
						if(!"".equals(Utils.isOverdueLogin(OrderPayActivity.this, systemmsg))){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideLoading();
								}
							});
							return;
						}
							
						final List<BankBalance> listData = new ArrayList<BankBalance>();
						for (int i = 0; i < balanceItems.size(); i++) {
							List<String[]> item = balanceItems.get(i);
							BankBalance balance = BankBalance.getBankBalance(item);
							listData.add(balance);
						}
	
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String remainBanlance=OrderPayActivity.this.getResources().getString(R.string.current_order_price,mOrderInfo.getAmtOrderSum());
								// indexOf returns -1 when there is no full-width colon, which
								// gives index 0, so the red then starts at the first character.
								int index=remainBanlance.indexOf("：")+1;
								SpannableStringBuilder style= new SpannableStringBuilder(remainBanlance);
								// The end index length()-1 is exclusive, so the last character
								// keeps its default colour; in a 10-character string with the
								// colon at index 4, indices 5 to 8 turn red.
								style.setSpan(new ForegroundColorSpan(Color.RED),index,remainBanlance.length()-1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								mRemainingBalanceTV.setText(style);
								mBankBalances.addAll(listData);
								mBankAdapter.notifyDataSetChanged();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after success, after the catch, and when mOrderInfo is null, but not
				// after the early return above.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideLoading();
					}
				});
			}
		}).start();
	}

	private void initRightActionbarBtn() {
		initRightNavButton2(R.drawable.btn_update_pwd_submit,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int selectedPosition=mBankAdapter.getSelectedPosition();
						// Any index outside 0..size-1 is rejected, which also covers an empty
						// list, so get() below cannot throw.
						if(selectedPosition<0||selectedPosition>=mBankBalances.size()){
							Toast.makeText(OrderPayActivity.this, "请选择银行卡", Toast.LENGTH_SHORT).show();
							return;
						}
						BankBalance balance = mBankBalances.get(selectedPosition);
						// Only a value of exactly "1" may pay; a null value fails this check too.
						if(!"1".equals(balance.getIsOtCust())){
			 				Toast.makeText(OrderPayActivity.this, "该卡未授权，无法进行支付，请选择其他银行卡", Toast.LENGTH_LONG).show();
			 				return;
						}
						payImmediately(mBankBalances.get(selectedPosition));
					}
				}, true);
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_pay_layout;
	}
	
	/**
	 * 支付该订单
	 */
	private void payImmediately(final BankBalance balance) {
		showLoading("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String url = WebService.getRealtimeTran();
				// Builds one TranOrder element with six children by plain string concatenation.
				StringBuilder builder = new StringBuilder("<TranOrder>");
				builder.append("<userId>"
						+ HsitApp.getInstance().getSetting().getBiPerson().getUserId()
						+ "</userId>");
				builder.append("<custLicenceCode>"+ HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode()+ "</custLicenceCode>");
				builder.append("<orderId>" + orderId	+ "</orderId>");
				builder.append("<cardNo>" + balance.getCardNo() + "</cardNo>");
				// mOrderInfo is non-null here, because the bank list that the button checks is
				// only filled after an order was parsed.
				builder.append("<amtPayment>" + mOrderInfo.getAmtOrderSum()+ "</amtPayment>");
				// 传入登录人所属营业部代码
				String orgCode=HsitApp.getInstance().getSetting().getBiPerson().getRealOrgCode();
				// A null or empty orgCode is sent as an empty element, since concatenating null
				// would write the text "null".
				builder.append("<orgCode>"+(TextUtils.isEmpty(orgCode)?"":orgCode)+"</orgCode>");
				builder.append("</TranOrder>");
				try {
					String result = Utility.postXmlObject(url, builder.toString());
					// 2 解析结果
					List<List<String[]>> list = Utility.parseXMLString(result,"SystemMsg");
					if(!"".equals(Utils.isOverdueLogin(OrderPayActivity.this, list))){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideLoading();
							}
						});
						return;
					}
					String code = "";
					String msg = "";
					// Each String[] is a key/value pair; only the first SystemMsg element is
					// scanned, and a repeated key overwrites the earlier value.
					if (list != null && list.size() > 0) {
						List<String[]> items=list.get(0);
						for (int i=0;i<items.size();i++) {
							// 获取键和值数组
							String[] data=items.get(i);
							if (data[0].equals("code")) {
								code = data[1];
							}else if (data[0].equals("msg")) {
								msg = data[1];
							}
						}
					}
					final String resultCode = code;
					final String resultMsg = msg;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideLoading();
							// Only a code of "1" counts as success; any other code, including
							// none, shows the msg, which may be empty.
							if (!TextUtils.isEmpty(resultCode)&& resultCode.equals("1")) {
								Toast.makeText(OrderPayActivity.this, "交易成功!",Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(OrderPayActivity.this, resultMsg,Toast.LENGTH_SHORT).show();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while posting or parsing ends here, with a toast asking the user
					// to check the order's payment status later.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideLoading();
							Toast.makeText(OrderPayActivity.this, "支付请求失败，请稍后查询订单支付状态", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}
}
