/*
 * Callback that passes the list position of a history entry to delete.
 */
package com.zalvolor.lovefamily.listener;

public interface DeleteHistoryListener {
    void onHistoryDelete(int position);
}
