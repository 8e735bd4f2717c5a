package com.zalvolor.lovefamily.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Util {
    /**
     * 拍照图片的存放目录，由 mkdir 设定（应用自己的目录，不需要存储权限）
     */
    public static String Second_PATH;

    private Util() {
    }

    /**
     * 非 null、非空串，也不是服务器返回的 "null" 时为 true
     */
    public static boolean checknotNull(String str) {
        return str != null && str.length() > 0 && !"null".equals(str);
    }

    /**
     * 版本名（versionName），作为请求参数 v 发送，并与服务器的 version 比较
     */
    public static String getVersionCode(Context context) {
        String name = null;
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name == null ? "" : name;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * GPS 是否打开
     */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 打开系统的定位设置界面
     */
    public static void openGPS(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * 创建拍照目录并设定 Second_PATH
     */
    public static void mkdir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        Second_PATH = dir.getAbsolutePath();
    }

    /**
     * PHP 时间戳（秒）转为 "yyyy-MM-dd HH:mm"
     */
    public static String convertPHPTimeToJavaTime(String phpTime) {
        long millis = Long.parseLong(phpTime.trim()) * 1000L;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
