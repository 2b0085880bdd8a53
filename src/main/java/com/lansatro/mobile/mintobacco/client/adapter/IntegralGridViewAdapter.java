/*
 * Feeds the exchange home grid with one cell per IntegralEntity, showing its grid image and grid
 * name. Each call inflates a new cell and then asks AsyncImageLoader for the image. A returned
 * drawable is shown at once; otherwise the callback sets it on the captured ImageView when the
 * loader calls back.
 */
package com.lansatro.mobile.mintobacco.client.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.util.AsyncImageLoader;
import com.lansatro.mobile.mintobacco.client.entity.IntegralEntity;

import java.util.List;

/**
 * 兑换主页的gridview
 */
public class IntegralGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<IntegralEntity> dataList;

    public IntegralGridViewAdapter(Context context, List<IntegralEntity> dataList) {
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so cells are never reused and the captured img always belongs to
        // this cell.
        View view = View.inflate(context, R.layout.integral_main_top_listview, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.integral_grid_layout);
        final ImageView img = (ImageView) view.findViewById(R.id.integral_grid_img);
        TextView txt = (TextView) view.findViewById(R.id.integral_grid_title);
        IntegralEntity entity = dataList.get(position);
        // The grid name serves as both the cache key and the label, so two entities with the same
        // name share one key.
        Drawable drawable = AsyncImageLoader.getInstance().loadDrawable(entity.getGridName(),entity.getGridImgUrl(),new AsyncImageLoader.ImageCallback(){

            @Override
            public void imageLoaded(String imageUrl, Drawable drawable, String id) {
                img.setImageDrawable(drawable);
            }});
        // Null means the image is not ready yet, so the cell shows no image until the callback
        // runs.
        if(drawable != null){
            img.setImageDrawable(drawable);
        }

        txt.setText(entity.getGridName());
        return view;
    }

    /**
     * Names the views of one grid cell.
     */
    static class IntegralGridHold{
        ImageView img;
        TextView txt;
        LinearLayout layout;
    }
}
