/*
 * Shows delivery progress steps in a list, each row with a status name, a time and an icon. The
 * first and last steps use their own layouts. getItemViewType reports the same three cases, so the
 * list only hands back a recycled view inflated from the matching layout. The icon is one drawable
 * when a step's time is blank and another when it has text.
 */
package com.lansatro.mobile.mintobacco.ordernew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.ordernew.entity.DeliveryProgress;
import com.lansatro.mobile.mintobacco.ordernew.entity.Orders;

import java.util.List;

public class OrderTrackAdapter extends BaseAdapter {
    private Context context;// 上下文
    private List<DeliveryProgress> list;// 内容
    private Orders info;
    /**
     * The list must be non-null; getCount and getItemViewType read its size directly.
     */
    public OrderTrackAdapter(Context context, List<DeliveryProgress> list) {
        this.context = context;
        this.list = list;
    }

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
        // Matches the three values getItemViewType returns: 0 for the first row, 1 for the last
        // and 2 for the rest.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so a one-step list uses the first layout; with two steps
        // there are no middle rows.
        if (position == 0) {
            return 0;
        } else if (position == (list.size() - 1)) {
            return 1;
        }
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            // These branches must match getItemViewType. Each layout is expected to contain the
            // three ids looked up below.
            if (position == 0) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.order_track_lv1, null);
            } else if (position == (list.size() - 1)) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.order_track_lv2, null);
            } else {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.order_track_lv, null);
            }
            holder.name = (TextView) convertView.findViewById(R.id.order_track_progressname);
            holder.time = (TextView) convertView.findViewById(R.id.order_track_progresstime);
            holder.image = (ImageView) convertView.findViewById(R.id.order_track_progressimage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeliveryProgress deliveryProgress = list.get(position);
        holder.name.setText(deliveryProgress.getStatusName());
        holder.time.setText(deliveryProgress.getStatusTime());
        // A null, empty or whitespace-only time, such as " ", gets the start drawable; any other
        // text gets the end drawable.
        if ((deliveryProgress.getStatusTime() == null) || ("".equals(deliveryProgress.getStatusTime().trim()))) {
            holder.image.setBackgroundResource(R.drawable.order_track_start);
        } else {
            holder.image.setBackgroundResource(R.drawable.order_track_end);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView name;// 名称
        public TextView time;// 时间
        public ImageView image;// 图片
        public View line;

        public TextView mid;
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
}
