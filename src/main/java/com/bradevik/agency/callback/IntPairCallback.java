package com.bradevik.agency.callback;

/**
 * Reports two ints, e.g. the position of a deleted photo and the request code of its room.
 */
public interface IntPairCallback {
    void onIntPair(int position, int code);
}
