/*
 * Binds a list of Activitys items to rows that show a picture, title, content, date range and
 * participant count, and reuses each inflated row through a ViewHolder stored as the row's tag.
 * The list is held by reference. updateListView swaps in a new list and asks the attached view to
 * redraw, so callers should replace the list through it or notify after changing it. getCount
 * reads the list directly, so the list must not be null.
 */
package com.lansatro.mobile.mintobacco.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.order.entity.Activitys;

import java.util.List;

public class ActivitysMainAdapter extends BaseAdapter {
	private Context mContext;
	private List<Activitys> list = null;

	public ActivitysMainAdapter(Context mContext, List<Activitys> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<Activitys> list) {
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

	private String getDate(String beginDate, String endDate){
		String[] beginDates=beginDate.split("-");
		String[] endDates=endDate.split("-");
		
		if(beginDates.length==3){
			beginDate=(beginDates[1].startsWith("0")?beginDates[1].replaceAll("0", ""):beginDates[1])+"月"+(beginDates[2].startsWith("0")?beginDates[2].replaceAll("0", ""):beginDates[2])+"日";
		}
		if(endDates.length==3){
			endDate=(endDates[1].startsWith("0")?endDates[1].replaceAll("0", ""):endDates[1])+"月"+(endDates[2].startsWith("0")?endDates[2].replaceAll("0", ""):endDates[2])+"日";
		}
		
		
		return beginDate+"至"+endDate;
	}
	
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its child views looked up only the first time. A recycled row
		// takes its holder back from the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.main_activitys_listview_items, null);
			// 活动图片
			holder.actPic = (ImageView) convertView
					.findViewById(R.id.main_activity_listview_items_imgview);
			// 活动标题
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.main_activity_listview_items_txtTitle);
			// 活动内容
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.main_activity_listview_items_txtContent);
			//活动日期
			holder.txtDate=(TextView) convertView
					.findViewById(R.id.main_activity_listview_items_txtDate);
			//活动人数
			holder.txtJoin=(TextView) convertView
					.findViewById(R.id.main_activity_listview_items_txtJoin);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Activitys nf = list.get(position);
		
		// The participant count falls back to "0" when it is null, empty or the literal text
		// "null", so the row reads "0人" instead of "null人".
		String actNum=
				nf.getActNum()!=null&&!nf.getActNum().equals("")&&!nf.getActNum().equals("null")
				?nf.getActNum():"0";
		
			holder.actPic.setImageDrawable(nf.getActImgBig());
			holder.txtTitle.setText(nf.getActTitle());
			holder.txtContent.setText(nf.getActCont());
			// Every hyphen in both times becomes a slash, and the two times are joined with "--".
			// Neither begin nor end time may be null.
			holder.txtDate.setText(nf.getBeginTime().replaceAll("-", "/")+"--"+nf.getEndTime().replaceAll("-", "/"));
			holder.txtJoin.setText(actNum+"人");

		return convertView;
	}

	static class ViewHolder {
		ImageView actPic;// 活动图片
		TextView txtTitle;// 活动标题
		TextView txtContent;// 活动内容
		TextView txtDate;//活动日期
		TextView txtJoin;//活动人数
	}
}
