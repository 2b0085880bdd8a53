/*
 * Drives a letter-grouped, checkable list of TobaccoOrder items for adding to an order. A row
 * shows its letter header only when it is the first row carrying that letter, so items must be
 * sorted with equal letters adjacent. Check state lives in the items: each row's listener writes
 * the box state to the item at the box's tagged position, and each bind restores it.
 */
package com.lansatro.mobile.mintobacco.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.order.entity.TobaccoOrder;

import java.util.List;

/**
 * 加量页面Listview适配器
 */
public class OrderDetailAddAdapter extends BaseAdapter implements
		SectionIndexer {
	private List<TobaccoOrder> list = null;
	private Context mContext;

	public OrderDetailAddAdapter(Context mContext, List<TobaccoOrder> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<TobaccoOrder> list) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_detail_add_listview_item, null);
			holder.tvLetter = (TextView) convertView
					.findViewById(R.id.order_detail_add_item_letter);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.order_detail_add_item_tbcoName);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.order_detail_add_item_price);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.order_detail_add_item_check);
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox ckBox = (CheckBox) v;
					// A null tag falls back to row 0. Otherwise the tag holds the position from
					// the latest bind, so a recycled row writes to its current item.
					int pos = ckBox.getTag() == null ? 0 : Integer.parseInt(ckBox
							.getTag().toString());
					list.get(pos).setChecked(ckBox.isChecked());
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TobaccoOrder tobaccoOrder = list.get(position);
		int section = getSectionForPosition(position);
		// Example: with letters "+", "+", "A", position 2 has section 65 and
		// getPositionForSection(65) returns 2, so "A" is shown. Position 1 maps back to 0, so its
		// header is hidden.
		if (position == getPositionForSection(section)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			if (tobaccoOrder.getLetter().equals("+"))
				holder.tvLetter.setText("已添加的卷烟");
			else
				holder.tvLetter.setText(tobaccoOrder.getLetter());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		// setChecked does not fire the OnClickListener, so restoring the state here does not write
		// back to the item.
		holder.checkBox.setChecked(tobaccoOrder.isChecked());
		holder.checkBox.setTag(position);
		// Items with SelectFlag "1" cannot be toggled by the user.
		holder.checkBox.setClickable(!tobaccoOrder.getSelectFlag().equals("1"));
		holder.tvName.setText(tobaccoOrder.getNorFlag().equals("1") ? tobaccoOrder.getBrandName() + "[异]" : tobaccoOrder.getBrandName());
		holder.tvPrice.setText("￥" + tobaccoOrder.getTradePrice());
		return convertView;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvName;
		TextView tvPrice;
		CheckBox checkBox;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the raw first character, which is not upper-cased. The lookup below compares
		// upper-cased characters, so a lower-case letter never finds its own position and its
		// header stays hidden. An empty letter throws.
		return list.get(position).getLetter().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// Scans linearly from the top and returns the first match, or -1 if none matches. This
		// runs once per bound row, so binding cost grows with the list length.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

}
