/*
 * Shows the camera feed on a SurfaceView and restarts it whenever the surface is created or
 * changes size. Each start rotates the display to portrait, attaches the surface, registers the
 * frame callback, starts the preview and requests autofocus. Any failure during these steps is
 * only printed, and the preview stays off.
 */
package com.lansatro.zbar;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 摄像头预览：界面准备好后开始预览，每一帧交给previewCallback，并自动对焦
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb,
                         Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        mCamera = camera;
        previewCallback = previewCb;
        autoFocusCallback = autoFocusCb;
        // Registering this view as the holder callback is what starts the preview once the surface
        // exists.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 尺寸变化后重新开始预览
        if (mCamera == null) {
            return;
        }
        // Stopping first lets startPreview reapply orientation, surface and callbacks from a
        // stopped state.
        mCamera.stopPreview();
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 摄像头由CaptureActivity释放
    }

    private void startPreview(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            // 竖屏显示
            mCamera.setDisplayOrientation(90);
            // The surface must be attached before startPreview, or no frames are drawn.
            mCamera.setPreviewDisplay(holder);
            // Each preview frame goes to previewCallback while this callback stays registered.
            mCamera.setPreviewCallback(previewCallback);
            mCamera.startPreview();
            // autoFocus is valid only after the preview has started, so it comes last.
            mCamera.autoFocus(autoFocusCallback);
        } catch (IOException e) {
            // The error is only printed, and the preview simply does not run.
            e.printStackTrace();
        } catch (RuntimeException e) {
            // 摄像头已释放
            e.printStackTrace();
        }
    }
}
