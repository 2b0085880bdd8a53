/*
 * Shows the store home page: a pull-to-refresh list whose header holds four buttons to other shop
 * screens and a card with the latest followed customer. query fetches this week's consumer data
 * for the user on a worker thread, turns the first returned item into a LatestFollow in mFirstList
 * and posts MSG_SUCCESS. The handler then fills the header card from that list on the main thread.
 * The list body itself is bound to mLastList through MyShopInfoAdapter.
 */
package com.lansatro.mobile.mintobacco.shop.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.CommonUtils;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView.OnRefreshListener;
import com.lansatro.mobile.mintobacco.shop.adapter.MyShopInfoAdapter;
import com.lansatro.mobile.mintobacco.shop.entity.LatestFollow;
import com.lansatro.mobile.mintobacco.shop.entity.LatestNotice;

import java.util.ArrayList;
import java.util.List;

public class MyShopActivity extends AbsSubActivity {

	/**
	 * Distinct what codes for mHandler; an error carries the exception text in msg.obj, success
	 * carries no payload.
	 */
	private static final int MSG_ERROR = 0x1001;
	private static final int MSG_SUCCESS = 0x1002;

	/**
	 * Alias so anonymous listeners can pass the activity as a Context.
	 */
	private MyShopActivity _this = this;

	private PullToRefreshListView mEListView;

	private List<LatestFollow> mFirstList;
	private List<LatestNotice> mLastList;

	private MyShopInfoAdapter mAdapter;
	
	private View headerView;
	 
	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.my_shop_layout;
	}

	@Override
	protected void initUI() {
		setTitleText("我的店铺");
		// Must run before the listeners below because it inflates headerView.
		initListView();
		
		headerView.findViewById(R.id.btn_notice_manage).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_this, NoticeManageActivity.class);
				startActivity(intent);
			}
		});
		
		headerView.findViewById(R.id.btn_shop_manage).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_this, StoreInfoActivity.class);
				startActivity(intent);
			}
		});

		headerView.findViewById(R.id.btn_ctm_info_manage).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_this, CustomerActivity.class);
				startActivity(intent);
			}
		});

		headerView.findViewById(R.id.btn_sale_info_manage).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_this, InfoSaleActivity.class);
				startActivity(intent);				
			}
		});
		
		query();
	}

	/**
	 * Created during field initialisation, which runs on the main thread, so messages posted from
	 * query's worker thread are handled there.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ERROR:
				hideLoading();
				// Both branches close the refresh indicator, since query can also be started by a
				// pull.
				mEListView.onRefreshComplete();
				CommonUtils.showToast(msg.obj.toString());
				break;
			case MSG_SUCCESS:
				hideLoading();
				mEListView.onRefreshComplete();
				initFollowItem();				
				break;
			}
		};
	};
	 
	
	/**
	 * Clearing the four fields first means an empty mFirstList leaves the card blank.
	 */
	private void initFollowItem(){
		TextView tvName = (TextView) headerView.findViewById(R.id.tv_name);
		TextView tvBirth = (TextView) headerView.findViewById(R.id.tv_birthday);
		TextView tvPhone = (TextView) headerView.findViewById(R.id.tv_phone);
		TextView tvTime = (TextView) headerView.findViewById(R.id.tv_update_time);
		
		tvName.setText("");
		tvBirth.setText("");
		tvPhone.setText("");
		tvTime.setText("");  
		
		if (mFirstList.size() < 1) {
			return;
		}
		
		LatestFollow follow = mFirstList.get(0);
		tvName.setText(follow.getName());
		tvBirth.setText(follow.getBirthday());
		tvPhone.setText(follow.getPhone());
		tvTime.setText(follow.getUpdateTime());
	}
	 
	private void initListView() {
		headerView = LayoutInflater.from(_this).inflate(R.layout.my_shop_header_layout, null);
		mEListView = (PullToRefreshListView) this.findViewById(R.id.lv_lastest_info);
		// The header is added before setAdapter; older Android ListView versions reject
		// addHeaderView once an adapter is set.
		mEListView.addHeaderView(headerView);
		mFirstList = new ArrayList<LatestFollow>();
		mLastList = new ArrayList<LatestNotice>();

		mAdapter = new MyShopInfoAdapter(_this, mLastList);
		mEListView.setAdapter(mAdapter);
		mEListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshListView refreshView) {
				query();
			}
		});
	}

	private void query() {
		showLoading("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				try {
					String url = WebService.getMyConsumerThisWeekUrl(biPerson.getUserCode());
					String result = Utility.getXMLString(url);

					List<List<String[]>> cpData = Utility.parseXMLAttributeString(result,"item");
					// Only the first item is used; attribute names are matched ignoring case,
					// vipName, tel and applyindate map to name, phone and update time, and other
					// attributes are skipped.
					if (cpData != null && cpData.size() > 0) {
						LatestFollow follow = new LatestFollow();
						follow.setBirthday("1982.06.12");
						List<String[]> subData = cpData.get(0);
						for (int i = 0; i < subData.size(); i++) {
							String[] key = subData.get(i);
							if (key[0].equalsIgnoreCase("vipName")) {
								follow.setName(key[1]);
							} else if (key[0].equalsIgnoreCase("tel")) {
								follow.setPhone(key[1]);
							}else if (key[0].equalsIgnoreCase("applyindate")) {
								follow.setUpdateTime(key[1]);
							}
						}
						// 刷新时以最新结果替换之前的记录
						mFirstList.clear();
						mFirstList.add(follow);
					}
					// Success is reported even when no item came back; mFirstList is then not
					// cleared, so the card keeps the previous customer.
					msg.what = MSG_SUCCESS;
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = HsitException.dealException(e);
				} finally {
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
}
