/*
 * Stand-in for net.tsz.afinal.ACache (the afinal library's small file cache), which no Maven
 * repository serves. Only the members the app calls: get(Context), getAsString, put with and
 * without a lifetime in seconds, remove. Each value is a file under the app's cache dir; a value
 * put with a lifetime carries its expiry time and is deleted when read after it.
 */
package net.tsz.afinal;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class ACache {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/** First line of a value file: the expiry time in ms, or -1 for none. */
	private static final String NO_EXPIRY = "-1";

	private static final Map<String, ACache> instances = new HashMap<String, ACache>();

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "ACache");
		synchronized (instances) {
			ACache cache = instances.get(dir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(dir);
				instances.put(dir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	/** Keeps the value until it is removed. */
	public void put(String key, String value) {
		write(key, NO_EXPIRY, value);
	}

	/** Keeps the value for saveTime seconds. */
	public void put(String key, String value, int saveTime) {
		write(key, String.valueOf(System.currentTimeMillis() + saveTime * 1000L), value);
	}

	/** The value, or null when there is none or it has expired. */
	public String getAsString(String key) {
		File file = file(key);
		String content;
		synchronized (this) {
			if (!file.exists())
				return null;
			try {
				content = read(file);
			} catch (IOException e) {
				return null;
			}
		}
		int nl = content.indexOf('\n');
		if (nl < 0)
			return null;
		long expiry;
		try {
			expiry = Long.parseLong(content.substring(0, nl));
		} catch (NumberFormatException e) {
			return null;
		}
		if (expiry >= 0 && System.currentTimeMillis() > expiry) {
			remove(key);
			return null;
		}
		return content.substring(nl + 1);
	}

	public synchronized boolean remove(String key) {
		return file(key).delete();
	}

	private synchronized void write(String key, String expiry, String value) {
		if (value == null) {
			remove(key);
			return;
		}
		dir.mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file(key));
			out.write((expiry + "\n" + value).getBytes(UTF8));
		} catch (IOException e) {
			file(key).delete();
		} finally {
			close(out);
		}
	}

	private File file(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}

	private static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0)
				off += n;
			return new String(data, 0, off, UTF8);
		} finally {
			close(in);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
