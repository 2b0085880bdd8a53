/*
 * Feeds a ListView with StrategyEntity rows drawn as a striped table. It uses a four-column layout
 * when type is 1 and an eight-column layout for any other value. getView inflates the matching
 * layout only when no recycled view is passed, caches its cells in a Holder kept as the view's
 * tag, then fills the cells from the entity at that position and shades them by row parity.
 * updateList swaps the backing list and notifies observers so the list redraws with the new rows.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.StrategyEntity;

import java.util.List;

/**
 * CLASS INTRODUCE : 资源放弃查询控制部提示的信息表格
 */

public class SourceTrategyAdapter extends BaseAdapter {

    List<StrategyEntity> list;
    Context context;
    /**
     * Read on every getView call to pick both the layout and the fields shown: 1 shows brand name,
     * upper limit, start date and end date, and any other value shows cell0 to cell7.
     */
    int type; //1，2类型

    public SourceTrategyAdapter(Context context, List<StrategyEntity> list, int type) {
        super();
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     * Stores the given reference rather than a copy, so later changes to that list appear on the
     * next redraw. notifyDataSetChanged makes the attached view ask for getCount and getView
     * again.
     */
    public void updateList(List<StrategyEntity> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list yields no rows.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when updateList changes the row order.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            // type类型为1，只展示四列值
            if (type == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.source_strategy_listview, null);
            } else {
                // 其他类型需要展示8列值
                view = LayoutInflater.from(context).inflate(R.layout.source_strategy_listview2, null);
                // Cells four to seven exist only in the eight-column layout. For type 1 these
                // holder fields stay null, which is why every later use of them is guarded by the
                // type check.
                holder.tvCell4 = (TextView) view.findViewById(R.id.strategy_listview_item_cell4);
                holder.tvCell5 = (TextView) view.findViewById(R.id.strategy_listview_item_cell5);
                holder.tvCell6 = (TextView) view.findViewById(R.id.strategy_listview_item_cell6);
                holder.tvCell7 = (TextView) view.findViewById(R.id.strategy_listview_item_cell7);
            }
            holder.tvCell0 = (TextView) view.findViewById(R.id.strategy_listview_item_cell0);
            holder.tvCell1 = (TextView) view.findViewById(R.id.strategy_listview_item_cell1);
            holder.tvCell2 = (TextView) view.findViewById(R.id.strategy_listview_item_cell2);
            holder.tvCell3 = (TextView) view.findViewById(R.id.strategy_listview_item_cell3);
            // Tagging the holder lets a recycled view skip the findViewById lookups through the
            // else branch.
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        StrategyEntity entity = list.get(i);
        if (type == 1) {
            holder.tvCell0.setText(entity.getBrandName());
            holder.tvCell1.setText(entity.getQtyUpperLimit());
            holder.tvCell2.setText(entity.getStartDate());
            holder.tvCell3.setText(entity.getEndDate());
        } else {
            holder.tvCell0.setText(entity.getCell0());
            holder.tvCell1.setText(entity.getCell1());
            holder.tvCell2.setText(entity.getCell2());
            holder.tvCell3.setText(entity.getCell3());
            holder.tvCell4.setText(entity.getCell4());
            holder.tvCell5.setText(entity.getCell5());
            holder.tvCell6.setText(entity.getCell6());
            holder.tvCell7.setText(entity.getCell7());
        }

        // Even positions get the lighter shade and odd ones the darker; for example, position 3
        // gives 3 % 2 = 1 and uses #F0ECED. Every cell is recoloured on each bind, so a recycled
        // view does not keep the previous row's shade.
        if (i % 2 == 0) {
            holder.tvCell0.setBackgroundColor(Color.parseColor("#F6F5F4"));
            holder.tvCell1.setBackgroundColor(Color.parseColor("#F6F5F4"));
            holder.tvCell2.setBackgroundColor(Color.parseColor("#F6F5F4"));
            holder.tvCell3.setBackgroundColor(Color.parseColor("#F6F5F4"));
            if (type != 1) {
                holder.tvCell4.setBackgroundColor(Color.parseColor("#F6F5F4"));
                holder.tvCell5.setBackgroundColor(Color.parseColor("#F6F5F4"));
                holder.tvCell6.setBackgroundColor(Color.parseColor("#F6F5F4"));
                holder.tvCell7.setBackgroundColor(Color.parseColor("#F6F5F4"));
            }
        } else {
            holder.tvCell0.setBackgroundColor(Color.parseColor("#F0ECED"));
            holder.tvCell1.setBackgroundColor(Color.parseColor("#F0ECED"));
            holder.tvCell2.setBackgroundColor(Color.parseColor("#F0ECED"));
            holder.tvCell3.setBackgroundColor(Color.parseColor("#F0ECED"));
            if (type != 1) {
                holder.tvCell4.setBackgroundColor(Color.parseColor("#F0ECED"));
                holder.tvCell5.setBackgroundColor(Color.parseColor("#F0ECED"));
                holder.tvCell6.setBackgroundColor(Color.parseColor("#F0ECED"));
                holder.tvCell7.setBackgroundColor(Color.parseColor("#F0ECED"));
            }
        }

        return view;
    }

    private static class Holder {
        TextView tvCell0;
        TextView tvCell1;
        TextView tvCell2;
        TextView tvCell3;
        TextView tvCell4;
        TextView tvCell5;
        TextView tvCell6;
        TextView tvCell7;
    }
}
