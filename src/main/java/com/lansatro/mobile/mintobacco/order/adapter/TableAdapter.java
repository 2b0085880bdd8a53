/*
 * Declares what a table view needs from its data source, in the style of Android's Adapter but
 * addressed by row and column: counts, sizes per index, view types and views per cell, and
 * observer registration for data changes.
 */
package com.lansatro.mobile.mintobacco.order.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {

    int IGNORE_ITEM_VIEW_TYPE = -1;

    int getColumnCount();

    int getHeight(int arg0);

    int getItemViewType(int rowPosition, int columnPosition);

    int getRowCount();

    View getView(int rowPosition, int columnPosition, View convertView,
                 ViewGroup parent);

    int getViewTypeCount();

    int getWidth(int arg0);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

}
