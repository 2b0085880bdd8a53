/*
 * Shows past orders in a list, one row per OrderInfo with its date, total amount prefixed by ￥,
 * total quantity and the getBalName() value. Rows alternate background colour by position. Views
 * are reused through a ViewHolder kept in the row's tag.
 */
package com.lansatro.mobile.mintobacco.ordernew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.ordernew.entity.OrderInfo;

import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderInfo> list = null;
    /**
     * 构造方法
     * @param mContext
     * @param list
     */
    public OrderHistoryAdapter(Context mContext, List<OrderInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up once per inflated row and kept in the holder, so a recycled row only
        // gets new text.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_history_listview_item, null);
            holder.tvOrderDate = (TextView) convertView.findViewById(R.id.order_history_item_orderDate);  //日期
            holder.tvMoney = (TextView) convertView.findViewById(R.id.order_history_item_money);   //总额
            holder.tvOdeQty = (TextView) convertView.findViewById(R.id.order_history_item_odeQty);   //总量
            holder.tvBrandNum = (TextView) convertView.findViewById(R.id.order_history_item_brandNum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderInfo orderInfo = list.get(position);
        holder.tvOrderDate.setText(orderInfo.getOrderDate());
        holder.tvOdeQty.setText(orderInfo.getQtyOrderSum());
        holder.tvMoney.setText("￥"+orderInfo.getAmtOrderSum());
        // The tvBrandNum view is filled from getBalName().
        holder.tvBrandNum.setText(orderInfo.getBalName());
        // The colour is set on every bind, since a recycled view keeps the colour of the position
        // it last showed; position 0 takes the first colour.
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
