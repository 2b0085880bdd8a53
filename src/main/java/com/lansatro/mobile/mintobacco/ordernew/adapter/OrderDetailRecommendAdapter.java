/*
 * Lists recommended brands with name, trade price and a checkbox, in alternating row colours. A
 * tap on the checkbox writes its state into the brand's select flag, and getView reads that flag
 * back on the next bind. A brand bound as selected gets a non-clickable checkbox, so it cannot be
 * unchecked from this list.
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
import com.lansatro.mobile.mintobacco.ordernew.entity.Brand;

import java.util.List;

public class OrderDetailRecommendAdapter extends BaseAdapter {
    private Context mContext;
    private List<Brand> list = null;
    /**
     * 构造方法
     * @param mContext
     * @param list
     */
    public OrderDetailRecommendAdapter(Context mContext, List<Brand> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void updateListView(List<Brand> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_recmd_listview_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.order_detail_rcmd_item_tbcoName);  //名称
            holder.tvPrice = (TextView) convertView.findViewById(R.id.order_detail_rcmd_item_price);   //金额
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.order_detail_rcmd_item_check);  //checkBox
            // Attached once per inflated view. It finds its item through the checkbox tag, which
            // getView resets on every bind, so a recycled row never writes to the brand it showed
            // before.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    // A missing tag falls back to item 0; otherwise the position stored as the tag
                    // is parsed back from its string form.
                    int index = cb.getTag() == null ? 0 : Integer.parseInt(cb.getTag().toString());
                    list.get(index).setSelect(cb.isChecked());
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Brand brand = list.get(position);
        holder.checkBox.setChecked(brand.isSelect());
        holder.checkBox.setTag(position);
        // Clickability is set in both branches because a recycled view may carry the other state.
        if(brand.isSelect()){
            holder.checkBox.setClickable(false); //设置checkbox不可点击
        }else{
            holder.checkBox.setClickable(true);
        }
        holder.tvName.setText(brand.getExtendBrand().getIsAbnormal().equals("1") ? brand.getBrandName()+"[异]" : brand.getBrandName());  //名称
        holder.tvPrice.setText("￥" + brand.getTradePrice());   //金额
        // Even positions take the first colour and odd ones the second. The colour is set on every
        // bind for the same recycling reason.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor("#F6F5F4"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#F0ECED"));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;  //名称
        TextView tvPrice;   //金额
        CheckBox checkBox;
    }
}
