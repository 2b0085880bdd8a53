/*
 * Lists IntegralEntity gifts, each row with an image, name, price, points and an exchange button.
 * Click handling is left to the caller: the listeners set through setOnChangListener and
 * setOnImgListener are attached to every row's button and image. Each of those views carries its
 * row position in its tag, so one shared listener can tell the rows apart. Images come from
 * AsyncImageLoader and are shown at once when it returns a drawable, otherwise through its
 * callback.
 */
package com.lansatro.mobile.mintobacco.client.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.util.AsyncImageLoader;
import com.lansatro.mobile.mintobacco.client.entity.IntegralEntity;

import java.util.List;

public class IntegralAdapter extends BaseAdapter {
    private Context context;
    private List<IntegralEntity> dataList;
    /**
     * Both are null until their setters are called; getView attaches whatever value they hold at
     * that moment, so set them before the list is drawn.
     */
    private View.OnClickListener changListener,imgListener;
    public IntegralAdapter(Context context, List<IntegralEntity> dataList) {
        super();
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    public void setOnChangListener(View.OnClickListener changListener) {
        this.changListener = changListener;
    }

    public void setOnImgListener(View.OnClickListener imgListener) {
        this.imgListener = imgListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is not used, so each row has its
        // own views.
        View view = View.inflate(context, R.layout.integral_main_listview, null);
        TextView title = (TextView) view
                .findViewById(R.id.integral_listview_title);
        TextView money = (TextView) view
                .findViewById(R.id.integral_listview_moneny);
        TextView integral = (TextView) view
                .findViewById(R.id.integral_listview_exchage);
        final ImageView img = (ImageView) view.findViewById(R.id.integral_listview_img);
        Button btnChang = (Button) view
                .findViewById(R.id.integral_listview_btnexchage);
        // Listeners read the position back with getTag to find which entity was clicked.
        btnChang.setTag(position);
        img.setTag(position);

        IntegralEntity entity = dataList.get(position);
        // The present id is the cache key and the present URL is the source; the callback writes
        // into the final img captured here.
        Drawable drawable = AsyncImageLoader.getInstance().loadDrawable(entity.getPresentId(),entity.getPresentUrl(),new AsyncImageLoader.ImageCallback(){

            @Override
            public void imageLoaded(String imageUrl, Drawable drawable, String id) {
                img.setImageDrawable(drawable);
            }});
        // A non-null result is shown immediately; on null the image stays empty until the callback
        // fires.
        if(drawable != null){
            img.setImageDrawable(drawable);
        }
        title.setText(entity.getPresentName());
        money.setText(entity.getPresentPrice());
        integral.setText(entity.getPoints());

        btnChang.setOnClickListener(changListener);
        img.setOnClickListener(imgListener);
        return view;
    }

    /**
     * Names the views of one gift row.
     */
    static class IntegralHold {
        ImageView img;
        TextView txtTitle;// 名称
        TextView txtMoneny;// 赠送的金额
        TextView txtIntegral;// 兑换所需要的积分
        Button btnChang;// 兑换
    }

}
