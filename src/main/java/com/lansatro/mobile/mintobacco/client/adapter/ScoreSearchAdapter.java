/*
 * Lists ScoreSearch point summaries per supplier (name, points earned and points spent) on
 * backgrounds that alternate by row. Views are recycled through a HolderView kept in each row's
 * tag. The holder field is static, so all instances share it. getView assigns it before reading it
 * in both branches, so it only ever holds the holder of the row being bound.
 */
package com.lansatro.mobile.mintobacco.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.client.entity.ScoreSearch;

import java.util.List;

/**
 * 查询积分列表的数据适配器
 *
 */
public class ScoreSearchAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<ScoreSearch> mList;

    /**
     * Serves only as a scratch slot for the current call; each row's lasting holder is its view's
     * tag.
     */
    private static HolderView holder;
    
    class HolderView {
        TextView supplierName;    //供应商名称
        TextView sumPoints;       //获得积分
        TextView usePoints;       //消费积分
    }
    
    public ScoreSearchAdapter(Context mContext,List<ScoreSearch> mList){
        this.mList=mList;
        this.mContext=mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            holder=new HolderView();
            convertView=View.inflate(mContext, R.layout.score_search_listview, null);
            holder.supplierName=(TextView)convertView.findViewById(R.id.supplierName);
            holder.sumPoints=(TextView)convertView.findViewById(R.id.sumPoints);
            holder.usePoints=(TextView)convertView.findViewById(R.id.usePoints);
            convertView.setTag(holder);
        }else{
            // Reuse path: the tag set at inflation returns this row's TextViews.
            holder=(HolderView) convertView.getTag();
        }
        
        ScoreSearch s=mList.get(position);
        holder.supplierName.setText(s.getSupplierName());
        holder.sumPoints.setText(s.getSumPoints());
        holder.usePoints.setText(s.getUsePoints());
        
        // Odd positions get thin_gray2 and even ones get thin_gray, so position 0 is thin_gray;
        // this is set on every call so recycled rows take the color of their new position.
        if(position%2!=0){
            convertView.setBackgroundResource(R.color.thin_gray2);
        }else{
            convertView.setBackgroundResource(R.color.thin_gray);
        }
        return convertView;
    }
}
