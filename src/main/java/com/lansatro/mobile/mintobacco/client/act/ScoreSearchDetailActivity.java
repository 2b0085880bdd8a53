/*
 * Shows the score entries for one supplier of the current customer, using the supplier code passed
 * in the launching Intent. On start and on each pull-to-refresh, a worker thread posts a loading
 * message, fills a Message through loadData and posts it as a success or an error, and the handler
 * applies it on the activity's thread. Tapping any row opens ConsumeRecordActivity with the same
 * supplier code under the "id" extra, whichever row was tapped.
 */
package com.lansatro.mobile.mintobacco.client.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.client.adapter.ScoreSearchDetailAdapter;
import com.lansatro.mobile.mintobacco.client.entity.ScoreSearchDetail;

import java.util.ArrayList;
import java.util.List;

public class ScoreSearchDetailActivity  extends AbsSubActivity {
	private ScoreSearchDetailAdapter adapter;
    private PullToRefreshListView  listView;
    private List<ScoreSearchDetail> mList;
    /**
     * Read once in initUI and reused by every load and row click; it is null if the launching
     * Intent had no supplierCode extra.
     */
    private String supplierCode;
    
    
    private final int MSG_LOANDING = 0;
    private final int MSG_OPRATE_SUCCESS = 1;
    private final int MSG_ERROR = 2;
    
    /**
     * Handles worker results on the thread that creates the activity; loading, success and error
     * messages arrive in the order each worker sent them.
     */
    @SuppressWarnings("unchecked")
    private Handler handler = new Handler() { 
        @Override 
        public void handleMessage(Message msg) {
        	switch (msg.what) {
				case MSG_LOANDING:
					showLoading("加载中...");
					break;
				case MSG_OPRATE_SUCCESS:
					// Replaces the contents of the list object given to the adapter, so the
					// adapter's reference stays valid for notifyDataSetChanged.
					mList.clear();
					mList.addAll((List<ScoreSearchDetail>) msg.obj);
					hideLoading();
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					break;
				case MSG_ERROR:
					hideLoading();
					listView.onRefreshComplete();
					Toast.makeText(ScoreSearchDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
			}
        }
     }; 
	
	@Override
	protected int getLayoutResourceId() {

		return R.layout.score_search_detail;
	}
	
	

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}



	@Override
	protected void initUI() {
		setTitleText("积分查询");
		// Must be read before the first worker thread starts, because loadData puts it in the
		// request.
		supplierCode = this.getIntent().getStringExtra("supplierCode");
        mList = new ArrayList<ScoreSearchDetail>();
        adapter = new ScoreSearchDetailAdapter(this, mList);
        listView = (PullToRefreshListView)findViewById(R.id.listView_score_search_detail);
        listView.setAdapter(adapter);
        //为listView设置监听
        listView.setOnRefreshListener(new ListViewOnFreshListener());
        // 点击积分明细: 该供应商的月度消费记录
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// The row position is ignored; every click passes this page's supplier code.
        		startActivity(new Intent(ScoreSearchDetailActivity.this, ConsumeRecordActivity.class).putExtra("id", supplierCode));
        	}
        });
        new Thread() {
        	@Override
        	public void run() {
        		handler.sendEmptyMessage(MSG_LOANDING);
        		Message msg = handler.obtainMessage();
        		try {
        			loadData(msg);  
        			msg.what = MSG_OPRATE_SUCCESS;
        		} catch (Exception e) {
        			msg.what = MSG_ERROR;
        			msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					// Sent from finally, so the handler always gets either the parsed list or the
					// error text and can close the loading indicator and refresh animation.
					handler.sendMessage(msg);
				}
        	}
        }.start();
	}
	
	private void loadData(Message msg) throws Exception {
		msg.what = MSG_OPRATE_SUCCESS;
		// The request is keyed by both the person's licence code and the supplier code; each
		// parsed element becomes one ScoreSearchDetail.
		List<List<String[]>> lists = Utility.parseXMLAttributeString(Utility.getXMLString(WebService.getScoreSearchDetail(biPerson.getCustLicenceCode(),supplierCode)));
		List<ScoreSearchDetail> scoreSearchs = new ArrayList<ScoreSearchDetail>();
		for (int i = 0; i < lists.size(); i++) {
			scoreSearchs.add(ScoreSearchDetail.getScoreSearch(lists.get(i)));
		}
		msg.obj = scoreSearchs;
	}
	
	private class ListViewOnFreshListener implements PullToRefreshListView.OnRefreshListener {

		/* (non-Javadoc)
		 * @see com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView.OnRefreshListener#onRefresh(PullToRefreshListView)
		 */
		@Override
		public void onRefresh(PullToRefreshListView pullToRefreshView) {
			// Same flow as the initial load in initUI, run on a fresh thread for each pull.
			new Thread() {
        		public void run() {
        			 handler.sendEmptyMessage(MSG_LOANDING);
        		     Message msg = handler.obtainMessage();
        		     try {
        		    	 loadData(msg);
        		    	 msg.what = MSG_OPRATE_SUCCESS;
        			} catch (Exception e) {
        				msg.what = MSG_ERROR;
            			msg.obj = "数据获取失败" + HsitException.dealException(e);
					} finally {
						handler.sendMessage(msg);
					}
        		}
        	}.start();
		}
		
	}
}
