package com.bradevik.agency.callback;

/**
 * Reports the position of the row that was acted on.
 */
public interface PositionCallback {
    void onPositionSelected(int position);
}
