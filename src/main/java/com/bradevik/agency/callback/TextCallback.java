package com.bradevik.agency.callback;

/**
 * Results of the choose-house filter panels: a budget range, a house type position and the two
 * "more" choices.
 */
public interface TextCallback {
    void onTextSubmitted(String minPrice, String maxPrice);

    void onPositionSelected(int position);

    void onValueChanged(String houseSource, String houseRent);
}
