/*
 * Lists Notice entries with a type name, a title, a publish time and an unread marker. It works
 * like the older message adapter, with an added type label and a different time getter. Each row
 * view is inflated once, its four children are cached in a tag holder, and every bind overwrites
 * all four so recycled rows show no stale data.
 */
package com.lansatro.mobile.mintobacco.left.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.left.entity.Notice;

import java.util.List;

public class MessageNewAdapter extends BaseAdapter {
	private List<Notice> messageList;
	private Context context;

	public MessageNewAdapter(Context context, List<Notice> messageList) {
		this.context = context;
		// Stored by reference; the adapter offers no way to swap the list.
		this.messageList = messageList;
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Adds msgType to the older holder's three fields; all four come from the inner LinearLayout.
	 */
	static class Holder {
		TextView msgType;
		TextView msgTitle;
		ImageView newImage;
		TextView publishTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			// 把布局文件转成view对象
			convertView = View.inflate(context, R.layout.message_new_listitem,
					null);
			// All children are looked up under this inner layout, so the item layout must contain
			// them there.
			LinearLayout linearLayout = (LinearLayout) convertView
					.findViewById(R.id.message_listitem_linearLayout);
			holder = new Holder();
			holder.msgTitle = (TextView) linearLayout
					.findViewById(R.id.message_listitem_msgTitle);
			holder.newImage = (ImageView) linearLayout
					.findViewById(R.id.message_listitem_newImage);
			holder.publishTime = (TextView) linearLayout
					.findViewById(R.id.message_listitem_msgTime);
			holder.msgType = (TextView) linearLayout
					.findViewById(R.id.message_listitem_msgType);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Notice message = messageList.get(position);
		// Shows the type name that the notice carries, with no mapping or fallback here.
		holder.msgType.setText(message.getMsgTypeName());
		holder.msgTitle.setText(message.getMsgTitle());
		// Read state is the exact string "1"; null or anything else keeps the marker visible.
		if ("1".equals(message.getReadFlag())) {// 如果是已读
			// INVISIBLE keeps the marker's layout space so text positions don't shift between
			// rows.
			holder.newImage.setVisibility(View.INVISIBLE);
		} else {
			holder.newImage.setVisibility(View.VISIBLE);
		}
		// Uses getPublishTime, not the getMsgPublicTime used by the older adapter.
		holder.publishTime.setText(message.getPublishTime());
		return convertView;
	}

}
