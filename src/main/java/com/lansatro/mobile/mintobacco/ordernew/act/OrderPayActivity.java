/*
 * Shows an order's amount and the user's bound bank cards, lets the user pick a card and submits a
 * payment for the order with it. initUI sets the title, installs the submit button and binds an
 * empty card list to BankAdapter. It then starts a worker thread that fetches the order and, once
 * an order is parsed, the card balances, and hands both to the UI thread. The submit button reads
 * the adapter's selected position. For an authorised card, payImmediately posts an XML TranOrder
 * on another thread and reports the returned code or message in a toast. orderId and mOrderInfo
 * are written by the loading thread and read by the payment thread.
 */
package com.lansatro.mobile.mintobacco.ordernew.act;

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
import com.lansatro.mobile.mintobacco.ordernew.adapter.BankAdapter;
import com.lansatro.mobile.mintobacco.ordernew.entity.BankBalance;
import com.lansatro.mobile.mintobacco.ordernew.entity.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderPayActivity extends AbsSubActivity {
	private BankAdapter mBankAdapter;
	private ListView mBankListView;
	private TextView mRemainingBalanceTV;
	/**
	 * The same instance the adapter was built with, so adding to it and calling
	 * notifyDataSetChanged refreshes the rows; it stays empty until the card fetch succeeds.
	 */
	List<BankBalance> mBankBalances;
	/**
	 * Null until the load thread parses an order; while it is null no cards are fetched, so the
	 * list stays empty and the submit handler's size check returns early.
	 */
	protected OrderInfo mOrderInfo;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_pay_layout;
	}

	@Override
	protected void initUI() {
		setTitleText("立即支付");
		initRightActionbarBtn();
		initBankList();
		initData();
	}

	private void initBankList() {
		mBankListView = (ListView) findViewById(R.id.bank_lv);
		// ColorDrawable(0) is fully transparent, which removes the default press highlight; the
		// chosen row is tracked through the adapter's selected position instead.
		mBankListView.setSelector(new ColorDrawable(0));
		mBankBalances = new ArrayList<BankBalance>();
		mBankAdapter = new BankAdapter(this, mBankBalances);
		mBankListView.setAdapter(mBankAdapter);

		mBankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mBankAdapter.setSelectedPosition(position);
				mBankAdapter.notifyDataSetChanged();
			}
		});
	}

	private String orderId;

	private void initData() {
		mRemainingBalanceTV = (TextView) findViewById(R.id.remaining_banlance_tv);
		orderId = getIntent().getStringExtra("extra_orderId");

		// Each way out of the worker thread hides this again: the login-expiry return posts its
		// own hideLoading, and every other path reaches the final post after the try block.
		showLoading("加载中...");

		new Thread(new Runnable() {

			@Override
			public void run() {
				/** 订单查询接口 **/
				String xml = WebService.getBankOrder("12010036", orderId, HsitApp
						.getInstance().getSetting().getBiPerson().getUserId());
				try {
					xml = Utility.getXMLString(xml);
					List<List<String[]>> orders = Utility.parseXMLString(xml,
							"Order");
					if (null != orders && orders.size() > 0) {
						mOrderInfo = OrderInfo.getOrderInfo(orders.get(0));
					}
					// When an item element is present, its attributes replace any order parsed
					// from Order elements above, so item data wins; if neither parse yields a
					// record, mOrderInfo keeps its previous value.
					List<List<String[]>> items = Utility.parseXMLAttributeString(xml, "item");
                    if(null != items && items.size() > 0){
                        List<String[]> strings = items.get(0);
                    	mOrderInfo = OrderInfo.getOrderInfo(strings);
                    }

					if (mOrderInfo != null) {
						/** 获取绑定的银行卡数据 **/
						String response = Utility
								.getXMLString(WebService.getBankBalance(HsitApp
										.getInstance().getSetting()
										.getBiPerson().getUserId(), HsitApp
										.getInstance().getSetting()
										.getBiPerson().getCustLicenceCode()));

						final List<List<String[]>> tempList = Utility
								.parseXMLString(response, "BankBalance");
						List<List<String[]>> sysMsgTempList = Utility
								.parseXMLString(response, "SystemMsg");
						// A non-empty string from Utils.isOverdueLogin ends the load; hideLoading
						// must be posted here because the return skips the final post below.
						if (!"".equals(Utils.isOverdueLogin(OrderPayActivity.this,
								sysMsgTempList))) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideLoading();
								}
							});
							return;
						}
						final List<BankBalance> bankBalances = new ArrayList<BankBalance>();
						for (int i = 0; i < tempList.size(); i++) {
							bankBalances.add(BankBalance.getBankBalance(tempList
									.get(i)));
						}

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String currentOrderPrice = getResources()
										.getString(
												R.string.current_order_price,
												mOrderInfo.getAmtOrderSum());
								// Red starts just after the full-width colon; if the formatted
								// text has none, indexOf gives -1 and the span starts at 0. The
								// span ends at length() - 1, so the last character keeps the
								// default colour: for a 10-character string with the colon at
								// index 4, characters 5 to 8 turn red.
								int fIndex = currentOrderPrice.indexOf("：") + 1;
								SpannableStringBuilder style = new SpannableStringBuilder(
										currentOrderPrice);
								style.setSpan(
										new ForegroundColorSpan(Color.RED),
										fIndex,
										currentOrderPrice.length() - 1,
										Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								mRemainingBalanceTV.setText(style);

								mBankBalances.addAll(bankBalances);
								mBankAdapter.notifyDataSetChanged();
							}
						});
					}
				} catch (Exception e) {
					// A parse or network failure is only logged; control falls through to the
					// final hideLoading and the card list stays as it was.
					e.printStackTrace();
				}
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

						int pos = mBankAdapter.getSelectedPosition();
						// Rejects a negative position and any position past the end of the list,
						// which covers the case where no cards were loaded.
						if (pos < 0 || pos >= mBankBalances.size()) {
							return;
						}
						/* 是否授权 */
						if ("1".equals(mBankBalances.get(pos).getIsOtCust())) {
							// Only a card whose isOtCust value equals "1" is paid with; any other
							// value, null included, shows the toast below.
							payImmediately(mBankBalances.get(pos));
						} else {
							Toast.makeText(OrderPayActivity.this,
									"该卡未授权，无法进行支付，请选择其他银行卡", Toast.LENGTH_LONG)
									.show();
						}
					}
				}, true);
	}

	private void payImmediately(final BankBalance bankBalances) {
		showLoading("加载中...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String serverURL = WebService.getRealtimeTran();
				// The body is one TranOrder element with userId, custLicenceCode, orderId, cardNo,
				// amtPayment and orgCode in that order; the amount comes from the order loaded
				// earlier.
				StringBuilder parameterXMLSb = new StringBuilder();
				parameterXMLSb.append("<TranOrder>").append(
						"<userId>"
								+ HsitApp.getInstance().getSetting()
										.getBiPerson().getUserId() + "</userId>");
				parameterXMLSb.append(
						"<custLicenceCode>"
								+ HsitApp.getInstance().getSetting()
										.getBiPerson().getCustLicenceCode()
								+ "</custLicenceCode>").append(
						"<orderId>" + orderId + "</orderId>");
				parameterXMLSb.append(
						"<cardNo>" + bankBalances.getCardNo() + "</cardNo>")
						.append("<amtPayment>" + mOrderInfo.getAmtOrderSum()
								+ "</amtPayment>");

				String orgCode0 = HsitApp.getInstance().getSetting()
						.getBiPerson().getRealOrgCode();
				// TextUtils.isEmpty covers both null and the empty string, so in either case the
				// orgCode element is written empty rather than holding the text null.
				parameterXMLSb.append(
						"<orgCode>"
								+ (TextUtils.isEmpty(orgCode0) ? "" : orgCode0)
								+ "</orgCode>").append("</TranOrder>");
				try {
					String responseXML0 = Utility.postXmlObject(serverURL,
							parameterXMLSb.toString());
					List<List<String[]>> tempList0 = Utility
							.parseXMLString(responseXML0, "SystemMsg");
					if (!"".equals(Utils.isOverdueLogin(OrderPayActivity.this,
							tempList0))) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideLoading();
							}
						});
						return;
					}
					// Both stay empty when the response has no SystemMsg record or the record
					// lacks these keys, which leads to the empty-code branch below; a repeated key
					// overwrites the earlier value.
					String tranCode = "";
					String msg = "";
					if (tempList0 != null && tempList0.size() > 0) {
						List<String[]> list = tempList0.get(0);
						for (int i = 0; i < list.size(); i++) {
							String[] groups = list.get(i);
							if (groups[0].equals("code")) {
								tranCode = groups[1];
							} else if (groups[0].equals("msg")) {
								msg = groups[1];
							}
						}
					}

					final String finalCode = tranCode;
					final String finalMsg = msg;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideLoading();
							// With no code, the server message is shown as is and can be empty;
							// code "1" shows success, and any other code also shows the message.
							if (TextUtils.isEmpty(finalCode)) {
								Toast.makeText(OrderPayActivity.this,
										finalMsg, Toast.LENGTH_SHORT).show();
								return;
							}
							if (finalCode.equals("1")) {
								Toast.makeText(OrderPayActivity.this,
										"交易成功!", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(OrderPayActivity.this,
										finalMsg, Toast.LENGTH_SHORT).show();
							}
						}
					});

				} catch (Exception e) {
					// A failure anywhere in the post or parse hides loading and shows a long toast
					// instead of a result, because the outcome of the payment is not known here.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideLoading();
							Toast.makeText(OrderPayActivity.this,
									"支付请求异常，请稍后查询支付结果", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

}
