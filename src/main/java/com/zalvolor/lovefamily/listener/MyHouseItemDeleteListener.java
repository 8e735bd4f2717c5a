/*
 * Callbacks that pass a swiped ZSwipeItem and its position, one to delete the item and one to mark
 * it.
 */
package com.zalvolor.lovefamily.listener;

import com.zalvolor.lovefamily.view.zlistview.ZSwipeItem;

public interface MyHouseItemDeleteListener {
    void delete(ZSwipeItem v, int position);
    void mark(ZSwipeItem v, int position);
}
