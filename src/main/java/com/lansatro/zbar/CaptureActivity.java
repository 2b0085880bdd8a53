/*
 * Scans barcodes from the live camera preview and hands each decoded text to a subclass through
 * ZbarListener. initUI opens the camera through CameraManager, adds a CameraPreview wired to
 * previewCb and autoFocusCB, and starts the sweeping scan-line animation. previewCb decodes at
 * most one frame at a time on an AsyncTask: the frame is rotated to portrait, cropped to the
 * on-screen scan box and passed to ZBarDecoder. A hit stops the preview until restartScan is
 * called. onPause releases the camera and onResume reopens it.
 */
package com.lansatro.zbar;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dtr.zbar.build.ZBarDecoder;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.Utils;

import java.io.IOException;

/**
 *条形码扫描
 *
 */
public abstract class CaptureActivity extends AbsSubActivity implements ZbarListener{
    /**
     * Set to null by releaseCamera; onResume uses that null to decide whether to reopen the
     * camera.
     */
    private Camera mCamera;
    private CameraPreview mPreview;
    private Handler autoFocusHandler;

    private FrameLayout scanPreview;
    private RelativeLayout scanContainer;
    private RelativeLayout scanCropView;
    private ImageView scanLine;

    /**
     * Scan box in rotated-frame pixels, recomputed by initCrop before each decode.
     */
    private Rect mCropRect = null;

