package com.bradevik.agency.callback;

import com.bradevik.agency.view.zlistview.ZSwipeItem;

/**
 * Actions of a swiped client row: abandon the demand with the given id, or a plain item action.
 */
public interface SwipeItemCallback {
    void onSwipeItemAction(ZSwipeItem item, String demandId, int position);

    void onItemAction();
}
