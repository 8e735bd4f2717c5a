package com.bradevik.agency.callback;

/**
 * Results of the union house filter panels: the area (level, district id, parent id; all null for
 * no limit), a price range and the three "more" choices.
 */
public interface StringTripleCallback {
    void onStringTriple(String level, String districtId, String fid);

    void onStringPair(String minPrice, String maxPrice);

    void onStringTripleChanged(String houseType, String source, String rentWay);
}
