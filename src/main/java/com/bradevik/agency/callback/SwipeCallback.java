package com.bradevik.agency.callback;

import com.bradevik.agency.view.zlistview.ZSwipeItem;

/**
 * Actions behind a swiped row: onSwipeOpened is the first (delete) action, onSwipeClosed the
 * second (status) action.
 */
public interface SwipeCallback {
    void onSwipeOpened(ZSwipeItem item, int position);

    void onSwipeClosed(ZSwipeItem item, int position);
}
