/*
 * Binds a list of TobaccoOrder items to the rows of a ListView for an order's detail screen. Each
 * row shows the brand name, an amount with a currency sign and the quantity, and a check box
 * mirrors the item's selected state. getView reuses recycled rows through a ViewHolder kept in the
 * view tag, and alternates two background colours by position. updateListView swaps in a new list
 * and triggers a redraw.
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
 * 历史订单详情
 **/
public class OrderHistoryDetailAdapter extends BaseAdapter {

    private List<TobaccoOrder> list = null;
    private Context mContext;

    public OrderHistoryDetailAdapter(Context mContext, List<TobaccoOrder> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Keeps the given list reference itself and calls notifyDataSetChanged so the list asks again
     * for counts and rows; later edits to that same list show only after another notify.
     */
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

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A new row is inflated only when no recycled view is offered; the holder caches the four
        // child views in the tag so rebinding a recycled row skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_history_detail_listview_item, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.order_history_detail_item_tbcoName);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.order_history_detail_item_totalMoney);
            viewHolder.tvOdeQty = (TextView) convertView.findViewById(R.id.order_history_detail_item_odeQty);
            viewHolder.flag = (CheckBox) convertView.findViewById(R.id.order_history_detail_item_flag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TobaccoOrder tobaccoOrder = list.get(position);
        String s = tobaccoOrder.getBrandName();
        // Only a flag equal to "1" appends the [异] marker to the brand name; any other value shows
        // the name alone.
        s = tobaccoOrder.getNorFlag().equals("1") ? s + "[异]" : s;
        viewHolder.tvName.setText(s);
        viewHolder.tvPrice.setText("￥" + tobaccoOrder.getOrderAmt());
        viewHolder.tvOdeQty.setText(tobaccoOrder.getOrderQty());
        viewHolder.flag.setChecked(tobaccoOrder.isSelected());

        // Even positions (0, 2, ...) get the first colour and odd ones the second, so neighbouring
        // rows always differ; both branches set it because a recycled row keeps its old
        // background.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor("#F6F5F4"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#F0ECED"));
        }

        return convertView;
    }

    static class ViewHolder {
        CheckBox flag;
        TextView tvName;
        TextView tvPrice;
        TextView tvOdeQty;
    }
}
