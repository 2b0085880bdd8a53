/*
 * Binds a list of latest shop notices to my_shop_info_item rows showing title and time. Rows are
 * recycled with the view-holder pattern. A new row stores its two TextViews in its tag, and a
 * recycled row takes them back from there, so every convertView passed in must come from this
 * adapter.
 */
package com.lansatro.mobile.mintobacco.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.util.StringUtil;
import com.lansatro.mobile.mintobacco.shop.entity.LatestNotice;

import java.util.List;

/**
 * 我的店铺: 最新信息列表 (标题, 时间)
 */
public class MyShopInfoAdapter extends BaseAdapter {
    private Context context;
    private List<LatestNotice> list;

    public MyShopInfoAdapter(Context context, List<LatestNotice> list) {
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
        InfoHold hold;
        // Only a fresh row is inflated and searched for its views; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            hold = new InfoHold();
            convertView = View.inflate(context, R.layout.my_shop_info_item, null);
            hold.title = (TextView) convertView.findViewById(R.id.my_shop_info_title);
            hold.time = (TextView) convertView.findViewById(R.id.my_shop_info_time);
            convertView.setTag(hold);
        } else {
            hold = (InfoHold) convertView.getTag();
        }
        LatestNotice info = list.get(position);
        // Both texts are set on every call, so a recycled row does not keep the previous notice's
        // values. Each value goes through StringUtil.nullToSpace first.
        hold.title.setText(StringUtil.nullToSpace(info.getTitle()));
        hold.time.setText(StringUtil.nullToSpace(info.getTime()));
        return convertView;
    }

    /**
     * Caches the row's views so the findViewById lookups run only once per inflated row.
     */
    static class InfoHold {
        TextView title;
        TextView time;
    }
}
