/*
 * Feeds supplier menu items into a grid of supplier_main_item cells, each showing the item's icon
 * resource and title. A cell is inflated once, with its views cached in a holder kept in its tag.
 * getItemId returns the position, so a clicked position indexes straight back into the same list.
 */
package com.lansatro.mobile.mintobacco.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.supplier.entity.MenuItem;

import java.util.List;

/**
 * 供应商主菜单的格子: 图标 + 标题, 位置即列表下标
 */
public class MenuAdapter extends BaseAdapter {
	private Context context;
	private List<MenuItem> items;

	public MenuAdapter(Context context, List<MenuItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a cell's icon and title views so recycled cells skip the lookups.
	 */
	static class ViewHolder {
		ImageView img;
		TextView title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a null convertView is inflated; a recycled cell gives back its holder through
		// getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.supplier_main_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.supplier_main_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.supplier_main_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MenuItem item = items.get(position);
		// The icon and title are set on every call, so a recycled cell does not keep the previous
		// item's content.
		holder.img.setImageResource(item.getImageResId());
		holder.title.setText(item.getTitle());
		return convertView;
	}
}
