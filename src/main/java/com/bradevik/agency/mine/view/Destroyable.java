package com.bradevik.agency.mine.view;

/**
 * A presenter; its screen calls destroy when it is destroyed.
 */
public interface Destroyable {
    void destroy();
}
