/*
 * Shows the details of one gift item, passed in as an IntegralEntity under the "integralEntity"
 * extra. The top-right button opens IntegralChangActivity with that same item. initUI reads the
 * extra, finds the views, sets up the button, and then calls setValue. setValue fills the text
 * fields and loads the picture through AsyncImageLoader.
 */
package com.lansatro.mobile.mintobacco.client.act;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.Setting;
import com.lansatro.mobile.mintobacco.base.util.AsyncImageLoader;
import com.lansatro.mobile.mintobacco.client.entity.IntegralBrandInfo;
import com.lansatro.mobile.mintobacco.client.entity.IntegralEntity;

public class IntegralBrandInfoActivity extends AbsSubActivity {

	/**
	 * Read from the intent in initUI. setValue and the button listener both depend on it being
	 * present.
	 */
	private IntegralEntity item;
	private IntegralBrandInfo data;
	private String cacheFolder = Setting.DIR_IMG_CACHE;
	private Handler handler;
	private ImageView img1;
	private TextView txtTitle;
	private TextView txtMoneny;
	private TextView txtIntegral;
	private TextView txtInfo;
	private TextView txtSupplierName;
	private int imgWidth,imgHeight;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.integral_brand_info;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected void initUI() {
		item = (IntegralEntity) getIntent().getSerializableExtra(
				"integralEntity");
		img1 = (ImageView) findViewById(R.id.brand_icon);
		txtTitle = (TextView) findViewById(R.id.brand_title);
		txtMoneny = (TextView) findViewById(R.id.brand_moneny);
		txtIntegral = (TextView) findViewById(R.id.brand_integral);
		txtInfo = (TextView) findViewById(R.id.brand_info);
		txtSupplierName = (TextView) findViewById(R.id.brand_supplierName);
		
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntegralBrandInfoActivity.this,
						IntegralChangActivity.class);
				// Passes the same entity on under the same key this screen read it from.
				intent.putExtra("integralEntity", item);
				startActivity(intent);
			}
		};
		// Puts the button in the top-right corner with this click listener.
		initRightNavButton2(R.drawable.btn_update_pwd_submit, click, true);// 右上角按钮

		setValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitleText("商品详情");
	}

	private void setValue() {
		// Loads the picture keyed by present id and URL. If a drawable comes back right away, it
		// is shown at once. The callback sets a drawable that arrives later.
		Drawable cached = AsyncImageLoader.getInstance().loadDrawable(
				item.getPresentId(), item.getPresentUrl(),
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(String imageUrl, Drawable d,
							String url) {
						img1.setImageDrawable(d);
					}
				});
		if (cached != null) {
			img1.setImageDrawable(cached);
		}
		// Each text field is filled from the matching getter of the entity.
		txtTitle.setText(item.getPresentName());
		txtIntegral.setText(item.getPoints());
		txtMoneny.setText(item.getPresentPrice());
		txtInfo.setText(item.getPresentCont());
		txtSupplierName.setText(item.getSupplierName());
	}
}
