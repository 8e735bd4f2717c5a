/*
 * Stand-in for Tencent Bugly (crash reports). The served crashreport_upgrade AAR cannot run under
 * Robolectric: Bugly.init fails the JVM's verifier ("Expecting a stackmap frame at branch target" in
 * Bugly.getAppChannel()). There is no crash server here either, so init accepts the call and reports
 * nothing.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
