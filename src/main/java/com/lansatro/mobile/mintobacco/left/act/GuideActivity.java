/*
 * Shows a swipeable pager of images: three guide images bundled with the app, or advert images
 * fetched from the server, chosen by the "loadADData" Intent extra. Both paths fill a list of
 * Images that an ImageADAdapter, created beforehand, holds by reference. Guide drawables are put
 * into the AsyncImageLoader cache under the same string that is stored as their image URL. Advert
 * loading runs on a worker thread and then messages the handler, which either refreshes the
 * adapter or toasts an error. The gallery's listener reveals the close button once the last image
 * shows, and that button finishes the activity.
 */
package com.lansatro.mobile.mintobacco.left.act;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.AsyncImageLoader;
import com.lansatro.mobile.mintobacco.base.util.CommonUtils;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.GalleryWithIndicator;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.main.adapter.ImageADAdapter;
import com.lansatro.mobile.mintobacco.main.entity.Images;

import java.util.ArrayList;
import java.util.List;

/**
 * <AD> <BR/>
 */
public class GuideActivity extends AbsSubActivity {
    /**
     * Hidden during setup and made visible again after the gallery is configured.
     */
    private View mainMask;
    private ImageButton btnAD;
    private View btnCloseAd;
    private View btnSkip;
    private View layoutAD;

    /**
     * Wraps either imgADList or imgGuideList, depending on the mode chosen in initUI.
     */
    private ImageADAdapter imgAdapter;
    private List<Images> imgADList;
    private List<Images> imgGuideList;

