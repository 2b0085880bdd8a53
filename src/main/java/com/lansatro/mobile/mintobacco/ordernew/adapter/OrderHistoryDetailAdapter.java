/*
 * Shows the brand lines of one past order: name, order amount prefixed by ￥, quantity, and a
 * checkbox that mirrors each TobaccoOrder's selected flag. Rows alternate background colour by
 * position. Views are reused through a ViewHolder stored in the row's tag.
 */
package com.lansatro.mobile.mintobacco.ordernew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.ordernew.entity.TobaccoOrder;

import java.util.List;

public class OrderHistoryDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<TobaccoOrder> list = null;
    /**
     * 构造方法
     * @param mContext
     * @param list
     */
    public OrderHistoryDetailAdapter(Context mContext, List<TobaccoOrder> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Views are looked up once per inflated row; a recycled row reuses them from the
            // holder and only gets new values.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_history_detail_listview_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.order_history_detail_item_tbcoName);  //名称
            holder.tvPrice = (TextView) convertView.findViewById(R.id.order_history_detail_item_totalMoney);   //总额
            holder.tvOdeQty = (TextView) convertView.findViewById(R.id.order_history_detail_item_odeQty);   //数量
            holder.flag = (CheckBox) convertView.findViewById(R.id.order_history_detail_item_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TobaccoOrder tobaccoOrder = list.get(position);
        // Requires a non-null norFlag; a value of "1" appends the suffix to the brand name.
        holder.tvName.setText(tobaccoOrder.getNorFlag().equals("1") ? tobaccoOrder.getBrandName()+"[异]" : tobaccoOrder.getBrandName());
        holder.tvPrice.setText("￥"+tobaccoOrder.getOrderAmt());
        holder.tvOdeQty.setText(tobaccoOrder.getOrderQty());
        // No listener is attached, so a tap does not change the TobaccoOrder; the box only follows
        // isSelected() on each bind.
        holder.flag.setChecked(tobaccoOrder.isSelected());
        // Even positions use the first colour and odd positions the second. The colour is reset on
        // every bind because views are recycled.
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
