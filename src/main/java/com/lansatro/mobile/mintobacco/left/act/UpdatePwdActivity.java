/*
 * Lets the user change their password from three text fields: current password, new password and
 * confirmation. The submit button checks that all three are filled, that the new ones match and
 * that the new one meets the strength rule, then picks one of two server flows by the current
 * city's type. One flow posts MD5-hashed passwords as JSON through Volley and handles the reply on
 * its callbacks. The other runs on a worker thread that checks the old password, posts the new one
 * as XML and reports back through the Handler. When the "fromMain" extra is "1", back navigation
 * shows a warning dialog instead of closing.
 */
package com.lansatro.mobile.mintobacco.left.act;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.dordaren.base.util.GsonUtils;
import cn.com.dordaren.base.util.Utils;
import cn.com.dordaren.base.widget.CTAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.entity.BaseResponse2;
import com.lansatro.mobile.mintobacco.base.entity.BiPerson;
import com.lansatro.mobile.mintobacco.base.entity.ErrorResponse;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import cn.com.dordaren.base.util.VolleyUtils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.left.entity.Password;

import java.util.List;
import java.util.regex.Pattern;

public class UpdatePwdActivity extends AbsSubActivity{
	
	private EditText edt_oldPwd;
	private EditText edt_newPwd1;
	private EditText edt_newPwd2;

	/**
	 * Values for Message.what, sent from the worker thread in validateOldPwd and dispatched in the
	 * handler below.
	 */
	private final int MSG_LOANDING = 0;
	private final int MSG_UPDATE_SUCCESS = 1;
	private final int MSG_ERROR = 2;
	
	
	
	@Override
	protected void initUI() {
		setTitleText("修改密码");
		initBackNavButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an intent whose "fromMain" extra equals "1" blocks leaving, and the dialog
				// has no cancel button. A missing extra gives null, which also closes the screen.
				if (!"1".equals(getIntent().getStringExtra("fromMain"))) {
					UpdatePwdActivity.this.finish();
				} else {
					CTAlertDialog alertDialog = new CTAlertDialog(UpdatePwdActivity.this);
					alertDialog.setMessage("您的当前密码强度太低，为了您的订单安全，请及时修改密码！\n" +
							"规则:包含数字、大小字母的三种，长度8-16位");
					alertDialog.setBtnCancelVisibility(false);
					alertDialog.setBtnConfirmTitle("确定", new CTAlertDialog.OnClickListener() {
						@Override
						public void onClick(View v, DialogInterface dialog) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
				}
			}
		});
		// The right navigation button acts as the submit action for the whole form.
		initRightNavButton2(R.drawable.btn_update_pwd_submit,new RightNavigateBtnClickListener(),true);
		
