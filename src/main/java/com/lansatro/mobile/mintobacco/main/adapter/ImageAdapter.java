/*
 * Supplies Gallery items as ImageViews whose pictures come from the shared AsyncImageLoader,
 * either straight from its cache or later through a callback. Each view is tagged with the URL it
 * should show, and the callback applies an image only while that URL still matches the tag.
 * Subclasses choose the scale type through the protected constructor.
 */
package com.lansatro.mobile.mintobacco.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lansatro.mobile.mintobacco.base.util.AsyncImageLoader;
import com.lansatro.mobile.mintobacco.main.entity.Images;

import java.util.List;

/**
 * 首页滚动图片 (Gallery) 的适配器, 图片由AsyncImageLoader按地址加载
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<Images> imgList;
	private AsyncImageLoader loader;
	/**
	 * Applied only when a new ImageView is created; recycled views keep the scale type they were
	 * built with.
	 */
	private ImageView.ScaleType scaleType;

	public ImageAdapter(Context context, List<Images> imgList) {
		this(context, imgList, ImageView.ScaleType.FIT_XY);
	}

	protected ImageAdapter(Context context, List<Images> imgList, ImageView.ScaleType scaleType) {
		this.context = context;
		this.imgList = imgList;
		this.scaleType = scaleType;
		loader = AsyncImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImageView img;
		// A recycled view is reused only if it is an ImageView; otherwise a fresh view is built
		// and sized to fill the gallery.
		if (convertView instanceof ImageView) {
			img = (ImageView) convertView;
		} else {
			img = new ImageView(context);
			img.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
			img.setScaleType(scaleType);
		}
		final String url = imgList.get(position).getImgURL();
		// The tag records the URL this view now shows, so a late callback for an earlier position
		// can be recognised and dropped.
		img.setTag(url);
		// Clearing first stops a recycled view from showing the previous item's picture while the
		// new one loads.
		img.setImageDrawable(null);
		// The position, as a string, is passed as the loader's tag id. A non-null return is an
		// image already available, and it is applied at once.
		Drawable cachedImage = loader.loadDrawable(String.valueOf(position), url,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(String tagId, Drawable imageDrawable, String imageUrl) {
						// the view may have been reused for another image meanwhile
						if (imageUrl.equals(img.getTag())) {
							img.setImageDrawable(imageDrawable);
						}
					}
				});
		if (cachedImage != null) {
			img.setImageDrawable(cachedImage);
		}
		return img;
	}
}
