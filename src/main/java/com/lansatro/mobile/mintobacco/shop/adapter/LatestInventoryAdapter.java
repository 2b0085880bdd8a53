/*
 * Shows stock per store: each row gives the store name, the current count in 条, the wholesale
 * price, and the retail price highlighted in orange through HTML. Rows are reused through a holder
 * kept in the view tag.
 */
package com.lansatro.mobile.mintobacco.shop.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.shop.entity.LatestInventory;

import java.util.List;

public class LatestInventoryAdapter extends BaseAdapter {
    /**
     * Package-private fields that hold the caller's list by reference.
     */
    List<LatestInventory> list;
    Context context;
    public LatestInventoryAdapter(Context context,List<LatestInventory> list){
        this.list=list;
        this.context=context;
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
        InventoryHolder hodler=null;
        if(convertView==null){
            hodler=new InventoryHolder();
            convertView=View.inflate(context, R.layout.latest_inventory_lv,null);
            hodler.store_name=(TextView)convertView.findViewById(R.id.latest_inventory_storename);
            hodler.store_sum=(TextView)convertView.findViewById(R.id.latest_inventory_storesum);
            hodler.buy_price=(TextView)convertView.findViewById(R.id.latest_inventory_buyprice);
            hodler.sale_price=(TextView)convertView.findViewById(R.id.latest_inventory_saleprice);
            convertView.setTag(hodler);
        }else{
            hodler=(InventoryHolder)convertView.getTag();
        }
        LatestInventory entity=list.get(position);
        hodler.store_name.setText(entity.getStoreName());
        hodler.store_sum.setText("库存："+entity.getCurrentNum()+"条");
        // Html.fromHtml turns the entity in the label into a currency sign, and concatenating with
        // + turns the result back into a plain String; a null or empty buy price is shown as 0.
        hodler.buy_price.setText(Html.fromHtml("批发价：&#65509;")+(entity.getBuyPrice()!=null&&!entity.getBuyPrice().equals("")?entity.getBuyPrice():"0"));
        // The whole string, price included, goes through fromHtml, so the font tag colours both
        // the sign and the amount; a null or empty sale price is shown as 0.
        hodler.sale_price.setText(Html.fromHtml("零售价：<font color=#fea11e>&#65509;"+(entity.getSalePrice()!=null&&!entity.getSalePrice().equals("")?entity.getSalePrice():"0")+"</font>"));
        return convertView;
    }
    private static class InventoryHolder{
        TextView store_name;
        TextView store_sum;
        TextView buy_price;
        TextView sale_price;
    }
}
