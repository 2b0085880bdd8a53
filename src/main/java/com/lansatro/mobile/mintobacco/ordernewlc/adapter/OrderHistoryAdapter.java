/*
 * Fills the order-history list with OrderInfo rows showing order date, summed quantity and summed
 * amount, and puts getBalName into the view the layout names brandNum. It can only display: the
 * rows have no listeners, and updateListView replaces the list and redraws.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.OrderInfo;

import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderInfo> list = null;

	public OrderHistoryAdapter(Context context, List<OrderInfo> list) {
		this.mContext = context;
		this.list = list;
	}

	public void updateListView(List<OrderInfo> list) {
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
			// The view is inflated with a null parent and cached through a ViewHolder in its tag,
			// so reused rows skip the lookups.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_history_listview_item, null);

			holder.tvOrderDate = (TextView) convertView
					.findViewById(R.id.order_history_item_orderDate);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.order_history_item_money);
			holder.tvOdeQty = (TextView) convertView.findViewById(R.id.order_history_item_odeQty);
			holder.tvBrandNum = (TextView) convertView
					.findViewById(R.id.order_history_item_brandNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderInfo order = list.get(position);
		holder.tvOrderDate.setText(order.getOrderDate());
		holder.tvOdeQty.setText(order.getQtyOrderSum());
		// The amount gets a "￥" prefix and is shown as the raw string value, with no rounding.
		holder.tvMoney.setText("￥" + order.getAmtOrderSum() + "");
		holder.tvBrandNum.setText(order.getBalName());

		// Colours alternate by position parity, the same pair the other list adapters use.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.parseColor("#F6F5F4"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F0ECED"));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvOrderDate;
		TextView tvMoney;
		TextView tvOdeQty;
		TextView tvBrandNum;
	}
}
