/*
 * Stand-in for net.tsz.afinal.FinalBitmap (the afinal library's image loader), which no Maven
 * repository serves. Only the members the app calls: create(Context), configLoadfailImage(int),
 * display(View, String). The image is fetched on a background thread with HttpURLConnection,
 * decoded, kept in a small memory cache and set on the view on the main thread.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	/** The URL each view waits for, so a recycled list row shows only its latest image. */
	private static final Map<View, String> pending = new WeakHashMap<View, String>();

	private final Context context;
	private int loadFailImage;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
	}

	public static FinalBitmap create(Context ctx) {
		return new FinalBitmap(ctx);
	}

	/** Image shown when the URL can't be loaded. */
	public FinalBitmap configLoadfailImage(int resId) {
		loadFailImage = resId;
		return this;
	}

	public void display(final View view, final String uri) {
		if (view == null)
			return;
		synchronized (pending) {
			pending.put(view, uri);
		}
		if (uri == null || uri.length() == 0) {
			showFailed(view);
			return;
		}
		Bitmap cached = memoryCache.get(uri);
		if (cached != null) {
			show(view, cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				if (bitmap != null)
					memoryCache.put(uri, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (pending) {
							if (!uri.equals(pending.get(view)))
								return;
						}
						if (bitmap != null)
							show(view, bitmap);
						else
							showFailed(view);
					}
				});
			}
		});
	}

	private static Bitmap load(String uri) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView)
			((ImageView) view).setImageBitmap(bitmap);
		else
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
	}

	private void showFailed(View view) {
		if (loadFailImage == 0)
			return;
		if (view instanceof ImageView)
			((ImageView) view).setImageResource(loadFailImage);
		else
			view.setBackgroundResource(loadFailImage);
	}
}
