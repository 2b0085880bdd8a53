/*
 * Binds a list of StrategyEntity rows to a ListView as a striped table. The type given at
 * construction picks one of two row layouts: 1 shows four cells (brand name, upper limit, start
 * date, end date), and any other value shows eight generic cells. getView inflates a row once,
 * keeps its TextViews in a Holder stored as the view's tag, and on reuse only refills the text and
 * the alternating background colors. updateList swaps the backing list and makes the ListView
 * redraw.
 */
package com.lansatro.mobile.mintobacco.ordernew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.ordernew.entity.StrategyEntity;

import java.util.List;

public class SourceTrategyAdapter extends BaseAdapter {

	Context context;
	List<StrategyEntity> list;
	/**
	 * Fixed for the adapter's lifetime, so every recycled row was inflated with the same layout,
	 * and its Holder has exactly the cells this type reads.
	 */
	int type;

	public SourceTrategyAdapter(Context context, List<StrategyEntity> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	/**
	 * Replaces the list reference instead of copying it, then notifies observers so getCount and
	 * getView read the new rows.
	 */
	public void updateList(List<StrategyEntity> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// The position doubles as the id, so an id points to a different entity after updateList
		// reorders rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		Holder holder;
		// Only a fresh row inflates and looks up its views; a recycled row takes the Holder from
		// its tag and skips findViewById.
		if (convertView == null) {
			holder = new Holder();
			if (type == 1) {
				view = LayoutInflater.from(context).inflate(R.layout.source_strategy_listview, null);
			} else {
				view = LayoutInflater.from(context).inflate(R.layout.source_strategy_listview2, null);
				holder.tvCell4 = (TextView) view.findViewById(R.id.strategy_listview_item_cell4);
				holder.tvCell5 = (TextView) view.findViewById(R.id.strategy_listview_item_cell5);
				holder.tvCell6 = (TextView) view.findViewById(R.id.strategy_listview_item_cell6);
				holder.tvCell7 = (TextView) view.findViewById(R.id.strategy_listview_item_cell7);
			}
			holder.tvCell0 = (TextView) view.findViewById(R.id.strategy_listview_item_cell0);
			holder.tvCell1 = (TextView) view.findViewById(R.id.strategy_listview_item_cell1);
			holder.tvCell2 = (TextView) view.findViewById(R.id.strategy_listview_item_cell2);
			holder.tvCell3 = (TextView) view.findViewById(R.id.strategy_listview_item_cell3);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}

		StrategyEntity entity = list.get(position);
		// 列表文字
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

		// 间隔行颜色
		if (position % 2 == 0) {
			holder.tvCell0.setBackgroundColor(Color.parseColor("#F6F5F4"));
			holder.tvCell1.setBackgroundColor(Color.parseColor("#F6F5F4"));
			holder.tvCell2.setBackgroundColor(Color.parseColor("#F6F5F4"));
			holder.tvCell3.setBackgroundColor(Color.parseColor("#F6F5F4"));
			// Cells 4 to 7 exist only in the eight-cell layout, so they are colored only when type
			// is not 1.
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
