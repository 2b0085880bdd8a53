/*
 * Shows the steps of an order's delivery progress as a vertical list in which the first row, the
 * last row and the rows in between each use their own layout. getItemViewType and getView apply
 * the same position test, so the list recycles a row only into a slot of the same kind. Each row's
 * icon is chosen by whether its step has a time. The Orders object passed to setInfo is only
 * stored and returned; rendering reads the DeliveryProgress list alone.
 */
package com.lansatro.mobile.mintobacco.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.order.entity.DeliveryProgress;
import com.lansatro.mobile.mintobacco.order.entity.Orders;

import java.util.List;

/**
 * 订单执行进度
 **/
public class OrderTrackAdapter extends BaseAdapter {
    private Context context;
    private List<DeliveryProgress> list;
    private Orders info;

    public OrderTrackAdapter(Context c, List<DeliveryProgress> l) {
        this.context = c;
        this.list = l;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Three kinds of row (first, last and middle), numbered 0, 1 and 2 by getItemViewType.
     */
    public int getViewTypeCount() {
        return 3;
    }

    public int getItemViewType(int position) {
        // The first-row test comes before the last-row test, so a one-item list gives type 0 and
        // the first-row layout; with three items, positions 0, 2 and 1 get types 0, 1 and 2.
        if (position == 0) {
            return 0;
        } else if (this.list.size() - 1 == position) {
            return 1;
        }
        return 2;
    }

    /**
     * The layout is picked when a new view is inflated; getItemViewType makes the list hand a
     * recycled convertView only to a row of the same kind.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Same order of checks as getItemViewType, so the inflated layout always matches the
            // type the list recycles it under.
            if (position == 0) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.order_track_lv1, null);
            } else if (this.list.size() - 1 == position) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.order_track_lv2, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.order_track_lv, null);
            }

            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.order_track_progressname);
            viewHolder.time = (TextView) convertView
                    .findViewById(R.id.order_track_progresstime);
            viewHolder.image = (ImageView) convertView.
                    findViewById(R.id.order_track_progressimage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DeliveryProgress progres = this.list.get(position);
        viewHolder.name.setText(progres.getStatusName());
        viewHolder.time.setText(progres.getStatusTime());
        // A non-blank time gets the end icon; a null, empty or whitespace-only time gets the start
        // icon. Both branches set the background because a recycled row keeps its previous icon.
        if (progres.getStatusTime() != null && !"".equals(progres.getStatusTime().trim())) {
            viewHolder.image.setBackgroundResource(R.drawable.order_track_end);
        } else {
            viewHolder.image.setBackgroundResource(R.drawable.order_track_start);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView name;
        public TextView time;
        public View line;
        public TextView mid;
        public ImageView image;
    }

    private class GroupHolder {

        public TextView v1;
        public TextView v2;
        public TextView v3;
        public TextView v4;

    }

    public Orders getInfo() {
        return info;
    }

    public void setInfo(Orders info) {
        this.info = info;
    }
}
