package com.bradevik.agency.mine.view;

/**
 * A model; its presenter calls detach when it is destroyed, which stops the running requests.
 */
public interface Detachable {
    void detach();
}
