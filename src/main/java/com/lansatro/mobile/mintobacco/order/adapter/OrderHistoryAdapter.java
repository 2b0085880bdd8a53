/*
 * Shows past orders as striped rows with order date, total quantity, total amount and the BalName
 * text, and reuses each row through a ViewHolder kept as its tag. updateListView replaces the held
 * list and redraws. getCount reads that list directly, so it must never be null.
 */
package com.lansatro.mobile.mintobacco.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.order.entity.OrderInfo;

import java.util.List;

/**
 * 订单历史记录Listview适配器
 */
public class OrderHistoryAdapter extends BaseAdapter {
	private List<OrderInfo> list = null;
	private Context mContext;

	public OrderHistoryAdapter(Context mContext, List<OrderInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<OrderInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and looked up. A reused row returns its holder from the tag,
		// so the layout ids are resolved once per view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_history_listview_item, null);
			holder.tvOrderDate = (TextView) convertView.findViewById(R.id.order_history_item_orderDate);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.order_history_item_money);
			holder.tvOdeQty = (TextView) convertView.findViewById(R.id.order_history_item_odeQty);
			holder.tvBrandNum = (TextView) convertView.findViewById(R.id.order_history_item_brandNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderInfo orderInfo = list.get(position);
		holder.tvOrderDate.setText(orderInfo.getOrderDate()); //订单日期
		holder.tvOdeQty.setText(orderInfo.getQtyOrderSum()); //订烟数量
		// The amount is prefixed with ￥ and shown as received, with no formatting here.
		holder.tvMoney.setText("￥" + orderInfo.getAmtOrderSum()); //订单金额
		holder.tvBrandNum.setText(orderInfo.getBalName());
		// Even positions get #F6F5F4 and odd ones #F0ECED. Setting the color on every bind keeps
		// recycled rows striped by their new position.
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
