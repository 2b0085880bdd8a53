/*
 * Shows one retailer-lecture article, passed in as a SchoolSmokeEntity under the intent key
 * "smoke". The query thread fetches nothing and only posts MSG_QUERY, after which the handler
 * calls initWebView to render the entity already in hand. The title and publish time go to text
 * views. Up to five image URLs, read from separate getters, are placed above the body text in an
 * HTML page loaded into the WebView. A usage log is uploaded once when the screen is built.
 */
package com.lansatro.mobile.mintobacco.info.act;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.info.entity.SchoolSmokeEntity;

/**
 * 零售户讲堂
 * 
 */
public class SchoolSmokeDetailActivity extends AbsSubActivity {
	// 创建消息
	private final static int MSG_QUERY = 0;
	private final static int MSG_ERR = -1;

	private Handler handler;
	private SchoolSmokeEntity smoke;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.school_smoke_detail;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected void initUI() {
		smoke = (SchoolSmokeEntity) getIntent().getSerializableExtra("smoke");
		
		setTitleText("零售户讲堂详情");
		
		initHandler();
		query();
		uploadUseLog("ZXZX", "LSHJT");
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_QUERY:
					hideLoading();
					initWebView();
					break;
				case MSG_ERR:
					hideLoading();
					Toast.makeText(SchoolSmokeDetailActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * The try block only sets MSG_QUERY and cannot throw, so the handler always receives MSG_QUERY
	 * and only then builds the page.
	 */
	private void query() {
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {

					msg.what = MSG_QUERY;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "<消息> 数据查询失败：" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}

		}.start();
	}
	
	private void initWebView() {
		// 创建标题
		TextView tvTitle = (TextView)findViewById(R.id.tv_school_smoke_detail_title);
		//创建时间
		TextView tvTime = (TextView)findViewById(R.id.tv_school_smoke_detail_time);
		
		tvTitle.setText(smoke.getSchoolTitle());
		tvTime.setText(smoke.getPublishTime());
		
		// 创建webview
		WebView wv = (WebView) findViewById(R.id.webview_school_smoke_detail_cont);

		wv.getSettings().setDefaultTextEncodingName("utf-8");
		
		String[] imagesUrl = new String[5];
		imagesUrl[0] = smoke.getImageUrl01();
		imagesUrl[1] = smoke.getImageUrl02();
		imagesUrl[2] = smoke.getImageUrl03();
		imagesUrl[3] = smoke.getImageUrl04();
		imagesUrl[4] = smoke.getImageUrl05();
		
		String juti = "";
		for(int j =0;j<5;j++){
			// An entry is skipped only when it is empty or ends in "/". Every other entry,
			// including a placeholder image URL, becomes a full-width img tag.
			if("".equals(imagesUrl[j])||imagesUrl[j].endsWith("/")){

			}else{
				juti = juti + "<img style='width:100%;margin-bottom:3px' src='" + imagesUrl[j]+"' /><br/>";
			}
		}
		
		String cont = smoke.getSchoolCont();
		
		// The images come first, then the body text in a 15px dark-grey div. The content is
		// inserted as raw HTML, so any markup in it is rendered.
		StringBuffer tmp = new StringBuffer("<html><body style='background-color:#FFF'>");
		tmp.append(juti);
		tmp.append("<div style='font-size:15px;line-height:23px;color:#2B2B2B'>");
		tmp.append(cont);
		tmp.append("</div><body><html>");

		//加载内容
		wv.loadDataWithBaseURL(null, tmp.toString(), "text/html", "UTF-8", null);
	}

}
