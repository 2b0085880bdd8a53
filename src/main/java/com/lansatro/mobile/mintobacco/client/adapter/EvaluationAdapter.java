/*
 * Shows one rating row per map in the list, each with a fixed person image, the map's "info" text
 * and a RatingBar. Ratings are written into the static result map under one of three keys chosen
 * by row position. Every instance shares that map. The constructor resets all three keys to 5.0,
 * so a fresh adapter starts from full marks until the user moves a bar.
 */
package com.lansatro.mobile.mintobacco.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluationAdapter extends BaseAdapter {
	Context context;
	/**
	 * Keyed custManage, order and sender; because it is static it outlives the adapter and can be
	 * read without a reference to it.
	 */
	public static Map<String, Float> result = new HashMap<String, Float>();
	List<Map<String, String>> list;

	public EvaluationAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
		result.put("custManage", 5.0f);
		result.put("order", 5.0f);
		result.put("sender", 5.0f);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class EvalHolder {
		ImageView iv;
		TextView tv;
		RatingBar rb;
	}

	@Override
	public View getView(final int po, View convertView, ViewGroup parent) {
		EvalHolder holder = null;
		if (convertView == null) {
			holder = new EvalHolder();
			convertView = View.inflate(context, R.layout.service_eval_lv, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.service_eval_lv_image);
			holder.tv = (TextView) convertView
					.findViewById(R.id.service_eval_lv_text);
			holder.rb = (RatingBar) convertView
					.findViewById(R.id.service_eval_lv_bar);
			convertView.setTag(holder);
		} else {
			holder = (EvalHolder) convertView.getTag();
		}

		Map<String, String> item = list.get(po);
		holder.iv.setImageResource(R.drawable.peron_boy);
		// Each row map must contain an "info" entry, since toString is called on the value
		// directly.
		holder.tv.setText(item.get("info").toString());
		holder.rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Row 0 writes custManage, row 1 writes order, and every other row writes sender;
				// for example, moving the bar in row 2 to 3.5 sets sender to 3.5.
				if (po == 0) {
					result.put("custManage", rating);
				} else if (po == 1) {
					result.put("order", rating);
				} else {
					result.put("sender", rating);
				}
			}
		});
		return convertView;
	}
}
