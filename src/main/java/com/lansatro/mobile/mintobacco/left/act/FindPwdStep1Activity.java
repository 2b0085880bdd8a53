/*
 * First step of password recovery: checks that an account and a mobile number were entered, then
 * sends both as XML from a worker thread. The reply's SystemMsg record decides the result. On code
 * "1" the handler shows a toast and starts FindPwdStep2Activity with the userName and mobile
 * extras. Any other outcome shows the server's message or a failure text.
 */
package com.lansatro.mobile.mintobacco.left.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;

import java.util.List;

/**
  * 找回密码
  * @ClassName: FindPwdStep1Activity 
 */
public class FindPwdStep1Activity extends AbsSubActivity{

	private EditText edt_userName,edt_mobile;

	private Button btn_nextStepBtn;

	private final int MSG_LOANDING = 0x0000;
	private final int MSG_MOBILE_SUCCESS = 0x0001;
	private final int MSG_ERROR = 0x0002;
	private boolean isLoading = false;

	@Override
	protected void initUI() {
		setTitleText("找回密码");
		edt_userName = (EditText) findViewById(R.id.findPwd1_edt_userName);
		edt_mobile = (EditText) findViewById(R.id.findPwd1_edt_mobile);
		btn_nextStepBtn = (Button) findViewById(R.id.findPwd1_btn_nextStep);
		btn_nextStepBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isLoading)
					return;
				// The account is checked before the mobile number, and only the first empty field
				// is reported.
				if("".equals(edt_userName.getText().toString())){
					Toast.makeText(FindPwdStep1Activity.this, "请输入您的账号", Toast.LENGTH_SHORT).show();
					return;
				}
				if("".equals(edt_mobile.getText().toString())){
					Toast.makeText(FindPwdStep1Activity.this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				nextStep();
			}
		});
	}

	/**
	 * Created at field initialisation on the main thread, so the worker thread's messages,
	 * including the loading one, are handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOANDING:
				showLoading("");
				break;
			case MSG_MOBILE_SUCCESS:
				hideLoading();
				Toast.makeText(FindPwdStep1Activity.this,msg.obj.toString(), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(FindPwdStep1Activity.this, FindPwdStep2Activity.class);
				Bundle bundle = new Bundle();
				// The extras are read from the fields when the reply is handled, so an edit made
				// while waiting is what gets passed on.
				bundle.putString("userName", edt_userName.getText().toString());
				bundle.putString("mobile", edt_mobile.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case MSG_ERROR:
				hideLoading();
				Toast.makeText(FindPwdStep1Activity.this,msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void nextStep() {
		new Thread() {
			@Override
			public void run() {
				// The worker thread asks for the loading view through the handler instead of
				// showing it directly.
				handler.sendEmptyMessage(MSG_LOANDING);
				Message msg = handler.obtainMessage();
				try {
					// This is preset to success. If the reply has no SystemMsg record, an error
					// is sent instead.
					msg.what = MSG_MOBILE_SUCCESS;
					String url = WebService.get_findPwd_sendValicode_url();
					StringBuilder sb = new StringBuilder();
					sb.append("<UsUserInfo>");
					// Both inputs are HTML-escaped so that characters such as < or & keep the XML
					// payload well formed. The email element is sent empty.
					sb.append("<userCode>"+ TextUtils.htmlEncode(edt_userName.getText().toString()) + "</userCode>");
					sb.append("<mobilphone>"+ TextUtils.htmlEncode(edt_mobile.getText().toString()) + "</mobilphone>");
					sb.append("<email>" + "" + "</email>");
					sb.append("</UsUserInfo>");
					String xmlStr = Utility.putXmlObject(url, sb.toString());
					List<List<String[]>> result = Utility.parseXMLString(xmlStr,"SystemMsg");
					if (result.size() > 0) {
						List<String[]> tempResult = result.get(0);
						String code = "";
						String msgStr = "";
						// Scans the record's name/value pairs for "code" and "msg". If a name
						// repeats, the last value wins.
						for (int i = 0; i < tempResult.size(); i++) {
							String[] temp = tempResult.get(i);
							if (temp[0].equalsIgnoreCase("code")) {
								code = temp[1];
							} else if (temp[0].equalsIgnoreCase("msg")) {
								msgStr = temp[1];
							}
						}
						if ("1".equals(code)) {
							msg.what = MSG_MOBILE_SUCCESS;
							msg.obj = "您的验证码已发送至手机,请查收！!";
						} else {
							// For any code other than "1" the server's own msg text is shown,
							// which is "" if the reply had no msg.
							msg.what = MSG_ERROR;
							msg.obj = msgStr;
						}
					} else {
						msg.what = MSG_ERROR;
						msg.obj = "数据获取失败";
					}
				} catch (Exception ex) {
					msg.what = MSG_ERROR;
					msg.obj = "数据获取失败" + HsitException.dealException(ex);
				} finally {
					// Sent in finally, so each attempt ends with exactly one result message, which
					// hides the loading view.
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.find_pwd_step1;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}
}
