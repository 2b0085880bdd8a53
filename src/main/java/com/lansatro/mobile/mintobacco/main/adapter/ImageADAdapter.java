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
 * 引导页/广告页 (整屏Gallery) 的适配器. 本地引导图已按名字 ("guide"...) 放入AsyncImageLoader的缓存,
 * 服务器广告图按地址加载
 */
public class ImageADAdapter extends BaseAdapter {
	private Context context;
	private List<Images> imgList;
	private AsyncImageLoader loader;

	public ImageADAdapter(Context context, List<Images> imgList) {
		this.context = context;
		this.imgList = imgList;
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
		if (convertView instanceof ImageView) {
			img = (ImageView) convertView;
		} else {
			img = new ImageView(context);
			img.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		final String url = imgList.get(position).getImgURL();
		img.setTag(url);
		img.setImageDrawable(null);
		Drawable cachedImage = loader.loadDrawable(String.valueOf(position), url,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(String tagId, Drawable imageDrawable, String imageUrl) {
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
