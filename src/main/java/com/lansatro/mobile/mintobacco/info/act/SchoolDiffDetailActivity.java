/*
 * Shows one business-guidance article, passed in as a SchoolDiffEntity under the intent key
 * "diff". The query thread fetches nothing and only posts MSG_QUERY. The handler then calls
 * initWebView, which renders the entity already in hand: title and publish time go to text views,
 * and up to five images followed by the body text are assembled into an HTML page for the WebView.
 * A usage log is uploaded once when the screen is built.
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
import com.lansatro.mobile.mintobacco.info.entity.SchoolDiffEntity;

/**
 * 经营指导详情
 * 
 */
public class SchoolDiffDetailActivity extends AbsSubActivity {
	// 创建消息
	private final static int MSG_QUERY = 0;
	private final static int MSG_ERR = -1;

	private Handler handler;
	private SchoolDiffEntity diff;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.school_diff_detail;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected void initUI() {
		diff = (SchoolDiffEntity) getIntent().getSerializableExtra("diff");
		
		setTitleText("经营指导详情");
		
		initHandler();
		query();
		uploadUseLog("ZXZX", "JYZD");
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
					Toast.makeText(SchoolDiffDetailActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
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
	 * and the MSG_ERR branch is never reached from here.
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
		TextView tvTitle = (TextView)findViewById(R.id.tv_school_diff_detail_title);
		//创建时间
		TextView tvTime = (TextView)findViewById(R.id.tv_school_diff_detail_time);
		
		tvTitle.setText(diff.getSchoolTitle());
		tvTime.setText(diff.getPublishTime());
		
		// 创建webview
		WebView wv = (WebView) findViewById(R.id.webview_school_diff_detail_cont);

		wv.getSettings().setDefaultTextEncodingName("utf-8");
		
		// getImagesUrlList must hold at least five entries, because the first five are read by
		// index.
		String[] imagesUrl = new String[5];
		imagesUrl[0] = diff.getImagesUrlList().get(0);
		imagesUrl[1] = diff.getImagesUrlList().get(1);
		imagesUrl[2] = diff.getImagesUrlList().get(2);
		imagesUrl[3] = diff.getImagesUrlList().get(3);
		imagesUrl[4] = diff.getImagesUrlList().get(4);
		
		String juti = "";
		for(int j =0;j<5;j++){
			// An entry is skipped when it is empty, ends in "/" or ends in "nopic.png". Every
			// other entry becomes a full-width img tag with a small bottom margin.
			if("".equals(imagesUrl[j])||imagesUrl[j].endsWith("/")||imagesUrl[j].endsWith("nopic.png")){

			}else{
				juti = juti + "<img style='width:100%;margin-bottom:3px' src='" + imagesUrl[j]+"' /><br/>";
			}
		}
		
		String cont = diff.getSchoolCont();
		
		// The images come first, then the body text in a 15px div. The content is inserted as raw
		// HTML, so any markup in it is rendered.
		StringBuffer tmp = new StringBuffer("<html><body style='background-color:#FFF'>");
		tmp.append(juti);
		tmp.append("<div style='font-size:15px;line-height:23px;color:#2B2B2B'>");
		tmp.append(cont);
		tmp.append("</div><body><html>");
		
		System.out.println(cont);

		//加载内容
		wv.loadDataWithBaseURL(null, tmp.toString(), "text/html", "UTF-8", null);
	}
}
