/*
 * Stand-in for the ID-check (OCR) SDK, which no registry serves. Its recognition service cannot be
 * had here, so a recognition answers the listener with a failure code and message and no identity data.
 */
package com.authreal.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthBuilder {
    public static final String UNAVAILABLE = "900001";

    private final OnResultListener listener;

    public AuthBuilder(String partnerOrderId, String pubKey, String urlNotify, OnResultListener listener) {
        this.listener = listener;
    }

    public void idSingleRecognize(Context context) {
        final JSONObject result = new JSONObject();
        try {
            result.put("ret_code", UNAVAILABLE);
            result.put("ret_msg", "身份识别服务不可用");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result.toString());
            }
        });
    }
}
