/*
 * Contract for a two-dimensional table source: row and column counts, column widths and row
 * heights, cell views with recycling by view type, and observers for data changes.
 */
package com.lansatro.mobile.mintobacco.ordernew.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {

    static final int IGNORE_ITEM_VIEW_TYPE = -1;

    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);


    public int getRowCount();

    public int getColumnCount();

    public View getView(int row, int column, View convertView, ViewGroup parent);

    public int getWidth(int column);

    public int getHeight(int row);


    public int getItemViewType(int row, int column);

    public int getViewTypeCount();


}
