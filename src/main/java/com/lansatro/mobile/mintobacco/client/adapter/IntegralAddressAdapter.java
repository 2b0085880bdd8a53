/*
 * Lists exchange addresses, alternates the row background by position and marks the row whose
 * store id matches the id given to setSelectedId. Views are recycled through a holder kept in the
 * tag. Every call sets both the background and the check image, so a reused row never keeps
 * another row's look. The selection is only applied inside getView, so a change appears once rows
 * are bound again.
 */
package com.lansatro.mobile.mintobacco.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.client.entity.IntegralAddressEntity;

import java.util.List;

/**
 * 兑换地址列表适配器
 */
public class IntegralAddressAdapter extends BaseAdapter {

    private Context context;
    private List<IntegralAddressEntity> dataList;
    /**
     * Store id of the chosen address; it is compared without regard to case, and while it is null
     * no row matches.
     */
    private String selected;

    public IntegralAddressAdapter(Context context, List<IntegralAddressEntity> dataList) {
        super();
        this.context = context;
        this.dataList = dataList;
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

    public void setSelectedId(String selected){
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralAddressHold hold = null;
        if(convertView == null){
            hold = new IntegralAddressHold();
            convertView = View.inflate(context, R.layout.integral_address_listview, null);
            hold.txt = (TextView) convertView.findViewById(R.id.address_listview_txt);
            hold.img = (ImageView) convertView.findViewById(R.id.address_img);
            hold.layout = (LinearLayout) convertView.findViewById(R.id.address_listview_layout);
            convertView.setTag(hold);
        }else{
            hold = (IntegralAddressHold) convertView.getTag();
        }
        // Even positions (0, 2, ...) take act_bg from the base library, and odd positions take
        // ode_dtl_tab_bg.
        if(position % 2 == 0){
            hold.layout.setBackgroundResource(cn.com.dordaren.baselib.R.color.act_bg);
        }else{
            hold.layout.setBackgroundResource(R.color.ode_dtl_tab_bg);
        }
        IntegralAddressEntity entity = dataList.get(position);
        hold.txt.setText(entity.getAddress());
        // For example, a selected id "s01" matches a store id "S01" and shows icon_select.
        if(dataList.get(position).getStoreId().equalsIgnoreCase(selected)){
            hold.img.setBackgroundResource(R.drawable.icon_select);
        }else{
            // A color value of 0 is fully transparent, which clears a check mark left over from an
            // earlier binding.
            hold.img.setBackgroundColor(0);
        }
        return convertView;
    }

    static class IntegralAddressHold{
        TextView txt;// 地址内容
        ImageView img;// 地址是否被选中
        LinearLayout layout;
    }
}
