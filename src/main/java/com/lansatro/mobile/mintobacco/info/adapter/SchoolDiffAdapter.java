/*
 * Binds SchoolDiffEntity items to text rows with a title and a body, reusing recycled row views
 * through a holder kept in each view's tag.
 */
package com.lansatro.mobile.mintobacco.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.info.entity.SchoolDiffEntity;

import java.util.List;

public class SchoolDiffAdapter extends BaseAdapter {

	private Context context;
	private List<SchoolDiffEntity> dataList;

	public SchoolDiffAdapter(Context context, List<SchoolDiffEntity> list) {
		this.context = context;
		this.dataList = list;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolSmokeHold hold;
		View view;
		// On first use, the row is inflated and its holder stored in the view's tag. A recycled
		// view returns its holder from the tag and skips the findViewById lookups.
		if (convertView == null) {
			hold = new SchoolSmokeHold();
			view = View.inflate(context, R.layout.school_diff_items, null);
			hold.layout = (LinearLayout) view
					.findViewById(R.id.school_diff_linear_layout);

			hold.title = (TextView) view.findViewById(R.id.school_diff_items_title);
			hold.cont = (TextView) view.findViewById(R.id.school_diff_items_cont);

			view.setTag(hold);
		} else {
			view = convertView;
			hold = (SchoolSmokeHold) view.getTag();
		}
		// The tag is rewritten on every bind, because a recycled view still carries the position
		// of the row it showed before.
		hold.layout.setTag(position);
		SchoolDiffEntity items = dataList.get(position);
		// Each "<br>" in the body becomes a newline, so "a<br>b" shows on two lines.
		hold.cont.setText(items.getSchoolCont().replaceAll("<br>", "\n"));
		hold.title.setText(items.getSchoolTitle());
		return view;
	}

	/**
	 * Holds the looked-up child views of one row so a recycled row can be rebound without
	 * searching again.
	 */
	static class SchoolSmokeHold {
		LinearLayout layout;
		TextView title;
		TextView cont;
	}
}
