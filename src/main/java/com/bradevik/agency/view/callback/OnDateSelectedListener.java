/*
 * Callback that receives the list of date strings that were selected.
 */
package com.bradevik.agency.view.callback;

import java.util.List;

public interface OnDateSelectedListener {
    void onDateSelected(List<String> dates);
}
