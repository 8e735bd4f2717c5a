/*
 * Stand-in for Umeng share's UMSocialService. No share app (WeChat) can be had here, so a share
 * reports to its listener that the platform is not there, with the SDK's "not installed" code.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {
    public static final int NOT_INSTALLED = 40000;

    private final SocializeEntity entity;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener == null) return;
        listener.onStart();
        listener.onComplete(platform, NOT_INSTALLED, entity);
    }
}
