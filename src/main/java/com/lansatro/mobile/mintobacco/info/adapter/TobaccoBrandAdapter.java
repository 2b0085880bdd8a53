/*
 * Builds a list row for each tobacco brand showing an image, title, name, a price followed by
 * "元/条", a value followed by "mg", and a five-star level. Each getView call inflates a new row and
 * creates a new holder. The holder is final so the image-loader callback can write into that row's
 * ImageView. The image comes from the AsyncImageLoader singleton: a non-null drawable returned by
 * the call is shown at once, and the callback sets the drawable it delivers.
 */
package com.lansatro.mobile.mintobacco.info.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.util.AsyncImageLoader;
import com.lansatro.mobile.mintobacco.info.entity.TobaccoBrandEntity;

import java.util.List;

public class TobaccoBrandAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is stored as is; getCount, getItem and getView all index into it, so
	 * positions must stay below its size.
	 */
	private List<TobaccoBrandEntity> dataList;
	
	public TobaccoBrandAdapter(Context context,List<TobaccoBrandEntity> dataList){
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TobaccoBrandHold hold = new TobaccoBrandHold();
			View view =  View.inflate(context,R.layout.school_tobacco_brand_listview, null);
			
			hold.img = (ImageView) view.findViewById(R.id.school_tobacco_brand_listview_img);
			hold.txtTitle = (TextView) view.findViewById(R.id.school_tobacco_brand_listview_title);
			hold.txtLsPrice = (TextView) view.findViewById(R.id.school_tobacco_brand_listview_moneny);
			hold.txtAtmPrice = (TextView) view.findViewById(R.id.school_tobacco_brand_listview_amt);
			hold.txtName = (TextView) view.findViewById(R.id.school_tobacco_brand_listview_name);
			hold.level1 = (ImageView) view.findViewById(R.id.img1);
			hold.level2 = (ImageView) view.findViewById(R.id.img2);
			hold.level3 = (ImageView) view.findViewById(R.id.img3);
			hold.level4 = (ImageView) view.findViewById(R.id.img4);
			hold.level5 = (ImageView) view.findViewById(R.id.img5);
			
			
			final TobaccoBrandEntity entity = dataList.get(position);
			
			// The callback captures this call's holder, so whatever drawable it delivers goes into
			// the image view of the row built here.
			Drawable drawable = AsyncImageLoader.getInstance().loadDrawable(entity.getId(),entity.getImgUrl(),new AsyncImageLoader.ImageCallback(){  
				@Override  
                public void imageLoaded(String id,Drawable drawable,String imgUrl) {  
                	hold.img.setImageDrawable(drawable);  
                } 
			});  
                if( drawable != null ) {
                	hold.img.setImageDrawable(drawable);  
                }  
			
			hold.txtTitle.setText(entity.getTitle());
			hold.txtName.setText(entity.getName());
			hold.txtLsPrice.setText(entity.getLsPrice()+"元/条");
			hold.txtAtmPrice.setText(entity.getAtmPrice()+"mg");
			
			String star = entity.getLevel();
			// The level comes from the first character, so "3.5" lights three stars. A digit above
			// 5 lights all five, and 0 lights none. An empty or non-digit level lights none.
			int level = star.isEmpty() ? 0 : Math.max(0, Math.min(5, Character.digit(star.charAt(0), 10)));
			
			// Index i in this array is star i+1, which lets the loops below light stars from the
			// left.
			ImageView imgArray[] = {hold.level1,hold.level2,hold.level3,hold.level4,hold.level5};
			
			// All five stars are reset to dark first, then the first level stars are lit. A level
			// of 3 ends as lit, lit, lit, dark, dark.
			for (int i = 0; i < 5; i++) {
				imgArray[i].setBackgroundResource(R.drawable.star_dark);
			}
			for (int i = 0; i < level; i++) {
				imgArray[i].setBackgroundResource(R.drawable.star_light);
			}
		
		return view;
	}
	
	/**
	 * Holds the views of one row. It lives only as long as the row built in the same getView call.
	 */
	static class TobaccoBrandHold {
		ImageView img;
		TextView txtTitle;
		TextView txtLsPrice;
		TextView txtAtmPrice;
		TextView txtName;
		ImageView level1;
		ImageView level2;
		ImageView level3;
		ImageView level4;
		ImageView level5;
	}
}
