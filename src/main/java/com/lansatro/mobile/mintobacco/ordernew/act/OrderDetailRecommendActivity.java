/*
 * Shows recommended brands from the "DetailList" extra in the order given, with a select-all
 * checkbox and a tap-to-view overlay showing name, retail and trade price, and tar content. Saving
 * copies each selected flag onto the brand with the same id in OrderNewContent.drawupBrand on a
 * background task, then finishes. The back area sets result 10087 and finishes without syncing.
 */
package com.lansatro.mobile.mintobacco.ordernew.act;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.OrderNewContent;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.ordernew.adapter.OrderDetailRecommendAdapter;
import com.lansatro.mobile.mintobacco.ordernew.entity.Brand;
import com.lansatro.mobile.mintobacco.ordernew.entity.TobaccoOrder;

import java.util.ArrayList;
import java.util.List;

/** 推荐订货*/
public class OrderDetailRecommendActivity extends AbsSubActivity {
	private OrderDetailRecommendAdapter adapter;

	private PullToRefreshListView listView;

	/**
	 * Overlay that holds the detail text views; shown on a row tap and hidden when it is tapped.
	 */
	private LinearLayout mask;
	private TextView txtTbacoName, txtPrice, txtWPrice, txtTarOil, txtScore;

	// 全局订单brand
	private List<Brand> detailList;
	private List<Brand> list;

	private final int MSG_LOADED_SUCCESS = 0x01;
	private final int MSG_ERROR = 0x02;
	private final int MSG_SAVE_FINISHED = 0x03;
	private final int MSG_SAVE_ERROR = 0x04;

	private int succCount = 0;
	private int allCount = 0;
	private boolean canOrderToday = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADED_SUCCESS:
				hideLoading();
				listView.onRefreshComplete();
				// Hands the whole working list back to the adapter; this screen has no search
				// filter.
				adapter.updateListView(list);
				break;
			case MSG_ERROR:
				hideLoading();
				listView.onRefreshComplete();
				Toast.makeText(OrderDetailRecommendActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case MSG_SAVE_FINISHED:
				hideLoading();
				Toast.makeText(OrderDetailRecommendActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case MSG_SAVE_ERROR:
				hideLoading();
				// The flag is never cleared here, so repeated save errors show a single toast.
				if (!isShowErro) {
					isShowErro = true;
					Toast.makeText(OrderDetailRecommendActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
			}
		};
	};
	private boolean isShowErro = false;

	@Override
	protected void initUI() {
		list = new ArrayList<Brand>();
		// Copies the passed brands one by one, keeping their order; a missing extra makes this
		// loop throw.
		for (Brand detail : (List<Brand>) getIntent().getSerializableExtra("DetailList")) {
			list.add(detail);
		}
		adapter = new OrderDetailRecommendAdapter(this, list);

		initButtons();
		initListView();
		uploadUseLog("ord", "02");
	}

	private void initButtons() {

		ImageButton btnSetting = (ImageButton) findViewById(R.id.order_rcmd_btnSave);
		LinearLayout btnBack = (LinearLayout) findViewById(R.id.order_rcmd_btnBack);
		CheckBox checkBox = (CheckBox) findViewById(R.id.order_rcmd_checkbox);
		btnBack.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.mask);
				}
				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.selector_btn_mask);

					// Result code 10087 lets the caller tell this screen's back action from
					// others.
					setResult(10087);
					finish();
				}
				return true;
			}
		});
		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new AsyncTask<String, String, String>() {

					@Override
					protected String doInBackground(String... params) {
						// 将选中的品牌同步到全局订货品牌中
						for (Brand detail : list) {
							// Only turns global selection on; a brand left unchecked here keeps
							// whatever flag it already had in drawupBrand.
							for (Brand brand : OrderNewContent.drawupBrand.getBrands()) {
								if (detail.getBrandId().equals(brand.getBrandId())) {
									if (detail.isSelect()) {

										brand.setSelect(true);
									}
								}
							}
						}
						return null;
					}
					// Runs on the UI thread after the sync, so the screen closes only once
					// drawupBrand is updated.
					protected void onPostExecute(String result) {
						finish();
					}

				}.execute("");
			}
		});

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only brands not yet selected are changed: checking selects all of them, while
				// unchecking sets already-unselected brands to false again, so selections are
				// never cleared. The adapter is refreshed once for each brand that is changed.
				for (int i = 0; i < list.size(); i++) {
					if (!list.get(i).isSelect()) {
						list.get(i).setSelect(isChecked);
						adapter.updateListView(list);
					}
				}
			}
		});
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.order_rcmd_lvOrder);
		listView.setAdapter(adapter);
		mask = (LinearLayout) findViewById(R.id.order_rcmd_mask);
		txtTbacoName = (TextView) findViewById(R.id.order_rcmd_txtTbacoName);
		txtPrice = (TextView) findViewById(R.id.order_rcmd_txtPrice);
		txtWPrice = (TextView) findViewById(R.id.order_rcmd_txtWPrice);
		txtTarOil = (TextView) findViewById(R.id.order_rcmd_txtTarOil);
		txtScore = (TextView) findViewById(R.id.order_rcmd_txtScore);

		mask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions count the list's header views, so the header count is subtracted;
				// with one header, tapping position 1 shows list.get(0).
				Brand brand = list.get(position - listView.getHeaderViewsCount());
				mask.setVisibility(View.VISIBLE);
				txtTbacoName.setText(brand.getBrandName());
				txtPrice.setText("零售价: ￥" + brand.getRetailPrice());
				txtWPrice.setText("批发价: ￥" + brand.getTradePrice());
				// getExtendBrand must not return null, or this line throws before the overlay is
				// filled.
				txtTarOil.setText("焦油含量: " + brand.getExtendBrand().getQtyTar() + "mg");
				// The score line is always hidden on this screen.
				txtScore.setVisibility(View.GONE);
			}
		});

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshListView refreshView) {
				// Ends the refresh animation at once without reloading anything.
				listView.onRefreshComplete();
			}
		});

	}

	/**
	 * Returns true as soon as an order with an equal brandId is found; false for an empty list or
	 * no match.
	 */
	private boolean contains(List<TobaccoOrder> list, String brandId) {
		boolean isContain = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getBrandId().equals(brandId)) {
				isContain = true;
				break;
			}
		}
		return isContain;
	}

	@Override
	protected boolean getHideNavLayout() {
		return true;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_detail_recommend;
	}

}
