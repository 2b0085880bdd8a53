/*
 * Dialog of share targets. Tapping a target opens the ShareSDK one-key share screen for that
 * platform, filled with the app name as title, the app url, this dialog's content text and any
 * image, and then closes the dialog. The constructor initialises ShareSDK, builds the views and
 * starts a background thread. That thread writes the logo as a JPEG and records its path in
 * localImgPath, and showShare attaches that path only once it has been set. The dialog is also the
 * share result listener and shows a short toast for cancel, success or failure.
 */
package com.lansatro.mobile.mintobacco.info.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lansatro.mobile.cmappcust_myzx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 功能：点击分享弹出的对话框
 */
public class ShareDialog extends Dialog implements PlatformActionListener {
    /**
     * Starts as share_content_short formatted with appDescription; it is sent as the share text
     * and can be replaced with setContent before a share.
     */
    private String content;
    /**
     * Null unless setImgPath is called; when set, it is passed to the share as the image address.
     */
    private String imgPathUrl;
    private Context context;
    /**
     * Written by the background thread in initImagePath and read by showShare. It stays null until
     * that thread sets it, and is reset to null if writing the file throws.
     */
    private String localImgPath;
    /**
     * Begins with a slash because it is appended directly to a directory's absolute path.
     */
    private static final String FILE_NAME = "/share_pic.jpg";

    /**
     * 构造方法
     *
     * @param context        当前的上下文
     * @param appDescription 应用程序的描述
     */
    public ShareDialog(Context context, String appDescription) {
        super(context, R.style.Theme_Dialog);
        this.context = context;
        this.content = context.getString(R.string.share_content_short, appDescription);
        this.imgPathUrl = null;
        // ShareSDK is initialised before the views are built or any share is shown. The image file
        // work runs on a separate thread so the constructor does not wait on decoding and disk
        // writes.
        ShareSDK.initSDK(context);
        init();
        new Thread() {
            @Override
            public void run() {
                initImagePath();
            }
        }.start();

    }

