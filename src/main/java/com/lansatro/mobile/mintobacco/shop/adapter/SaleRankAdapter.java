/*
 * Shows sales ranking rows from SaleCount items in the salecount_listview layout. Views value1 to
 * value4 show rank, brand, sales amount and share, in that order. Rows are recycled through a
 * holder stored in each row's tag.
 */
package com.lansatro.mobile.mintobacco.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.shop.entity.SaleCount;

import java.util.List;

/**
 * 店铺助手首页的销售排行: 排名, 品牌, 销售额, 占比(%)
 */
public class SaleRankAdapter extends BaseAdapter {
    private Context context;
    private List<SaleCount> list;

    public SaleRankAdapter(Context context, List<SaleCount> list) {
        this.context = context;
        this.list = list;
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
        RankHolder hold;
        // Only a new row is inflated and has its four columns looked up; a recycled row takes them
        // from its tag.
        if (convertView == null) {
            hold = new RankHolder();
            convertView = View.inflate(context, R.layout.salecount_listview, null);
            hold.rankNo = (TextView) convertView.findViewById(R.id.sale_count_listview_value1);
            hold.brandName = (TextView) convertView.findViewById(R.id.sale_count_listview_value2);
            hold.saleAmt = (TextView) convertView.findViewById(R.id.sale_count_listview_value3);
            hold.scale = (TextView) convertView.findViewById(R.id.sale_count_listview_value4);
            convertView.setTag(hold);
        } else {
            hold = (RankHolder) convertView.getTag();
        }
        SaleCount s = list.get(position);
        // Rank, brand and amount are shown exactly as SaleCount returns them.
        hold.rankNo.setText(s.getRankNo());
        hold.brandName.setText(s.getBrandName());
        hold.saleAmt.setText(s.getSaleAmt());
        // A "%" is appended to the share; for example, a scale of "12.5" displays as "12.5%".
        hold.scale.setText(s.getScale() + "%");
        return convertView;
    }

    /**
     * Holds the four column views of one inflated row.
     */
    static class RankHolder {
        TextView rankNo;
        TextView brandName;
        TextView saleAmt;
        TextView scale;
    }
}
