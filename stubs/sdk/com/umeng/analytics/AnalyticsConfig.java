/* Stand-in for Umeng analytics' AnalyticsConfig (see MobclickAgent). */
package com.umeng.analytics;

public class AnalyticsConfig {
    public static void enableEncrypt(boolean encrypt) {
    }
}
