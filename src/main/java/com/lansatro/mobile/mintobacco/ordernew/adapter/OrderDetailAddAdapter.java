/*
 * Lists brands grouped under letter headers, with a check box on each row for choosing brands to
 * add. A row shows its header when it is the first row in the list whose letter begins with the
 * same character, and the group lettered "+" is titled 已添加的卷烟. Checking a box writes the state
 * back to the brand at the position stored in the box's tag; boxes of brands already selected are
 * made unclickable, so this screen can add selections but not remove them.
 */
package com.lansatro.mobile.mintobacco.ordernew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.ordernew.entity.Brand;

import java.util.List;

public class OrderDetailAddAdapter extends BaseAdapter implements SectionIndexer {
	private List<Brand> list = null;
	private Context mContext;

	public OrderDetailAddAdapter(Context mContext, List<Brand> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<Brand> list) {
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
		TextView tvLetter, tvName, tvPrice;
		CheckBox checkBox;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_add_listview_item, null);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.order_detail_add_item_letter);
			holder.tvName = (TextView) convertView.findViewById(R.id.order_detail_add_item_tbcoName);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.order_detail_add_item_price);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.order_detail_add_item_check);
			// Created once per inflated row, so it finds its brand through the tag set on every
			// bind below; a missing tag falls back to row 0.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					int t = cb.getTag() == null ? 0 : Integer.parseInt(cb.getTag().toString());
					list.get(t).setSelect(cb.isChecked());
				}
			});
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		Brand brand = list.get(position);
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			if (brand.getLetter().equals("+"))
				holder.tvLetter.setText("已添加的卷烟");
			else
				holder.tvLetter.setText(brand.getLetter());
		} else
			holder.tvLetter.setVisibility(View.GONE);

		holder.checkBox.setChecked(brand.isSelect());
		// Refreshed on every bind because the check box is reused across positions.
		holder.checkBox.setTag(position);
		holder.checkBox.setClickable(brand.isSelect() ? false : true);
		holder.tvName.setText(brand.getExtendBrand().getIsAbnormal().equals("1") ? brand.getBrandName() + "[异]" : brand.getBrandName());
		holder.tvPrice.setText("￥" + brand.getTradePrice());

		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section number is the first character of the letter as a char code, so "A" gives 65;
		// the letter must be non-empty.
		char firstLetter = list.get(position).getLetter().charAt(0);
		return firstLetter;
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns the first row whose letter, upper-cased, starts with that character, or -1 when
		// none does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section)
				return i;
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section objects are provided.
		return null;
	}

}
