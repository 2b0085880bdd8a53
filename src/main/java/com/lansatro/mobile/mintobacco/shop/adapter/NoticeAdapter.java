/*
 * Binds notices to notice_item rows showing title, begin date and end date. getView inflates a row
 * and caches its three TextViews in a holder only when no row is recycled. It then fills them from
 * the notice at that position on every call.
 */
package com.lansatro.mobile.mintobacco.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.util.StringUtil;
import com.lansatro.mobile.mintobacco.shop.entity.Notice;

import java.util.List;

/**
 * 公告列表: 标题, 生效时间, 失效时间
 */
public class NoticeAdapter extends BaseAdapter {
    private Context context;
    private List<Notice> notices;

    public NoticeAdapter(Context context, List<Notice> notices) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeHold hold;
        // A null convertView means a new row; otherwise the holder saved in the row's tag is
        // reused.
        if (convertView == null) {
            hold = new NoticeHold();
            convertView = View.inflate(context, R.layout.notice_item, null);
            hold.title = (TextView) convertView.findViewById(R.id.notice_item_title);
            hold.beginDate = (TextView) convertView.findViewById(R.id.notice_item_begin);
            hold.endDate = (TextView) convertView.findViewById(R.id.notice_item_end);
            convertView.setTag(hold);
        } else {
            hold = (NoticeHold) convertView.getTag();
        }
        Notice notice = notices.get(position);
        hold.title.setText(StringUtil.nullToSpace(notice.getMsgTitle()));
        // Each date gets its label prefix here, so the TextView holds the combined text. The date
        // value goes through StringUtil.nullToSpace before the prefix is added.
        hold.beginDate.setText("生效：" + StringUtil.nullToSpace(notice.getBeginDate()));
        hold.endDate.setText("失效：" + StringUtil.nullToSpace(notice.getEndDate()));
        return convertView;
    }

    /**
     * Keeps the three looked-up TextViews with the row, so recycling avoids repeated lookups.
     */
    static class NoticeHold {
        TextView title;
        TextView beginDate;
        TextView endDate;
    }
}