		edt_oldPwd = (EditText) findViewById(R.id.updatePwd_edt_oldPwd);
		edt_newPwd1 = (EditText) findViewById(R.id.updatePwd_edt_newPwd1);
		edt_newPwd2 = (EditText) findViewById(R.id.updatePwd_edt_newPwd2);
		
	}

	private class RightNavigateBtnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Each field is checked for emptiness in turn, and the first empty one stops the
			// submit with the same toast. Whitespace-only input counts as filled.
			if("".equals(edt_oldPwd.getText().toString())){
				Toast.makeText(UpdatePwdActivity.this, "您的信息填写不全，无法更改密码", Toast.LENGTH_SHORT).show();
			}else{
				if("".equals(edt_newPwd1.getText().toString())){
					Toast.makeText(UpdatePwdActivity.this, "您的信息填写不全，无法更改密码", Toast.LENGTH_SHORT).show();
				}else{
					if("".equals(edt_newPwd2.getText().toString())){
						Toast.makeText(UpdatePwdActivity.this, "您的信息填写不全，无法更改密码", Toast.LENGTH_SHORT).show();
					}else{
						if(edt_newPwd1.getText().toString().equals(edt_newPwd2.getText().toString())){
							// Pattern.matches needs the whole input to match, so the new password
							// must be 8 to 16 characters with at least one uppercase letter, one
							// lowercase letter and one digit. For example, "Abcdef12" passes,
							// while "abcdef12" (no uppercase) and "Ab1" (too short) fail.
							if (!Pattern.matches("(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9]).{8,16}$",edt_newPwd1.getText().toString())) {
								CTAlertDialog alertDialog = new CTAlertDialog(UpdatePwdActivity.this);
								alertDialog.setMessage("密码必须包含数字、大小字母的三种，长度8-16位");
								alertDialog.setBtnCancelVisibility(false);
								alertDialog.setBtnConfirmTitle("确定", new CTAlertDialog.OnClickListener() {
									@Override
									public void onClick(View v, DialogInterface dialog) {
										dialog.dismiss();
									}
								});
								alertDialog.show();
								return;
							}
							// Looks up the current city's entry by HsitApp.cityCode. A type other
							// than "3" uses the two-step XML check on a worker thread, and type
							// "3" uses the single JSON request.
							if (!"3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
								validateOldPwd();
							} else {
								modifyPwd();
							}
						}else{
							Toast.makeText(UpdatePwdActivity.this, "您输入的新密码和确认密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
						}
						
					}
				}
			}
				
			
		}
		
	}
	
	
	/**
	 * 修改密码
	 */
	private void modifyPwd() {
		if (edt_newPwd1.getText().toString().length() < 6) {
			Utils.showToast("密码长度不能小于6位");
			return;
		}
		showLoading("请稍候...");
		Password password = new Password();
		// All three passwords go to the server as lowercase MD5 hex digests, so the server
		// compares hashes rather than the typed text.
		password.setOldRke(Utils.MD5(edt_oldPwd.getText().toString()).toLowerCase());
		password.setNewRke(Utils.MD5(edt_newPwd1.getText().toString()).toLowerCase());
		password.setAffirmRke(Utils.MD5(edt_newPwd2.getText().toString()).toLowerCase());
		// Volley runs the listeners on the main thread, so they can touch views and call finish
		// directly without the Handler.
		VolleyUtils.postJson(WebService.modifyPassword(), GsonUtils.toJson(password), new TypeToken<BaseResponse2>() {}.getType(), new Response.Listener<BaseResponse2>() {
			@Override
			public void onResponse(BaseResponse2 response) {
				Utils.showToast(response.getMessage());
				hideLoading();
				// The server message is toasted either way, but the screen closes only when the
				// response reports success.
				if (response.isSuccess()) {
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// With no networkResponse, such as a timeout or no connection, there is no body to
				// read, so only the loading indicator is hidden.
				if (error.networkResponse == null) {
					hideLoading();
					return;
				}
				// The raw error body is decoded with the platform default charset and then parsed
				// as an ErrorResponse.
				String errorMsg = new String(error.networkResponse.data);
				ErrorResponse errorResponse = null;
				try {
					errorResponse = new Gson().fromJson(errorMsg, new TypeToken<ErrorResponse>(){}.getType());
				} catch (RuntimeException e) {
					// Body is not in the ErrorResponse shape; nothing to show.
				}
				if (errorResponse != null) {
					com.lansatro.mobile.mintobacco.base.util.Utils.showToast(errorResponse.getMessage());
				}
				hideLoading();
			}
		});
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there and can safely show
	 * dialogs, toasts and finish the activity for the worker thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_LOANDING:
				showLoading("提交中");
				break;
			case MSG_UPDATE_SUCCESS:
				hideLoading();
				Toast.makeText(UpdatePwdActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				finish();
				break;
			case MSG_ERROR:
				hideLoading();
				Toast.makeText(UpdatePwdActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * Two sequential blocking calls: the first confirms that the old password belongs to
	 * biPerson's userId, and only then is the new password posted. The result travels back in one
	 * Message.
	 */
	private void validateOldPwd(){
		new Thread(){
			
			@Override
			public void run() {
				/**
				 * 向服务器校验原密码，校验通过后提交新密码
				 */
				handler.sendEmptyMessage(MSG_LOANDING);
				// The message is obtained up front so the finally block can always send whatever
				// outcome the try or catch set.
				Message msg = handler.obtainMessage();
				try {
					BiPerson person = biPerson;
					System.out.println(person);
					System.out.println("==="+person.getUserId());
					// The old password is URI-encoded because it is inserted as a path segment of
					// the validation URL.
					String url = WebService.get_updatePwd_validate_url()+"/userId/"+person.getUserId()+"/userPwd/"+Uri.encode(edt_oldPwd.getText().toString());
					String result = Utility.getXMLString(url);
					List list = Utility.parseXMLAttributeString(result, "item");
					if(list.size()>0){
						List<String[]> userItem = (List<String[]>) list.get(0);
						String userId = "";
						String code = "";
						String message = "";
						for(int i=0;i<userItem.size();i++){
							String[] infoItem2 = userItem.get(i);
							if (infoItem2[0].equalsIgnoreCase("userId")) {
								userId = infoItem2[1];
							}
						}
						// A returned userId that differs from, or is absent compared with, the
						// current user's ID is treated as a wrong old password.
						if(userId.equalsIgnoreCase(person.getUserId())){
					
							// htmlEncode escapes characters such as < and & in the new password so
							// they cannot break the hand-built XML body.
							String baseString = "<Login>"
									+ "<userId>"+person.getUserId()+"</userId>"
									+ "<userPwd>"+TextUtils.htmlEncode(edt_newPwd1.getText().toString())+"</userPwd>"+
									"</Login>";
							String s = Utility.postXmlObject(WebService.get_updatePwd_url(), baseString);
							System.out.println("updateXml==="+s);
							List updateList = Utility.parseXMLString(s, "SystemMsg");
							if(updateList.size()>0){
								List<String[]> infoItem = (List<String[]>) updateList.get(0);
								for(int j=0;j<infoItem.size();j++){
									String[] infoItem2 = infoItem.get(j);
									if (infoItem2[0].equalsIgnoreCase("code")) {
										code = infoItem2[1];
									} else if (infoItem2[0].equalsIgnoreCase("msg")) {
										message = infoItem2[1];
									}
								}
								// A SystemMsg code of "1" means success. Any other code shows the
								// server's msg text as the error.
								if("1".equals(code)){
									msg.what = MSG_UPDATE_SUCCESS;
									msg.obj = "密码修改成功";
								}else{
									msg.what = MSG_ERROR;
									msg.obj = message;
								}
							}
							
						}else{
							msg.what = MSG_ERROR;
							msg.obj = "旧密码有误";
						}
						
					}else{
						msg.what = MSG_ERROR;
						msg.obj = "旧密码有误";
					}
					
					
				} catch (Exception e) {
					// Any exception in either request, including a null biPerson, becomes an error
					// toast with the text from HsitException.dealException appended.
					msg.what = MSG_ERROR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
			
		}.start();
		
		
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.update_pwd;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	/**
	 * Mirrors the back navigation button so the hardware back key follows the same "fromMain"
	 * rule.
	 */
	@Override
	public void onBackPressed() {
		if (!"1".equals(getIntent().getStringExtra("fromMain"))) {
			super.onBackPressed();
		} else {
			CTAlertDialog alertDialog = new CTAlertDialog(UpdatePwdActivity.this);
			alertDialog.setMessage("您的当前密码强度太低，为了您的订单安全，请及时修改密码！\n" +
					"规则:包含数字、大小字母的三种，长度8-16位");
			alertDialog.setBtnCancelVisibility(false);
			alertDialog.setBtnConfirmTitle("确定", new CTAlertDialog.OnClickListener() {
				@Override
				public void onClick(View v, DialogInterface dialog) {;
					dialog.dismiss();
				}
			});
			alertDialog.show();
		}
	}
}
