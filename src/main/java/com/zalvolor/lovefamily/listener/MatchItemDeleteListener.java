/*
 * Callback that passes the swiped ZSwipeItem and its list position for deletion.
 */
package com.zalvolor.lovefamily.listener;

import com.zalvolor.lovefamily.view.zlistview.ZSwipeItem;

public interface MatchItemDeleteListener {

    void delete(ZSwipeItem v, int position);
}
