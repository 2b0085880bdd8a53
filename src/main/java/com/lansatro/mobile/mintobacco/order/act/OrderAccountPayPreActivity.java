/*
 * Asks the server whether the user's organisation uses the new payment flow, then forwards the
 * order extras to the matching payment screen. If isNewPay is "1", it opens
 * OrderAccountPayNewActivity with the proxy and query URLs. Otherwise it opens
 * OrderAccountPayActivity with only the order id, amount and date. This screen finishes after
 * forwarding. A failed response or a network error shows a dialog whose retry button calls query
 * again.
 */
package com.lansatro.mobile.mintobacco.order.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import cn.com.dordaren.base.widget.CTAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.entity.BaseResponse3;
import cn.com.dordaren.base.util.VolleyUtils;
import com.lansatro.mobile.mintobacco.base.util.WebService;

public class OrderAccountPayPreActivity extends AbsSubActivity {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_account_pay_pre_activity;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}
	
	@Override
	protected void initUI() {
		setTitleText("支付");
		query();
	}
	
	/**
	 * Response body filled by Gson from the isNewPay call. It carries the flag and the two URLs
	 * that the new payment screen needs.
	 */
	public class PayUrl{
		private String inPayQueryUrl;
		private String isNewPay;
		private String inPayProxyUrl;
		public String getInPayQueryUrl() {
			return inPayQueryUrl;
		}
		public void setInPayQueryUrl(String inPayQueryUrl) {
			this.inPayQueryUrl = inPayQueryUrl;
		}
		public String getIsNewPay() {
			return isNewPay;
		}
		public void setIsNewPay(String isNewPay) {
			this.isNewPay = isNewPay;
		}
		public String getInPayProxyUrl() {
			return inPayProxyUrl;
		}
		public void setInPayProxyUrl(String inPayProxyUrl) {
			this.inPayProxyUrl = inPayProxyUrl;
		}
	}
	
	private void query() {
		showLoading("正在跳转，请稍后");
		// The request is keyed only by the organisation code and sends no extra parameters.
		VolleyUtils.get(WebService.isNewPay(HsitApp.getInstance().getSetting().getBiPerson().getRealOrgCode()), null, new TypeToken<BaseResponse3<PayUrl>>(){}.getType(), new Response.Listener<BaseResponse3<PayUrl>>() {

			@Override
			public void onResponse(BaseResponse3<PayUrl> response) {
				if (response.isSuccess()) {
					// Any value other than "1", including a missing flag, selects the old payment
					// screen.
					if (!"1".equals(response.getBody().getIsNewPay())) {
						Intent intent = new Intent(OrderAccountPayPreActivity.this,OrderAccountPayActivity.class);
						intent.putExtra("extra_orderId", getIntent().getStringExtra("extra_orderId"));
						intent.putExtra("amtOrderSum", getIntent().getStringExtra("amtOrderSum"));
						intent.putExtra("operateDate", getIntent().getStringExtra("operateDate"));
						startActivity(intent);
					} else {
						Intent intent = new Intent(OrderAccountPayPreActivity.this,OrderAccountPayNewActivity.class);
						intent.putExtra("extra_orderId", getIntent().getStringExtra("extra_orderId"));
						intent.putExtra("amtOrderSum", getIntent().getStringExtra("amtOrderSum"));
						intent.putExtra("operateDate", getIntent().getStringExtra("operateDate"));
						intent.putExtra("inPayProxyUrl", response.getBody().getInPayProxyUrl());
						intent.putExtra("inPayQueryUrl", response.getBody().getInPayQueryUrl());
						startActivity(intent);
					}
					// Finishing here removes this screen from the back stack, so going back skips
					// it.
					finish();
				} else {
					CTAlertDialog alertDialog = new CTAlertDialog(OrderAccountPayPreActivity.this);
					alertDialog.setMessage(response.getMessage());
					alertDialog.setBtnConfirmTitle("重试", new CTAlertDialog.OnClickListener() {

						@Override
						public void onClick(View v, DialogInterface dialog) {
							dialog.dismiss();
							query();
						}
					});
					alertDialog.setBtnCancelTitle("关闭", new CTAlertDialog.OnClickListener() {

						@Override
						public void onClick(View v, DialogInterface dialog) {
							dialog.dismiss();
							finish();
						}
					});
					alertDialog.show();
				}
				// Runs after either forwarding or showing the failure dialog, so loading never
				// stays visible over the dialog.
				hideLoading();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoading();
				CTAlertDialog alertDialog = new CTAlertDialog(OrderAccountPayPreActivity.this);
				alertDialog.setMessage("跳转支付失败");
				alertDialog.setBtnConfirmTitle("重试", new CTAlertDialog.OnClickListener() {

					@Override
					public void onClick(View v, DialogInterface dialog) {
						dialog.dismiss();
						// Retrying starts a new query, which shows the loading indicator again.
						query();
					}
				});
				alertDialog.setBtnCancelTitle("关闭", new CTAlertDialog.OnClickListener() {

					@Override
					public void onClick(View v, DialogInterface dialog) {
						finish();
					}
				});
				alertDialog.show();
			}
		});
	}
}
