package com.zalvolor.lovefamily.view.zlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks for the next page when its last row comes into view. It then shows the
 * footer as Loading and calls OnLoadNextListener.onLoadNext once; the caller sets Idle when the
 * page has arrived (so the end can trigger again) or TheEnd when there are no more pages.
 */
public class AutoLoadListView extends ListView {

	public interface OnLoadNextListener {
		void onLoadNext();
	}

	private LoadingFooter loadingFooter;
	private OnLoadNextListener onLoadNextListener;

	public AutoLoadListView(Context context) {
		this(context, null);
	}

	public AutoLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingFooter = new LoadingFooter(context);
		addFooterView(loadingFooter, null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only rows of data count: a list holding just the footer has nothing to page.
				if (onLoadNextListener != null
						&& loadingFooter.getState() == LoadingFooter.State.Idle
						&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadingFooter.setState(LoadingFooter.State.Loading);
					onLoadNextListener.onLoadNext();
				}
			}
		});
	}

	public void setOnLoadNextListener(OnLoadNextListener listener) {
		this.onLoadNextListener = listener;
	}

	public void setState(LoadingFooter.State state) {
		loadingFooter.setState(state);
	}
}
