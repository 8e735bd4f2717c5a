package com.bradevik.agency.callback;

/**
 * Results of the house filter panels: a price range, the three "more" choices and a room-count
 * index.
 */
public interface StringCallback {
    void onStringPair(String minPrice, String maxPrice);

    void onStringTriple(String hireWay, String dealStatus, String validateStatus);

    void onIndexSelected(int index);
}
