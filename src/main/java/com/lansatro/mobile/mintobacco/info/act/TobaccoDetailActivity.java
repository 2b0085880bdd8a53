/*
 * Shows a brand's culture page: a header with the brand image and summary text, then a
 * pull-to-refresh list of SchoolBrandInfoEntity rows loaded from WebService.getBrandCulture. The
 * SchoolBrandEntity passed in the intent drives the header, the request id and the title. initData
 * runs a worker thread that posts exactly one message. The main-thread handler then replaces
 * dataList, ends the refresh and notifies the adapter. Row clicks arrive through the adapter's
 * listener and open TobaccoBrandActivity for that row. A usage log is also reported each time the
 * UI is built.
 */
package com.lansatro.mobile.mintobacco.info.act;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.AsyncImageLoader;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.info.adapter.SchoolBrandInfoAdapter;
import com.lansatro.mobile.mintobacco.info.entity.SchoolBrandEntity;
import com.lansatro.mobile.mintobacco.info.entity.SchoolBrandInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class TobaccoDetailActivity extends AbsSubActivity {
	private static final int MSG_ERR = 0;
	private static final int MSG_DATA = 101;
	/**
	 * Read once in initUI and used afterwards by initData and onResume. A missing extra makes
	 * those calls fail on null.
	 */
	private SchoolBrandEntity item;
	private PullToRefreshListView listView;// 数据列表
	private List<SchoolBrandInfoEntity> dataList;// 数据列表
	private SchoolBrandInfoAdapter adapter;
	private boolean isLoading = false;// 是否在进行网络操作
	private Handler handler;

	@Override
	protected void initUI() {
		item = (SchoolBrandEntity) this.getIntent().getSerializableExtra(
				"schoolBrandEntity");
		View view = View.inflate(this, R.layout.school_brand_head, null);
		final ImageView img = (ImageView) view.findViewById(R.id.school_brand_info_img);
		TextView txt = (TextView) view.findViewById(R.id.school_brand_info_txt);
		// loadDrawable returns a cached drawable at once when it has one; otherwise the callback
		// sets the image later. Both paths set the background of the same header ImageView.
		Drawable cachedImage = AsyncImageLoader.getInstance().loadDrawable(
				item.getBrandId(), item.getImgUrl(), new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(String imageUrl,Drawable imageDrawable, String objTag) {
						img.setBackgroundDrawable(imageDrawable);
					}
				});
		if (cachedImage != null) {
			img.setBackgroundDrawable(cachedImage);
		}

		txt.setText(item.getTotalBrand());
		dataList = new ArrayList<SchoolBrandInfoEntity>();
		listView = (PullToRefreshListView) this.findViewById(R.id.school_brand_info_listView);
		// The header goes in as an extra row above the adapter's rows.
		listView.addHeaderView(view);

		adapter = new SchoolBrandInfoAdapter(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshListView view) {
				initData();
			}
		});
		// Clicks come from the adapter's per-row listener, not the list's item listener. The
		// view's tag is the adapter position set in SchoolBrandInfoAdapter.getView, so it indexes
		// dataList with no header offset. For example, the third row carries tag 2 and reads
		// dataList.get(2).
		adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TobaccoDetailActivity.this,
						TobaccoBrandActivity.class);
				// These keys match the extras that TobaccoBrandActivity reads in its initUI.
				intent.putExtra("brandId",
						dataList.get((Integer) v.getTag()).getId());
				intent.putExtra("brandName",
						dataList.get((Integer) v.getTag()).getBrandName());
				startActivity(intent);
			}
		});
		initHandler();
		initData();
		// 上报使用日志

		uploadUseLog("ZXZX", "PPBK");
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.school_brand_info;
	}

	private void initHandler() {
		// Created on the main thread, so handleMessage touches dataList and the views only on that
		// thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_ERR:
					isLoading = false;
					listView.onRefreshComplete();
					hideLoading();
					Toast.makeText(TobaccoDetailActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				case MSG_DATA:
					// Replaces the list contents so that a refresh shows only the latest response.
					dataList.clear();
					dataList.addAll((List<SchoolBrandInfoEntity>) msg.obj);
					isLoading = false;
					hideLoading();
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
				}
			}

		};
	}

	private void initData() {
		showLoading(null);
		// If a fetch is already running, this shows a wait toast and starts no second thread.
		if (isLoading) {
			Toast.makeText(this, "正在加载数据,请等待", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// The message is obtained before the try, so the finally block always sends either
				// the data or the error.
				Message msg = handler.obtainMessage();
				try {
					isLoading = true;
					// The request uses the same brand id that keys the header image.
					String json = WebService.getBrandCulture(item.getBrandId());
					List<List<String>> data = Utility
							.parseXMLAttributeString(Utility
									.getXMLString(json));
					List<SchoolBrandInfoEntity> list = new ArrayList<SchoolBrandInfoEntity>();
					for (int i = 0; i < data.size(); i++) {
						list.add(SchoolBrandInfoEntity
								.getSchoolBrandInfoEntity(data.get(i)));
					}
					msg.obj = list;
					msg.what = MSG_DATA;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title is taken from the passed entity on every resume.
		setTitleText(item.getBrandName());
	}
}
