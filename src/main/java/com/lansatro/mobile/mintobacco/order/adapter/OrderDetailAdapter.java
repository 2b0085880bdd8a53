/*
 * Binds TobaccoOrder items to order-detail rows showing brand name, price, order quantity and
 * demand quantity, and reuses rows through a ViewHolder. updateListView replaces the held list and
 * redraws. Rows alternate between two light background colors by position parity.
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
import com.lansatro.mobile.mintobacco.order.entity.TobaccoOrder;

import java.util.List;

/**
 * 订单详情Listview适配器
 */
public class OrderDetailAdapter extends BaseAdapter {
	private List<TobaccoOrder> list = null;
	private Context mContext;

	public OrderDetailAdapter(Context mContext, List<TobaccoOrder> list) {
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the item layout's root layout parameters are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_listview_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.order_detail_item_tbcoName);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.order_detail_item_price);
			holder.tvOdeQty = (TextView) convertView.findViewById(R.id.order_detail_item_odeQty);
			holder.tvRequest = (TextView) convertView.findViewById(R.id.order_detail_item_request);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TobaccoOrder tobaccoOrder = list.get(position);
		// A NorFlag of "1" appends "[异]" to the brand name. equals is called on NorFlag itself, so
		// it must not be null.
		holder.tvName.setText(tobaccoOrder.getNorFlag().equals("1") ? tobaccoOrder.getBrandName() + "[异]" : tobaccoOrder
				.getBrandName());// 烟名
		// The price text is OrderAmt prefixed with ￥ exactly as received, with no rounding or
		// formatting here.
		holder.tvPrice.setText("￥" + tobaccoOrder.getOrderAmt());// 价格
		holder.tvRequest.setText(tobaccoOrder.getDemandQty());// 要货量
		holder.tvOdeQty.setText(tobaccoOrder.getOrderQty());// 可订量
		// The color is set on every bind so a recycled row takes the color of its new position:
		// #F6F5F4 for even positions and #F0ECED for odd ones.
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
		TextView tvRequest;
	}
}
