/*
 * Drives a two-level list of sales statistics, in which each group is a labelled category holding
 * a list of SaleCount children. The layout of both levels depends on the current text of the
 * shared checkedTab buffer. For the saleAnaly and profitAnaly tabs, children show classify, amount
 * and scale, and groups show their total. For any other tab, children show rank, brand, amount and
 * scale, and groups show a top icon instead. Because the caller owns checkedTab, changing its text
 * and redrawing the list switches the mode without making a new adapter.
 */
package com.lansatro.mobile.mintobacco.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.shop.entity.SaleCount;

import java.util.List;

public class SaleCountExpandeAdapter extends BaseExpandableListAdapter {
    /**
     * The number of labels alone sets the group count, and child lookups index mData by the same
     * group position, so mData needs an inner list for each label.
     */
    private String[] mGroupStrings;
    /**
     * Optional per-group totals indexed by group position; while it is null, the total text is
     * left as the layout provides it.
     */
    private String[] mTotalSum;
    private List<List<SaleCount>> mData;

    private Context context;
    /**
     * Read on each bind rather than copied, so the caller's later edits to the buffer take effect
     * when rows are redrawn.
     */
    private StringBuffer checkedTab;

    public SaleCountExpandeAdapter(Context context, List<List<SaleCount>> data, String[] groups,StringBuffer checkedTab) {
        this.context = context;
        this.mData = data;
        this.mGroupStrings = groups;
        this.checkedTab=checkedTab;
    }

    /**
     * 设置 合计总和
     * 注：合计总和需要与分组数量一致
     */
    public void setmTotalSum(String[] mTotalSum) {
        // Per the note above, the array needs one entry per group, because getGroupView indexes it
        // by group position.
        this.mTotalSum = mTotalSum;
    }

    public SaleCount getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The layout is inflated only when no recycled view arrives, but the views are looked up
        // again on each call because no holder is stored in the tag.
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.salecount_listview, null);
        }
        ChildViewHolder childViewHolder = new ChildViewHolder();
        childViewHolder.lineBgColor = (LinearLayout) convertView.findViewById(R.id.sale_count_listview_bg);
        childViewHolder.value1 = (TextView) convertView.findViewById(R.id.sale_count_listview_value1);
        childViewHolder.value2 = (TextView) convertView.findViewById(R.id.sale_count_listview_value2);
        childViewHolder.value3 = (TextView) convertView.findViewById(R.id.sale_count_listview_value3);
        childViewHolder.value4 = (TextView) convertView.findViewById(R.id.sale_count_listview_value4);
        try {
            // The tab test ignores case, so saleAnaly and SALEANALY select the same three-column
            // mode.
            if("saleAnaly".equalsIgnoreCase(checkedTab.toString())||"profitAnaly".equalsIgnoreCase(checkedTab.toString())) {
                childViewHolder.value1.setText(getChild(groupPosition,childPosition).getClassify());
                childViewHolder.value2.setText(getChild(groupPosition,childPosition).getSaleAmt());
                childViewHolder.value3.setText(getChild(groupPosition,childPosition).getScale());
                // The fourth column is hidden in this mode, and the other branch sets it back to
                // visible because recycled rows keep their last visibility.
                childViewHolder.value4.setVisibility(View.GONE);
            }
            else{
                // A rank that is blank after trimming falls back to the child's zero-based
                // position, so the third child shows 2.
                if(getChild(groupPosition, childPosition).getRankNo().trim().length()==0)
                    childViewHolder.value1.setText(""+ childPosition);
                else
                    childViewHolder.value1.setText(getChild(groupPosition, childPosition).getRankNo());
                childViewHolder.value2.setText(getChild(groupPosition, childPosition).getBrandName());
                childViewHolder.value3.setText(getChild(groupPosition, childPosition).getSaleAmt());
                childViewHolder.value4.setText(getChild(groupPosition, childPosition).getScale());
                childViewHolder.value4.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //实现列表的显示背景更换
        if(childPosition%2==0){
            childViewHolder.lineBgColor.setBackgroundColor(context.getResources().getColor(cn.com.dordaren.baselib.R.color.white));
        }else{
            childViewHolder.lineBgColor.setBackgroundColor(context.getResources().getColor(R.color.sale_count_table_bg));
        }

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).size();
    }

    public List<SaleCount> getGroup(int groupPosition) {
        // A null mData gives null here instead of an exception.
        if (mData != null)
            return mData.get(groupPosition);
        else
            return null;
    }

    public int getGroupCount() {
        // Counts groups from the labels, not from mData.
        return mGroupStrings.length;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.salecount_listview_group, null);
        }
        GroupViewHolder groupViewHolder = new GroupViewHolder();
        groupViewHolder.classifyName = (TextView) convertView.findViewById(R.id.salecount_listview_group_classifyName);
        groupViewHolder.saleAmtText = (TextView) convertView.findViewById(R.id.salecount_listview_group_saleCount);
        groupViewHolder.totalSumTv = (TextView) convertView.findViewById(R.id.total_sum_tv);
        groupViewHolder.expandFlag = (ImageView) convertView.findViewById(R.id.salecount_listview_group_expandFlag);
        groupViewHolder.rankTop = (ImageView) convertView.findViewById(R.id.salecount_listview_group_topImg);
        // The label comes from the group strings at the same index as the group.
        groupViewHolder.classifyName.setText(mGroupStrings[groupPosition]);
        //根据tab切换显示的组内容
        if("saleAnaly".equalsIgnoreCase(checkedTab.toString())||"profitAnaly".equalsIgnoreCase(checkedTab.toString())) {
            //是否显示排名的top图标（如果是销售分析、毛利分析则不显示top图标),显示每组的合计值s
            groupViewHolder.rankTop.setVisibility(View.GONE);
            // The analysis tabs show the group total and its label and hide the ranking icon; the
            // total text is filled just below, from mTotalSum, when that array has been set.
            groupViewHolder.saleAmtText.setVisibility(View.VISIBLE);
            groupViewHolder.totalSumTv.setVisibility(View.VISIBLE);
        }else{
            // Any other tab shows the ranking icon and hides both total views.
            groupViewHolder.rankTop.setVisibility(View.VISIBLE);
            groupViewHolder.saleAmtText.setVisibility(View.GONE);
            groupViewHolder.totalSumTv.setVisibility(View.GONE);
        }
        //设置总数
        if(mTotalSum!=null)
         groupViewHolder.saleAmtText.setText(mTotalSum[groupPosition]);

        // arrow_1 marks an expanded group and arrow_2 a collapsed one, and the icon is set on each
        // bind, so recycled group rows stay correct.
        if (isExpanded)//展开
        {
            groupViewHolder.expandFlag.setBackgroundResource(R.drawable.arrow_1);
        } else//合并
        {
            groupViewHolder.expandFlag.setBackgroundResource(R.drawable.arrow_2);
        }

        return convertView;

    }

    public boolean hasStableIds() {
        // Ids are plain positions, so they are reported as not stable.
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on child rows.
        return true;
    }

    /**
     * A fresh holder is created on each bind and never stored, so it serves only as a local
     * grouping of the looked-up views.
     */
    class GroupViewHolder {
        TextView classifyName;
        TextView saleAmtText,totalSumTv;
        ImageView expandFlag,rankTop;
    }

    class ChildViewHolder {
        LinearLayout lineBgColor;
        TextView value1;
        TextView value2;
        TextView value3;
        TextView value4;
    }

}
