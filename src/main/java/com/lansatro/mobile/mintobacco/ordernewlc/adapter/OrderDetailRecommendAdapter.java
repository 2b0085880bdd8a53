/*
 * Fills the recommendation list with TobaccoOrder rows showing a checkbox, brand name and price.
 * Ticking a box writes its state back to that row's checked flag, which it finds through the
 * position stored in the checkbox tag. Rows use two background colours in turn.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.TobaccoOrder;

import java.util.List;

/**
 * 订单明细推荐adapter
 *
 */
public class OrderDetailRecommendAdapter extends BaseAdapter {
	private Context mContext;
	private List<TobaccoOrder> list = null;

	public OrderDetailRecommendAdapter(Context context, List<TobaccoOrder> list) {
		this.mContext = context;
		this.list = list;

	}

	public void updateListView(List<TobaccoOrder> list) {
		this.list = list;
		notifyDataSetChanged();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_detail_recmd_listview_item, null);

			holder.tvName = (TextView) convertView.findViewById(R.id.order_detail_rcmd_item_tbcoName);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.order_detail_rcmd_item_price);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.order_detail_rcmd_item_check);
			// The listener is set only once per inflated view and that view is reused for other
			// rows, so it reads the row from the tag set on each bind rather than capturing a
			// position. A missing tag falls back to row 0.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					CheckBox check = (CheckBox)v;
					int position = 0;
					if (null == check.getTag()) {
						position = 0;
					} else {
						position = Integer.parseInt(check.getTag().toString());
					}
					// This writes into the shared list, so the caller reads the selection from the
					// TobaccoOrder objects, not from the views.
					list.get(position).setChecked(check.isChecked());
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TobaccoOrder order = list.get(position);
		// setChecked does not fire the OnClickListener, so restoring the state of a reused view
		// does not write back into the list.
		holder.checkBox.setChecked(order.isChecked());
		holder.checkBox.setTag(position);
		// A selectFlag of "1" makes the box not clickable, so its checked state can only change
		// through the data.
		if(!order.getSelectFlag().equals("1")
				){
			holder.checkBox.setClickable(true);
		} else{
			holder.checkBox.setClickable(false);
		}
		String name = order.getBrandName();
		if(order.getNorFlag().equals("1")){
			name = name + "[异]";
		}
		holder.tvName.setText(name);

		holder.tvPrice.setText("￥" + order.getTradePrice()+ "");

		
		// Even positions get the first colour and odd positions the second, giving stripes that
		// stay right when views are reused.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.parseColor("#F6F5F4"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F0ECED"));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvPrice;
		CheckBox checkBox;
	}
}