    // ui handler
    private final int MSG_ERROR = 6;
    /**
     * Sent by the advert worker after imgADList has been refilled.
     */
    private final int MSG_LOAD_IMG_SUCCESS = 7;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_IMG_SUCCESS:
                    // The worker refilled the list the adapter holds, so a refresh here redraws
                    // the gallery with the new items.
                    imgAdapter.notifyDataSetChanged();
                    break;
                case MSG_ERROR:
                    CommonUtils.showToast(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResourceId() {
        return R.layout.guide;
    }

    @Override
    protected boolean getHideNavLayout() {
        return true;
    }

    @Override
    protected void initUI() {
        this.mainMask = this.findViewById(R.id.main_mask);
        this.btnAD = (ImageButton) this.findViewById(R.id.main_menu_imgAD);
        this.layoutAD = this.findViewById(R.id.main_layoutAD);
        this.btnCloseAd = this.findViewById(R.id.main_ad_btnClose);
        this.btnSkip = this.findViewById(R.id.main_ad_btnSkip);

        // The close button's listener is attached before any data loads.
        this.initListeners();

        this.imgGuideList = new ArrayList<Images>();
        this.imgADList = new ArrayList<Images>();

        this.mainMask.setVisibility(View.GONE);

        // Advert mode needs the extra to equal "loadADData", ignoring case. The isEmpty test
        // guards against a null extra, and any other value falls back to the guide images.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("loadADData"))
                && getIntent().getStringExtra("loadADData").equalsIgnoreCase("loadADData")) {
            // The adapter must exist before loading starts. loadGuideData calls
            // notifyDataSetChanged on it directly, and the worker's success message does the same
            // later.
            this.imgAdapter = new ImageADAdapter(this, this.imgADList);
            this.loadADData();
        } else {
            this.imgAdapter = new ImageADAdapter(this, this.imgGuideList);
            this.loadGuideData();
        }

        // Runs after the adapter is built, because initGallery passes imgAdapter to setAdapter.
        this.initGallery();
        this.mainMask.setVisibility(View.VISIBLE);
        // Passing null removes any touch listener from the mask.
        this.mainMask.setOnTouchListener(null);
        this.layoutAD.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化广告图片切换器
     */
    private void initGallery() {
        GalleryWithIndicator gallery = (GalleryWithIndicator) this.findViewById(R.id.main_ad_gallery);
        // The item count is fixed at 3, the number of images loadGuideData adds.
        gallery.setItemsNum(3);
        gallery.setLoop(false);
        // On the last image, skip is hidden and close is shown. Any other image hides both, so the
        // close button goes away again if the user swipes back.
        gallery.setOnLastPicShowedListener(new GalleryWithIndicator.OnLastPicShowedListener() {

            @Override
            public void onLastPicShowed() {
                btnSkip.setVisibility(View.GONE);
                btnCloseAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onOtherPicShowed() {
                btnCloseAd.setVisibility(View.GONE);
                btnSkip.setVisibility(View.GONE);
            }
        });
        gallery.setAdapter(this.imgAdapter);
        gallery.setIndicatorRes(R.drawable.page_indicator, R.drawable.page_indicator_focused);
        // With auto-scroll and looping both off, the user must swipe forward to reach the last
        // image and its close button.
        gallery.setAutoScroll(false);
    }

    /**
     * 装载本地引导页
     */
    private void loadGuideData() {
        // Clearing first keeps a repeated call from adding the three images twice.
        imgGuideList.clear();
        AsyncImageLoader asyncloader = AsyncImageLoader.getInstance();
        Images imgObj = new Images();
        Drawable drawable = this.getResources().getDrawable(R.drawable.guide);
        imgObj.setImgURL("guide");
        // The cache key is the same string stored as the image URL, for example "guide1" for
        // R.drawable.guide1.
        asyncloader.putDrawable(imgObj.getImgURL(), drawable);
        imgGuideList.add(imgObj);

        imgObj = new Images();
        drawable = this.getResources().getDrawable(R.drawable.guide1);
        imgObj.setImgURL("guide1");
        asyncloader.putDrawable(imgObj.getImgURL(), drawable);
        imgGuideList.add(imgObj);

        imgObj = new Images();
        drawable = this.getResources().getDrawable(R.drawable.guide2);
        imgObj.setImgURL("guide2");
        asyncloader.putDrawable(imgObj.getImgURL(), drawable);
        imgGuideList.add(imgObj);

        imgAdapter.notifyDataSetChanged();
    }

    /**
     * 装载服务器广告页
     */
    private void loadADData() {
        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                String elementName = "item";
                try {
                    // Fetches the advert XML, and each "item" element's attributes are parsed into
                    // a list of [name, value] pairs.
                    String response = Utility.getXMLString(WebService.getAdvertDataUrl());
                    List<List<String[]>> list = Utility.parseXMLAttributeString(response, elementName);
                    List<Images> dataList = new ArrayList<Images>();

                    for (int i = 0; i < list.size(); i++) {
                        List<String[]> entity = list.get(i);
                        Images image = new Images();

                        for (int j = 0; j < entity.size(); j++) {
                            String[] values = entity.get(j);
                            // Attribute names are matched ignoring case. proImg becomes a full
                            // path through Constant.getImgFullPath, infoId goes to describe and
                            // proType goes to otherInfo.
                            if (values[0].equalsIgnoreCase("proImg"))
                                image.setImgURL(Constant.getImgFullPath(values[1]));
                            else if (values[0].equalsIgnoreCase("infoId"))
                                image.setDescribe(values[1]);
                            else if (values[0].equalsIgnoreCase("proType"))
                                image.setOtherInfo(values[1]);
                        }
                        // Items whose image URL is empty are left out, so an item without proImg
                        // is dropped only when getImgURL returns "".
                        if (!image.getImgURL().equals(""))
                            dataList.add(image);
                    }
                    // The list is emptied and refilled in place rather than replaced, because the
                    // adapter keeps a reference to this list object.
                    imgADList.clear();
                    imgADList.addAll(dataList);
                    msg.what = MSG_LOAD_IMG_SUCCESS;
                } catch (Exception e) {
                    msg.what = MSG_ERROR;
                    msg.obj = "数据获取失败" + HsitException.dealException(e);
                } finally {
                    // The message is sent from finally, so one message always arrives. On success
                    // msg.obj is left unset, since the success case does not read it.
                    handler.sendMessage(msg);
                }
            }
        }.start();

    }

    private void initListeners() {
        this.btnCloseAd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing the advert or guide ends this activity.
                finish();
            }
        });
    }
}
