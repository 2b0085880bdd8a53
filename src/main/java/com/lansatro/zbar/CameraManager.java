/*
 * Opens the device camera once and picks the supported preview size closest to the screen. The
 * comparison matches the camera's landscape width and height against the screen's long and short
 * sides. openDriver must be called before getCamera or getCameraResolution return anything but
 * null. Later calls return at once while a camera is held. Failures to open are turned into
 * IOException.
 */
package com.lansatro.zbar;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.util.List;

/**
 * 摄像头管理：打开后置摄像头，按屏幕选择预览尺寸
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    /** 预览尺寸(摄像头方向，横屏) */
    private Point cameraResolution;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 打开摄像头并设置预览尺寸
     */
    public synchronized void openDriver() throws IOException {
        // A repeat call keeps the camera already opened and the size already chosen.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none; the check below reports that case.
            camera = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("无法打开摄像头", e);
        }
        if (camera == null) {
            throw new IOException("没有可用的摄像头");
        }
        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 摄像头的预览是横向的，与屏幕的长边、短边比较
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // The distance is the sum of the absolute width and height differences. Example on
                // a 1920x1080 screen: 1920x1088 scores 0+8=8 and beats 1280x720 at 640+360=1000.
                // The current preview size is the first candidate and is replaced only by a
                // strictly closer size, so a tie keeps the earlier choice.
                if (best == null || Math.abs(size.width - longSide) + Math.abs(size.height - shortSide)
                        < Math.abs(best.width - longSide) + Math.abs(best.height - shortSide)) {
                    best = size;
                }
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
        // Kept equal to the size just applied to the camera.
        cameraResolution = new Point(best.width, best.height);
    }

    public Camera getCamera() {
        return camera;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }
}
