package com.zalvolor.lovefamily.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class EquipmentUtil {

    /**
     * 版本号（versionCode），取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
