package com.zalvolor.lovefamily.activity.route;

import android.os.CountDownTimer;
import android.os.Handler;

/**
 * 获取服务码后的倒计时：每秒发 what=1001、obj=剩余时间文字，结束时发 END_RUNNING、obj=按钮文字
 * （由 BaletooApplication.mCodeHandler 显示在 SeeActivity.btn_getcode 上）
 */
public class RouteCodeTimer extends CountDownTimer {
    public static final int END_RUNNING = 1002;

    private static final int IN_RUNNING = 1001;
    private static final long TOTAL_MILLIS = 60 * 1000;

    private Handler mHandler;

    public RouteCodeTimer(Handler handler) {
        super(TOTAL_MILLIS, 1000);
        mHandler = handler;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mHandler.obtainMessage(IN_RUNNING, (millisUntilFinished / 1000) + "秒后重发").sendToTarget();
    }

    @Override
    public void onFinish() {
        mHandler.obtainMessage(END_RUNNING, "重发口令").sendToTarget();
    }

    /**
     * 提前结束，按钮立即恢复
     */
    public void stop() {
        cancel();
        onFinish();
    }
}
