package com.bradevik.agency.tools;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    /**
     * Counts one custom analytics event with the given id.
     */
    public static void recordEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
