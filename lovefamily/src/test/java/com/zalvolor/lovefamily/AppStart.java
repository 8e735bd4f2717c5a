package com.zalvolor.lovefamily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalvolor.lovefamily.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Starts the app as Android would (see README): the backend replacement on loopback, the launcher
 * with BaletooApplication, then each screen the app opens, printing its activity and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("backend replacement at " + AppTestSupport.server.baseUrl());
        Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        for (int i = 0; i < 5 && screen != null; i++) {
            final Activity current = screen;
            try {
                AppTestSupport.waitUntil(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return shadowOf(current).peekNextStartedActivity() != null;
                    }
                });
            } catch (AssertionError noNextScreen) {
                print(current);
                break;
            }
            print(current);
            Intent next = shadowOf(current).getNextStartedActivity();
            screen = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        for (String text : AppTestSupport.visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
