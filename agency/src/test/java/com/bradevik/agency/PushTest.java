package com.bradevik.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bradevik.agency.activity.MainActivity;
import com.bradevik.agency.activity.NewLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void openedNotificationOpensMainForAUserAndLoginForNone() {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.grantPermissions();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"code\":\"1001\"}");
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.loginUser();
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"code\":\"1001\"}", next.getStringExtra(JPushInterface.EXTRA_EXTRA));

        // the main screen binds the user's alias and tags to the push service
        Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("BALETOO", Context.MODE_PRIVATE).getBoolean("isJPushBindedAlready", false));
    }

    @Test
    public void receivedMessageAnnouncesAnOrder() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "新订单"));
        shadowOf(Looper.getMainLooper()).idle();
        boolean announced = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            announced |= "android.intent.action.order.in".equals(sent.getAction());
        }
        assertTrue(announced);
    }
}
