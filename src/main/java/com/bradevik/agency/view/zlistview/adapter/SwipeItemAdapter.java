package com.bradevik.agency.view.zlistview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bradevik.agency.view.zlistview.ZSwipeItem;

/**
 * Base adapter for lists of ZSwipeItem rows. Subclasses create a row in createItemView and fill it
 * in bindItemView; getSwipeItemId names the ZSwipeItem inside the row, which is closed whenever
 * its row is reused, so a recycled row never shows up already swiped open.
 */
public abstract class SwipeItemAdapter extends BaseAdapter {

    public abstract int getSwipeItemId(int position);

    public abstract View createItemView(int position, ViewGroup parent);

    public abstract void bindItemView(int position, View view);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createItemView(position, parent);
        } else {
            View swipeItem = view.findViewById(getSwipeItemId(position));
            if (swipeItem instanceof ZSwipeItem) {
                ((ZSwipeItem) swipeItem).close(false);
            }
        }
        bindItemView(position, view);
        return view;
    }
}
