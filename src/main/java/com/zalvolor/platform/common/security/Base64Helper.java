package com.zalvolor.platform.common.security;

import android.util.Base64;

public class Base64Helper {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
