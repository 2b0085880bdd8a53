/*
 * Shows a full-width sheet at the bottom of the screen with three actions: take a photo, pick from
 * the gallery, or cancel. Each action dismisses the dialog first. The camera action stores the
 * target file path in the static capturePath and then launches the capture intent. The album
 * action asks for any image. Both start from the fragment's host Activity, so the results arrive
 * there with the request codes declared here. getPath turns a returned Uri into a file path by its
 * scheme or document authority, and it calls getDataColumn for the media data column when needed.
 */
package com.lansatro.mobile.mintobacco.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.BaseMFragment;
import com.lansatro.mobile.mintobacco.base.application.Setting;

import java.io.File;

/**
 * 选择图片对话框: 拍照 (结果在请求码2542返回, 照片在capturePath) 或从相册选择 (请求码2254, 图片的Uri由getPath转为文件路径).
 * 结果经宿主Activity的onActivityResult交给当前页面的onFragmentResult.
 */
public class PickerImageDialog extends Dialog {
	/** 拍照的请求码 */
	public static final int REQUEST_CODE_CAMERA = 2542;
	/** 相册的请求码 */
	public static final int REQUEST_CODE_ALBUM = 2254;

	/** 拍照路径 */
	public static String capturePath = null;

	/**
	 * The page that opened the dialog. Its Activity supplies the dialog context and starts both
	 * pickers.
	 */
	private BaseMFragment fragment;

	public PickerImageDialog(BaseMFragment fragment) {
		// The fragment must already be attached, because getActivity() supplies the context.
		super(fragment.getActivity(), R.style.Theme_Dialog);
		this.fragment = fragment;
		init();
	}

	private void init() {
		View rootView = View.inflate(getContext(), R.layout.picker_image_dialog, null);
		setContentView(rootView);
		// Gravity and layout are set after setContentView, so the window spans the full width at
		// the bottom and its height wraps the content.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		rootView.findViewById(R.id.picker_image_dialog_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				captureCameraImg();
			}
		});
		rootView.findViewById(R.id.picker_image_dialog_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				// This is started from the Activity rather than the fragment, so the Activity's
				// onActivityResult receives the result with REQUEST_CODE_ALBUM.
				fragment.getActivity().startActivityForResult(intent, REQUEST_CODE_ALBUM);
			}
		});
		rootView.findViewById(R.id.picker_image_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 打开照相机拍照, 照片存到Setting.DIR_IMG_CACHE下以当前时间命名的jpg
	 */
	private void captureCameraImg() {
		Activity activity = fragment.getActivity();
		File dir = new File(Setting.DIR_IMG_CACHE);
		// Makes sure the cache directory exists so the camera app has somewhere to write. The
		// photo file itself is not created here.
		if (!dir.exists())
			dir.mkdirs();
		// The name is the current time in milliseconds plus ".jpg". Each capture overwrites
		// capturePath, so only the latest photo's path is kept.
		capturePath = Setting.DIR_IMG_CACHE + File.separator + System.currentTimeMillis() + ".jpg";
		// The authority is the package name plus ".fileprovider". It must match a FileProvider
		// declared for the app whose paths cover DIR_IMG_CACHE, or getUriForFile throws
		// IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
				new File(capturePath));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Grants the camera app read and write access to the content Uri so it can write the photo
		// there.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	/**
	 * 相册返回的Uri对应的文件路径 (file:, content: 与文档Uri), 找不到时为null
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file: Uri already carries the path.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String authority = uri.getAuthority();
			String docId = DocumentsContract.getDocumentId(uri);
			// Document ids have the form "type:rest". For example, "image:42" splits into
			// {"image", "42"}.
			String[] split = docId.split(":");
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Only the primary volume is mapped. For example, "primary:DCIM/a.jpg" becomes the
				// external storage directory plus "/DCIM/a.jpg". Other volumes give null.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
				return null;
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				// A "raw:" id already holds the absolute path after its four-character prefix.
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				}
				try {
					// Other download ids are numeric row ids. A non-numeric id raises
					// NumberFormatException, which ends in null.
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
				// Picks the media table from the type prefix and defaults to images. The id after
				// the colon selects the row by _id.
				Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
			return null;
		}
		// A plain content Uri, such as one from ACTION_PICK, is queried directly for the data
		// column.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	/**
	 * Reads the DATA column of the first matching row. It returns null when there is no cursor, no
	 * row, or the query throws, for example when the column is missing. The cursor is always
	 * closed.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		String column = MediaStore.Images.Media.DATA;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column }, selection,
					selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
}
