package com.lansatro.mobile.mintobacco.ordernewlc.act;

import android.os.Bundle;

import com.lansatro.mobile.mintobacco.ordernewlc.entity.TobaccoOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐订货 of the LC cart: the XML cart's recommend screen (order.act), which reads the brands
 * already in the cart ("DetailList") as order.entity.TobaccoOrder by their brandId.
 */
public class OrderDetailRecommendActivity extends com.lansatro.mobile.mintobacco.order.act.OrderDetailRecommendActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent screen reads "DetailList" as order.entity.TobaccoOrder. Each LC order is
		// rebuilt with only its brandId carried over.
		ArrayList<com.lansatro.mobile.mintobacco.order.entity.TobaccoOrder> inCart = new ArrayList<com.lansatro.mobile.mintobacco.order.entity.TobaccoOrder>();
		for (TobaccoOrder order : (List<TobaccoOrder>) getIntent().getSerializableExtra("DetailList")) {
			com.lansatro.mobile.mintobacco.order.entity.TobaccoOrder o = new com.lansatro.mobile.mintobacco.order.entity.TobaccoOrder();
			o.setBrandId(order.getBrandId());
			inCart.add(o);
		}
		// Replaced before super.onCreate, because the parent reads the extra there.
		getIntent().putExtra("DetailList", inCart);
		super.onCreate(savedInstanceState);
	}
}
