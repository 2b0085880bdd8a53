/*
 * Builds one row per SchoolBrandInfoEntity with a title, a description and an icon. The clickable
 * layout of each row carries its position as a tag and the listener supplied by
 * setOnClickListener, which lets the owning screen resolve the tapped entity from dataList.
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
import com.lansatro.mobile.mintobacco.info.entity.SchoolBrandInfoEntity;

import java.util.List;

public class SchoolBrandInfoAdapter extends BaseAdapter {
	private Context context;
	private List<SchoolBrandInfoEntity> dataList;
	/**
	 * The shared click handler for each row layout; it is null until setOnClickListener is called.
	 */
	private View.OnClickListener click;
	public SchoolBrandInfoAdapter(Context context, List<SchoolBrandInfoEntity> list) {
		this.context = context;
		this.dataList = list;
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
	/**
	 * Stored only, not applied here: rows built after this call get the listener, and rows already
	 * on screen do not.
	 */
	public void setOnClickListener(View.OnClickListener click) {
		this.click = click;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated for every row, so each row's tag and image callback apply only
		// to that row.
		View view = View.inflate(context, R.layout.school_brand_info_lisview, null);
		LinearLayout layoutInfo = (LinearLayout) view.findViewById(R.id.school_brand_info_listview_layout);
		TextView txtTitle = (TextView) view.findViewById(R.id.school_brand_info_listview_title);
		TextView txtContent = (TextView) view.findViewById(R.id.school_brand_info_listview_content);
		final ImageView iconImg = (ImageView) view.findViewById(R.id.school_brand_info_listview_img);
		// The listener reads this tag back as an Integer index into dataList; for example, the
		// first row carries tag 0.
		layoutInfo.setTag(position);
		layoutInfo.setOnClickListener(click);
		SchoolBrandInfoEntity item=dataList.get(position);
		// Removes every "<br>" from the title rather than turning it into a line break.
		txtTitle.setText(item.getBrandName().replaceAll("<br>", ""));
		txtContent.setText(item.getBrandDesc());
		// The item id is the cache key and getImgUrl is the URL. A cached drawable is set at once,
		// and otherwise the callback sets it when loading finishes.
		Drawable cachedImage = AsyncImageLoader.getInstance().loadDrawable(item.getId(),item.getImgUrl(),new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(String imageUrl, Drawable imageDrawable,String objTag) {
				iconImg.setImageDrawable(imageDrawable);
			}
		});
		if (cachedImage != null) {
			iconImg.setImageDrawable(cachedImage);
		}
		return view;
	}

	static class SchoolBrandInfoHold {
		LinearLayout layoutInfo;
		TextView txtTitle;
		TextView txtContent;
		ImageView iconImg;
	}
}
