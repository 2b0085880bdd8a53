/*
 * Binds a list of Module entries to one button per row, labelled with the entry's dict name. All
 * buttons share the single listener from setOnClickListener, and each button's tag holds its row
 * position so that the listener can find its Module through getItem.
 */
package com.lansatro.mobile.mintobacco.left.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.left.entity.Module;

import java.util.List;

public class FeedbackPopAdapter extends BaseAdapter {

	private Context context;
	private List<Module> dataList;
	/**
	 * Read each time a row is bound, so it must be set before the list draws; rows bound earlier
	 * keep the previous listener until rebound.
	 */
	private View.OnClickListener listener;

	public FeedbackPopAdapter(Context context, List<Module> dataList) {
		this.context = context;
		this.dataList = dataList;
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

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;

	}

	static class IntegralPopHold {

		Button txt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntegralPopHold holder=null;
		if (convertView == null) {
			holder = new IntegralPopHold();
			convertView = View.inflate(context,
					R.layout.integral_main_pop_listview, null);
			holder.txt = (Button) convertView.findViewById(R.id.pop_txt);
			convertView.setTag(holder);
		}else{
			holder = (IntegralPopHold) convertView.getTag();
		}
		// The position is stored as an Integer tag; the shared listener reads v.getTag() to learn
		// which entry was tapped.
		holder.txt.setTag(position);
		holder.txt.setOnClickListener(listener);
		Module module = dataList.get(position);
		holder.txt.setText(module.getDictName());
		return convertView;
	}
}
