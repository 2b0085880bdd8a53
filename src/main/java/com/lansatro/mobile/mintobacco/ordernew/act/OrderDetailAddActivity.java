/*
 * Lets the user choose brands to add to the order from the list passed in the "DetailList" extra,
 * shown in pinyin order and filtered live by a search box on name substrings or pinyin prefixes. A
 * side letter bar scrolls to the first brand under a letter. Saving runs a background task that
 * copies each selected flag onto the brand with the same id in the shared
 * OrderNewContent.drawupBrand, then finishes; the back area instead sets result 10086 and finishes
 * without syncing.
 */
package com.lansatro.mobile.mintobacco.ordernew.act;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.CommonUtils;
import com.lansatro.mobile.mintobacco.base.util.OrderNewContent;
import com.lansatro.mobile.mintobacco.base.util.hanzi2pingyin.CharacterParser;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.base.widget.SideBar;
import com.lansatro.mobile.mintobacco.ordernew.adapter.OrderDetailAddAdapter;
import com.lansatro.mobile.mintobacco.ordernew.entity.Brand;
import com.lansatro.mobile.mintobacco.ordernew.entity.PinyinComparator;
import com.lansatro.mobile.mintobacco.ordernew.entity.TobaccoOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 订货新增*/
public class OrderDetailAddActivity extends AbsSubActivity {

	private OrderDetailAddAdapter adapter;

	private PullToRefreshListView listView;

	// 全局订单brand
	private List<Brand> detailList;
	/**
	 * Working copy of the passed brands; filterData always filters from this full list, so
	 * narrowing the search never loses entries.
	 */
	private List<Brand> list;

	private final int MSG_LOADED_SUCCESS = 0x01;
	private final int MSG_ERROR = 0x02;
	private final int MSG_SAVE_FINISHED = 0x03;
	private final int MSG_SAVE_ERROR = 0x04;

	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private EditText edtKey;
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
				// Re-applies the current search text, trimmed, so a reload keeps the user's
				// filter.
				filterData(edtKey.getText().toString().trim());
				break;
			case MSG_ERROR:
				hideLoading();
				listView.onRefreshComplete();
				CommonUtils.showToast(msg.obj.toString());
				break;
			case MSG_SAVE_FINISHED:
				hideLoading();
				CommonUtils.showToast(msg.obj.toString());
				break;
			case MSG_SAVE_ERROR:
				hideLoading();
				// isShowErro is never reset in this class, so only the first save error shows a
				// toast.
				if (!isShowErro) {
					isShowErro = true;
					Toast.makeText(OrderDetailAddActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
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
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		list = new ArrayList<Brand>();
		// The extra must be present and hold Brand objects; the cast is unchecked, and addAll with
		// a null extra throws.
		list.addAll((List<Brand>) getIntent().getSerializableExtra("DetailList"));
		adapter = new OrderDetailAddAdapter(this, list);
		// Sorts the working list in place with PinyinComparator.
		Collections.sort(list,pinyinComparator);
		initButtons();
		initListView();
		uploadUseLog("ord", "01");
	}

	private void initButtons() {

		ImageButton btnSetting = (ImageButton) findViewById(R.id.order_add_btnSave);
		LinearLayout btnBack = (LinearLayout) findViewById(R.id.order_add_btnBack);
		// ACTION_DOWN shows the pressed mask; ACTION_UP restores the selector, returns 10086 and
		// finishes. Returning true consumes every event, so the view gets no separate click.
		btnBack.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.mask);
				}
				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.selector_btn_mask);
					setResult(10086);
					finish();
				}
				return true;
			}
		});
		
		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only ever sets brands to selected: a brand already selected in drawupBrand stays
				// selected even if it was unchecked here. Each brand in the list is compared by
				// brandId against every global brand. finish runs in onPostExecute, so the
				// activity closes only after the sync completes.
				new AsyncTask<String, String, String>() {
					
					@Override
					protected String doInBackground(String... params) {
						// 将选中的品牌同步到全局订货品牌中
						for (Brand detail : list) {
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
					protected void onPostExecute(String result) {
						finish();
					}

				}.execute("");
			}
		});
	}

	private void initListView() {
		edtKey = (EditText) findViewById(R.id.order_add_edtSearch);
		listView = (PullToRefreshListView) findViewById(R.id.order_add_lvOrder);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshListView refreshView) {
				// Pull-to-refresh only ends the spinner at once; no data is reloaded.
				listView.onRefreshComplete();
			}
		});

		SideBar sideBar = (SideBar) findViewById(R.id.order_sidrbar);
		sideBar.setTextView((TextView) findViewById(R.id.order_dialog));

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Uses the first character of the touched letter; -1 means no section starts with
				// it, so nothing scrolls.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {

					// 因为ListView前面占用了一个位置，所以在这里跳转的时候， 要让它跳到指定位置的下一个
					int realPosition = position + listView.getHeaderViewsCount();
					listView.setSelection(realPosition);
				}
			}
		});

		edtKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters on every change without trimming, unlike the reload path, which trims.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Linear scan that stops at the first order whose brandId equals the given id; an empty list
	 * gives false.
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

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<Brand> filterDateList = new ArrayList<Brand>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty search shows the full working list itself, so the sort below reorders that
			// list in place.
			filterDateList = list;
		} else {
			filterDateList.clear();
			for (Brand brand : list) {
				String name = brand.getBrandName();
				String pinyin = characterParser.getSelling(name).toUpperCase();
				// A brand matches if its name contains the raw text, case-sensitive, or if its
				// upper-cased pinyin starts with the upper-cased text, so typing "ab" and "AB"
				// match the same pinyin prefix.
				if (name.indexOf(filterStr.toString()) != -1 || pinyin.startsWith(filterStr.toUpperCase())) {
					filterDateList.add(brand);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
	
	@Override
	protected boolean getHideNavLayout() {
		return true;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_detail_add;
	}

}
