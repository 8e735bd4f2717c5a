package com.bradevik.agency.callback;

/**
 * Row actions of a matched house list: the phone icon, a tag and a remark for the row.
 */
public interface ItemCallback {
    void onItemSelected(int position);

    void onItemNamed(int position, String tag);

    void onItemDetailed(int position, String memo, String state);
}
