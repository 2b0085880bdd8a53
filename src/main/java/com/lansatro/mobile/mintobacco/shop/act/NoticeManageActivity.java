/*
 * Lists the current user's notices in a pull-to-refresh list, optionally filtered by a keyword.
 * The list reloads on start, on pull, on query and when a child screen returns result 1000.
 * Loading and deleting each run on a background thread and post one message to a Handler on the UI
 * thread. Only that Handler changes the shared notices list, and it then tells the adapter. A long
 * press asks for confirmation, deletes the notice on the server and then removes that row locally.
 */
package com.lansatro.mobile.mintobacco.shop.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.shop.adapter.NoticeAdapter;
import com.lansatro.mobile.mintobacco.shop.entity.Notice;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NoticeManageActivity extends AbsSubActivity {

	/**
	 * msg.what codes passed from the worker threads to the handler.
	 */
	private final int MSG_LOAD_DATA_SUCCESS = 1;
	private final int MSG_ERROR = 2;
	private final int MSG_DELETE_SUCCESS = 3;
	
	private Handler handler;
	
	private PullToRefreshListView listView;
	private EditText msgText;
	private ImageButton queryBtn;
	private NoticeAdapter noticeAdapter;
	/**
	 * The same list instance is handed to NoticeAdapter. It is cleared and refilled in place
	 * rather than replaced, so the adapter sees the new rows after notifyDataSetChanged.
	 */
	private List<Notice> notices;
	private String userId;

	@Override
	protected void initUI() {
		userId = biPerson.getUserId();
		setTitleText("公告栏管理");
		initHandler();

		// getUI must run before listViewListener, which uses listView. initHandler must run before
		// getNotices, whose thread posts to the handler.
		getUI();
		
		listViewListener();
		// An empty keyword loads all of this user's notices.
		getNotices("", userId);

		initRightNavButton2(R.drawable.add, new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticeManageActivity.this,NoticeAddActivity.class);
				// onActivityResult checks only the result code, so the add and update screens
				// share request code 1000.
				startActivityForResult(intent, 1000);
			}
		},true);
		
		uploadUseLog("WDDP", "GG");
		
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.notice;
	}
	
	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	public void getNotices(final String keyWord,final String publishMan){
		// isLoading blocks overlapping loads; a blocked call only stops the pull-to-refresh
		// spinner and returns.
		if (isLoading) {
			Toast.makeText(this, "正在加载数据，请等待...", Toast.LENGTH_SHORT).show();
			listView.onRefreshComplete();
			return;
		}
		showLoading("加载中...");
		
		new Thread(){
			public void run() {
				Message msg = handler.obtainMessage();
				final StringBuilder url = new StringBuilder(WebService.getNoticesURL());
				// The keyword is URL-encoded; publishMan is appended unchanged.
				url.append("?msg="+URLEncoder.encode(keyWord));
				url.append("&publishMan="+publishMan);
				try {
					isLoading = true;
					// Each "item" element becomes a list of attribute values, which
					// Notice.getNotices turns into one Notice.
					List datas = Utility.parseXMLAttributeString(Utility.getXMLString(url.toString()),"item");
					List<Notice> noticeList = new ArrayList<Notice>();
					for(List data : (List<List>) datas){
						Notice notice = Notice.getNotices(data);
						noticeList.add(notice);
					}
					msg.obj = noticeList;
					msg.what = MSG_LOAD_DATA_SUCCESS;
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = "获取数据失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	/**
	 * position travels through msg.obj so that, once the server confirms, the handler removes the
	 * same row. A non-"1" code or an exception reports MSG_ERROR instead.
	 */
	public void deleteNotice(final String id , final int position){
		
		showLoading("删除中...");
		new Thread(){
			public void run() {
				Message msg = handler.obtainMessage();
				StringBuilder url = new StringBuilder(WebService.deleteNoticesURL()).append("?msgId="+id);
				try {
					String xml = Utility.getXMLString(url.toString());
					
					List data = Utility.parseXMLString(xml, "SystemMsg");
				
					if (Utility.getSystemMsgCode((List) data.get(0)).equalsIgnoreCase("1")) {
						msg.obj = position;
						msg.what = MSG_DELETE_SUCCESS;
					} else {
						msg.obj = "删除失败";
						msg.what = MSG_ERROR;
					}
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = "删除失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	private void initHandler(){
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_LOAD_DATA_SUCCESS:
					//成功
					hideLoading();
					isLoading = false;
					// The result replaces the whole list, so a keyword search drops the rows it
					// does not match.
					notices.clear();
					notices.addAll((Collection) msg.obj);
					listView.onRefreshComplete();
					noticeAdapter.notifyDataSetChanged();
					break;
				case MSG_ERROR:
					//出错
					hideLoading();
					// isLoading is reset on every error, including delete errors.
					isLoading = false;
					listView.onRefreshComplete();
					Toast.makeText(NoticeManageActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case MSG_DELETE_SUCCESS:
					/**
					 * 删除成功
					 */

					hideLoading();
					Toast.makeText(NoticeManageActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					// msg.obj holds the notices index computed at long-press time; the row is
					// removed only after the server reports code "1".
					int p = (Integer) msg.obj;
					notices.remove(p);
					
					noticeAdapter.notifyDataSetChanged();
					
					break;
					
				}
			}
		};
	}
	
	public void getUI(){
		msgText = (EditText)findViewById(R.id.notice_msg);
		listView = (PullToRefreshListView) findViewById(R.id.notice_list_view);
		queryBtn = (ImageButton) findViewById(R.id.notice_keyWord_query);
		queryBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 查询

				getNotices(msgText.getText().toString(),userId);
			}
		});

		

	}
	
	private void listViewListener(){
		notices = new ArrayList<Notice>();
		noticeAdapter = new NoticeAdapter(this, notices);
		listView.setAdapter(noticeAdapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh(PullToRefreshListView refreshView) {
				 getNotices("",userId);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(NoticeManageActivity.this,NoticeUpdateActivity.class);
				// List positions here are one ahead of notices indexes, so position - 1 is used;
				// the delete path uses the same offset.
				intent.putExtra("msgId", notices.get(position - 1).getMsgId());
				startActivityForResult(intent, 1000);
				
			
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				///// 长按删除公告
						new AlertDialog.Builder(NoticeManageActivity.this).setTitle("是否要删除?")
								.setNegativeButton("是", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

										// The negative button labelled "是" performs the delete;
										// the positive button only dismisses.
										deleteNotice(notices.get(position - 1).getMsgId(), position - 1);

									}
								}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

										dialog.dismiss();
									}
								}).show();
						// Returning true consumes the long press, so the item click does not also
						// open the update screen.
						return true;
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 matches the result set by NoticeAddActivity. The reload uses an empty keyword, so
		// any typed filter is not applied.
		if (resultCode == 1000){
			getNotices("",userId);
		}
	};



}
