/*
 * Brand review screen. It reads "brandId" and "name" from the intent and loads the survey XML on a
 * worker thread. The handler fills the summary scores from the brand element and replaces the list
 * with one entry per item element. Pull-to-refresh reloads through the same initData, and
 * isLoading keeps loads from overlapping.
 */
package com.lansatro.mobile.mintobacco.info.act;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.info.adapter.ShopBrandAdapter;
import com.lansatro.mobile.mintobacco.info.entity.ShopBrandEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 卷烟评价: 口感、包装、价格、综合评分的汇总和每条评价, 由 "brandId" 取得, 以 "name" 为标题.
 */
public class BrandInfoActivity extends AbsSubActivity {
	private static final int MSG_ERR = 0;
	private static final int MSG_DATA = 101;
	private String brandId;
	private String name;
	private PullToRefreshListView listView;//评价列表
	private List<ShopBrandEntity> dataList;//评价列表
	private ShopBrandAdapter adapter;
	private Handler handler;

	@Override
	protected void initUI() {
		brandId = getIntent().getStringExtra("brandId");
		name = getIntent().getStringExtra("name");
		setTitleText(name);
		listView = (PullToRefreshListView) findViewById(R.id.brand_info_listView);
		dataList = new ArrayList<ShopBrandEntity>();
		adapter = new ShopBrandAdapter(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshListView view) {
				initData();
			}
		});
		initHandler();
		initData();
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.brand_info;
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The flag is cleared, the header collapsed and the dialog hidden for both
				// outcomes, before the result is read.
				super.handleMessage(msg);
				isLoading = false;
				listView.onRefreshComplete();
				hideLoading();
				switch (msg.what) {
				case MSG_ERR:
					Toast.makeText(BrandInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case MSG_DATA:
					Object[] data = (Object[]) msg.obj;
					// data[0] is the summary built from the brand element, and its score getters
					// fill the four header texts.
					ShopBrandEntity top = (ShopBrandEntity) data[0];
					((TextView) findViewById(R.id.brand_info_total)).setText("综合评分：" + top.gettTotalScore() + "分("
							+ top.getSurverNum() + "人评价)");
					((TextView) findViewById(R.id.brand_info_taste)).setText("口感：" + top.gettTasteScore() + "分");
					((TextView) findViewById(R.id.brand_info_package)).setText("包装：" + top.gettPackageScore() + "分");
					((TextView) findViewById(R.id.brand_info_price)).setText("价格：" + top.gettPriceScore() + "分");
					dataList.clear();
					// Replaced rather than appended, so a refresh does not duplicate rows.
					dataList.addAll((List<ShopBrandEntity>) data[1]);
					adapter.notifyDataSetChanged();
				}
			}
		};
	}

	private void initData() {
		showLoading(null);
		// A second call while a load runs only shows a toast; the running load's handler then ends
		// the refresh.
		if (isLoading) {
			Toast.makeText(this, "正在加载数据,请等待", Toast.LENGTH_SHORT).show();
			return;
		}
		isLoading = true;
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					String xml = Utility.getXMLString(WebService.getBrandSurvey(brandId));
					// <brand> 为汇总, 每个 <item> 一条评价
					List tops = Utility.parseXMLAttributeString(xml, "brand");
					List rows = Utility.parseXMLAttributeString(xml, "item");
					List<ShopBrandEntity> list = new ArrayList<ShopBrandEntity>();
					for (int i = 0; i < rows.size(); i++) {
						list.add(ShopBrandEntity.getShopBrandEntity((List) rows.get(i)));
					}
					// tops.get(0) needs at least one brand element; with none it throws, and the
					// catch posts an error instead.
					msg.obj = new Object[] { ShopBrandEntity.getBrandEntityTop((List) tops.get(0)), list };
					msg.what = MSG_DATA;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					// Posted from finally so isLoading is always reset.
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
}
