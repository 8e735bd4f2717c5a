package com.bradevik.agency;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.CityBean;
import com.bradevik.agency.config.bean.UserInfo;

import com.alibaba.fastjson.JSON;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.Store;

/**
 * Runs the backend replacement once for all tests, points the app at it, and does what a user and
 * the device do around a test: grants the permissions, logs a user in, waits for the server's answers.
 */
public final class AppTestSupport {
    public static final BackendServer server = startServer();
    private static final AtomicInteger phones = new AtomicInteger(100);

    private AppTestSupport() {
    }

    private static BackendServer startServer() {
        try {
            BackendServer started = BackendServer.start();
            HttpHelper.baseUrl = started.baseUrl();
            return started;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The permissions BaseActivity asks for, granted as a user taps "allow". */
    public static void grantPermissions() {
        forgetFileProviderRoots();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    /**
     * Each test runs on a new device whose storage folders have other paths, while FileProvider
     * keeps the folders it read first in a static cache: let it read them again.
     */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A phone number no other test uses. */
    public static String newPhone() {
        return "1380000" + String.format("%04d", phones.incrementAndGet());
    }

    /**
     * A user known to the server and stored by the app as after its splash and login on a device in
     * Shanghai: past the first-run tour, with the server's city list and the located city.
     */
    public static Store.User loginUser() {
        grantPermissions();
        Context context = RuntimeEnvironment.getApplication();
        Store.User user = server.store.addUser(newPhone(), "测试经纪人");
        UserInfo info = new UserInfo();
        info.setAgency_user_id(user.s("agency_user_id"));
        info.setName(user.s("name"));
        info.setMobile(user.s("mobile"));
        info.setUt(user.s("ut"));
        UserStore.getInstance().saveUserInfo(context, info);
        context.getSharedPreferences("BALETOO", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        List<CityBean> cities = new ArrayList<CityBean>();
        for (Store.Rec rec : server.store.cities) {
            CityBean city = new CityBean();
            city.setCity_id(rec.s("city_id"));
            city.setName(rec.s("name"));
            city.setGd(rec.s("gd"));
            cities.add(city);
        }
        UserStore.getInstance().saveCityList(context, JSON.toJSONString(cities));
        UserStore.getInstance().saveCurrentCity(context, cities.get(0));
        return user;
    }

    /** The device reports a position, as AMap's location service would, with the AMap city code. */
    public static void reportPosition(double lat, double lon, String cityCode) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lon);
            fix.setTime(System.currentTimeMillis());
            Bundle extras = new Bundle();
            extras.putString("citycode", cityCode);
            fix.setExtras(extras);
            shadowOf(manager).simulateLocation(fix);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks as a user taps, then lets the main looper run: views bound by ButterKnife take a
     * click only after the previous click's re-enabling has run on the looper.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds, while the app's requests are answered. */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 400; i++) {
                shadowOf(Looper.getMainLooper()).idle();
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
