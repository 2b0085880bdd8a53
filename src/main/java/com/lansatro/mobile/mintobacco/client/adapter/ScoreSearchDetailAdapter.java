/*
 * Lists ScoreSearchDetail entries, each row showing a labelled description, the points added and
 * the date, on backgrounds that alternate by position. Rows are recycled through a HolderView kept
 * in the view's tag. The static holder field is shared by all instances and is assigned at the
 * start of each getView before it is used.
 */
package com.lansatro.mobile.mintobacco.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.util.StringUtil;
import com.lansatro.mobile.mintobacco.client.entity.ScoreSearchDetail;

import java.util.List;

/**
 * 查询积分列表的数据适配器
 *
 */
public class ScoreSearchDetailAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<ScoreSearchDetail> mList;

    /**
     * A scratch slot reassigned on every call; each row's own holder lives in its tag.
     */
    private static HolderView holder;
    
    class HolderView {
        TextView pointDesc;
        TextView addPoint;
        TextView pointDate;
    }
    
    public ScoreSearchDetailAdapter(Context mContext,List<ScoreSearchDetail> mList){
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
            convertView=View.inflate(mContext, R.layout.score_search_detail_listview, null);
            holder.pointDesc=(TextView)convertView.findViewById(R.id.pointDesc);
            holder.addPoint=(TextView)convertView.findViewById(R.id.addPoint);
            holder.pointDate=(TextView)convertView.findViewById(R.id.pointDate);
            convertView.setTag(holder);
        }else{
            holder=(HolderView) convertView.getTag();
        }
        
        ScoreSearchDetail s=mList.get(position);
        // The description goes through StringUtil.nullToSpace and then gets the 备注： prefix, so the
        // label is always shown whatever the description holds.
        holder.pointDesc.setText("备注："+StringUtil.nullToSpace(s.getPointDesc()));
        holder.addPoint.setText(s.getAddPoint());
        holder.pointDate.setText(s.getPointDate());
        
        // Odd rows take thin_gray2 and even rows take thin_gray; this is rewritten on each call so
        // reused rows follow their new position.
        if(position%2!=0){
            convertView.setBackgroundResource(R.color.thin_gray2);
        }else{
            convertView.setBackgroundResource(R.color.thin_gray);
        }
        return convertView;
    }
}
