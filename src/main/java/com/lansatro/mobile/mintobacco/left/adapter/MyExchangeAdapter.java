/*
 * Lists exchange records, each showing an image, a shortened name, the order date, an item count
 * and a points total. Rows are inflated once and reused through a tag holder, and updateListView
 * replaces the whole backing list and triggers a redraw. Every bind sets all five shown views, so
 * a recycled row keeps no earlier content.
 */
package com.lansatro.mobile.mintobacco.left.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.left.entity.MyExchange;

import java.util.List;

public class MyExchangeAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Replaced wholesale by updateListView; getCount and getView always read the current list.
	 */
	private List<MyExchange> list=null;

	public MyExchangeAdapter(Context mContext, List<MyExchange> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}
	
	/**
	 * Swaps the reference rather than copying, then notifyDataSetChanged makes the list view call
	 * getCount and getView again.
	 */
	public void updateListView(List<MyExchange> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			// 初始化View
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.my_exchange_items, null);
			
			viewHolder.imgview = (ImageView) convertView
					.findViewById(R.id.my_exchange_items_imgview);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.my_exchange_items_txtName);
			viewHolder.txtDate = (TextView) convertView
					.findViewById(R.id.my_exchange_items_txtDate);
			viewHolder.txtCount = (TextView) convertView
					.findViewById(R.id.my_exchange_items_txtCount);
			viewHolder.txtTotal = (TextView) convertView
					.findViewById(R.id.my_exchange_items_txtTotal);
			
			// 设置控件集到convertView  
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		 // 设置名称 
		MyExchange myExchange=list.get(position);
		String name=myExchange.getName();
		// Names longer than 12 characters are cut to 12 plus "...", so a 15-character name shows
		// as 12 characters and the ellipsis, 15 in all; a name of exactly 12 is kept whole.
		if(name.length()>12){
			name=name.substring(0, 12)+"...";
		}
		// Sets a drawable the entity already holds; no loading happens here.
		viewHolder.imgview.setImageDrawable(myExchange.getImgBig());
		viewHolder.txtName.setText(name);
		viewHolder.txtDate.setText("兑换时间："+myExchange.getOrderDate());
		viewHolder.txtCount.setText("共"+myExchange.getCount()+"件商品");
		// Wraps only the points value in a coloured font tag, so the label keeps the default text
		// colour and the number stands out.
		Spanned html=Html.fromHtml("<html><font>合计：</font><font color=#94125A>"+myExchange.getExPoints()+"</font></html>");
		viewHolder.txtTotal.setText(html);
		return convertView;
	}

	// 内部类，自定义控件集合
	static class ViewHolder {
		public ImageView imgview;
		public TextView txtName;
		public TextView txtDate;
		public TextView txtCount;
		public TextView txtTotal;		
		public ImageView awardImg;

	}
}
