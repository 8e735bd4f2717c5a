package com.bradevik.agency.callback;

/**
 * Results of the union house filter panels: the area (level, district id, name; all null for no
 * limit), a price range and the three "more" choices.
 */
public interface StringTripleCallback {
    void onStringTriple(String level, String districtId, String name);

    void onStringPair(String minPrice, String maxPrice);

    void onStringTripleChanged(String houseType, String source, String rentWay);
}
