/*
 * Loads one notice by msgId for the current user, fills an edit form with it, and submits the
 * edited notice back as XML. The load and the save both run on background threads and report
 * through handler with a message code. handleMessage then runs on the thread that created handler,
 * so the form views are only touched there. initUI must create handler before initData starts the
 * load thread, because that thread reads handler at once.
 */
package com.lansatro.mobile.mintobacco.shop.act;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.dialog.CTAlertDialog;
import com.lansatro.mobile.mintobacco.base.dialog.DatePickerDialogForXFZ;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.StringUtil;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;

import java.util.List;

/**
 * 修改公告页面
 */
public class NoticeUpdateActivity extends AbsSubActivity {
	private EditText titleText;
	private Button beginDateText;
	private Button endDateText;
	private EditText contentText;
	private DatePickerDialogForXFZ startDateDialog;
	private DatePickerDialogForXFZ endDateDialog;
	
	/**
	 * Parsed items from the load response; only the first item is read, as a list of name/value
	 * pairs.
	 */
	private List<List<String[]>> notices;
	private String userId;
	private String msgId;
	/**
	 * These four values are captured on the main thread when the submit button is pressed, and are
	 * then read by the save thread.
	 */
	private String noticeTitle;
	private String noticeContent;
	private String noticebeginDate;
	private String noticeEndDate;

	
	/**
	 * MSG_ERROR is used both for a failed load and for a save that throws, so either case only
	 * shows a toast and leaves the page open.
	 */
	final int MSG_LOAD_DATA_SUCCESS = 1;
	final int MSG_ERROR = 2;
	final int MSG_SAVE_SUCCESS = 3;
	final int MSG_SAVE_ERROR = 4;
	private Handler handler;
	
