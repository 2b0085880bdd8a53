/*
 * Helper for file, image and network work in an Android app: deleting and sizing files, uploading
 * a file as a multipart POST, downloading to a local path, scaling bitmaps and launching an APK
 * install. The upload and download instance methods show a ProgressDialog, then run the HTTP
 * transfer on a new Thread. That thread reports byte counts and the final result as Messages to a
 * Handler created in the constructor. The handler updates the dialog and calls the
 * FileUtilInterface callback. The worker thread and the handler share the size field. The
 * remaining methods are static and run synchronously on the calling thread.
 */
package com.lansatro.mobile.mintobacco.base.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class FileUtil {
	
	//handler message 
	private static final int MSG_ERR = -1;
	/**
	 * Message codes: MSG_ERR shows a Toast, the two DONE codes end a transfer, and the PROGRESS
	 * codes carry a running byte count as a String in msg.obj.
	 */
	private static final int MSG_PROGRESS = 0;
	private static final int MSG_DONE = 1;
	private static final int MSG_DOWNLOAD_DONE = 2;
	private static final int MSG_PROGRESS_UPLOAD = 3;
	
	//文件上传下载的文件大小(字节)
	private int size;
	
	/**
	 * Used for the ProgressDialog and Toasts, so it needs to be a UI context that can show
	 * dialogs.
	 */
	private Context context;
	
	/**
	 * Only the two-argument constructor sets this, and the handler calls it when an upload or
	 * download finishes, so only that constructor suits upload() and download().
	 */
	private FileUtilInterface mInterface;
	
	//文件上传下载进度条
	private ProgressDialog progress;
	
	/**
	 * The handler attaches to the Looper of the thread that runs the constructor, so build
	 * FileUtil on the main thread for the dialog updates and callbacks to run there.
	 */
	private Handler handler;
	
	/**
	 * 不需要Callback接口
	 * @param context
	 */
	public FileUtil(Context context){
		this.context = context;
		init();
	}

	/**
	 * 需要Callback接口  ，文件上传下载功能用
	 * @param context
	 * @param fileUtilInterface
	 */
	public FileUtil(Context context, FileUtilInterface fileUtilInterface){
		this.context = context;
		this.mInterface = fileUtilInterface;
		init();
	}
	
	/** 
	 * 初始化内容，只允许私有调用
	 */
	private void init(){
		initHandler();
	}
	
	//初始化Handler
	private void initHandler(){
		handler = new Handler(){
		
			@Override
			public void handleMessage(Message msg) {
				// Every case except MSG_ERR reads progress without a check, so upload() or
				// download() must have created the dialog before any message arrives.
				switch(msg.what){
				case MSG_ERR:
					progress.dismiss();
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case MSG_DONE:
					progress.dismiss();
					mInterface.uploadDone(msg.obj.toString());
					break;
				case MSG_DOWNLOAD_DONE:
					progress.dismiss();
					mInterface.downloadDone();
					break;
				case MSG_PROGRESS:
					progress.setMax(size);
					// msg.obj holds the cumulative byte count as text, and size is the total set
					// by the worker thread. For example, 51200 of 204800 shows "50 / 200 KB".
					progress.setProgress(Integer.parseInt(msg.obj.toString()));
					progress.setMessage("已下载 " + Integer.parseInt(msg.obj.toString())/1024 + " / " + size/1024 + " KB");
					break;
				case MSG_PROGRESS_UPLOAD:
					progress.setMax(size);
					int upload = Integer.parseInt(msg.obj.toString());
					// A value of -1 is treated as complete, so the bar fills to size.
					if(upload == -1)
						upload = size;
					progress.setProgress(upload);
					// The message text is chosen from the raw value, so it only switches to the
					// "submitting" text once the count equals size, that is, when the whole file
					// has been written to the stream.
					String percent = Integer.parseInt(msg.obj.toString()) == size?"文件读入完毕，提交中.. ":"文件缓存已入读 ";
					progress.setMessage(percent + upload/1024 + " / " + size/1024 + " KB");
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * 根据filePath删除文件
	 * @param filePath
	 */
	public static void deleteFile(String filePath) {
		// The file is deleted only if it exists, and the boolean from delete() is ignored, so the
		// caller cannot tell whether the delete worked.
		File file = new File(filePath);
		if(file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * 返回文件filePath是否存在
	 * @param filePath
	 * @return true | false
	 */
	public static boolean isExists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}
	
	 /** 
     * 上传文件
     * @param serverUrl 上传的路径
     * @param filePath 上传文件绝对路径, 文件名
     * @param paramsMap 参数
     */
	public void upload(final String serverUrl, final String filePath, final Map<String, String> paramsMap) {
		
		progress = new ProgressDialog(context);
		// The title shows the part of filePath after its last '/'. If there is no '/', lastIndexOf
		// returns -1 and the whole path is used.
		progress.setTitle("正在上传 " + filePath.substring(filePath.lastIndexOf("/")+1, filePath.length()));
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setCancelable(false);
		progress.setMessage("正在上传文件，请稍后...");
		progress.show();

		// The network work runs off the UI thread. msg is always sent in finally, so the dialog is
		// dismissed on success or failure.
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				StringBuilder resultSB = null;
				// This default error text is replaced only when the file is missing, and it
				// prefixes the exception text in the catch block.
				String result = "上传失败";
				try {
					//存储卡中的文件句柄
					File file = new File(filePath);
					if(!file.exists()) {
						result = "存储卡中找不到该文件，请重试";
						throw new Exception();
					}
					System.out.println(filePath);

					URL url = new URL(serverUrl);
					HttpURLConnection httpUrlConn = (HttpURLConnection) url.openConnection();
					httpUrlConn.setDoInput(true);
					httpUrlConn.setDoOutput(true);
					httpUrlConn.setUseCaches(false);
					httpUrlConn.setConnectTimeout(15000);
					httpUrlConn.setReadTimeout(60000);
					
					// 设置使用POST方式提交数据
					httpUrlConn.setRequestMethod("POST");
					httpUrlConn.setRequestProperty("Connection", "Keep-Alive");
					
					httpUrlConn.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/msword, application/vnd.ms-excel, application/vnd.ms-powerpoint, */*");
					httpUrlConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
					httpUrlConn.setRequestProperty("Charset", "UTF-8");
					
					final String BOUNDARY = "######";
					// Every part below is separated by "--" + BOUNDARY + CRLF, and the body ends
					// with "--" + BOUNDARY + "--", so these strings must match the header value.
					httpUrlConn.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + BOUNDARY);
					
					// 上传文件
					DataOutputStream dos = new DataOutputStream(httpUrlConn.getOutputStream());
					
					// Each map entry becomes one form-data text field, written as UTF-8 bytes so
					// non-ASCII keys and values go out unchanged. paramsMap must not be null.
					for(String key : paramsMap.keySet()) {
						String params = paramsMap.get(key);
						dos.writeBytes("--" + BOUNDARY + "\r\n");
						dos.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n").getBytes("UTF-8"));
						dos.writeBytes("\r\n");
						dos.write(params.getBytes("UTF-8"));
						dos.writeBytes("\r\n");
					}
					dos.writeBytes("--" + BOUNDARY + "\r\n");
					// The file goes in the part named "dataFile", and the absolute path is sent as
					// its filename.
					dos.writeBytes("Content-Disposition: form-data; name=\"" + "dataFile" + "\"; filename=\"");
					dos.write(file.getAbsolutePath().getBytes("UTF-8"));
					dos.writeBytes("\"" + "\r\n");
					dos.writeBytes("\r\n");

					// 写入文件内容，并通知上传进度
					FileInputStream fis = new FileInputStream(file);
					// size is set before the first progress message so the handler can compute the
					// bar maximum and the KB totals.
					size = fis.available();
					byte[] buffer = new byte[1024];
					int count = 0;
					int curIndex = 0;
					while ((count = fis.read(buffer)) != -1) {
						dos.write(buffer, 0, count);
						curIndex += count;
						// One message is posted for each 1024-byte chunk. A 10 KB file therefore
						// posts about 10 progress updates.
						handler.sendMessage(handler.obtainMessage(MSG_PROGRESS_UPLOAD, "" + curIndex));
					}

					dos.writeBytes("\r\n");
					dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
					
					dos.flush();
					fis.close();

					// getInputStream sends the request and blocks until the server answers. The
					// reply lines are joined without newlines.
					InputStream is = httpUrlConn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));

					String line;
					resultSB = new StringBuilder();
					while ((line = reader.readLine()) != null) {
						resultSB.append(line);
					}
					reader.close();
					dos.close();
					is.close();
					httpUrlConn.disconnect();
					System.out.println("文件上传结果：" + resultSB.toString());
					
					// The reply is parsed as XML, and the first "SystemMsg" entry decides the
					// result: code "-1" becomes an error Toast with the server message, and
					// anything else is passed to uploadDone. The return still runs the finally
					// block, so the error message is sent.
					List list = Utility.parseXMLString(resultSB.toString(), "SystemMsg");
					if(Utility.getSystemMsgCode((List) list.get(0)).equalsIgnoreCase("-1")) {
						msg.what = MSG_ERR;
						msg.obj = Utility.getSystemMsgMsg((List) list.get(0));
						return;
					}
					
					msg.what = MSG_DONE;
					msg.obj = Utility.getSystemMsgMsg((List) list.get(0));
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = result+" : " + HsitException.dealException(e);
				} finally{
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	/**
	 * 下载服务器文件到本地目录<br>
	 * 下载完成后调用downloadDone()方法，失败时用Toast提示
	 * @param downloadUrl 下载地址
	 * @param saveDIR 存储的目录
	 * @param fileName 存储的文件名
	 * @param prefix 存储文件名的前缀
	 */
	public void download(final String downloadUrl, final String saveDIR, final String fileName, final String prefix) {
		progress = new ProgressDialog(context);
		progress.setTitle("正在下载 " + fileName);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setCancelable(false);
		progress.setMessage("正在下载" + fileName + "，请稍后...");
		progress.show();
		
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				
				try {
					URL url = new URL(downloadUrl);
					HttpURLConnection hConn = (HttpURLConnection) url.openConnection();
					hConn.setReadTimeout(60000);
					hConn.setConnectTimeout(15000);
					hConn.setRequestMethod("GET");
					hConn.connect();
					
					// Integer division accepts any 2xx status: 204/100 is 2 and passes, while
					// 404/100 is 4 and throws into the error path.
					if(hConn.getResponseCode()/100 != 2)
						throw new Exception();
					
					// getContentLength returns -1 when the server gives no length, and that value
					// then becomes the progress maximum.
					size = hConn.getContentLength();

					byte buf[] = new byte[1024];
					// The file is saved as saveDIR/prefix_fileName. For example, prefix "v2" with
					// "a.apk" gives "v2_a.apk".
					FileOutputStream fos = new FileOutputStream(saveDIR + "/" +prefix+"_"+ fileName);
					int curSize = 0;
					int bytesRead;
					while ((bytesRead = hConn.getInputStream().read(buf)) != -1) {
						fos.write(buf, 0, bytesRead);
						curSize += bytesRead;

						handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, "" + curSize));
					}
					fos.flush();
					fos.close();
					hConn.disconnect();
					// Success sends MSG_DOWNLOAD_DONE with no obj, and the handler calls
					// downloadDone.
					msg.what = MSG_DOWNLOAD_DONE;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "下载失败：" + HsitException.dealException(e);
				} finally{
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	/**
	 * 下载服务器文件到本地目录，同步返回结果
	 * @param downloadUrl 下载地址
	 * @param saveDIR 存储的目录
	 * @param fileName 存储的文件名
	 * @return 下载成功返回true，失败返回false
	 */
	public static boolean downloadFile(String downloadUrl, String saveDIR, String fileName){
		// This blocking version reports any failure (bad URL, non-2xx status, I/O error) only as
		// false. Call it off the main thread.
		boolean isSuccess = false;
		
		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection hConn = (HttpURLConnection) url.openConnection();
			hConn.setReadTimeout(60000);
			hConn.setConnectTimeout(15000);
			hConn.setRequestMethod("GET");
			hConn.setRequestProperty("Charset", "UTF-8");
			hConn.connect();
			if(hConn.getResponseCode()/100 != 2)
				throw new Exception();
			byte buf[] = new byte[1024];
			// Unlike download(), no prefix is added, and an existing file with the same name is
			// overwritten.
			FileOutputStream fos = new FileOutputStream(saveDIR + "/" + fileName);
			int bytesRead;
			while ((bytesRead = hConn.getInputStream().read(buf)) != -1) {
				fos.write(buf, 0, bytesRead);
			}
			fos.flush();
			fos.close();
			hConn.disconnect();
			isSuccess = true;
		} catch (Exception e) {
			System.out.println(HsitException.dealException(e));
		}
		return isSuccess;
	}
	
	/**
	 * 压缩图片质量，缓解内存不足情况
	 * @param bitmap
	 * @return Bitmap bitmap
	 */
	public static Bitmap reduceImageQuality(Bitmap bitmap){
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Re-encodes as JPEG at quality 80 and decodes it again. The pixel size stays the same,
		// and any alpha channel is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);//把压缩后的数据存放到output中 

		return BitmapFactory.decodeByteArray(output.toByteArray(), 0, output.size());
	}
	
	/**
	 * 以相同比例缩放图片(bitmap)
	 * @param ratio 缩放比例
	 * @param bitmap 要调整的图片
	 * @return Bitmap返回缩放后的图片
	 */
	public static Bitmap resizeImage(float ratio, Bitmap bitmap){
		int orginalWidth = bitmap.getWidth();
		int orginalHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// The same factor on both axes keeps the aspect ratio. A ratio of 0.5 turns 800x600 into
		// 400x300.
		matrix.postScale(ratio, ratio);
		return Bitmap.createBitmap(bitmap, 0, 0, orginalWidth, orginalHeight, matrix, true);
	}
	
	/**
	 * 调整原图片大小以适应 需要的图片大小
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		// Width and height are scaled separately, so the aspect ratio may change. 800x600 to
		// 400x400 uses 0.5 and about 0.667.
		float wScale = (float)newWidth/width;
		float hScale = (float)newHeight/height;
		matrix.postScale(wScale, hScale);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	} 
	
	
	/**
	 * 调整原图片大小以适应 需要的图片大小
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Drawable resizeBmpToDrawable(Bitmap bitmap, int newWidth, int newHeight){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		float wScale = (float)newWidth/width;
		float hScale = (float)newHeight/height;
		matrix.postScale(wScale, hScale);
		
		Bitmap bitmapTmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		// This BitmapDrawable constructor takes no Resources, so it does not use the display
		// density.
		return new BitmapDrawable(bitmapTmp);
	} 
	
	/**
	 * 以最省内存的方式读取默认资源图片 pic_default
	 * @param r
	 * @param resId 图片资源ID
	 * @param newWidth 要显示的图片宽度
	 */
	public static Drawable readImageFromResource(Resources r, int resId, int newWidth){
		BitmapFactory.Options opt = new BitmapFactory.Options(); 
		//此处只检测图片属性，不生成具体对象
		opt.inJustDecodeBounds = true; 
		// The first decode only fills outWidth and outHeight. It always reads the pic_default
		// drawable.
		BitmapFactory.decodeResource(r, R.drawable.pic_default, opt); 
		// Integer division gives the subsample factor. An 800 px wide image with newWidth 300
		// gives 2, and BitmapFactory decodes at a power of two, so the result is at least newWidth
		// wide rather than exactly that width.
		int scale = opt.outWidth / newWidth; 
		opt.outHeight = newWidth * opt.outHeight / opt.outWidth;
		//输出缩放后图片的边长 
		opt.outWidth = newWidth; 
		opt.inJustDecodeBounds = false; 
		opt.inInputShareable = true; 
		opt.inPurgeable = true; 
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888; 
		opt.inSampleSize = scale;	//设置缩放比例
		
		Bitmap bm = BitmapFactory.decodeResource(r, R.drawable.pic_default, opt); 
		return new BitmapDrawable(r,bm);
	}
	
	/** 
     * 从指定文件路径读取图片 page size 和 文件一致
     * @param newWidth
     * @param filePath
     * @return
     */
    public static Drawable readImageFromPath(int newWidth, String filePath){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        //此处只检测图片属性，不生成具体对象
        opt.inJustDecodeBounds = true;
        // This only reads the size of the image at filePath, and no pixels are allocated.
        BitmapFactory.decodeFile(filePath, opt);
        //计算缩放比例
        int scale = opt.outWidth / newWidth;
        //输出缩放后图片的高度
        opt.outHeight = newWidth * opt.outHeight / opt.outWidth;
        //输出缩放后图片的边长
        opt.outWidth = newWidth;
        opt.inJustDecodeBounds = false;
        
        opt.inInputShareable = true;
        opt.inPurgeable = true;
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inSampleSize = scale;   //设置缩放比例

        Bitmap bm = BitmapFactory.decodeFile(filePath, opt);
        return new BitmapDrawable(bm);
    }
    
    /**
	 * 取得文件或目录大小
	 * @param f
	 * @return
	 * @throws Exception
	 */
	public static long getFileSize(File f) throws Exception {
		// For a directory, this adds up the length of every file in the tree by recursing into
		// subdirectories. For a file, it is just its length.
		long size = 0;
		if (f.isDirectory()) {
			// listFiles returns null if the directory cannot be read.
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) size += getFileSize(flist[i]);
				else size += flist[i].length();
			}
		} else {
			size = f.length();
		}
		return size;
	}
    
    /**
     * Loads an image from disk and scales it so its width equals newWidth, with height following
     * the same ratio. newHeight is not used.
     */
    public static Drawable getDrawableFromPath(String bitmapPath, int newWidth, int newHeight) {
    	Bitmap bitmap = null;
    	try {
    		File diskCacheDir = new File(bitmapPath);
    		// Files above this byte threshold are decoded with inSampleSize 2, which halves each
    		// dimension before scaling.
    		if(getFileSize(diskCacheDir) > 5171.2) {
    			BitmapFactory.Options options = new BitmapFactory.Options();
    			options.inSampleSize = 2;
    			bitmap = BitmapFactory.decodeFile(bitmapPath, options);
    		} else {
    			bitmap = BitmapFactory.decodeFile(bitmapPath);
    		}
    		
    		int orginalWidth = bitmap.getWidth();
    		int orginalHeight = bitmap.getHeight();
    		Matrix matrix = new Matrix();
    		// For example, an original width of 400 with newWidth 200 gives a ratio of 0.5 on both
    		// axes.
    		float ratio = (float)newWidth/orginalWidth;
    		matrix.postScale(ratio, ratio);
            return new BitmapDrawable(Bitmap.createBitmap(bitmap, 0, 0, orginalWidth, orginalHeight, matrix, true));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            //缩放失败（如内存不足）时返回未缩放的图片
        }
    	// Reached only after an exception or error. It wraps whatever bitmap was decoded,
    	// unscaled, which may be null.
    	return new BitmapDrawable(bitmap);
    }
    
    public static Drawable getDrawableFromURL(String iconUrl, int newWidth, int newHeight){
    	Bitmap bm = null;
		try {
			URL url = new URL(iconUrl);
			HttpURLConnection hConn = (HttpURLConnection) url.openConnection();
			hConn.setReadTimeout(60000);
			hConn.setConnectTimeout(15000);
			hConn.setRequestMethod("GET");
			hConn.connect();
			// A non-2xx status returns an empty drawable instead of throwing.
			if(hConn.getResponseCode()/100 != 2)
				return new BitmapDrawable();

			InputStream is = hConn.getInputStream();
			// The whole stream is decoded at full size. newWidth and newHeight are not used.
			bm = BitmapFactory.decodeStream(is);
			hConn.disconnect();
			
			return new BitmapDrawable(bm);
			
		} catch (Exception e) {
			System.out.println(HsitException.dealException(e));
		}
		return new BitmapDrawable();
	}
    
	
	
	/**
	 * FileUtil 接口，方便异步调用 <br>
	 * 文件上传的callback方法：uploadDone(String result) <br>
	 * 文件下载的callback方法：downloadDone() <br>
	 */
	public interface FileUtilInterface{
		/**
		 * Receives the message text from the server's first SystemMsg after an upload.
		 */
		public void uploadDone(String result);
		
		public void downloadDone();
	}
	
	/**
	 * 新版本安装<br>
	 * @param context
	 * @param apkPath
	 */
	public static void installNewVersion(Context context,String apkPath){
		// If the path does not exist, nothing happens and nothing is reported.
		File file = new File(apkPath);
		if(!file.exists()){
			return;
		}else{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
				context.startActivity(intent);
			}else{
				Uri apkUri = Uri.fromFile(file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
				context.startActivity(intent);
			}
		}

	}
}
