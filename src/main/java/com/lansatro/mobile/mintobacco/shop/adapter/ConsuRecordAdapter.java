/*
 * Binds consumption records to list rows, one row per record, and reuses inflated rows through a
 * holder kept in the view tag. getView inflates the row layout only when no recycled view is
 * passed in and caches its eight text views. It then fills them from the record at that position:
 * a shortened date, the member name, the order quantity and amount, the first product's name,
 * price and quantity, and a count of the remaining products.
 */
package com.lansatro.mobile.mintobacco.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.shop.entity.ConsuRecord;

import java.util.List;

public class ConsuRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference rather than copied, so the count and the rows follow whatever the caller
     * later puts in this list.
     */
    private List<ConsuRecord> consuRecords;

    public ConsuRecordAdapter(Context context, List<ConsuRecord> consuRecords){
        this.context=context;
        this.consuRecords=consuRecords;
    }

    @Override
    public int getCount() {
        return consuRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return consuRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsuRecordHold hold;
        // A null convertView means no recycled row is available, so only then is the layout
        // inflated and each view looked up; the holder goes into the tag so later binds skip
        // findViewById.
        if (convertView==null)
        {
            hold=new ConsuRecordHold();
            convertView= View.inflate(context, R.layout.cust_record_item,null);
            hold.vipName=(TextView) convertView.findViewById(R.id.cust_record_vidname);
            hold.orderDate=(TextView) convertView.findViewById(R.id.cust_record_consumeDate);
            hold.qtyCount=(TextView) convertView.findViewById(R.id.cust_item_qtyCount);
            hold.qtyAmount=(TextView) convertView.findViewById(R.id.cust_item_qtyAmount);
            hold.firstBrandName=(TextView) convertView.findViewById(R.id.cust_item_name);
            hold.firstBrandPrice=(TextView) convertView.findViewById(R.id.cust_item_price);
            hold.firstBrandQty=(TextView) convertView.findViewById(R.id.cust_item_count);
            hold.restBrand=(TextView) convertView.findViewById(R.id.cust_item_restCount);

            convertView.setTag(hold);
        }else{
            // Rows created above carry a ConsuRecordHold in their tag, which this cast relies on.
            hold=(ConsuRecordHold) convertView.getTag();
        }
        ConsuRecord consuRecord=consuRecords.get(position);
        // Dates longer than 19 characters keep only their first 19, so a 23-character value loses
        // its last 4; values of 19 characters or fewer are shown whole.
        if (consuRecord.getOperateDate().length()>19)
        {
            hold.orderDate.setText(consuRecord.getOperateDate().substring(0, 19));
        }else
        {
            hold.orderDate.setText(consuRecord.getOperateDate());
        }
        hold.vipName.setText(consuRecord.getVipName());
        hold.qtyCount.setText(consuRecord.getNum());
        // The amount gets a yuan sign and colon, and the unit price below gets the same sign
        // followed by 元/ and the unit.
        hold.qtyAmount.setText("￥:"+consuRecord.getHj());
        hold.firstBrandName.setText(consuRecord.getProductName());
        hold.firstBrandPrice.setText("￥"+consuRecord.getCurrentPrice()+"元/"+consuRecord.getUnit());
        hold.firstBrandQty.setText("X"+consuRecord.getQuantity());
        // Reads "show the remaining N items", with N taken from getoNum as is.
        hold.restBrand.setText("显示其余"+consuRecord.getoNum()+"件商品");

        return convertView;
    }

    static  class  ConsuRecordHold
    {
        TextView vipName;//会员名
        TextView orderDate;//消费订单日期
        TextView qtyCount;//消费订单数量
        TextView qtyAmount;//消费订单金额
        TextView firstBrandName;//商品简称
        TextView firstBrandPrice;//商品规格和单价
        TextView firstBrandQty;//商品数量
        TextView restBrand;//其余商品件数

    }
}
