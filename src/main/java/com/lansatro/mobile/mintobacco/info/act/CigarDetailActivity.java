/*
 * Shows one cigarette brand's details. initUI fills the labels from the RecommendCigar passed in
 * the launching intent, then starts a background image load and a background data query, and wires
 * the share, more and review buttons. Worker threads hand results back only through handler
 * messages, so their view updates run in handleMessage. The query replaces the shared cigar field
 * and sets action, and the MSG_QUERY branch then redraws every label and loads the image again.
 * Each showLoading call is matched by a hideLoading in whichever message ends that job.
 */
package com.lansatro.mobile.mintobacco.info.act;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.Setting;
import com.lansatro.mobile.mintobacco.base.util.FileUtil;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.info.dialog.ShareDialog;
import com.lansatro.mobile.mintobacco.info.entity.Action;
import com.lansatro.mobile.mintobacco.info.entity.RecommendCigar;

import java.io.File;
import java.util.List;

/** 卷烟详情
 *
 */
public class CigarDetailActivity extends AbsSubActivity {
    /**
     * Message codes shared by the worker threads and the handler. MSG_QUERY and MSG_ERR end the
     * data query. MSG_IMG ends an image load and carries the Drawable, possibly null, in obj.
     */
    private final static int MSG_QUERY = 0;
    private final static int MSG_ERR = -1;
    private final static int MSG_IMG = 2;
    /**
     * Created in initUI, and both worker threads use it to pass their results to handleMessage.
     */
    private Handler handler;

    /**
     * Target decode size for the product image, set in setDrawImg from the display width and read
     * by the image thread.
     */
    private int imgWidth, imgHeight;
    private ImageView img;
    /**
     * Promotion info built from getRecommendInfo by the query thread and read only in the
     * MSG_QUERY branch.
     */
    private Action action;

    /**
     * Starts as the intent extra and is replaced in getActive when getBasicInfoAndBrandCulture
     * returns at least one item. The handler and the click listeners read whichever object is
     * current.
     */
    private RecommendCigar cigar;

    private String cacheFolder = Setting.DIR_IMG_CACHE;

