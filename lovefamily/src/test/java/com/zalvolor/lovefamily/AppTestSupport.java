package com.zalvolor.lovefamily;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.HttpUtil;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.Store;

/**
 * Runs the backend replacement once for all tests and points the app at it; gives each test's
 * device its own HTTP client (the app keeps one in a static field, one per process), logs a user
 * in, and waits for the server's answers.
 */
public final class AppTestSupport {
    public static final BackendServer server = startServer();
    private static final AtomicInteger phones = new AtomicInteger(500);

    private AppTestSupport() {
    }

    private static BackendServer startServer() {
        try {
            BackendServer started = BackendServer.start();
            HttpUtil.baseUrl = started.baseUrl();
            return started;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new device: the app's HTTP client is made anew with this device's cookie store. */
    public static void newDevice() {
        try {
            httpClient().set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        HttpUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The user's yes to a permission request, which Android asks only for a permission the manifest declares. */
    public static void grantDeclared(String permission) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (declared != null && Arrays.asList(declared).contains(permission)) {
            shadowOf((Application) app).grantPermissions(permission);
        }
    }

    /** HttpUtil's one client, which the app makes on first use. */
    private static Field httpClient() throws NoSuchFieldException {
        Field client = HttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        return client;
    }

    /** A phone number no other test uses. */
    public static String newPhone() {
        return "1390000" + String.format("%04d", phones.incrementAndGet());
    }

    /**
     * A user known to the server and stored by the app as after its tour and login: the cached
     * user and the session cookie the login answer set.
     */
    public static Store.User loginUser() {
        newDevice();
        Context context = RuntimeEnvironment.getApplication();
        Store.User user = server.store.addUser(newPhone(), "测试经纪人");
        UserInfo info = new UserInfo();
        info.setId(user.s("agency_user_id"));
        info.setName(user.s("name"));
        info.setMobile(user.s("mobile"));
        UserCache.getInstance().addUser(context, info);
        context.getSharedPreferences("BALETOO", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        BasicClientCookie cookie = new BasicClientCookie("ut", user.s("ut"));
        cookie.setDomain("127.0.0.1");
        cookie.setPath("/");
        new PersistentCookieStore(context).addCookie(cookie);
        newDevice();
        return user;
    }

    /**
     * Lets the main looper run until the condition holds, while the app's requests are answered;
     * the device's clock goes on as the time passes (the splash waits 2.5 s).
     */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 400; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(25);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        fail("condition not reached");
    }

    /** Waits until the app's HTTP client has answered every request sent, and the answers have run. */
    public static void waitForRequests() {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) httpClient().get(null)).getThreadPool();
                return pool.getCompletedTaskCount() == pool.getTaskCount();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent waitForNextActivity(final Activity activity) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until a toast with this text is shown. */
    public static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Waits until the activity shows this text. */
    public static void waitForText(final Activity activity, final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleTexts(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** The first visible TextView under root whose text is exactly this, or null. */
    public static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the visible text under root, as a user taps a button or a row with that word. */
    public static void clickText(View root, String text) {
        View found = findText(root, text);
        assertNotNull("no view shows " + text, found);
        found.performClick();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
