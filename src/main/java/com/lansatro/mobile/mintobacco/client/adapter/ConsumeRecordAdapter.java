/*
 * Binds a list of ConsumeRecord entries to list rows. Each row is a consume_record_listitem view
 * showing the name, type field, price, score and scan date. The list given to the constructor is
 * held by reference, so the count and items follow whatever the list holds when the list view asks
 * for them. Rows are recycled: a new view gets a Holder stored in its tag, and later calls read
 * that Holder back instead of searching the layout again.
 */
package com.lansatro.mobile.mintobacco.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.client.entity.ConsumeRecord;

import java.util.List;

/**
 * 查询扫描历史记录适配器
 */
public class ConsumeRecordAdapter extends BaseAdapter {
	private Context context;
	private List<ConsumeRecord> consumeRecordist;

	public ConsumeRecordAdapter(Context context,
			List<ConsumeRecord> consumeRecordist) {
		this.context = context;
		this.consumeRecordist = consumeRecordist;
	}

	@Override
	public int getCount() {
		return consumeRecordist.size();
	}

	@Override
	public Object getItem(int position) {
		return consumeRecordist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the five TextViews of one row so that recycled rows skip findViewById.
	 */
	static class Holder {
		TextView brandName;
		TextView brandType;
		TextView scanDate;
		TextView brandPrice;
		TextView brandScore;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.consume_record_listitem, null);
			holder = new Holder();
			holder.brandName = (TextView) convertView
					.findViewById(R.id.consume_record_listitem_brandName);
			holder.brandType = (TextView) convertView
					.findViewById(R.id.consume_record_listitem_brandType);
			holder.brandPrice = (TextView) convertView
					.findViewById(R.id.consume_record_listitem_brandprice);
			holder.brandScore = (TextView) convertView
					.findViewById(R.id.consume_record_listitem_brandscore);
			holder.scanDate = (TextView) convertView
					.findViewById(R.id.consume_record_listitem_scanDate);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every field is rewritten on each call, so a recycled row never keeps the text of the
		// record it showed before.
		ConsumeRecord record = consumeRecordist.get(position);
		holder.brandName.setText(record.getBrandName());
		// The view named brandType displays the record's brand count value.
		holder.brandType.setText(record.getBrandCount());
		holder.scanDate.setText(record.getScanDate());
		holder.brandPrice.setText(record.getBrandPrice());
		holder.brandScore.setText(record.getBrandScore());
		return convertView;
	}
}
