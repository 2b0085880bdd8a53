/*
 * Fills a popup list with one Button per IntegralPopEntity, labelled with its name followed by its
 * points value. A single click listener set through setOnClickListener is attached to every
 * button. Each button's tag carries its row position so the listener can look up the entity. Rows
 * are recycled through a holder kept in the tag.
 */
package com.lansatro.mobile.mintobacco.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.client.entity.IntegralPopEntity;

import java.util.List;

public class IntegralPopAdapter extends BaseAdapter {
    private Context context;
    private List<IntegralPopEntity> dataList;
    private View.OnClickListener listener;

    public IntegralPopAdapter(Context context, List<IntegralPopEntity> dataList) {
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

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralPopHold hold = null;
        if (convertView == null) {
            hold = new IntegralPopHold();
            convertView = View.inflate(context, R.layout.integral_main_pop_listview, null);
            hold.txt = (Button) convertView.findViewById(R.id.pop_txt);
            convertView.setTag(hold);
        } else {
            hold = (IntegralPopHold) convertView.getTag();
        }
        // Tag and listener are set on every call, not just at inflation, so a recycled button
        // reports its new position and uses the current listener.
        hold.txt.setTag(position);
        hold.txt.setOnClickListener(listener);
        IntegralPopEntity entity = dataList.get(position);
        // The two values are joined with no separator; for example, the name "Gift" and points 200
        // give "Gift200".
        hold.txt.setText(entity.getName() + entity.getIntegral());
        return convertView;
    }

    static class IntegralPopHold {
        Button txt;
    }
}
