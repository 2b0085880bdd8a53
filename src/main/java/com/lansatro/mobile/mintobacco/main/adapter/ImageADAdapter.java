/*
 * Reuses ImageAdapter for the full-screen guide and ad galleries. Its only difference is that it
 * scales images with CENTER_CROP instead of the base adapter's FIT_XY.
 */
package com.lansatro.mobile.mintobacco.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lansatro.mobile.mintobacco.main.entity.Images;

import java.util.List;

/**
 * 引导页/广告页 (整屏Gallery) 的适配器. 本地引导图已按名字 ("guide"...) 放入AsyncImageLoader的缓存,
 * 服务器广告图按地址加载; 图片居中裁剪铺满
 */
public class ImageADAdapter extends ImageAdapter {

	public ImageADAdapter(Context context, List<Images> imgList) {
		super(context, imgList, ImageView.ScaleType.CENTER_CROP);
	}
}
