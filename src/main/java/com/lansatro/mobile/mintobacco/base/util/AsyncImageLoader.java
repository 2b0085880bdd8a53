/*
 * Loads drawables for image URLs in three steps: an in-memory map of soft references, then a file
 * in the cache folder named after the URL, then an HTTP download written into that folder. The
 * single instance from getInstance holds the map. loadDrawable returns a cached drawable at once.
 * Otherwise it returns null and starts a thread, which stores the result in the map and passes it
 * to the caller's ImageCallback through a Handler. Files over 100 KB are decoded at half width and
 * half height to save memory.
 */
package com.lansatro.mobile.mintobacco.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.lansatro.mobile.mintobacco.base.application.Setting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader {
	/**
	 * Read from Setting once, when the class is initialized.
	 */
	private static String CACHE_FOLDER = Setting.DIR_IMG_CACHE;
	/**
	 * Keyed by image URL. Because the values are soft references, the garbage collector may clear
	 * them, so a present key can still yield a null drawable.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache=new HashMap<String, SoftReference<Drawable>>();
	private static AsyncImageLoader loader = null;
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards, so every caller
	 * shares one cache.
	 */
	public static AsyncImageLoader getInstance() {
		if (loader == null) {
			loader = new AsyncImageLoader();
		}
		return loader;
	}
	
	/**
	 * 图片回调类
	 *
	 */
	public interface ImageCallback{
		public void imageLoaded(String tagId, Drawable imageDrawable, String imageUrl);
	}
	
	private AsyncImageLoader() {}
	
	/**
	 * 手动放入图片缓存
	 * @param imageUrl
	 * @param imageDrawable
	 */
	public void putDrawable(String imageUrl, Drawable imageDrawable) {
		imageCache.put(imageUrl, new SoftReference<Drawable>(imageDrawable));
	}
	
	/**
	 * Returns null when the URL was never cached and also when its drawable has been reclaimed.
	 */
	public Drawable getDrawable(String imageUrl) {
		if (imageCache.containsKey(imageUrl)) {
			return imageCache.get(imageUrl).get();
		}
		return null;
	}

	/**
	 * 异步加载图片
	 * @param imageUrl
	 * @param imageCallback
	 */
	public Drawable loadDrawable(final String tagId, final String imageUrl, final ImageCallback imageCallback){
		// A key whose drawable was cleared falls through, and the image is loaded again.
		if (imageCache.containsKey(imageUrl)) {
			// 缓存中有图片
			SoftReference<Drawable> softReference=imageCache.get(imageUrl);
			Drawable drawable=softReference.get();
			if(drawable!=null){
				// 成功取得图片
				return drawable;
			}
		}
		
		// Empty and "/" URLs are rejected only after the cache check; the callback is not called
		// for them.
		if (imageUrl == null || imageUrl.equalsIgnoreCase("") || imageUrl.equalsIgnoreCase("/")) {
			return null;
		}
		
		// The no-argument Handler binds to the calling thread's Looper, so the callback runs on
		// the thread that called loadDrawable, and that thread must have a Looper.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded(tagId, (Drawable) message.obj, imageUrl);
			}
		};
		
		new Thread(){
			@Override
			public void run() {
				try{
					// 缓存文件路径
					String cacheFilePath = CACHE_FOLDER + "/" + imageUrl.replaceAll("/", "_").replaceAll(":", "_").replaceAll("[?]", "_");
					cacheFilePath.replaceAll("//", "/");

					// 优先从文件加载
					Drawable drawable = new File(cacheFilePath).exists() ? getDrawableFromPath(cacheFilePath) : loadImageFromUrl(imageUrl);
					
					// A failed download gives null, which is still cached and delivered. The next
					// call then finds a null reference and tries again.
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}catch (Exception e) {
					// If reading the cached file throws, the trace is printed and no callback is
					// made.
					e.printStackTrace();
				}
			}
		}.start();
		return null;
	}

	/**
	 * Only URLs starting with "http" are fetched, which includes "https". Other URLs return null.
	 */
	public static Drawable loadImageFromUrl(String url){
		if(!url.startsWith("http")){
			return null;
		}
		
		try {
			// 缓存文件路径
			String cacheFilePath = CACHE_FOLDER + "/" + url.replaceAll("/", "_").replaceAll(":", "_").replaceAll("[?]", "_");
			cacheFilePath.replaceAll("//", "/");

			InputStream is = (InputStream) new URL(url).getContent();
			// The data is written to a ".tmp" file and renamed only when complete, so the exists
			// check in loadDrawable never sees a partial file under the final name.
			FileOutputStream fos = new FileOutputStream(cacheFilePath + ".tmp");
			byte[] b = new byte[1024];
			int length = 0;
			while((length = is.read(b)) != -1){
				fos.write(b, 0, length);
			}
			
			fos.flush();
			fos.close();
			is.close();
			new File(cacheFilePath + ".tmp").renameTo(new File(cacheFilePath));
			
			return getDrawableFromPath(cacheFilePath);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Files larger than 102400 bytes take the sampled path. The first decode with
	 * inJustDecodeBounds reads only the size. inSampleSize 2 then decodes every second pixel in
	 * each direction, so a 2000x1000 image becomes a 1000x500 bitmap, a quarter of the memory.
	 */
	private static Drawable getDrawableFromPath(String filePath) throws Exception {
		File file = new File(filePath);
		// 判断大小，大于100K则压缩
		if(file.length() > 100 * 1024){
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opts);
			
			opts.inSampleSize = 2;
			opts.outHeight = opts.outHeight / opts.inSampleSize;
			opts.outWidth = opts.outWidth / opts.inSampleSize;
			opts.inJustDecodeBounds = false;
			opts.inInputShareable = true;
			opts.inPurgeable = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			
			Bitmap bm = BitmapFactory.decodeFile(filePath, opts);
			return new BitmapDrawable(bm);
		}else{
			// 不需要压缩直接从流转化
			FileInputStream fis = new FileInputStream(file);
			// Smaller files are decoded as they are, with the file path as the drawable's source
			// name.
			Drawable drawable = Drawable.createFromStream(fis, filePath);
			fis.close();
			return drawable;
		}
	}
}
