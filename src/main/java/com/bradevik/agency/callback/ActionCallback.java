package com.bradevik.agency.callback;

/**
 * A single action with no data, e.g. PhotoAdapter asks its host to get a location client ready
 * just before the camera opens.
 */
public interface ActionCallback {
    void onAction();
}