    @Override
    protected void initUI() {

        // The intent must carry a RecommendCigar under "cigar". These labels show the passed-in
        // values until MSG_QUERY redraws them from the refreshed data.
        cigar = (RecommendCigar)getIntent().getSerializableExtra("cigar");
        ((TextView) findViewById(R.id.cigar_detail_price)).setText("零售价：" + cigar.getRetailPrice() + "元/条");
        ((TextView) findViewById(R.id.cigar_detail_tar)).setText("焦油含量：" + cigar.getQtyTar() + "mg");
        ((TextView) findViewById(R.id.cigar_detail_color)).setText("包装主色调：" + cigar.getMainPackColor());
        ((TextView) findViewById(R.id.cigar_detail_pack)).setText("包装形式：" + cigar.getBrandPackstyleName());
        ((TextView) findViewById(R.id.cigar_detail_origin)).setText("产地：" + cigar.getSupplierName());
        ((TextView) findViewById(R.id.cigar_detail_review)).setText(getReview(cigar));

        ((TextView) findViewById(R.id.cigar_detail_culture_content)).setText(Html.fromHtml(cigar.getTotalFeature()));

        img = (ImageView) findViewById(R.id.cigar_detail_img);

        // An empty URL or a lone "/" counts as no picture, so no load starts and no loading
        // indicator is shown for it.
        if (!cigar.getPicUrl().equals("") && !cigar.getPicUrl().equals("/")) {
            setDrawImg(cigar.getPicUrl());
        }

        setTitleText(cigar.getBrandName());

        // The share button opens ShareDialog titled with the brand name, anchored to the bottom of
        // the screen with the dialog animation style.
        initRightNavButton2(R.drawable.cigar_detail_share,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ShareDialog dialog = new ShareDialog(CigarDetailActivity.this,cigar.getBrandName());
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.Theme_Dialog); //添加动画
                dialog.show();
                //获取当前Activity所在的窗体
                Display d = getWindowManager().getDefaultDisplay();
                // The width is changed after show() and written back with setAttributes, so the
                // dialog spans the full display width.
                WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
                p.width = d.getWidth(); //宽度设置为屏幕宽度
                dialogWindow.setAttributes(p);
            }
        },true);
        // initHandler comes before getActive because the query thread posts its result to handler.
        initHandler();
        getActive();
        initListener();
    }

    /**
     * Loads the product image on a worker thread and posts the outcome as MSG_IMG. It first looks
     * for a cached file; if there is none, it downloads the image into cacheFolder and decodes it
     * at imgWidth by imgHeight.
     */
    private void setDrawImg(final String imgUrl) {
        int w = getWindowManager().getDefaultDisplay().getWidth();
        showLoading("加载中...");
        // The height is fixed at 150 and the width scales with the display. A display width of 480
        // gives 720, 720 gives 1800 (the 2.5 factor), and 1080 gives 3240 (the 3 factor, which
        // overrides 2.5).
        imgHeight = 150;
        imgWidth = (int) (w * 1.5);

        if (w > 480) {
            imgWidth = (int) (w * 2.5);
        }
        if (w > 1000) {
            imgWidth = w * 3;
        }

        new Thread() {
            public void run() {
                try {
                    Drawable d = null;
                    // The file name is the text after the last "/" in the URL, so a URL ending in
                    // /b.jpg gives b.jpg.
                    String localPath = cacheFolder + "/ " + cigar.getBrandId() + "/" + imgUrl.substring(imgUrl.lastIndexOf("/") + 1, imgUrl.length());
                    File f = new File(localPath);
                    // 原路径
                    if (f.exists()) {
                        d = FileUtil.getDrawableFromPath(f.getAbsolutePath(), imgWidth, imgHeight);
                    } else {// 下载图片
                        System.out.println("下载图片");
                        String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1, imgUrl.length());
                        // The download is written straight into cacheFolder under that file name.
                        // If it fails, d stays null.
                        boolean downloaded = FileUtil.downloadFile(imgUrl, cacheFolder, fileName);
                        if (downloaded) {
                            String path = cacheFolder + "/" + fileName;
                            System.out.println("下载成功 " + path);
                            d = FileUtil.getDrawableFromPath(path, imgWidth, imgHeight);
                        }
                    }

                    // d may be null here, but MSG_IMG is still sent, so the loading indicator is
                    // hidden and the ImageView is set to no drawable.
                    handler.sendMessage(handler.obtainMessage(MSG_IMG, d));
                } catch (Exception e) {
                    HsitException.dealException(e);
                    // On any exception an MSG_IMG with a null obj is still sent, so the loading
                    // indicator does not stay up.
                    handler.sendMessage(handler.obtainMessage(MSG_IMG, null));
                }
            }
        }.start();
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The query succeeded. This branch shows the promotion text, redraws every
                    // label from the refreshed cigar and starts a new image load for its picture
                    // URL.
                    case MSG_QUERY:
                        hideLoading();
                        ((TextView) findViewById(R.id.cigar_detail_active)).setText("活动：" + action.getReInfo());

                        ((TextView) findViewById(R.id.cigar_detail_price)).setText("零售价：" + cigar.getRetailPrice() + "元/条");
                        ((TextView) findViewById(R.id.cigar_detail_tar)).setText("焦油含量：" + cigar.getQtyTar() + "mg");
                        ((TextView) findViewById(R.id.cigar_detail_color)).setText("包装主色调：" + cigar.getMainPackColor());
                        ((TextView) findViewById(R.id.cigar_detail_pack)).setText("包装形式：" + cigar.getBrandPackstyleName());
                        ((TextView) findViewById(R.id.cigar_detail_origin)).setText("产地：" + cigar.getSupplierName());
                        ((TextView) findViewById(R.id.cigar_detail_review)).setText(getReview(cigar));
                        ((TextView) findViewById(R.id.cigar_detail_culture_content)).setText(Html.fromHtml(cigar.getTotalFeature()));

                        img = (ImageView) findViewById(R.id.cigar_detail_img);

                        if (!cigar.getPicUrl().equals("") && !cigar.getPicUrl().equals("/")) {
                            setDrawImg(cigar.getPicUrl());
                        }
                        break;
                    case MSG_ERR:
                        hideLoading();
                        // obj holds the prefixed error text built in getActive.
                        Toast.makeText(CigarDetailActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                        break;
                    case MSG_IMG:
                        hideLoading();
                        img.setImageDrawable((Drawable) msg.obj);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Runs two service calls on a worker thread for the current brand: basic info with brand
     * culture, then recommendation info. Exactly one message is sent from finally: MSG_QUERY on
     * success, or MSG_ERR with error text in obj.
     */
    private void getActive() {
        showLoading("加载中...");
        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    String result = WebService.getBasicInfoAndBrandCulture(cigar.getBrandId());
                    List atts = Utility.parseXMLAttributeString(Utility.getXMLString(result), "item");
                    // Only the first item is used. An empty list keeps the cigar that came with
                    // the intent.
                    if (atts.size() > 0) {
                        cigar = RecommendCigar.getRecommendCigar((List) atts.get(0));
                    }

                    // Uses the brand id of the possibly replaced cigar. If this parse yields no
                    // entries, get(0) throws and the catch turns that into MSG_ERR.
                    result = WebService.getRecommendInfo(cigar.getBrandId());
                    atts = Utility.parseXMLAttributeString(Utility.getXMLString(result));
                    action = Action.getAction((List) atts.get(0));

                    msg.what = MSG_QUERY;

                } catch (Exception e) {
                    msg.what = MSG_ERR;
                    msg.obj = "<消息> 数据查询失败：" + HsitException.dealException(e);
                } finally {
                    handler.sendMessage(msg);
                }
            }

        }.start();
    }


    /**
     * Builds the star-rating line: num stars in the accent colour, the rest of five in plain text,
     * then the survey count in brackets. For example, a score of "3" gives three coloured stars,
     * two plain stars, then the count. Scores of 5 or more cap at five coloured stars. A null,
     * empty, zero or negative score gives five plain stars.
     */
    private Spanned getReview(RecommendCigar cigar) {
        String review = cigar.gettTotalScore();
        // A non-empty score must be integer text, or parseInt throws.
        int num = review == null || review.equals("") ? 0 : Integer.parseInt(review); // 评论

        StringBuffer sb = new StringBuffer("<html>");
        if (num >= 5) {
            sb.append("<font color=#FE5E19>").append(getStar(5)).append("</font>");
            sb.append("<font color=#2B2B2B>" + "(" + cigar.getSurverNum() + ")" + "</font></html>");
        } else if (num > 0 && num < 5) {
            sb.append("<font color=#FE5E19>").append(getStar(num)).append("</font>");
            sb.append("<font>").append(getStar(5 - num)).append("</font>");
            sb.append("<font color=#2B2B2B>" + "(" + cigar.getSurverNum() + ")" + "</font></html>");
        } else if (num <= 0) {
            sb.append("<font>").append(getStar(5)).append("</font>");
            sb.append("<font color=#2B2B2B>" + "(" + cigar.getSurverNum() + ")" + "</font></html>");
        }

        return Html.fromHtml(sb.toString());

    }

    /**
     * Repeats the star character num times. A num of zero or less gives an empty string.
     */
    private String getStar(int num) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < num; i++) {
            sb.append("☆");
        }
        return sb.toString();
    }

    /**
     * "More" opens TobaccoBrandActivity and the review row opens BrandInfoActivity. Both read
     * cigar at click time, so they use the refreshed data once the query has replaced it. The two
     * targets take the brand name under different extra keys.
     */
    private void initListener() {
        ((TextView) findViewById(R.id.cigar_detail_more)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CigarDetailActivity.this, TobaccoBrandActivity.class);
                intent.putExtra("brandId", cigar.getBrandId());
                intent.putExtra("brandName", cigar.getBrandName());
                startActivity(intent);
            }
        });

        ((LinearLayout) findViewById(R.id.cigar_detail_myreview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CigarDetailActivity.this, BrandInfoActivity.class);
                intent.putExtra("brandId", cigar.getBrandId());
                intent.putExtra("name", cigar.getBrandName());
                startActivity(intent);
            }
        });
    }

    /**
     * Layout whose views initUI and the handler look up by id.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.cigar_detail;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }


}
