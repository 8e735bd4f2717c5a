package com.zalvolor.lovefamily.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zalvolor.lovefamily.activity.route.RouteCodeTimer;

/**
 * 服务码倒计时：startService 开始（重新开始），倒计时结束或 stopService 时结束
 */
public class RouteCodeTimerService extends Service {
    private static Handler mHandler;

    private RouteCodeTimer mTimer;

    public static void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new RouteCodeTimer(mHandler) {
            @Override
            public void onFinish() {
                super.onFinish();
                // 自然结束时停掉服务；onDestroy 里的提前结束不再 stopSelf
                if (mTimer == this) {
                    mTimer = null;
                    stopSelf();
                }
            }
        };
        mTimer.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 被 stopService 提前结束（服务码获取失败）
        if (mTimer != null) {
            RouteCodeTimer timer = mTimer;
            mTimer = null;
            timer.stop();
        }
    }
}
