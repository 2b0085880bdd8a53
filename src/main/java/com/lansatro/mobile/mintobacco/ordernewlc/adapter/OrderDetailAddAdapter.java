/*
 * Shows tobacco orders grouped under letter headers, each row with a name, a trade price and a
 * checkbox whose state is written back to its TobaccoOrder. The SectionIndexer methods drive the
 * headers: getView shows a header only at the first position whose letter matches its own. The
 * list must therefore be ordered so that each letter group is contiguous. updateListView swaps the
 * backing list and redraws.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.TobaccoOrder;

import java.util.List;

public class OrderDetailAddAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private List<TobaccoOrder> list = null;

	public OrderDetailAddAdapter(Context mContext, List<TobaccoOrder> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<TobaccoOrder> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_detail_add_listview_item, null);
			viewHolder.tvLetter = (TextView) convertView
					.findViewById(R.id.order_detail_add_item_letter);

			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.order_detail_add_item_tbcoName);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.order_detail_add_item_price);

			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.order_detail_add_item_check);

			// Created once per inflated row, this listener reads the position from the checkbox
			// tag, which getView resets on every bind. A recycled checkbox therefore updates the
			// item it currently shows, and a missing tag falls back to position 0.
			viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					int pos = 0;
					if(cb.getTag()!=null){
						pos=Integer.parseInt(cb.getTag().toString());
					}
					list.get(pos).setChecked(cb.isChecked());
				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TobaccoOrder tobaccoOrder = list.get(position);

		int section = getSectionForPosition(position);
		// With letters +, +, A at positions 0 to 2, positions 0 and 2 are each the first of their
		// section and show a header, while position 1 hides it.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);

			// The + group is labelled with a fixed heading instead of the symbol itself.
			if (tobaccoOrder.getLetter().equals("+")) {
				viewHolder.tvLetter.setText("已添加的卷烟");
			} else {
				viewHolder.tvLetter.setText(tobaccoOrder.getLetter());
			}

		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		// The checked state comes from the model on every bind, so a recycled checkbox does not
		// keep the previous row's tick.
		viewHolder.checkBox.setChecked(tobaccoOrder.isChecked());
		viewHolder.checkBox.setTag(position);
		// A select flag of 1 makes the checkbox not clickable, so it stays as the model sets it.
		// Any other value makes it clickable again, which matters for recycled rows.
		if(tobaccoOrder.getSelectFlag().equals("1")){
			viewHolder.checkBox.setClickable(false);
		}else{
			viewHolder.checkBox.setClickable(true);
		}

		String result = tobaccoOrder.getNorFlag();
		if (result.equals("1")) { // 异常烟
			viewHolder.tvName.setText(tobaccoOrder.getBrandName() + "[异]");
		} else {
			viewHolder.tvName.setText(tobaccoOrder.getBrandName());
		}

		viewHolder.tvPrice.setText("￥" + tobaccoOrder.getTradePrice());

		return convertView;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvName;
		TextView tvPrice;
		CheckBox checkBox;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the letter's first character; for example, A gives 65.
		return list.get(position).getLetter().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan that returns the first index whose upper-cased first letter equals the
		// section, or -1 if none does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
