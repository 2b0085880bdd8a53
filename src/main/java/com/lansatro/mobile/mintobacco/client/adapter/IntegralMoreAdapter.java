/*
 * Lists IntegralMoreEntity brands, each row with an image, a brand name and brand info. Every call
 * inflates a new row and requests the image from AsyncImageLoader. The image is set right away if
 * a drawable comes back, and otherwise through the callback on the captured ImageView.
 */
package com.lansatro.mobile.mintobacco.client.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.util.AsyncImageLoader;
import com.lansatro.mobile.mintobacco.client.entity.IntegralMoreEntity;

import java.util.List;

public class IntegralMoreAdapter extends BaseAdapter {

    private Context context;
    private List<IntegralMoreEntity> dataList;

    public IntegralMoreAdapter(Context context, List<IntegralMoreEntity> dataList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read first because the image URL and both texts come from it.
        final IntegralMoreEntity entity = dataList.get(position);
        View view = View.inflate(context, R.layout.integral_more_listview, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.more_img);
        TextView title = (TextView) view.findViewById(R.id.more_title);
        TextView infotxt = (TextView) view.findViewById(R.id.more_txt);

        // The key is the row position as text, for example "3" for row 3, so the key follows the
        // position rather than the entity sitting there.
        Drawable drawable = AsyncImageLoader.getInstance().loadDrawable(
                position+"", entity.getImgUrl(), new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(String imageUrl, Drawable drawable, String id) {
                            imageView.setImageDrawable(drawable);
                    }
                });
        // Null means there is no drawable yet, and the row waits for the callback.
        if(drawable != null){
            imageView.setImageDrawable(drawable);
        }
        title.setText(entity.getBrandName());
        infotxt.setText(entity.getBrandInfo());
        return view;
    }




    /**
     * Names the views of one brand row.
     */
    static class IntegralMoreHold{
        ImageView img;
        TextView txtBrandName;
        TextView txtBrandInfo;
    }
}
