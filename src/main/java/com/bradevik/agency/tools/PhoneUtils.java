package com.bradevik.agency.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Toast;

/**
 * Phone helpers: calling a number and reading the device id.
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * Calls the number directly (needs CALL_PHONE); a missing number or a refused call is told in
     * a toast.
     */
    public static void callPhone(Context context, String number) {
        if (number != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.trim()));
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "拨打电话权限被禁止，请在手机设置权限管理中开启~！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "手机号码有误~！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The phone's device id (IMEI/MEID). Throws SecurityException without READ_PHONE_STATE, and
     * on Android 10+ for ordinary apps; may return null.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }
}
