/*
 * Stand-in for android.support.v4.content.FileProvider, which support-v4 r7 (the served version) lacks.
 * As the library's: the <provider> names an xml of paths (meta-data android.support.FILE_PROVIDER_PATHS:
 * root-path, files-path, cache-path, external-path, external-files-path, external-cache-path, each with
 * a name and a path); getUriForFile gives content://authority/name/relative-path for a file under one of
 * them, and the provider opens that file again for the app that it is granted to (the installer).
 */
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The library's FileProvider overrides attachInfo to throw a SecurityException when the provider
 * is exported or does not grant URI permissions. This stub keeps ContentProvider's attachInfo, so
 * neither condition is checked.
 */
public class FileProvider extends ContentProvider {

	private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

	public static Uri getUriForFile(Context context, String authority, File file) {
		String path;
		try {
			path = file.getCanonicalPath();
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
		}
		Map.Entry<String, File> best = null;
		for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
			String rootPath = root.getValue().getPath();
			if ((path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/"))
					&& (best == null || rootPath.length() > best.getValue().getPath().length()))
				best = root;
		}
		if (best == null)
			throw new IllegalArgumentException("Failed to find configured root that contains " + path);
		String rootPath = best.getValue().getPath();
		String rel = path.substring(rootPath.endsWith("/") ? rootPath.length() : Math.min(rootPath.length() + 1, path.length()));
		return new Uri.Builder().scheme("content").authority(authority)
				.encodedPath(Uri.encode(best.getKey()) + '/' + Uri.encode(rel, "/")).build();
	}

	/** The roots of the provider's paths xml, by name. */
	private static Map<String, File> roots(Context context, String authority) {
		// The library caches the parsed paths for each authority. This stub resolves the provider
		// and parses its paths xml again on every getUriForFile call and every URI lookup.
		Map<String, File> roots = new LinkedHashMap<String, File>();
		ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
		if (info == null)
			throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
		XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(), META_DATA_FILE_PROVIDER_PATHS);
		if (in == null)
			throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
		try {
			for (int type; (type = in.next()) != XmlPullParser.END_DOCUMENT;) {
				if (type != XmlPullParser.START_TAG)
					continue;
				String tag = in.getName(), name = in.getAttributeValue(null, "name"),
						path = in.getAttributeValue(null, "path");
				File base = null;
				if ("root-path".equals(tag))
					base = new File("/");
				else if ("files-path".equals(tag))
					base = context.getFilesDir();
				else if ("cache-path".equals(tag))
					base = context.getCacheDir();
				else if ("external-path".equals(tag))
					base = Environment.getExternalStorageDirectory();
				else if ("external-files-path".equals(tag))
					base = context.getExternalFilesDir(null);
				else if ("external-cache-path".equals(tag))
					base = context.getExternalCacheDir();
				if (base != null && name != null)
					roots.put(name, (path == null ? base : new File(base, path)).getCanonicalFile());
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
		} finally {
			in.close();
		}
		return roots;
	}

	/** The file that a uri of getUriForFile names. */
	private File getFileForUri(Uri uri) throws FileNotFoundException {
		String path = uri.getEncodedPath();
		int split = path.indexOf('/', 1);
		File root = roots(getContext(), uri.getAuthority()).get(Uri.decode(path.substring(1, split)));
		if (root == null)
			throw new IllegalArgumentException("Unable to find configured root for " + uri);
		try {
			File file = new File(root, Uri.decode(path.substring(split + 1))).getCanonicalFile();
			if (!file.getPath().startsWith(root.getPath()))
				throw new SecurityException("Resolved path jumped beyond configured root");
			return file;
		} catch (IOException e) {
			throw new FileNotFoundException("Failed to resolve canonical path for " + uri);
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		String name = uri.getLastPathSegment();
		int dot = name == null ? -1 : name.lastIndexOf('.');
		String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1));
		return mime != null ? mime : "application/octet-stream";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file;
		try {
			file = getFileForUri(uri);
		} catch (FileNotFoundException e) {
			return null;
		}
		// The projection is ignored here, so both columns always come back. The library returns
		// only the display-name and size columns that were requested.
		MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE }, 1);
		cursor.addRow(new Object[] { file.getName(), file.length() });
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("No external inserts");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No external updates");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		try {
			return getFileForUri(uri).delete() ? 1 : 0;
		} catch (FileNotFoundException e) {
			return 0;
		}
	}
}
