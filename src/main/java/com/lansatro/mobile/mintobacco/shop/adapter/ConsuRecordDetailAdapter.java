/*
 * Lists the line items of one order, one row per Order, with the same view-holder reuse as the
 * other list adapters. A row is inflated only when no recycled view arrives, and its three text
 * views are cached in the tag. Each bind then writes the brand name, a price-per-unit string and
 * an X-prefixed quantity.
 */
package com.lansatro.mobile.mintobacco.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.shop.entity.Order;

import java.util.List;

public class ConsuRecordDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the adapter shows the caller's list as it stands at each bind.
     */
    private List<Order> orderDetails;

    public ConsuRecordDetailAdapter(Context context, List<Order> orderDetails){
        this.context=context;
        this.orderDetails=orderDetails;
    }

    @Override
    public int getCount() {
        return orderDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return orderDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsuRecordDetailHold hold;
        // The layout is inflated and searched only for a new row; recycled rows reuse the holder
        // stored with setTag.
        if (convertView==null)
        {
            hold=new ConsuRecordDetailHold();
            convertView= View.inflate(context, R.layout.custome_record_detail_item,null);
            hold.BrandName=(TextView) convertView.findViewById(R.id.cust_recordDetail_brandName);
            hold.BrandPrice=(TextView) convertView.findViewById(R.id.cust_recordDetail_brandPrice);
            hold.BrandQty=(TextView) convertView.findViewById(R.id.cust_recordDetail_brandqty);

            convertView.setTag(hold);
        }else{
            hold=(ConsuRecordDetailHold) convertView.getTag();
        }
        Order orderDetailList=orderDetails.get(position);
        hold.BrandName.setText(orderDetailList.getBrandName());
        // Price, a fixed separator character and the brand unit are joined by string
        // concatenation, so a null part would appear as the text null.
        hold.BrandPrice.setText(orderDetailList.getPrice()+"\u052a/"+orderDetailList.getBrandUnit());
        hold.BrandQty.setText("X"+orderDetailList.getQtyOrder());

        return convertView;
    }

    static  class  ConsuRecordDetailHold
    {
        TextView BrandName;//商品名字
        TextView BrandPrice;//商品单价
        TextView BrandQty;//商品数量

    }

}
