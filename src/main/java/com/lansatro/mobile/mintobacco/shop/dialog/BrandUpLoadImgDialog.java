/*
 * Shows a bottom-of-flow choice dialog with three buttons inflated from a layout: camera, photo
 * library and cancel. Every button first dismisses the dialog. The camera path builds a
 * timestamped JPEG path under the image cache directory, stores it in capturePath and asks a
 * camera app to write there through a FileProvider URI. The library path asks the system for any
 * openable image. Both requests go out through the stored Context with startActivity, so this
 * class never sees a result; a caller that needs the photo reads capturePath after the camera
 * returns.
 */
package com.lansatro.mobile.mintobacco.shop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.application.Setting;

import java.io.File;

/**
 * 上传品牌图片对话框
 */
public class BrandUpLoadImgDialog extends Dialog {
    private final String IMAGE_TYPE = "image/*";
    /**
     * Kept from the constructor and used both to start the camera or gallery activity and to
     * resolve the FileProvider URI.
     */
    private Context context;
    /**拍照路径*/
    public String capturePath = null;

    public BrandUpLoadImgDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        this.context = context;

        // Runs after super(...) so that getContext() and setContentView already have a valid
        // dialog window to work on.
        init();
    }

    private void init() {
        View rooView = View.inflate(getContext(),
                R.layout.brand_upload_img_dialog, null);
        setContentView(rooView);

        Button cameraBtn = (Button) rooView
                .findViewById(R.id.brand_img_dialog_btn3); // 相机
        Button imgBtn = (Button) rooView
                .findViewById(R.id.brand_img_dialog_btn2); // 系统照片库
        Button cancelBtn = (Button) rooView
                .findViewById(R.id.brand_img_dialog_btn4);

        // 取消按钮 事件
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 相机 按钮
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before launching so the dialog is not left showing over the camera or
                // gallery screen.
                dismiss();
                captureCameraImg();
            }
        });

        // 图片库按钮
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 调用系统图片库
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream, and
                // the type set next narrows it to images.
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(IMAGE_TYPE);
                context.startActivity(i);
            }
        });
    }

    /**
     * 根据界面中的按钮ID隐藏按钮
     * @param btnId 按钮ID
     */
    public void hideBtnById(int btnId)
    {
        // If btnId is not a view in this dialog's layout, findViewById returns null and the next
        // line throws NullPointerException.
        View btn = findViewById(btnId);
        btn.setVisibility(View.GONE);
    }

    /**
     * 打开照相机进行拍照
     */
    private void captureCameraImg() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The cache directory is created on first use; the result of mkdirs is not checked, so a
        // failure only shows up later when the camera app tries to write.
        File cFile = new File(Setting.DIR_IMG_CACHE);
        if (!cFile.exists())
            cFile.mkdirs();
        // Each capture gets a new name of the form cache directory + separator + current
        // milliseconds + ".jpg", overwriting the previous capturePath.
        capturePath = Setting.DIR_IMG_CACHE + File.separator
                + System.currentTimeMillis() + ".jpg";
        // The authority is the package name plus ".fileprovider"; getUriForFile throws
        // IllegalArgumentException if no provider with that authority covers the cache directory.
        i.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider", new File(capturePath)));
        // These flags grant the receiving camera app permission to write the photo to the content
        // URI and to read it.
        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        context.startActivity(i);
    }
}
