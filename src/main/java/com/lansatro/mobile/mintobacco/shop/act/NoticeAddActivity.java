/*
 * Collects a notice's title, content and start and end dates, checks them, asks for confirmation
 * and then sends the notice as an XML record on a background thread. The submit click stores the
 * form values in fields, and the save thread reads them from there. The save thread always posts
 * one message to a Handler. On the UI thread, that Handler hides the loading view, shows a toast
 * and, on success, returns result 1000 and finishes. initListeners must run before the first
 * submit, because the click uses the two date pickers it creates.
 */
package com.lansatro.mobile.mintobacco.shop.act;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.dialog.CTAlertDialog;
import com.lansatro.mobile.mintobacco.base.dialog.DatePickerDialogForXFZ;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;

import java.util.List;

public class NoticeAddActivity extends AbsSubActivity {

	/**
	 * Codes the save thread puts in msg.what; the handler switches on them.
	 */
	final int MSG_ERROR = 2;
	static final int MSG_SAVE_SUCCESS = 1;
	
	TextView propEdit;
	
	private EditText titleText;
	private EditText contentText;
	private Button beginDateText;
	private Button endDateText;
	private DatePickerDialogForXFZ startDateDialog;
	private DatePickerDialogForXFZ endDateDialog;
	
	private String userId;
	Handler handler;
	
	/**
	 * Snapshot of the form taken on submit; saveAddNotice builds its request from these fields
	 * rather than from the views.
	 */
	private String noticeTitle;
	private String noticebeginDate;
	private String noticeEndDate;
	private String noticeContent;
	
	

	@Override
	protected void initUI() {
		// Sent as publishMan in the request body.
		userId = biPerson.getUserId();
		initListeners();
		initHandler();
		setTitleText("新增公告");
		initRightNavButton2(R.drawable.btn_update_pwd_submit, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				noticeTitle = titleText.getText().toString().trim();
				
				// Both dates come back as yyyy-MM-dd, the same pattern the pickers were built
				// with.
				noticebeginDate = startDateDialog.getSelectedDate("yyyy-MM-dd");
				noticeEndDate = endDateDialog.getSelectedDate("yyyy-MM-dd");
				noticeContent = contentText.getText().toString().trim();
				if ("".equals(noticeTitle)) {
					Toast.makeText(NoticeAddActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if ("".equals(noticeContent)) {
					Toast.makeText(NoticeAddActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// With the dashes removed, both dates are yyyyMMdd strings of equal length, so
				// string order is date order. A start day after the end day compares above zero
				// and stops the submit; equal days pass.
				if (noticebeginDate.replaceAll("-", "").compareTo(noticeEndDate.replaceAll("-", "")) > 0) {
					Toast.makeText(NoticeAddActivity.this, "开始日期小于结束日期", Toast.LENGTH_SHORT).show();
					return;
				}
				
				
				// Nothing is sent unless the user presses the confirm button; closing the dialog
				// any other way leaves the form as is.
				final CTAlertDialog alertDialog=new CTAlertDialog(NoticeAddActivity.this);
				alertDialog.setTitle("新增提示");
				alertDialog.setMessage("确定新增公告？");
				
				alertDialog.setButton1("确定",new CTAlertDialog.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						saveAddNotice();
					}
				});
				alertDialog.show();
			}
		},true);
		
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.notice_add;
	}
	
	@Override
	protected boolean getHideNavLayout() {
		return false;
	}
	
	public void initListeners(){

		titleText = (EditText) findViewById(R.id.notice_add_titleText);
		beginDateText = (Button) findViewById(R.id.notice_add_beginDateText);
		endDateText = (Button) findViewById(R.id.notice_add_endDateText);
		contentText = (EditText) findViewById(R.id.notice_add_contentText);
		
		
		// Each picker is bound to its own button and uses the same date pattern that the submit
		// click reads back.
		startDateDialog = new DatePickerDialogForXFZ(this, beginDateText, "yyyy-MM-dd");
		endDateDialog = new DatePickerDialogForXFZ(this, endDateText, "yyyy-MM-dd");
		
		endDateDialog.setDateColumnVisiable(true, true, true, false);
		startDateDialog.setDateColumnVisiable(true, true, true, false);
		beginDateText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startDateDialog.show();
			}
		});
		
		endDateText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				endDateDialog.show();
			}
		});
	}
	
	/**
	 * Shows the loading view and sends the notice off the UI thread. The result is success only
	 * when the first SystemMsg code equals "1", ignoring case. Any other code or any exception
	 * gives MSG_ERROR, and finally always posts the message so the loading view is hidden.
	 */
	public void saveAddNotice(){
		
		showLoading("提交中...");
		new Thread(){
			public void run() {
				Message msg = handler.obtainMessage();
				StringBuilder params = new StringBuilder("<UsMsgList>");
				// Title and content are HTML-escaped so that characters such as < and & cannot
				// break the XML; dates and userId go in unchanged.
				params.append("<msgTitle>" + TextUtils.htmlEncode(noticeTitle) + "</msgTitle>");
				params.append("<publishTime>" + noticebeginDate + "</publishTime>");
				params.append("<validTime>" + noticeEndDate + "</validTime>");
				params.append("<msgCont>" + TextUtils.htmlEncode(noticeContent) + "</msgCont>");
				params.append("<publishMan>" + userId + "</publishMan>");
				params.append("</UsMsgList>");
				String url = WebService.addNoticeURL();
				try {
					
					String xml = Utility.putXmlObject(url, params.toString());
					System.out.println("xml:"+xml);
					List data = Utility.parseXMLString(xml, "SystemMsg");
				
					// Only the first SystemMsg entry is checked; an empty list throws here and
					// ends up in the catch.
					if (Utility.getSystemMsgCode((List) data.get(0)).equalsIgnoreCase("1")) {
						msg.obj = "新增成功";
						msg.what = MSG_SAVE_SUCCESS;
					} else {
						msg.obj = "新增失败";
						msg.what = MSG_ERROR;
					}
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = "新增失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	private void initHandler(){

		// Created in initUI on the UI thread, so handleMessage runs there, which the toasts and
		// finish() require.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_SAVE_SUCCESS:
					//成功
					hideLoading();
					Toast.makeText(NoticeAddActivity.this, "新增成功", Toast.LENGTH_SHORT).show();
					// Result code 1000 is what NoticeManageActivity checks before reloading its
					// list.
					setResult(1000);
					finish();
					break;
				case MSG_ERROR:
					//出错
					hideLoading();
					Toast.makeText(NoticeAddActivity.this, "新增失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}
	


	

}
