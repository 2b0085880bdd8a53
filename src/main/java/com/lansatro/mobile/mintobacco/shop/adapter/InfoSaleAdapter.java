/*
 * Backs a list of sale orders in two modes chosen by barCode. While barCode is empty, each row
 * shows the order layout with the first product line and a count of the other lines. Once a bar
 * code is set, each row switches to a second layout that shows the code with the order's contact,
 * date, brand and totals. Callers set the bar code and the two click listeners; getView attaches
 * them on each bind and tags the clickable layouts with the row position, so one shared listener
 * can tell which row was tapped.
 */
package com.lansatro.mobile.mintobacco.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.shop.entity.InfoSaleEntity;
import com.lansatro.mobile.mintobacco.shop.entity.Order;

import java.util.List;

public class InfoSaleAdapter extends BaseAdapter{

    private Context context;
    private List<InfoSaleEntity> dataList;
    /**
     * Starts empty, which selects the first layout; a non-empty value switches rows to the
     * bar-code layout the next time they are bound.
     */
    private String barCode="";
    /**
     * click1 handles taps on the button layout and click2 taps on the bar-code layout; a listener
     * left null leaves its layout with no click handler.
     */
    private View.OnClickListener click1;
    private View.OnClickListener click2;

    public InfoSaleAdapter(Context context,List<InfoSaleEntity> dataList){
        this.context=context;
        this.dataList=dataList;
    }

    /**
     * 设置条形码
     * @param barCode
     */
    public void setBarCode(String barCode){
        // Takes effect only when rows are next bound, because this setter does not refresh the
        // list itself.
        this.barCode=barCode;
    }

    /**
     * 单点击事件，点击其余商品
     * @param click1
     */
    public void setOnClick1Listener(View.OnClickListener click1){
        this.click1 = click1;
    }

    /**
     * 单点击事件，点击条形码列表项
     * @param click2
     */
    public void setOnClick2Listener(View.OnClickListener click2){
        this.click2 = click2;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoSaleHold hold;
        // A new row looks up all its views once and stores them in the holder; recycled rows get
        // them back from the tag.
        if(convertView==null){
            hold = new InfoSaleHold();
            convertView = View.inflate(context,R.layout.info_sale_manage_listview,null);
            hold.txtName = (TextView) convertView.findViewById(R.id.info_sale_manage_listview_name);
            hold.txtDate = (TextView) convertView.findViewById(R.id.info_sale_manage_listview_date);
            hold.txtBrandName = (TextView) convertView.findViewById(R.id.info_sale_manage_listview_brand);
            hold.txt = (TextView) convertView.findViewById(R.id.info_sale_manage_listview_txt);
            hold.txtPrice = (TextView) convertView.findViewById(R.id.info_sale_manage_listview_price);
            hold.txtCount = (TextView) convertView.findViewById(R.id.info_sale_manage_listview_count);
            hold.txtSumPrice = (TextView) convertView.findViewById(R.id.info_sale_manage_listview_sumprice);
            hold.txtSum = (TextView) convertView.findViewById(R.id.info_sale_manage_listview_sum);
            hold.layoutBtn = (LinearLayout) convertView.findViewById(R.id.info_sale_manage_listview_layout);
            hold.txtBarCodeBrandName = (TextView) convertView.findViewById(R.id.info_sale_manage_listview_barcode_brand);
            hold.txtBarCodeName = (TextView) convertView.findViewById(R.id.info_sale_manage_listview_barcode_name);
            hold.txtBarCode = (TextView) convertView.findViewById(R.id.info_sale_manage_listview_barcode);
            hold.txtBarCodeDate = (TextView) convertView.findViewById(R.id.info_sale_manage_listview_barcode_date);
            hold.txtBarCodeSumPrice = (TextView) convertView.findViewById(R.id.info_sale_manage_listview_barcode_sumprice);
            hold.txtBarCodeSum = (TextView) convertView.findViewById(R.id.info_sale_manage_listview_barcode_sum);
            hold.layoutBarCode = (LinearLayout) convertView.findViewById(R.id.info_sale_manage_listview_barcode_layout);
            hold.layout1 = (LinearLayout) convertView.findViewById(R.id.info_sale_manage_layout1);
            hold.layout2 = (LinearLayout) convertView.findViewById(R.id.info_sale_manage_layout2);
            hold.layoutBarCodeTop=(LinearLayout) convertView.findViewById(R.id.info_sale_listview_barcode_top_layout);
            convertView.setTag(hold);
        }else{
            hold=(InfoSaleHold)convertView.getTag();
        }

        // Tags and listeners are set on each bind, not only at inflation, because a recycled row
        // may now stand for a different position; the listeners read this Integer to find the
        // item.
        hold.layoutBtn.setTag(position);
        hold.layoutBarCode.setTag(position);
        hold.layoutBtn.setOnClickListener(click1);
        hold.layoutBarCode.setOnClickListener(click2);

        InfoSaleEntity order =dataList.get(position);
        //第一个页面
        if(barCode.equals("")){
            hold.layout1.setVisibility(View.VISIBLE);
            hold.layout2.setVisibility(View.GONE);
            hold.txtName.setText(order.getContactName());
            hold.txtDate.setText(order.getOrderDate().substring(0,19));
            // The first line item supplies the product name, the price per unit and the quantity,
            // and an order with no lines skips these three views.
            if(order.getList().size()!=0){
                Order detail = order.getList().get(0);
                hold.txtBrandName.setText(detail.getBrandName());
                hold.txtPrice.setText("￥"+detail.getPrice()+"/"+detail.getBrandUnit());
                hold.txtCount.setText(detail.getQtyOrder());
            }
            hold.txtSumPrice.setText("￥"+order.getAmtOderSum());
            hold.txtSum.setText(order.getQtyOrderSum());
            // The remaining count is the number of lines minus one, so an order with 3 lines reads
            // "show remaining items 2".
            hold.txt.setText("显示其余商品"+(order.getList().size()-1)+"件");
        }else{
            //第二个页面
            hold.layout1.setVisibility(View.GONE);
            hold.layout2.setVisibility(View.VISIBLE);
            // Only the row at position 0 shows the top header, so the header appears once above
            // the list; both branches set it because recycled rows keep the last visibility.
            if(position==0){
                hold.layoutBarCodeTop.setVisibility(View.VISIBLE);
            }else{
                hold.layoutBarCodeTop.setVisibility(View.GONE);
            }
            hold.txtBarCodeName.setText(order.getContactName());
            // Each row in this mode shows the same bar code, the one held by the adapter, and not
            // a value from the order.
            hold.txtBarCode.setText(barCode);
            hold.txtBarCodeDate.setText(order.getOrderDate().substring(0,19));
            hold.txtBarCodeBrandName.setText(order.getBrandName());
            hold.txtBarCodeSumPrice.setText("￥"+order.getAmtOderSum());
            hold.txtBarCodeSum.setText(order.getQtyOrderSum());
        }
        return convertView;
    }

    /**
     * Holds the views of both layouts, because one row view serves both modes and only layout1 and
     * layout2 visibility changes between them.
     */
    static class InfoSaleHold {
        LinearLayout layoutBtn,layoutBarCode,layout1,layout2,layoutBarCodeTop;
        TextView txtName,txtDate,txtBrandName,txt,txtPrice,txtCount,txtSumPrice,txtSum;
        TextView txtBarCodeBrandName,txtBarCodeName,txtBarCode,txtBarCodeDate,txtBarCodeSumPrice,txtBarCodeSum;
    }
}
