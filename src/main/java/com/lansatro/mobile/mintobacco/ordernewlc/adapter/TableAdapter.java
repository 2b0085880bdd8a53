/*
 * Contract for a grid data source: callers size the table by rows and columns, read per-column
 * widths and per-row heights, and fetch each cell view with a reusable convertView.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public interface TableAdapter {
    /**
     * Reuses AdapterView's ignore value so a cell can be kept out of view recycling.
     */
    int IGNORE_ITEM_VIEW_TYPE = AdapterView.ITEM_VIEW_TYPE_IGNORE;

    int getRowCount();

    int getColumnCount();

    int getWidth(int column);

    int getHeight(int row);

    View getView(int row, int column, View convertView, ViewGroup parent);

    int getItemViewType(int row, int column);

    int getViewTypeCount();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
