/*
 * Second step of password recovery. It takes the user name and mobile number passed in the
 * launching Intent and checks the verification code and the two new-password fields. It then sends
 * an XML update request on a background thread. The worker reports back only through handler
 * messages: a loading message first, then one result message. Handling the result hides the
 * indicator and toasts its text, and a success also opens SlidingActivity.
 */
package com.lansatro.mobile.mintobacco.left.act;

import android.content.Intent;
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
import com.lansatro.mobile.mintobacco.main.act.SlidingActivity;

import java.util.List;

/**
 * 找回密码 step 2
 */
public class FindPwdStep2Activity extends AbsSubActivity {

	private EditText edt_valiCode, edt_newPwd, edt_newPwd2;
	private Button btn_complete;
	private String str_userName;

	// messages
	private final int MSG_LOANDING = 0;
	private final int MSG_VALIDATE_SUCCESS = 1;
	private final int MSG_ERROR = 2;

	public String str_mobile;
	private boolean isLoading = false;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.find_pwd_step2;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected void initUI() {
		setTitleText("找回密码");
		edt_valiCode = (EditText) findViewById(R.id.findPwd2_edt_valicode);
		edt_newPwd = (EditText) findViewById(R.id.findPwd2_edt_new_pwd1);
		edt_newPwd2 = (EditText) findViewById(R.id.findPwd2_edt_new_pwd2);
		btn_complete = (Button) findViewById(R.id.findPwd2_btn_complete);

		// get params from last
		Intent intent = super.getIntent();
		// The keys "userName" and "mobile" must match the extras set by the screen that starts
		// this one. A missing extra leaves the field null.
		str_userName = intent.getStringExtra("userName");
		str_mobile = intent.getStringExtra("mobile");

		btn_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the flag is true, a tap returns at once, so no second request is started.
				if (isLoading)
					return;
				// Checks run in field order and stop at the first failure, so each tap shows at
				// most one toast. Only a truly empty field fails; whitespace-only input passes.
				if ("".equals(edt_valiCode.getText().toString())) {
					Toast.makeText(FindPwdStep2Activity.this, "请输入您手机收到的验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				if ("".equals(edt_newPwd.getText().toString())) {
					Toast.makeText(FindPwdStep2Activity.this, "请输入您的新密码", Toast.LENGTH_SHORT).show();
					return;
				}
				if ("".equals(edt_newPwd2.getText().toString())) {
					Toast.makeText(FindPwdStep2Activity.this, "请重复输入您的新密码", Toast.LENGTH_SHORT).show();
					return;
				}
				// The comparison is exact and case-sensitive, so "abc" and "ABC" count as
				// different passwords.
				if (!edt_newPwd.getText().toString().equals(edt_newPwd2.getText().toString())) {
					Toast.makeText(FindPwdStep2Activity.this, "您两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				update();
			}
		});
	}

	/**
	 * The no-argument constructor binds this handler to the looper of the thread that creates the
	 * activity, the main thread. Worker-thread results are therefore handled where views and
	 * toasts may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOANDING:
				showLoading("");
				break;
			case MSG_ERROR:
				hideLoading();
				// For both result codes, update sets msg.obj before sending, so it holds the text
				// to show.
				Toast.makeText(FindPwdStep2Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case MSG_VALIDATE_SUCCESS:
				hideLoading();
				Toast.makeText(FindPwdStep2Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				// On success SlidingActivity is started; this activity is not finished here.
				Intent intent = new Intent(FindPwdStep2Activity.this,
						SlidingActivity.class);
				FindPwdStep2Activity.this.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 转义XML特殊字符
	 */
	private static String escapeXml(String text) {
		// htmlEncode replaces <, >, & and quote characters with entities. For example, a user name
		// "a<b" is sent as "a&lt;b", so input cannot change the element structure of the request
		// body.
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	/**
	 * 更新密码
	 */
	private void update() {
		new Thread() {
			@Override
			public void run() {
				// The loading message is queued before the result message, so the indicator is
				// shown before it is hidden.
				handler.sendEmptyMessage(MSG_LOANDING);
				// The message starts out as an error. If the response holds no SystemMsg element,
				// the finally block still reports failure.
				Message msg = handler.obtainMessage();
				msg.what = MSG_ERROR;
				msg.obj = "数据获取失败";
				String elementName = "SystemMsg";
				try {
					String response = Utility.putXmlObject(WebService.get_findPwd_updatePwd_url(), "<UsUserInfo>" + "<userCode>"
							+ escapeXml(str_userName) + "</userCode>" + "<checkNo>" + escapeXml(edt_valiCode.getText().toString()) + "</checkNo>" + "<userPwd>"
							+ escapeXml(edt_newPwd.getText().toString()) + "</userPwd></UsUserInfo>");
					// The parse gives one list per SystemMsg element, each a list of [name, value]
					// pairs. Only the first element is read.
					List<List<String[]>> lisList = Utility.parseXMLString(response, elementName);
					String value = "";
					String code = "";
					if (lisList.size() > 0) {
						List<String[]> subList = lisList.get(0);
						for (int i = 0; i < subList.size(); i++) {
							String[] arr = subList.get(i);
							// Names are matched ignoring case. A later pair with the same name
							// overwrites an earlier one.
							if (arr[0].equalsIgnoreCase("code"))
								code = arr[1];
							else if (arr[0].equalsIgnoreCase("msg"))
								value = arr[1];
						}
						// Only code "1" counts as success. Any other code, including an empty one
						// when no code pair exists, toasts the server's msg text.
						if ("1".equals(code)) {
							msg.what = MSG_VALIDATE_SUCCESS;
							msg.obj = "密码修改成功!";
						} else {
							msg.what = MSG_ERROR;
							msg.obj = value;
						}
					}
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					// Because the send is in finally, one result message reaches the handler
					// whether the request succeeded, failed or threw.
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
}
