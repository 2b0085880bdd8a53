/*
 * Feedback form: the user picks a module from a dropdown popup, types text and submits it with the
 * right nav button. On start, getDropdown loads the module list on a worker thread into
 * moduleList, the same list the popup adapter holds. The first MSG_LOAD_DATA_SUCCESS creates the
 * popup and refreshes the adapter. saveFeedback posts the form as XML from another worker thread.
 * The shared handler hides the loading view and shows a toast for a save or error result. The
 * module button does nothing until the list has loaded.
 */
package com.lansatro.mobile.mintobacco.left.act;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.left.adapter.FeedbackPopAdapter;
import com.lansatro.mobile.mintobacco.left.entity.Module;

import java.util.ArrayList;
import java.util.List;

/**
 *@apiNote 意见反馈
 *
 */
public class FeedBackActivity extends AbsSubActivity{


	private EditText edtContent;		// 内容
	/**
	 * Its text shows the chosen module name, and its tag holds that module's dict code, which
	 * saveFeedback sends.
	 */
	private Button btnModule;
	private PopupWindow popWin;
	
	/**
	 * The adapter is given this same instance in initUI, so it is filled in place rather than
	 * replaced.
	 */
	private List<Module> moduleList;
	private FeedbackPopAdapter moduleAdapter;

	/**
	 * Message codes for the shared handler. MSG_SAVE_DATA_SUCCESS and MSG_ERROR carry a toast text
	 * in msg.obj.
	 */
	private final int MSG_LOAD_DATA_SUCCESS = 0x0001;
	private final int MSG_SAVE_DATA_SUCCESS = 0x0002;
	private final int MSG_ERROR = 0x0003;

	@Override
	protected void initUI() {
		setTitleText("意见反馈");

		moduleList = new ArrayList<Module>();
		moduleAdapter = new FeedbackPopAdapter(this,moduleList);
		
		initView();
		getDropdown();
	}

	private void initPopView(){
		View popView = View.inflate(this, R.layout.integral_main_pop, null);
		// The popup is as wide as the module button and -2 (WRAP_CONTENT) tall. It is built only
		// after the list loads, by which time the button has been measured.
		popWin = new PopupWindow(popView, btnModule.getMeasuredWidth(), -2);
		popWin.setOutsideTouchable(true);
		moduleAdapter.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Expects the clicked row's tag to be its Integer position in moduleList.
				int position = (Integer)v.getTag();
				Module module = moduleList.get(position);
				btnModule.setText(module.getDictName());
				btnModule.setTag(module.getDictCode());
				popWin.dismiss();
			}
		});
		((ListView) popWin.getContentView().findViewById(R.id.integral_pop_listview)).setAdapter(moduleAdapter);
	}

	/**
	 * 初始化控件
	 */
	private void initView(){

		initRightNavButton2(R.drawable.btn_update_pwd_submit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Content is checked before the module, and each empty value stops the submit with
				// its own toast.
				if(edtContent.getText().toString().equals("")){
					Toast.makeText(FeedBackActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				}else{
					if(btnModule.getText().toString().equals("")){
						Toast.makeText(FeedBackActivity.this, "请先选择一个模块", Toast.LENGTH_SHORT).show();
					}else{
						saveFeedback();
					}
				}
			}
		}, true);

		edtContent = (EditText) findViewById(R.id.feed_back_edtContent);
		
		btnModule = (Button) findViewById(R.id.feed_back_btnModule);
		btnModule.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Clicks before the module list has loaded are ignored, because the popup is not
				// built yet.
				if(popWin == null){
					return;
				}
				if(popWin.isShowing())
					popWin.dismiss();
				else
					popWin.showAsDropDown(v);
			}
		});
	}

	/**
	 * 获取模块列表
	 */
	private void getDropdown() {
		showLoading("正在加载...");
		new Thread(){

			public void run() {
				Message msg = handler.obtainMessage();
				try {
					String url = WebService.getModuleListUrl();

					String xmlString = Utility.getXMLString(url);
					List<List<String[]>> result = Utility
							.parseXMLAttributeString(xmlString);

					// The temporary list is filled first, so a parse failure leaves moduleList
					// unchanged. clear plus addAll then replaces the old entries instead of
					// appending to them.
					List<Module> tempList = new ArrayList<Module>();
					for (int i = 0; i < result.size(); i++) {
						tempList.add(Module.getModule(result.get(i)));
					}

					moduleList.clear();
					moduleList.addAll(tempList);

					msg.what = MSG_LOAD_DATA_SUCCESS;

				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 保存意见反馈
	 */
	private void saveFeedback(){		
		showLoading("正在提交...");
		new Thread(){
			public void run() {
				Message msg = handler.obtainMessage();
				try
				{
					String url = WebService.getFeedbackContentUrl();

					// Only the feedback text is HTML-escaped. The module code comes from the tag
					// set when a module is picked.
					String params = 
							"<CmappFeedback>" +
									"<userCode>"+biPerson.getUserCode()+"</userCode>" +
									"<userName>"+biPerson.getUserName()+"</userName>" +
									"<moduleCode>"+btnModule.getTag().toString()+"</moduleCode>" +
									"<feedContent>"+TextUtils.htmlEncode(edtContent.getText().toString())+"</feedContent>" +
									"</CmappFeedback>";

					// The server reply replaces the request string, and its SystemMsg record is
					// then parsed.
					params = Utility.postXmlObject(url, params);

					System.out.println(params);
					List<List<String[]>> result = Utility.parseXMLString(params, "SystemMsg");

					if(result.size() > 0)
					{
						String code = "";
						List<String[]> tempResult = result.get(0);
						// If "code" appears more than once the last one wins. If it is missing,
						// code stays "" and the save counts as failed.
						for (int i = 0; i < tempResult.size(); i++) {
							String[] temp = tempResult.get(i);
							if(temp[0].equalsIgnoreCase("code")){
								code = temp[1];
							}
						}

						if(code.equals("1"))
						{
							//保存成功
							msg.what = MSG_SAVE_DATA_SUCCESS;
							msg.obj = "意见提交成功，感谢您的反馈！";
						}
						else
						{
							msg.what = MSG_ERROR;
							msg.obj = "保存失败！";
						}
					}
					else
					{
						//保存错误
						msg.what = MSG_ERROR;
						msg.obj = "保存失败！";
					}
				}catch(Exception e){
					msg.what = MSG_ERROR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				}finally{
					// Sent in finally, so each submit posts exactly one message and the loading
					// view is always hidden.
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 *消息接收处理
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg){
			switch (msg.what) {
			case MSG_LOAD_DATA_SUCCESS:
			{
				hideLoading();
				if( popWin == null){
					// The popup is created only on the first successful load. Later loads just
					// refresh the adapter.
					initPopView();
				}
				moduleAdapter.notifyDataSetChanged();
				break;
			}
			case MSG_SAVE_DATA_SUCCESS:
			{
				hideLoading();
				// After a save the keyboard is hidden and a toast shows, but the text and the
				// chosen module stay in the form.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtContent.getWindowToken(), 0);	// 隐藏软键盘

				Toast.makeText(FeedBackActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;				
			}
			// This last case has no break, but nothing follows it.
			case MSG_ERROR:
			{
				hideLoading();
				Toast.makeText(FeedBackActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
				;
			}
		}
	};

	@Override
	public void finish() {
		// Dismisses the popup before the activity finishes.
		if(popWin != null){
			popWin.dismiss();
		}
		super.finish();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.feed_back;
	}
	
	@Override
	protected boolean getHideNavLayout() {
		return false;
	}
}
