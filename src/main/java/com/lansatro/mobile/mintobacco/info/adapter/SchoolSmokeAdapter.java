/*
 * Binds SchoolSmokeEntity items to rows that show an image, a publish time and a title. The image
 * comes from the shared AsyncImageLoader, either straight from its cache or later through a
 * callback that fills the ImageView of that row.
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
import com.lansatro.mobile.mintobacco.info.entity.SchoolSmokeEntity;

import java.util.List;

public class SchoolSmokeAdapter extends BaseAdapter {
	private Context context;
	private List<SchoolSmokeEntity> dataList;

	public SchoolSmokeAdapter(Context context, List<SchoolSmokeEntity> list) {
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
		// The id is the position itself, not a value taken from the entity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A new row is inflated on every call and convertView is not reused. Each row therefore
		// owns its ImageView, so a late callback cannot land on another row's image.
		view = View.inflate(context, R.layout.school_smoke_items, null);
		LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.school_smoke_linear_layout);
		final ImageView img = (ImageView) view
				.findViewById(R.id.school_smoke_items_imgview);
		TextView time = (TextView) view.findViewById(R.id.school_smoke_items_time);
		TextView title = (TextView) view.findViewById(R.id.school_smoke_items_title);
		// The position is tagged on the row layout so click handling elsewhere can find the
		// matching entity.
		layout.setTag(position);
		SchoolSmokeEntity items = dataList.get(position);
		// The school id is the cache key and getImageUrl01 is the image URL. A cached drawable is
		// returned right away, and otherwise the callback sets it once loaded.
		Drawable cachedImage = AsyncImageLoader.getInstance().loadDrawable(items.getSchoolId(),items.getImageUrl01(), 
				new AsyncImageLoader.ImageCallback() {
            public void imageLoaded(String imageUrl, Drawable imageDrawable,String objTag) {
                    img.setImageDrawable(imageDrawable);
            }
		});
        if (cachedImage != null) {
                img.setImageDrawable(cachedImage);
        }
		// The publish time is shown as the raw text the entity holds, with no formatting here.
		time.setText(items.getPublishTime());
		title.setText(items.getSchoolTitle());
		return view;
	}

	static class SchoolSmokeHold {
		LinearLayout layout;
		ImageView img;
		TextView time;
		TextView title;
	}
}
