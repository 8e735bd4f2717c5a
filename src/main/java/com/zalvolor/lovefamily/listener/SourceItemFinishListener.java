/*
 * Callback that passes a source id, a match id and the item's list position.
 */
package com.zalvolor.lovefamily.listener;

public interface SourceItemFinishListener {
    void finish(String sourceId, String matchId, int position);
}
