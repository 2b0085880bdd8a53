/*
 * Fills the detail list for one past order with TobaccoOrder rows showing brand name, order
 * amount, ordered quantity and a checkbox for the selected flag. It can only display: no listener
 * is attached, so the checkbox mirrors isSelected and never writes back.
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

public class OrderHistoryDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<TobaccoOrder> list = null;

	public OrderHistoryDetailAdapter(Context context, List<TobaccoOrder> list) {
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
					R.layout.order_history_detail_listview_item, null);

			holder.tvName = (TextView) convertView
					.findViewById(R.id.order_history_detail_item_tbcoName);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.order_history_detail_item_totalMoney);
			holder.tvOdeQty = (TextView) convertView
					.findViewById(R.id.order_history_detail_item_odeQty);
			holder.flag = (CheckBox) convertView.findViewById(R.id.order_history_detail_item_flag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TobaccoOrder order = list.get(position);
		String name = order.getBrandName();
		// A norFlag of "1" adds the same name marker the order-detail list uses; a null flag would
		// throw here.
		if(order.getNorFlag().equals("1")){
			name = name + "[异]";
		}
		holder.tvName.setText(name);
		// Shows the stored orderAmt as it is, instead of working it out from quantity and price as
		// the order-detail list does.
		holder.tvPrice.setText("￥" + order.getOrderAmt() + "");
		holder.tvOdeQty.setText(order.getOrderQty());
		// The checkbox is set on every bind, so a reused view never keeps the previous row's
		// state.
		holder.flag.setChecked(order.isSelected());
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
		TextView tvOdeQty;
		CheckBox flag;
	}
}
