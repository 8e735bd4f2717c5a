package com.bradevik.agency.view.wheelview;

import android.widget.LinearLayout;

/**
 * Told when the current item of a WheelView changes.
 */
public interface OnWheelChangedListener {

    /**
     * @param wheel    the wheel whose item changed
     * @param oldValue the previous item index
     * @param newValue the new item index
     * @param spinner  unused: the wheel draws its items itself, so this is always null
     */
    void onChanged(WheelView wheel, int oldValue, int newValue, LinearLayout spinner);
}