    /**
     * True from a successful decode until restartScan; restartScan does nothing while this is
     * false.
     */
    private boolean barcodeScanned = false;
    /**
     * While true, the autofocus loop keeps re-arming itself; clearing it lets the loop end.
     */
    private boolean previewing = true;
    /**
     * True while a frame is being decoded and for 300 ms after, so frames that arrive in the
     * meantime are dropped.
     */
    private boolean flag = false;
    private CameraManager mCameraManager;
    private TextView scanResult;
    private Button scanRestart;
    /**
     * Set only to this activity in initUI; the concrete subclass supplies onScanResult.
     */
    private ZbarListener listener;

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.zbar_capture_layout;
    }

    @Override
    protected void initUI() {
        scanPreview = (FrameLayout)findViewById(R.id.capture_preview);
        scanResult = (TextView) findViewById(R.id.capture_scan_result);
        scanRestart = (Button) findViewById(R.id.capture_restart_scan);
        scanContainer = (RelativeLayout)findViewById(R.id.capture_container);
        scanCropView = (RelativeLayout)findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        setTitleText("条码扫描");

        listener = this;

        autoFocusHandler = new Handler();
        mCameraManager = new CameraManager(this);
        try {
            // On IOException the trace is printed and setup carries on with whatever getCamera
            // returns.
            mCameraManager.openDriver();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera = mCameraManager.getCamera();
        mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
        scanPreview.addView(mPreview);
        // Moves the scan line from the top of its parent down to 90% of the parent's height. With
        // REVERSE and a repeat count of -1 (infinite), it sweeps down and back up, taking 3
        // seconds each way.
        TranslateAnimation mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(3000);
        mAnimation.setRepeatCount( -1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        scanLine.startAnimation(mAnimation);

        scanRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartScan();
            }
        });
    }

    /**
     * 重新开始扫描
     */
    public void restartScan(){
        // Acts only after a successful scan, since that is when the preview callback was cleared
        // and the preview stopped. The callback is re-registered before startPreview, and
        // autoFocus restarts the focus loop that ended when previewing went false.
        if(barcodeScanned) {
            barcodeScanned = false;
            scanResult.setText("扫描中..");
            mCamera.setPreviewCallback(previewCb);
            mCamera.startPreview();
            previewing = true;
            mCamera.autoFocus(autoFocusCB);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 暂停时释放了摄像头: 重新打开, 换上新的预览
        if (mCamera == null) {
            // A fresh CameraManager replaces the old one, and initCrop reads its resolution from
            // this new manager.
            mCameraManager = new CameraManager(this);
            try {
                mCameraManager.openDriver();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mCamera = mCameraManager.getCamera();
            // The old preview view was built around the released camera, so it is removed and
            // replaced.
            scanPreview.removeView(mPreview);
            mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
            scanPreview.addView(mPreview);
            previewing = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 切到别的应用或关屏时把摄像头让出来
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calling release again here is harmless: releaseCamera does nothing once mCamera is null.
        releaseCamera();
    }

    /**
     * Runs 2 s after each focus completes. Checking previewing lets the loop die out once a scan
     * succeeds or the camera is released.
     */
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (previewing)
                mCamera.autoFocus(autoFocusCB);
        }
    };

    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            // Only one decode runs at a time; frames that arrive while flag is set are skipped.
            if(!flag) {
                flag = true;
                new AsyncTask<String, String, String>() {
                    @Override
                    protected String doInBackground(String... params) {
                        Camera.Size previewSize = camera.getParameters().getPreviewSize();
                        // Rotates the luminance plane 90 degrees clockwise: source pixel (x, y)
                        // lands in row x, column height - y - 1. For a 4x2 frame, (0,0) goes to
                        // index 1 and (0,1) to index 0.
                        byte[] rotatedData = new byte[data.length];
                        for (int y = 0; y < previewSize.height; y++) {
                            for (int x = 0; x < previewSize.width; x++)
                                rotatedData[x * previewSize.height + previewSize.height - y - 1] = data[x + y * previewSize.width];
                        }
                        // The size now has to describe the rotated frame, because that frame is
                        // what decodeCrop receives.
                        int tmp = previewSize.width; // Here we are swapping
                        previewSize.width = previewSize.height;
                        previewSize.height = tmp;
                        // initCrop runs on every decode, so the crop follows the current layout
                        // sizes.
                        initCrop();
                        return new ZBarDecoder().decodeCrop(rotatedData, previewSize.width, previewSize.height,
                                mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // An empty or null result means no barcode was found. The flag is still
                        // released below, so the next frame can be tried.
                        if (!TextUtils.isEmpty(result)) {
                            previewing = false;

                            // The camera may have been released by onPause while the decode was
                            // running.
                            if (mCamera != null) {
                                mCamera.setPreviewCallback(null);
                                mCamera.stopPreview();
                            }

                            scanResult.setText("barcode result " + result);
                            barcodeScanned = true;

                            listener.onScanResult(CaptureActivity.this, result);
                        }

                        // Runs on both paths. After a success no frames arrive anyway until
                        // restartScan, because the preview callback was cleared.
                        autoFocusHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                flag = false;
                            }
                        }, 300);
                    }
                }.execute("");
            }

        }
    };

    // Mimic continuous auto-focusing
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        // Whether focus succeeded is ignored; another attempt is always scheduled 2 s later
        // through doAutoFocus.
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, 2000);
        }
    };

    private void releaseCamera() {
        if (mCamera != null) {
            // previewing is cleared first, so a pending doAutoFocus does not call into the
            // released camera.
            previewing = false;
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    private void initCrop() {
        // Width and height are taken crosswise from the resolution, because frames are rotated to
        // portrait before cropping.
        int cameraWidth = mCameraManager.getCameraResolution().y;
        int cameraHeight = mCameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // The window y is reduced by 48 dp, treating the container as starting that far below the
        // window top.
        int cropTop = location[1] - Utils.dip2px(this, 48);

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = scanContainer.getWidth();
        // Each coordinate is scaled by camera size over container size, multiplying before
        // dividing to keep integer precision. For example, a 1920x1080 resolution gives
        // cameraWidth 1080 and cameraHeight 1920. With a 1080x1776 container and a crop box at
        // (180, 300) sized 720x720, that yields x = 180, y = 300*1920/1776 = 324, width 720 and
        // height 778. The rectangle is then widened by 20 pixels on every side.
        int containerHeight = scanContainer.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩阵 */
        mCropRect = new Rect(x - 20, y - 20, width + x + 20, height + y + 20);
    }
}
