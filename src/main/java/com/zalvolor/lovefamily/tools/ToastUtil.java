package com.zalvolor.lovefamily.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * duration 为 Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
     */
    public static void TextToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
