/*
 * Shows Notice entries as rows with a title, a publish time and a marker for unread notices. Row
 * views are inflated once and reused through a tag holder, and every bind sets every field so no
 * state carries over from a recycled row.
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

public class MessageAdapter extends BaseAdapter{
	private List<Notice> messageList;
	private Context context;
	/**
	 * Keeps the list itself; changes appear only when the list view rebinds rows.
	 */
	public MessageAdapter(Context context,List<Notice> messageList){
		this.context=context;
		this.messageList=messageList;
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
	 * Holds the three child views so that rebinding a recycled row needs no lookups.
	 */
	static class Holder{
		TextView msgTitle;
		ImageView newImage;
		TextView publishTime;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(convertView==null){
			//把布局文件转成view对象
			convertView = View.inflate(context, R.layout.message_listitem, null);
			// The children are looked up inside this inner layout rather than the row root.
			LinearLayout linearLayout=(LinearLayout) convertView.findViewById(R.id.message_listitem_linearLayout);
			holder=new Holder();
			holder.msgTitle=(TextView) linearLayout.findViewById(R.id.message_listitem_msgTitle);
			holder.newImage=(ImageView) linearLayout.findViewById(R.id.message_listitem_newImage);
			holder.publishTime=(TextView) linearLayout.findViewById(R.id.message_listitem_msgTime);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		Notice message=messageList.get(position);
		holder.msgTitle.setText(message.getMsgTitle());
		// Only the exact string "1" counts as read; null or any other value shows the marker.
		if("1".equals(message.getReadFlag())){//如果是已读
			// INVISIBLE rather than GONE keeps the marker's space, so titles stay aligned across
			// read and unread rows.
			holder.newImage.setVisibility(View.INVISIBLE);
		}else{
			holder.newImage.setVisibility(View.VISIBLE);
		}
		// This adapter reads getMsgPublicTime, unlike the newer message list, which reads
		// getPublishTime.
		holder.publishTime.setText(message.getMsgPublicTime());
		return convertView;
	}

	
}
