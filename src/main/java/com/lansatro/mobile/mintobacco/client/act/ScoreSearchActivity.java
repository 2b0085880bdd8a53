/*
 * Shows the current customer's score list from a web service, loading it on start and again on
 * each pull-to-refresh. Both triggers run the same worker-thread routine: it posts a loading
 * message, calls loadData to fill a Message with parsed ScoreSearch rows, and posts that Message
 * as a success or, on any exception, as error text. The handler field then shows or hides the
 * loading indicator, replaces the list contents and ends the refresh animation. Tapping a row
 * opens ScoreSearchDetailActivity with that row's supplier code.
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
import com.lansatro.mobile.mintobacco.client.adapter.ScoreSearchAdapter;
import com.lansatro.mobile.mintobacco.client.entity.ScoreSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户常用业务  --> 积分查询 -->
 * 
 */
public class ScoreSearchActivity extends AbsSubActivity {
    private ScoreSearchAdapter adapter;
    private PullToRefreshListView  listView;
    private List<ScoreSearch> mList;
    
    private final int MSG_LOANDING = 0;
    private final int MSG_OPRATE_SUCCESS = 1;
    private final int MSG_ERROR = 2;
    
    /**
     * Bound to the thread that builds the activity, so every view and mList change happens there
     * even though data comes from background threads; messages are handled in send order, so the
     * loading message always comes before its result.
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
					// Clears and refills the same list object passed to the adapter at
					// construction, so notifyDataSetChanged picks up the new rows.
					mList.clear();
					mList.addAll((List<ScoreSearch>) msg.obj);
					hideLoading();
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					break;
				case MSG_ERROR:
					hideLoading();
					listView.onRefreshComplete();
					// msg.obj here is the failure text built in the worker's catch block.
					Toast.makeText(ScoreSearchActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
			}
        }
     }; 
     
    @Override
    protected int getLayoutResourceId() {
        
        return R.layout.score_search;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.lansatro.mobile.mintobacco.base.act.AbsSubActivity#initUI()
     */
    @Override
    protected void initUI() {
        setTitleText("积分查询");
       
        // mList must exist before the adapter is built and before any worker posts a result, since
        // the handler fills it.
        mList = new ArrayList<ScoreSearch>();
        adapter = new ScoreSearchAdapter(this, mList);
        listView = (PullToRefreshListView)findViewById(R.id.listView_score_search);
        listView.setAdapter(adapter);
      //为listView设置监听
        listView.setOnRefreshListener(new ListViewOnFreshListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position,
        			long id) {
        		Intent it = new Intent(ScoreSearchActivity.this, ScoreSearchDetailActivity.class);
        		// The clicked position is shifted down by one before indexing mList, so position 1
        		// reads element 0.
        		it.putExtra("supplierCode", mList.get(position - 1).getSupplierCode());
        		startActivity(it);
        	}
        });
        
        uploadUseLog("KHFW", "JFCX");
    
        new Thread() {
        	@Override
        	public void run() {
        		handler.sendEmptyMessage(MSG_LOANDING);
        		Message msg = handler.obtainMessage();
        		try {
        			// Any exception from the request or parsing goes to the catch; the finally
        			// sends the message either way, so the loading indicator is always hidden.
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
    
    private void loadData(Message msg) throws Exception {
		msg.what = MSG_OPRATE_SUCCESS;
		// Each inner list holds one parsed XML element's attributes as string arrays, and the
		// query is keyed by the logged-in person's licence code.
		List<List<String[]>> lists = Utility.parseXMLAttributeString(Utility.getXMLString(WebService.getScoreSearch(biPerson.getCustLicenceCode())));
		List<ScoreSearch> scoreSearchs = new ArrayList<ScoreSearch>();
		for (int i = 0; i < lists.size(); i++) {
			scoreSearchs.add(ScoreSearch.getScoreSearch(lists.get(i)));
		}
		msg.obj = scoreSearchs;
	}
    	

	/**
	 * Repeats the initUI load on a new thread for each pull; overlapping pulls start independent
	 * threads whose results are applied in the order they are sent.
	 */
	private class ListViewOnFreshListener implements PullToRefreshListView.OnRefreshListener {

		/* (non-Javadoc)
		 * @see com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView.OnRefreshListener#onRefresh(PullToRefreshListView)
		 */
		@Override
		public void onRefresh(PullToRefreshListView pullToRefreshView) {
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
