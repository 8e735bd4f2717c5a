/*
 * Stand-in for the Baidu push SDK's PushManager (vendor download only, no registry serves it). There
 * is no push server here: startWork records in the app's preferences that push was started, with
 * the login type and API key, and sends nothing.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private static final String PREFS = "baidu_push_stand_in";

    public static void startWork(Context context, int loginType, String apiKey) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("started", true)
                .putInt("login_type", loginType)
                .putString("api_key", apiKey)
                .commit();
    }
}