    /**
     * 初始化对话框中的控件
     */
    private void init() {
        View view = View.inflate(getContext(), R.layout.share_dialog, null);
        setContentView(view);

        Button btnCancel = (Button) view.findViewById(R.id.share_dialog_cancelBtn);
        btnCancel.setTextColor(0xffffffff);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        // dipToPx converts dp to pixels for the device's density, so this padding and the 45dp
        // height and 10dp margins below scale with the screen.
        btnCancel.setPadding(0, 0, 0, cn.sharesdk.framework.utils.R.dipToPx(getContext(), 5));

        // The drawable is looked up by name and applied only when the lookup returns a positive
        // id; otherwise the layout's own background stays.
        int shareViewRes = cn.sharesdk.framework.utils.R.getBitmapRes(getContext(), "share_vp_back");
        if (shareViewRes > 0) {
            view.setBackgroundResource(shareViewRes);
        }

        int btnCancelRes = cn.sharesdk.framework.utils.R.getBitmapRes(getContext(), "btn_cancel_back");
        if (btnCancelRes > 0) {
            btnCancel.setBackgroundResource(btnCancelRes);
        }

        // The cancel button is set to full width and 45dp height, with a 10dp margin on every
        // side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                cn.sharesdk.framework.utils.R.dipToPx(getContext(), 45));
        lp.setMargins(cn.sharesdk.framework.utils.R.dipToPx(getContext(), 10),
                cn.sharesdk.framework.utils.R.dipToPx(getContext(), 10),
                cn.sharesdk.framework.utils.R.dipToPx(getContext(), 10),
                cn.sharesdk.framework.utils.R.dipToPx(getContext(), 10));
        btnCancel.setLayoutParams(lp);

        // 点击取消的监听事件
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });

        // 分享至新浪微博的点击事件
        ImageView img = (ImageView) view.findViewById(R.id.share_dialog_sinaweiboImg);
        // Every platform button follows this pattern: open the share screen set to that platform,
        // then dismiss this dialog. Only the platform name differs between them.
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showShare(false, SinaWeibo.NAME);
                dismiss();
            }
        });
        // 分享至腾讯微博的点击事件
        img = (ImageView) view.findViewById(R.id.share_dialog_tencentweiboImg);
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showShare(false, TencentWeibo.NAME);
                dismiss();
            }
        });
        // 分享至短信的点击事件
        img = (ImageView) view.findViewById(R.id.share_dialog_shortmessageImg);
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showShare(false, ShortMessage.NAME);
                dismiss();
            }
        });
        // 分享至微信好友的点击事件
        img = (ImageView) view.findViewById(R.id.share_dialog_wechatImg);
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showShare(false, Wechat.NAME);
                dismiss();
            }
        });
        // 分享至微信朋友圈的点击事件
        img = (ImageView) view.findViewById(R.id.share_dialog_wechatmomentsImg);
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showShare(false, WechatMoments.NAME);
                dismiss();
            }
        });
        // 分享至微信收藏的点击事件
        img = (ImageView) view.findViewById(R.id.share_dialog_wechatfavoriteImg);
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showShare(false, WechatFavorite.NAME);
                dismiss();
            }
        });
    }

    /**
     * 得到对话框中的内容
     *
     * @return 对话框中的内容
     */
    public String getContent() {
        return this.content;
    }

    /**
     * 设置新的对话框内容
     *
     * @param content 新的对话框内容
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 得到图片分享所要网络地址
     *
     * @return 图片分享所要网络地址
     */
    public String getImgPath() {
        return this.imgPathUrl;
    }

    /**
     * 设置分享图片所要
     *
     * @param imgPathUrl 图片所要的网络地址
     */
    public void setImgPath(String imgPathUrl) {
        this.imgPathUrl = imgPathUrl;
    }

    /**
     * A new OnekeyShare is built on each call. Title, title link, url and site url all come from
     * app resources. The remote image url and the local image path are each added only when
     * non-null, so a share with neither carries no image. A null platformToShare leaves the
     * platform unset.
     */
    public void showShare(boolean silent, String platformToShare) {
        OnekeyShare oks = new OnekeyShare();
        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.logo_icon, context.getString(R.string.app_name));
        // 分享标题
        oks.setTitle(context.getString(R.string.app_name));
        oks.setTitleUrl(context.getString(R.string.url));
        if (imgPathUrl != null) {
            oks.setImageUrl(imgPathUrl);//图片地址
        }
        // This is still null if the background thread has not finished or has failed; in that case
        // only imgPathUrl, if set, supplies an image.
        if (localImgPath != null) {
            // 图片的本地路径
            oks.setImagePath(localImgPath);
        }
        // text是分享文本
        oks.setText(content);
        oks.setUrl(context.getString(R.string.url));
        oks.setSite("闽烟在线");
        oks.setSiteUrl(context.getString(R.string.url));
        // a boolean variable to define if editing page will appear without
        // being silent
        oks.setSilent(false);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        // 分享结果回调到本对话框
        oks.setCallback(this);
        // 启动分享GUI
        oks.show(context);
    }

    //重写对话框的消失方法
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Uses the external storage root when storage is mounted and the directory exists, and
     * otherwise the app's private files directory. The logo is written only when the file is
     * missing, so an existing share_pic.jpg is reused as it is.
     */
    private void initImagePath() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.getExternalStorageDirectory().exists()) {
                localImgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + FILE_NAME;
            } else {
                localImgPath = context.getFilesDir().getAbsolutePath() + FILE_NAME;
            }
            File file = new File(localImgPath);
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_icon);
                FileOutputStream fos = new FileOutputStream(file);
                // The logo resource is decoded and compressed as JPEG at quality 100 into the
                // newly created file.
                pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            localImgPath = null;
        }
    }


    /**
     * These callbacks each show a short toast using the constructor's context; the platform,
     * action and result arguments are not read.
     */
    public void onCancel(Platform platform, int action) {
        Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
    }

    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    public void onError(Platform platform, int action, Throwable t) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }

}