	protected void initUI() {
		userId = biPerson.getUserId();
		msgId = getIntent().getStringExtra("msgId");
		initHandler();
		initData();
		initListeners();
		// 标题
		setTitleText("修改公告");
		// 右边按钮
		initRightNavButton1(R.drawable.btn_update_pwd_submit,
				new View.OnClickListener() {
					public void onClick(View v) {
						 // The dates are read from the dialogs, not from the button text, in the
						 // yyyy-MM-dd format the dialogs were built with.
						 noticeTitle = titleText.getText().toString().trim();
						 noticebeginDate = startDateDialog.getSelectedDate("yyyy-MM-dd");
						 noticeEndDate = endDateDialog.getSelectedDate("yyyy-MM-dd");
						 noticeContent = contentText.getText().toString().trim();
						 if("".equals(noticeTitle)){
								Toast.makeText(NoticeUpdateActivity.this,"标题不能为空",Toast.LENGTH_SHORT).show();
								return ;
							}
							if("".equals(noticeContent)){
								Toast.makeText(NoticeUpdateActivity.this,"内容不能为空",Toast.LENGTH_SHORT).show();
								return;
							}
							// Removing the dashes leaves two digit strings of the same width, so
							// string comparison follows calendar order. A start after the end
							// stops the submit, while equal dates pass.
							if(noticebeginDate.replaceAll("-", "").compareTo(noticeEndDate.replaceAll("-", ""))>0){
								Toast.makeText(NoticeUpdateActivity.this,"开始日期小于结束日期",Toast.LENGTH_SHORT).show();
								return;
							}
					
						// 弹出对话框
						final CTAlertDialog alertDialog = new CTAlertDialog(
								NoticeUpdateActivity.this);
						alertDialog.setTitle("修改提示");
						alertDialog.setMessage("确定修改公告信息？");
						// Only this button starts the save, so closing the dialog any other way
						// sends nothing.
						alertDialog.setButton1("确定",
								new CTAlertDialog.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										alertDialog.dismiss();
										saveStoreInfo();
									}
								});
						alertDialog.show();
					}
				}, true);
	}
	
	public void initListeners(){
		titleText = (EditText) findViewById(R.id.notice_add_titleText);
		beginDateText = (Button) findViewById(R.id.notice_add_beginDateText);
		endDateText = (Button) findViewById(R.id.notice_add_endDateText);
		contentText = (EditText) findViewById(R.id.notice_add_contentText);
		
		// Both dialogs use yyyy-MM-dd, the same pattern the submit handler passes to
		// getSelectedDate.
		startDateDialog = new DatePickerDialogForXFZ(this,
				beginDateText, "yyyy-MM-dd");
		endDateDialog = new DatePickerDialogForXFZ(this,
				endDateText, "yyyy-MM-dd");
		endDateDialog.setDateColumnVisiable(true, true,
				true, false);
		startDateDialog.setDateColumnVisiable(true, true,
				true, false);
		
		beginDateText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startDateDialog.show();
			}
		});
		endDateText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				endDateDialog.show();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		showLoading("加载中...");
		// The finally block sends exactly one message whether the request and parsing succeed or
		// throw, and both message codes hide the loading indicator.
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				String url = WebService.getNoticeURL(msgId,userId);
				try {
					String xml = Utility.getXMLString(url);
					notices = Utility.parseXMLAttributeString(xml, "item");
					msg.what = MSG_LOAD_DATA_SUCCESS;
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = "获取数据失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}

		}.start();
	}
	
	/**
	 * 填充数据
	 */
	public void fixProp() {
		if(notices.size()!=0){
		List<String[]> list = notices.get(0);
		for(String[] item : list){
			// Names are matched ignoring case. Unknown names are skipped, and a name seen twice
			// overwrites the field set earlier.
			if("msgTitle".equalsIgnoreCase(item[0])){
				titleText.setText(StringUtil.nullToSpace(item[1]));
			} else if("publishTime".equalsIgnoreCase(item[0])){
				// A value longer than ten characters is cut to its first ten, so a value with a
				// time part after the yyyy-MM-dd date shows only the date. Shorter values are
				// shown as they are.
				if(item[1].length()>10){
					beginDateText.setText(item[1].substring(0,10));
				} else {
					beginDateText.setText(item[1]);
				}
			} else if("validTime".equalsIgnoreCase(item[0])){
				if(item[1].length()>10){
					endDateText.setText(item[1].substring(0,10));
				} else {
					endDateText.setText(item[1]);
				}
			} else if("msgCont".equalsIgnoreCase(item[0])){
				contentText.setText(StringUtil.nullToSpace(item[1]));
			}
		}
		}else {
			Toast.makeText(NoticeUpdateActivity.this, "未查询到数据", Toast.LENGTH_SHORT)
			.show();
		}
	}

	protected int getLayoutResourceId() {
		return R.layout.notice_info;
	}

	protected boolean getHideNavLayout() {
		return false;
	}

	public void saveStoreInfo() {
		showLoading("提交中...");
		new Thread(){
			@Override
			public void run() {
				System.out.println("msgId:"+msgId);
				Message msg = handler.obtainMessage();
				// The title and content are escaped before they are concatenated into the XML.
				StringBuilder sb = new StringBuilder("<UsMsgList>");
				sb.append("<msgTitle>"+TextUtils.htmlEncode(noticeTitle)+"</msgTitle>");//标题
				sb.append("<publishTime>"+noticebeginDate+"</publishTime>");//开始日期
				sb.append("<validTime>"+noticeEndDate+"</validTime>");//结束日期
				sb.append("<msgCont>"+TextUtils.htmlEncode(noticeContent)+"</msgCont>");//内容
				sb.append("<msgId>"+msgId+"</msgId>");
				sb.append("</UsMsgList>");
				String url = WebService.saveNoticeURL();
				try {
					// The reply is parsed for SystemMsg, and the code of its first entry decides
					// the outcome: "1" (in any case) is success, and any other code is a save
					// error.
					String urlString = Utility.putXmlObject(url, sb.toString());
					List<List<String[]>> resultList = Utility.parseXMLString(urlString, "SystemMsg");
					String operateFlag = Utility.getSystemMsgCode(resultList.get(0));
					if (operateFlag.equalsIgnoreCase("1")) {
						msg.obj = "提交修改成功";
						msg.what = MSG_SAVE_SUCCESS;
					}else {
						msg.obj = "提交修改失败";
						msg.what = MSG_SAVE_ERROR;
					}
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = "提交修改失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * 初始化handler
	 */
	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_LOAD_DATA_SUCCESS:
					hideLoading();
					fixProp();
					break;
				case MSG_ERROR:
					hideLoading();
					Toast.makeText(NoticeUpdateActivity.this, msg.obj.toString() ,
							Toast.LENGTH_SHORT).show();
					break;
				case MSG_SAVE_SUCCESS:
					hideLoading();
					Toast.makeText(NoticeUpdateActivity.this, msg.obj.toString() ,
							Toast.LENGTH_SHORT).show();
					// Result code 1000 is set for the calling screen before this page closes.
					setResult(1000);
					finish();
					break;
				case MSG_SAVE_ERROR:
					hideLoading();
					Toast.makeText(NoticeUpdateActivity.this, msg.obj.toString() ,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}
}
