package com.zalvolor.lovefamily.view.zlistview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvolor.lovefamily.view.zlistview.ZSwipeItem;

/**
 * Base adapter for lists of ZSwipeItem rows. Subclasses create a row in generateView and fill it
 * in fillValues; getSwipeLayoutResourceId names the ZSwipeItem inside the row, which is closed
 * whenever its row is reused, so a recycled row never shows up already swiped open.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = generateView(position, parent);
		} else {
			View swipeItem = view.findViewById(getSwipeLayoutResourceId(position));
			if (swipeItem instanceof ZSwipeItem) {
				((ZSwipeItem) swipeItem).close(false);
			}
		}
		fillValues(position, view);
		return view;
	}
}
