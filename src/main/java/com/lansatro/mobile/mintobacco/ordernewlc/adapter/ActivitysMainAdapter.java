/*
 * Feeds an Android list with one row per Activitys entry, showing its big image, title, content, a
 * date range and a participant count. The list comes in through the constructor and can be swapped
 * later through updateListView, which triggers a redraw. getView reads each item by position and
 * fills either a newly inflated row or a recycled one, keeping the row's child views in a
 * ViewHolder stored as the row's tag.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.Activitys;

import java.util.List;

public class ActivitysMainAdapter extends BaseAdapter {

	/**
	 * Used only to get a LayoutInflater when a new row has to be inflated.
	 */
	private Context mContext;
	// 列表键值数组
	private List<Activitys> list = null;


	/**
	 * 构造器，列表键值数组初始化
	 * 
	 * @param mContext
	 * @param list
	 */
	public ActivitysMainAdapter(Context mContext, List<Activitys> list) {
		this.mContext = mContext;
		this.list = list;
	}


	/**
	 * 更新列表数据
	 * 
	 * @param list
	 */
	public void updateListView(List<Activitys> list) {
		// Replaces the reference rather than copying the items; notifyDataSetChanged makes the
		// list call getCount and getView again against the new data.
		this.list = list;
		notifyDataSetChanged();
	}


	public int getCount() {
		// The list must be non-null, since its size is read directly.
		return this.list.size();
	}


	public Object getItem(int position) {
		return list.get(position);
	}


	public long getItemId(int position) {
		return position;
	}

	
	private String getDate(String begin, String end){
		String time;
		String[] beArray=begin.split("-");
		String[] eArray=end.split("-");
		if(beArray.length==3){
			if(beArray[1].startsWith("0")){
				beArray[1]=beArray[1].replaceAll("0", "");
			}
			begin=beArray[1]+"月";
			
			if(beArray[2].startsWith("0")){
				beArray[2]=beArray[2].replaceAll("0", "");
			}
			begin+=beArray[2]+"日";
		}
		
		if(eArray.length==3){
			if(eArray[1].startsWith("0")){
				eArray[1]=eArray[1].replaceAll("0", "");
			}
			end=eArray[1]+"月";
			
			if(eArray[2].startsWith("0")){
				eArray[2]=eArray[2].replaceAll("0", "");
			}
			end+=eArray[2]+"日";
		}
		time=begin+"至"+end;
		return time;
	}

	
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// A null convertView means no row is available for reuse, so one is inflated and its child
		// lookups are done once; otherwise the holder saved in the tag is reused, which avoids
		// findViewById on every bind.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.main_activitys_listview_items, null);

			holder.actPic = (ImageView) convertView.findViewById(R.id.main_activity_listview_items_imgview);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.main_activity_listview_items_txtTitle);
			holder.txtContent = (TextView) convertView.findViewById(R.id.main_activity_listview_items_txtContent);
			holder.txtDate = (TextView) convertView.findViewById(R.id.main_activity_listview_items_txtDate);
			holder.txtJoin = (TextView) convertView.findViewById(R.id.main_activity_listview_items_txtJoin);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Activitys actys = list.get(position);
		String count="0";
		
		// A missing count, an empty string or the literal text "null" all display as 0, so the row
		// reads 0人 rather than null人.
		if(actys.getActNum()==null||actys.getActNum().equals("")||actys.getActNum().equals("null")){
			count="0";
		}else{
			count=actys.getActNum();
		}
		holder.actPic.setImageDrawable(actys.getActImgBig());
		holder.txtTitle.setText(actys.getActTitle());
		holder.txtContent.setText(actys.getActCont());

		String begin=actys.getBeginTime(), end=actys.getEndTime();
		// Hyphens become slashes and the two ends are joined with a double hyphen, so a begin of
		// a-b-c and an end of d-e-f show as a/b/c--d/e/f; both times must be non-null.
		begin=begin.replaceAll("-", "/");
		end=end.replaceAll("-", "/");
		
		holder.txtDate.setText(begin+"--"+end);
		holder.txtJoin.setText(count + "人");
		
		return convertView;
	}

	static class ViewHolder {
		ImageView actPic;

		TextView txtTitle;

		TextView txtContent;

		TextView txtDate;

		TextView txtJoin;
	}
}
