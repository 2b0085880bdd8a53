/*
 * Binds recommended TobaccoOrder items to striped rows with a name, trade price and a CheckBox
 * whose state is stored on each item. A click listener attached once per inflated row reads the
 * row position from the box's tag and writes the new checked state to that item. Each bind copies
 * the item's state back into the box, so checks survive row recycling and can be read from the
 * list afterwards.
 */
package com.lansatro.mobile.mintobacco.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.order.entity.TobaccoOrder;

import java.util.List;

/**
 * 推荐卷烟Listview适配器
 */
public class OrderDetailRecommendAdapter extends BaseAdapter{
	private List<TobaccoOrder> list = null;
	private Context mContext;

	public OrderDetailRecommendAdapter(Context mContext, List<TobaccoOrder> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<TobaccoOrder> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_recmd_listview_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.order_detail_rcmd_item_tbcoName);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.order_detail_rcmd_item_price);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.order_detail_rcmd_item_check);
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox ckBox=(CheckBox) v;
					// A missing tag maps to row 0. The tag is refreshed on every bind, so a reused
					// row updates its current item.
					int pos =ckBox.getTag()==null?0:Integer.parseInt(ckBox.getTag().toString());
					list.get(pos).setChecked(ckBox.isChecked());
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TobaccoOrder tobaccoOrder = list.get(position);
		holder.checkBox.setChecked(tobaccoOrder.isChecked());
		holder.checkBox.setTag(position);
		// A SelectFlag of "1" makes the box non-clickable, so that item keeps whatever checked
		// state it already has.
		holder.checkBox.setClickable(!tobaccoOrder.getSelectFlag().equals("1"));
		// A NorFlag of "1" adds the "[异]" marker to the brand name. NorFlag must not be null.
		holder.tvName.setText(tobaccoOrder.getNorFlag().equals("1") ? tobaccoOrder.getBrandName() + "[异]" : tobaccoOrder.getBrandName());
		holder.tvPrice.setText("￥" + tobaccoOrder.getTradePrice());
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
