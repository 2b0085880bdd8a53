/*
 * Shows a delivery's progress steps as a vertical timeline. The first and last steps use their own
 * layouts, and three view types are declared so that a reused view always has the layout for its
 * position. Each step's icon is the done or pending image, depending on whether it has a non-blank
 * time.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.DeliveryProgress;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.Orders;

import java.util.List;

/**
 * 订单物流轨迹Adapter
 *
 */
public class OrderTrackAdapter extends BaseAdapter {

	private Context context;
	private Orders info;

	private List<DeliveryProgress> list;

	public OrderTrackAdapter(Context context, List<DeliveryProgress> list) {
		this.context = context;
		this.list = list;
	};

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// There are three types: the first row, the last row and the rows in between, matching the
		// three layouts chosen in getView.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// With a single step, position 0 is both first and last and gets type 0, so it uses the
		// first-row layout; with two steps the second gets type 1.
		if (position == 0) {
			return 0;
		} else if (position == list.size() - 1) {
			return 1;
		}
		return 2;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// The layout is chosen by position here, in the same order of tests as getItemViewType.
		// ListView only passes back a view of the same type, so a reused view already has the
		// right layout.
		if (convertView == null) {

			holder = new ViewHolder();
			// 首尾两项使用不同的布局
			if (pos == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.order_track_lv1, null);
			} else if (pos == list.size() - 1) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.order_track_lv2, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.order_track_lv, null);
			}
			holder.name = (TextView) convertView
					.findViewById(R.id.order_track_progressname);
			holder.time = (TextView) convertView
					.findViewById(R.id.order_track_progresstime);
			holder.image = (ImageView) convertView
					.findViewById(R.id.order_track_progressimage);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		DeliveryProgress deliveryProgress = list.get(pos);
		holder.name.setText(deliveryProgress.getStatusName());
		holder.time.setText(deliveryProgress.getStatusTime());
		// The time is trimmed, so a time made only of spaces counts as missing and shows the start
		// icon.
		if (deliveryProgress.getStatusTime() != null
				&& !"".equals(deliveryProgress.getStatusTime().trim())) {
			holder.image.setBackgroundResource(R.drawable.order_track_end);
		} else {
			holder.image.setBackgroundResource(R.drawable.order_track_start);
		}
		return convertView;
	}

	public Orders getInfo() {
		return info;
	}

	public void setInfo(Orders info) {
		this.info = info;
	}

	private class GroupHolder {
		public TextView v1;
		public TextView v2;
		public TextView v3;
		public TextView v4;
	}

	/**
	 * getView fills only name, time and image; line and mid are never assigned.
	 */
	private class ViewHolder {
		public View line;
		public TextView name;
		public TextView time;
		public TextView mid;
		public ImageView image;
	}
}
