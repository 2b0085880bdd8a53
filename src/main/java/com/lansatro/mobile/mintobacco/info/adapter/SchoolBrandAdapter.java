/*
 * Binds a list of SchoolBrandEntity items to cells that each show an icon and a brand name. The
 * images come from the shared AsyncImageLoader, either straight from its cache or later through a
 * callback that fills that cell's ImageView.
 */
package com.lansatro.mobile.mintobacco.info.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.util.AsyncImageLoader;
import com.lansatro.mobile.mintobacco.info.entity.SchoolBrandEntity;

import java.util.List;

public class SchoolBrandAdapter extends BaseAdapter {
	private Context context;
	private List<SchoolBrandEntity> dataList;
	private AsyncImageLoader loader;

	public SchoolBrandAdapter(Context context, List<SchoolBrandEntity> list) {
		this.context = context;
		this.dataList = list;
		// Uses the loader's single instance, so its cache is shared with the other screens that
		// call getInstance.
		loader = AsyncImageLoader.getInstance();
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
		// The id is just the position, so it changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		
		// A new view is inflated on every call and convertView is ignored. Each cell therefore has
		// its own ImageView, and a late image callback always targets the cell it was started for.
		view = View.inflate(context, R.layout.school_brand_gridview, null);
		LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.school_brand_gridview_layout);
		final ImageView img = (ImageView) view
				.findViewById(R.id.school_brand_gridview_img);
		TextView txt = (TextView) view.findViewById(R.id.school_brand_gridview_txt);
		// Tags the cell layout with its position so click code elsewhere can map it back to
		// dataList.
		layout.setTag(position);
		SchoolBrandEntity items = dataList.get(position);
		// The brand id is the cache key and getUserIcon is the image URL.
		Drawable cachedImage = loader.loadDrawable(items.getBrandId(),items.getUserIcon(), 
				new AsyncImageLoader.ImageCallback() {
            public void imageLoaded(String imageUrl, Drawable imageDrawable,String objTag) {
                    img.setImageDrawable(imageDrawable);
            }
		});
        if (cachedImage != null) {
                img.setImageDrawable(cachedImage);
        }
        txt.setText(items.getBrandName());
		return view;
	}

	static class SchoolBrandHold {
		ImageView img;
		TextView txt;
		LinearLayout layout;
	}
}
