/*
 * Fills a striped, table-like ListView with StrategyEntity rows in one of two shapes fixed at
 * construction. With type 1 each row uses a four-cell layout showing brand name, quantity upper
 * limit, start date and end date. Any other type uses an eight-cell layout filled from the
 * entity's cell0 to cell7 values. getView inflates the layout for that type, caches the cells in a
 * Holder stored as the view tag, binds text by type and then colours each cell by row parity.
 * updateList swaps the data list and asks the list to redraw.
 */
package com.lansatro.mobile.mintobacco.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.order.entity.StrategyEntity;

import java.util.List;

public class SourceTrategyAdapter extends BaseAdapter {

    Context context;
    List<StrategyEntity> list;
    /**
     * Read on every getView to pick both the layout and which cells to fill; it has no setter, so
     * all rows of one adapter share one shape and a recycled row always fits.
     */
    int type;

    public SourceTrategyAdapter(Context context, List<StrategyEntity> list,
                                int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     * Keeps the given list itself and calls notifyDataSetChanged so getCount and getView are asked
     * again with the new data.
     */
    public void updateList(List<StrategyEntity> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int position, View convertView, ViewGroup arg2) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Only the eight-cell layout has cells 4 to 7, so they are looked up in this branch
            // alone and stay null in the Holder when type is 1.
            if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.source_strategy_listview, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.source_strategy_listview2, null);

                holder.tvCell4 = (TextView) convertView
                        .findViewById(R.id.strategy_listview_item_cell4);
                holder.tvCell5 = (TextView) convertView
                        .findViewById(R.id.strategy_listview_item_cell5);
                holder.tvCell6 = (TextView) convertView
                        .findViewById(R.id.strategy_listview_item_cell6);
                holder.tvCell7 = (TextView) convertView
                        .findViewById(R.id.strategy_listview_item_cell7);
            }
            // Cells 0 to 3 exist in both layouts and are looked up for either type.
            holder.tvCell0 = (TextView) convertView
                    .findViewById(R.id.strategy_listview_item_cell0);
            holder.tvCell1 = (TextView) convertView
                    .findViewById(R.id.strategy_listview_item_cell1);
            holder.tvCell2 = (TextView) convertView
                    .findViewById(R.id.strategy_listview_item_cell2);
            holder.tvCell3 = (TextView) convertView
                    .findViewById(R.id.strategy_listview_item_cell3);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        StrategyEntity entity = list.get(position);
        // Type 1 fills only the first four cells from named getters; other types fill all eight
        // from the entity's cell getters.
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
        // Colours each cell rather than the row; the type checks keep the four extra cells, null
        // when type is 1, from being touched. Row 0 gets the first colour, row 1 the second and
        // row 2 the first again.
        if (position % 2 == 0) {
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
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; cells 4 to 7 are set only for the
     * eight-cell layout.
     */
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
