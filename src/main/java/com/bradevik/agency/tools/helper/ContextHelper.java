package com.bradevik.agency.tools.helper;

import android.content.Context;

/**
 * Holds the context of the screen that owns it.
 */
public class ContextHelper {
    private Context context;

    public ContextHelper(Context context) {
        this.context = context;
    }
}
