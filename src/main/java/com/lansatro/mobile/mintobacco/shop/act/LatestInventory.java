/*
 * Searches the user's current product stock by name and lists the matches with a record count.
 * Tapping the search icon starts a worker thread that posts an XML body with the encoded product
 * name and user code. The thread parses "item" elements into entity objects and reads the total
 * from the "items" element into initCountText. The handler then, on the main thread, builds a
 * fresh adapter over the returned list and shows the count. The entity class shares this
 * activity's simple name, hence the fully qualified type names.
 */
package com.lansatro.mobile.mintobacco.shop.act;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.shop.adapter.LatestInventoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class LatestInventory extends AbsSubActivity {

	private static final int MSG_QUERY = 0;
	private static final int MSG_ERR = -1;
	EditText et;
	ListView lv;
	ImageView iv;
	TextView tv;
	private Handler handler;
	/**
	 * Written by the worker thread and read by the handler after the message arrives; reset to
	 * zero records at the start of each parse.
	 */
	private String initCountText = "共0条记录";

	
	com.lansatro.mobile.mintobacco.shop.entity.LatestInventory inventory;
	List<com.lansatro.mobile.mintobacco.shop.entity.LatestInventory> list = new ArrayList<com.lansatro.mobile.mintobacco.shop.entity.LatestInventory>();
	
	@Override
	protected void initUI() {
		this.setTitleText(this.getText(R.string.shop_latest_inventory_title)
				.toString());
		lv = (ListView) this.findViewById(R.id.latest_inventory_lv);
		iv = (ImageView) this.findViewById(R.id.latest_inventory_searchBtn);
		et = (EditText) this.findViewById(R.id.latest_inventory_searchText);
		tv = (TextView) this.findViewById(R.id.latest_inventory_count);

		iv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Whitespace is trimmed; an empty query is still sent, as an empty productName
				// element.
				String search = et.getText().toString().trim();
				getDatas(search);
			}
		});
		this.initHandler();
		uploadUseLog("DPZS", "ZXKC");
	}
	
	private void getDatas(final String searchTxt) {
		this.showLoading(null);
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				// Results are collected in a new list, so the one the current adapter shows is
				// left untouched on the worker thread.
				final List<com.lansatro.mobile.mintobacco.shop.entity.LatestInventory> result = new ArrayList<com.lansatro.mobile.mintobacco.shop.entity.LatestInventory>();
				try {
					String s = WebService.getMyConsumerInfoUrl();
					// htmlEncode escapes characters such as < and &, so search text cannot break
					// the request XML; for example A&B is sent as A&amp;B.
					String searchXML = "<productName>" + TextUtils.htmlEncode(searchTxt)
							+ "</productName>";
					String searchXML1 = "<userCode>"
							+ TextUtils.htmlEncode(String.valueOf(biPerson.getUserCode())) + "</userCode>";
					String results = Utility.postXmlObject(s,
							"<MyCustProductsStock>" + searchXML + searchXML1
									+ "</MyCustProductsStock>");

					List<List<String[]>> mydata = Utility
							.parseXMLAttributeString(results, "item");
					// A null parse result leaves the result list empty instead of failing.
					if (mydata != null) {
						for (int i = 0; i < mydata.size(); i++) {
							com.lansatro.mobile.mintobacco.shop.entity.LatestInventory item = com.lansatro.mobile.mintobacco.shop.entity.LatestInventory
									.getLatestInventory(mydata.get(i));
							result.add(item);
						}
					}
					initCountText = "共0条记录";
					List<List<String[]>> countList = Utility
							.parseXMLAttributeString(results, "items");
					if (countList != null && countList.size() > 0) {
						List<String[]> countList0 = countList.get(0);
						String countName = "0";
						// If csNum appears more than once the last value wins; without it the text
						// stays at zero records. Example: csNum=25 gives 共25条记录.
						for (int j = 0; j < countList0.size(); j++) {
							String[] key = countList0.get(j);
							if (key[0].equalsIgnoreCase("csNum")) {
								countName = key[1];
								initCountText = "共" + countName + "条记录";
							}
						}
					}
					msg.what = MSG_QUERY;
					msg.obj = result;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "<消息> 数据查询失败：" + HsitException.dealException(e);
				} finally {
					// Always sent, so the loading view is hidden on both success and failure.
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void initHandler() {
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_ERR:
					LatestInventory.this.hideLoading();
					Toast.makeText(LatestInventory.this, msg.obj.toString(),
							Toast.LENGTH_LONG).show();
					break;
				case MSG_QUERY:
					LatestInventory.this.hideLoading();
					// A new adapter is set on every search rather than updating the previous list.
					list = (List<com.lansatro.mobile.mintobacco.shop.entity.LatestInventory>) msg.obj;
					lv.setAdapter(new LatestInventoryAdapter(
							LatestInventory.this, list));
					tv.setText(initCountText);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.latest_inventory;
	}
}
