/*
 * Shows one customer's profile, taken from the "custom" intent extra, and refreshes part of it
 * from the web service. getUI must run first: it sets the customer and the views, fills them right
 * away from the passed object, and then starts query. query fetches details on a worker thread,
 * copies sex, email and main address into the same Customer, and posts a message to mHandler,
 * which redraws through fillData or shows a toast. The search button passes that same Customer to
 * ConSuRocdActivity.
 */
package com.lansatro.mobile.mintobacco.shop.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.CommonUtils;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.StringUtil;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.shop.entity.Customer;

import java.util.List;

public class CustInfoActivity extends AbsSubActivity {

	/**
	 * Message codes sent from query's worker thread to mHandler; on MSG_ERROR, obj holds the error
	 * text for the toast.
	 */
	private static final int MSG_ERROR = 0x1001;
	private static final int MSG_SUCCESS = 0x1002;

	TextView userName, userSex, userbDate, userMail, userPhone, userAddress,userAddress1,userAddress2;

	Customer customer;
	ImageButton userPhoneCall;
	
	LinearLayout userAddressView,userAddress1View,userAddress2View;
	
	/**
	 * Built while the activity is constructed, so it is bound to that thread's looper, and the
	 * view updates after the network call run there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				hideLoading();
				fillData();
				break;
			case MSG_ERROR:
				hideLoading();
				CommonUtils.showToast(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initUI() {
		setTitleText("顾客资料");
		// getUI sets customer, which setRightBtn's click listener later reads.
		getUI();
		setRightBtn();
	}

	/**
	 * 获取对象
	 */
	public void getUI() {
		// CustomerActivity stores the tapped list row under this same "custom" key.
		customer = (Customer) getIntent().getSerializableExtra("custom");

		userName = (TextView) findViewById(R.id.setting_user_name);
		userSex = (TextView) findViewById(R.id.setting_user_sex);
		userbDate = (TextView) findViewById(R.id.setting_user_bdate);
		userMail = (TextView) findViewById(R.id.setting_user_mail);
		userPhone = (TextView) findViewById(R.id.setting_user_phone);
		userAddress = (TextView) findViewById(R.id.setting_user_address);
		userAddress1 = (TextView) findViewById(R.id.setting_user_address1);
		userAddress2 = (TextView) findViewById(R.id.setting_user_address2);
		userAddressView = (LinearLayout)findViewById(R.id.setting_cust_address_view);
		userAddress1View = (LinearLayout)findViewById(R.id.setting_cust_address1_view);
		userAddress2View = (LinearLayout)findViewById(R.id.setting_cust_address2_view);
		userPhoneCall = (ImageButton) findViewById(R.id.setting_user_call);
		// 填充数据
		fillData();

		userPhoneCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly and reads the number when the button is
				// clicked; fillData hides the button when there is no number.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + customer.getMobilePhone()));
				startActivity(intent);
			}
		});
		// Must come after the views are found, because its result message triggers fillData on
		// them.
		query(customer.getCustId(), biPerson.getUserCode());
	}

	/**
	 * Can run twice, once from getUI and once after query succeeds, so every view is set again and
	 * each row's visibility is recomputed rather than only hidden.
	 */
	private void fillData() {
		userName.setText(StringUtil.nullToSpace(customer.getCustName()));
		// Only "1" shows as male; any other value, including null, shows as female.
		userSex.setText("1".equals(customer.getSex()) ? "男" : "女");
		userbDate.setText(StringUtil.nullToSpace(customer.getBirthday()));
		userMail.setText(StringUtil.nullToSpace(customer.getEmail()));
		userAddress.setText(StringUtil.nullToSpace(customer.getUserAddress()));
		userAddress1.setText(StringUtil.nullToSpace(customer.getUserAddress1()));
		userAddress2.setText(StringUtil.nullToSpace(customer.getUserAddress2()));
		// Compares the trimmed text, so a value that is blank or only whitespace hides the whole
		// address row, not just the text.
		if(userAddress.getText().toString().trim().length() == 0){
			userAddressView.setVisibility(View.GONE);
		}else{
			userAddressView.setVisibility(View.VISIBLE);
		}
		
		if(userAddress1.getText().toString().trim().length() == 0){
			userAddress1View.setVisibility(View.GONE);
		}else{
			userAddress1View.setVisibility(View.VISIBLE);
		}
		
		if(userAddress2.getText().toString().trim().length() == 0){
			userAddress2View.setVisibility(View.GONE);
		}else{
			userAddress2View.setVisibility(View.VISIBLE);
		}
		String phone = customer.getMobilePhone();
		userPhone.setText(StringUtil.nullToSpace(phone));
		// The call button depends on the raw phone value, not on the text shown in the view.
		if (StringUtil.isNull(phone)) {
			userPhoneCall.setVisibility(View.GONE);
		} else {
			userPhoneCall.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}
	@Override
	protected int getLayoutResourceId() {
		return R.layout.personinfo;
	}

	/**
	 * 设置右侧查询按钮
	 */
	public void setRightBtn() {
		initRightNavButton2(R.drawable.search2, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustInfoActivity.this,
						ConSuRocdActivity.class);
				// Passes the same object that query may already have updated.
				intent.putExtra("custom", customer);
				startActivity(intent);
			}

		}, true);
	}

	private void query(final String vipId, final String userCode) {
		showLoading("加载中...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				try {
					// An empty id or the literal string "null" is sent as "-1".
					String vipID = (TextUtils.isEmpty(vipId) || vipId
							.equalsIgnoreCase("null")) ? "-1" : vipId;
					String xml = WebService.getCustDetailURL(vipID, userCode);

					String res = Utility.getXMLString(xml);
					List<List<String[]>> resultStrings = Utility
							.parseXMLAttributeString(res, "item");
					// Only the first returned item is used, and only sex, email and main address
					// are copied; name, birthday, phone and the other two addresses keep the list
					// values.
					if (resultStrings != null && resultStrings.size() > 0) {
						Customer cust = Customer
								.getCustomer(resultStrings.get(0));
						customer.setSex(cust.getSex());
						customer.setEmail(cust.getEmail());
						customer.setUserAddress(cust.getUserAddress());
					}
					// An empty result still counts as success, so fillData simply redraws the
					// unchanged data.
					msg.what = MSG_SUCCESS;
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = HsitException.dealException(e);
				} finally {
					// Sent in finally, so the handler hides the loading indicator whether the
					// request succeeds or fails.
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
}
