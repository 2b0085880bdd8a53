/*
 * Redemption form for the gift passed in as "integralEntity". It shows the gift, takes a quantity,
 * and gets a pickup store from IntegralAddressActivity. That choice comes back as a
 * "msg_action_values" broadcast, caught by a receiver registered in initUI and removed in
 * onDestroy. Submitting posts an XML request on a worker thread. The handler shows the server's
 * message and closes the screen only when the code is "1".
 */
package com.lansatro.mobile.mintobacco.client.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.client.entity.IntegralAddressEntity;
import com.lansatro.mobile.mintobacco.client.entity.IntegralEntity;

import java.util.List;

/**
 * 礼品兑换: 填写数量, 在IntegralAddressActivity选择提货地址(广播"msg_action_values"), 提交后扣除积分.
 */
public class IntegralChangActivity extends AbsSubActivity {

	private static final int MSG_SUCCESS = 1;
	private static final int MSG_FAIL = 0;

	private IntegralEntity item;
	/**
	 * Stays null until a broadcast arrives; until then the request sends an empty storeId.
	 */
	private IntegralAddressEntity address;// 提货地址
	private EditText edtCount;
	private Button btnAddress;
	private Handler handler;

	/**
	 * 提货地址页面选中地址后发出的广播
	 */
	private BroadcastReceiver addressReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast replaces any earlier choice; it expects the "integralAddressEntity"
			// extra to be set.
			address = (IntegralAddressEntity) intent.getSerializableExtra("integralAddressEntity");
			btnAddress.setText(address.getAddress());
		}
	};

	@Override
	protected int getLayoutResourceId() {
		return R.layout.integral_chang;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected void initUI() {
		setTitleText("积分兑换");
		// The extra must be present, because the views below read from it directly.
		item = (IntegralEntity) getIntent().getSerializableExtra("integralEntity");
		((TextView) findViewById(R.id.chang_title)).setText(item.getPresentName());
		((TextView) findViewById(R.id.chang_integral)).setText(item.getPoints() + "积分/" + item.getUnit());
		((TextView) findViewById(R.id.chang_supplierName)).setText(item.getSupplierName());
		edtCount = (EditText) findViewById(R.id.chang_count);
		// Starts at one; the text is sent trimmed as changeQty.
		edtCount.setText("1");
		btnAddress = (Button) findViewById(R.id.chang_address_btn);
		btnAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntegralChangActivity.this, IntegralAddressActivity.class);
				// Passes the current address text, or an empty string before any choice.
				intent.putExtra("address", address == null ? "" : address.getAddress());
				startActivity(intent);
			}
		});
		// 只收本应用的广播 (Android 13起须注明)
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(addressReceiver, new IntentFilter("msg_action_values"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(addressReceiver, new IntentFilter("msg_action_values"));
		}

		initRightNavButton2(R.drawable.btn_update_pwd_submit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change();
			}
		}, true);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				hideLoading();
				Toast.makeText(IntegralChangActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				if (msg.what == MSG_SUCCESS) {
					finish();
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initUI, which happens once per activity.
		unregisterReceiver(addressReceiver);
		super.onDestroy();
	}

	/**
	 * 提交兑换, 积分是否足够由服务器判断
	 */
	private void change() {
		// The quantity, gift id, licence code and store id are concatenated into the element text
		// as they are.
		final String body = "<IntegralChange><custLicenceCode>" + biPerson.getCustLicenceCode()
				+ "</custLicenceCode><presentId>" + item.getPresentId() + "</presentId><changeQty>"
				+ edtCount.getText().toString().trim() + "</changeQty><storeId>"
				+ (address == null ? "" : address.getStoreId()) + "</storeId></IntegralChange>";
		showLoading("提交中");
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					String xml = Utility.postXmlObject(WebService.getIntegralChangUrl(), body);
					List<List<String[]>> sysMsg = Utility.parseXMLString(xml, "SystemMsg");
					String code = Utility.getSystemMsgCode(sysMsg.get(0));
					// The first SystemMsg entry decides the result. Code "1" with surrounding
					// spaces trimmed is success and anything else is failure; its message is the
					// toast either way.
					msg.what = "1".equals(code.trim()) ? MSG_SUCCESS : MSG_FAIL;
					msg.obj = Utility.getSystemMsgMsg(sysMsg.get(0));
				} catch (Exception e) {
					msg.what = MSG_FAIL;
					msg.obj = "兑换失败：" + HsitException.dealException(e);
				} finally {
					// Always posted, so the loading dialog is hidden whatever the outcome.
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
}
