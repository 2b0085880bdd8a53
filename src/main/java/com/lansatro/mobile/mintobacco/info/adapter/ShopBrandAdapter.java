/*
 * Shows one list row per shop brand with its name, date, score followed by "分", and five star
 * images lit from the score. getView reuses a recycled row when the list supplies one, keeping the
 * row's child views in a holder stored as the view's tag, so the lookups run once per inflated
 * row. The count and items come straight from the list passed to the constructor, and each row's
 * id is its position.
 */
package com.lansatro.mobile.mintobacco.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.info.entity.ShopBrandEntity;

import java.util.List;

public class ShopBrandAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list itself is stored, so getCount and getItem reflect any later changes to it;
	 * each position given to getView must be below its size.
	 */
	private List<ShopBrandEntity> dataList;
	
	public ShopBrandAdapter(Context context,List<ShopBrandEntity> dataList){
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
		// The position is used as the id, so a row's id changes when items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopBrandHold hold = null;
		// A null convertView means there is no recycled row: inflate shop_brand_listview, look up
		// its eight child views once and tag the row with the holder. Otherwise the tag returns
		// those same views without another findViewById.
		if (convertView == null) {
			hold = new ShopBrandHold();
			convertView = View.inflate(context,R.layout.shop_brand_listview, null);
			hold.txtName = (TextView) convertView.findViewById(R.id.shop_brand_listview_title);
			hold.txtDate = (TextView) convertView.findViewById(R.id.shop_brand_listview_date);
			hold.txtScord  = (TextView) convertView.findViewById(R.id.shop_brand_listview_scord);
			hold.levelImg1 = (ImageView) convertView.findViewById(R.id.level_img1);
			hold.levelImg2 = (ImageView) convertView.findViewById(R.id.level_img2);
			hold.levelImg3 = (ImageView) convertView.findViewById(R.id.level_img3);
			hold.levelImg4 = (ImageView) convertView.findViewById(R.id.level_img4);
			hold.levelImg5 = (ImageView) convertView.findViewById(R.id.level_img5);
			convertView.setTag(hold);
		} else {  
			hold = (ShopBrandHold) convertView.getTag();
		}
		
		// Every text is rewritten on each call, because a recycled row still shows the entity it
		// was last bound to.
		ShopBrandEntity entity = dataList.get(position);
		hold.txtName.setText(entity.getBrandName());
		hold.txtDate.setText(entity.getDate());
		hold.txtScord.setText(entity.getScord()+ "分");
		
		// 复用的视图先清除之前点亮的星星
		hold.levelImg1.setBackgroundResource(R.drawable.star_dark);
		hold.levelImg2.setBackgroundResource(R.drawable.star_dark);
		hold.levelImg3.setBackgroundResource(R.drawable.star_dark);
		hold.levelImg4.setBackgroundResource(R.drawable.star_dark);
		hold.levelImg5.setBackgroundResource(R.drawable.star_dark);
		
		String scord = entity.getScord();
		// Only the first character counts: "4.5" gives "4" and lights four stars. An empty score,
		// or one whose first character is not a digit such as "-", lights no stars.
		String star = scord.length() > 0 && Character.isDigit(scord.charAt(0)) ? scord.substring(0, 1) : "0";
		// Worked cases: "3" gives star "3" and lights three stars; "7.5" gives "7", which matches
		// none of 1 to 5, so the else branch leaves all five dark. parseInt cannot throw here
		// because star is always a single digit.
		if(Integer.parseInt(star)==1){
			hold.levelImg1.setBackgroundResource(R.drawable.star_light);
		}else if(Integer.parseInt(star)==2){
			hold.levelImg1.setBackgroundResource(R.drawable.star_light);
			hold.levelImg2.setBackgroundResource(R.drawable.star_light);
		}else if(Integer.parseInt(star)==3){
			hold.levelImg1.setBackgroundResource(R.drawable.star_light);
			hold.levelImg2.setBackgroundResource(R.drawable.star_light);
			hold.levelImg3.setBackgroundResource(R.drawable.star_light);
		}else if(Integer.parseInt(star)==4){
			hold.levelImg1.setBackgroundResource(R.drawable.star_light);
			hold.levelImg2.setBackgroundResource(R.drawable.star_light);
			hold.levelImg3.setBackgroundResource(R.drawable.star_light);
			hold.levelImg4.setBackgroundResource(R.drawable.star_light);
		}else if(Integer.parseInt(star)==5){
			hold.levelImg1.setBackgroundResource(R.drawable.star_light);
			hold.levelImg2.setBackgroundResource(R.drawable.star_light);
			hold.levelImg3.setBackgroundResource(R.drawable.star_light);
			hold.levelImg4.setBackgroundResource(R.drawable.star_light);
			hold.levelImg5.setBackgroundResource(R.drawable.star_light);
		}else{
			hold.levelImg1.setBackgroundResource(R.drawable.star_dark);
			hold.levelImg2.setBackgroundResource(R.drawable.star_dark);
			hold.levelImg3.setBackgroundResource(R.drawable.star_dark);
			hold.levelImg4.setBackgroundResource(R.drawable.star_dark);
			hold.levelImg5.setBackgroundResource(R.drawable.star_dark);
		}
		
		return convertView;
	}
	
	/**
	 * Holder for one inflated row. Its fields are filled once when the row is created and are read
	 * back through the row's tag whenever the row is reused.
	 */
	static class ShopBrandHold {
		TextView txtName;
		TextView txtDate;
		TextView txtScord;
		ImageView levelImg1;
		ImageView levelImg2;
		ImageView levelImg3;
		ImageView levelImg4;
		ImageView levelImg5;
	}
}
