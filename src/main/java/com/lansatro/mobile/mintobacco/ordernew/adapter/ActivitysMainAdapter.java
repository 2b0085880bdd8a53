/*
 * Feeds a list view with one row per Activitys entry, showing its large image, title, content,
 * date range and participant count. getView inflates a row only when no recycled view is passed
 * in, keeps the row's child views in a ViewHolder stored as the view's tag, and rebinds every
 * field on each call. updateListView swaps in a new list and triggers a redraw; getCount and
 * getItem read whichever list is current, so it must not be null.
 */
package com.lansatro.mobile.mintobacco.ordernew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.ordernew.entity.Activitys;

import java.util.List;

/**
 * 活动适配器
 */
public class ActivitysMainAdapter extends BaseAdapter {

    private List<Activitys> list = null;
    private Context mContext;

    public ActivitysMainAdapter(Context mContext, List<Activitys> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up on the next
     * redraw.
     */
    public void updateListView(List<Activitys> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView actPic;
        TextView txtTitle;
        TextView txtContent;
        TextView txtDate;
        TextView txtJoin;
    }

    /**
     * Turns two year-month-day dates into a range: for "2020-05-08" and "2020-12-01" the leading
     * zeros of "05", "08" and "01" are dropped while "12" stays, giving 5月8日至12月1日. A date that
     * does not split into exactly three parts is used as given.
     */
    private String getDate(String beginDate, String endDate) {
        String strDate, strB, strE;
        String[] bd = beginDate.split("-");
        String[] ed = endDate.split("-");
        if (bd.length == 3) {
            strB = bd[1].startsWith("0") ? bd[1].replaceAll("0", "") : bd[1];
            strB = strB + "月";
            strB = strB + (bd[2].startsWith("0") ? bd[2].replaceAll("0", "") : bd[2]);
            strB = strB + "日";
        } else {
            strB = beginDate;
        }
        if (ed.length == 3) {
            strE = ed[1].startsWith("0") ? ed[1].replaceAll("0", "") : ed[1];
            strE = strE + "月";
            strE = strE + (ed[2].startsWith("0") ? ed[2].replaceAll("0", "") : ed[2]);
            strE = strE + "日";
        } else {
            strE = endDate;
        }
        strDate = strB + "至" + strE;
        return strDate;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

			/* 填充布局 */
            convertView = LayoutInflater.from(mContext).inflate(R.layout.main_activitys_listview_items, null);
            holder.actPic = (ImageView) convertView.findViewById(R.id.main_activity_listview_items_imgview);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.main_activity_listview_items_txtTitle);
            holder.txtContent = (TextView) convertView.findViewById(R.id.main_activity_listview_items_txtContent);
            holder.txtDate = (TextView) convertView.findViewById(R.id.main_activity_listview_items_txtDate);
            holder.txtJoin = (TextView) convertView.findViewById(R.id.main_activity_listview_items_txtJoin);

            // Storing the holder on the view lets the reuse branch below skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Activitys activitys = list.get(position);
        // A missing count, an empty one or the literal text "null" is shown as 0 people.
        String isAbnormal = (activitys.getActNum() == null||activitys.getActNum().equals("")||activitys.getActNum().equals("null")) ? "0" : activitys.getActNum();
        holder.actPic.setImageDrawable(activitys.getActImgBig());
        holder.txtTitle.setText(activitys.getActTitle());
        holder.txtContent.setText(activitys.getActCont());
        // Both times must be non-null; each hyphen becomes a slash, so "2020-05-08" shows as
        // "2020/05/08", and the two ends are joined by "--".
        holder.txtDate.setText(activitys.getBeginTime().replaceAll("-", "/") + "--"
        		+ activitys.getEndTime().replaceAll("-", "/"));
        holder.txtJoin.setText(isAbnormal + "人");
        return convertView;
    }
}
