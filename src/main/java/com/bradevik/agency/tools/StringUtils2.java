package com.bradevik.agency.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import com.bradevik.agency.config.UserStore;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Static helpers used all over the app: text checks, screen and version facts, GPS, toasts, and
 * the two folders where taken pictures are written.
 */
public final class StringUtils2 {

    /**
     * Folder for pictures of the in-app camera and the ID card shots; set by init.
     */
    public static String imageDir;

    /**
     * Folder for pictures taken with the system camera; set by init.
     */
    public static String photoDir;

    /**
     * Mainland mobile number, optionally with the prefix 0, 86 or 17951, e.g. "13812345678".
     */
    private static final Pattern MOBILE = Pattern.compile("^(0|86|17951)?1[3-9][0-9]{9}$");

    private static final Pattern DIGITS = Pattern.compile("^[0-9]+$");

    private StringUtils2() {
    }

    /**
     * Called once with the Application: creates the picture folders in the app's external files
     * (its internal files when there is no external storage).
     */
    public static void init(Context context) {
        imageDir = makeDir(context, "image");
        photoDir = makeDir(context, "photo");
    }

    private static String makeDir(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * False for null, blank text and the text "null" (what JSON null reads as).
     */
    public static boolean isNotEmpty(String text) {
        return text != null && text.trim().length() > 0 && !"null".equals(text.trim());
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The versionName of the installed app, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A number for this device: the hash of its Android id, 0 when there is none.
     */
    public static int getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? 0 : androidId.hashCode();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A line for the log: whether the app is in the background, GPS is on and someone is logged in.
     */
    public static String getStateInfo(Context context) {
        return "background=" + isAppInBackground(context)
                + ", gps=" + isGpsEnabled(context)
                + ", loggedIn=" + isNotEmpty(UserStore.getInstance().getUserInfo(context).getAgency_user_id());
    }

    /**
     * True when no process of the app is in the foreground.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * Order pushes are only handled for a logged-in agent.
     */
    public static boolean isOrderPushSuppressed(Context context) {
        return !isNotEmpty(UserStore.getInstance().getUserInfo(context).getAgency_user_id());
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Opens the system location settings.
     */
    public static void openGpsSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    /**
     * True for a non-empty text of digits only.
     */
    public static boolean isNumeric(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
