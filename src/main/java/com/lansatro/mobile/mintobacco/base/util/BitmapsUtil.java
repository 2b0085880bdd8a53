/*
 * Decodes image files at reduced size and writes bitmaps back as JPEG. The two methods are
 * independent and cache nothing.
 */
package com.lansatro.mobile.mintobacco.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与保存
 */
public class BitmapsUtil {

	/**
	 * 按目标宽高对图片文件采样解码 (宽高不超过reqWidth/reqHeight的最小2的幂采样)
	 * @param path 图片路径
	 * @return 解码后的图片, 文件不存在或不是图片时为null
	 */
	public static Bitmap compressBitmap(String path, int reqWidth, int reqHeight) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This first pass reads only the dimensions. A non-positive size means the file could not
		// be decoded as an image.
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int inSampleSize = 1;
		// Doubles the sample size until both dimensions fit. For example, fitting 4000x3000 into
		// 1080x1920 tries 1, then 2, then stops at 4 (1000x750). Both targets are expected to be
		// positive.
		while (opts.outWidth / inSampleSize > reqWidth
				|| opts.outHeight / inSampleSize > reqHeight) {
			inSampleSize *= 2;
		}
		opts.inSampleSize = inSampleSize;
		opts.inJustDecodeBounds = false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 以JPEG格式保存图片 (覆盖原文件)
	 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		FileOutputStream fos = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			fos = new FileOutputStream(file);
			// Writes a JPEG at quality 80 and replaces any existing file. IO errors are only
			// logged, so callers get no failure signal.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
