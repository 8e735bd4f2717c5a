package com.bradevik.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bradevik.agency.activity.LoadingActivity;
import com.bradevik.agency.activity.MainActivity;
import com.bradevik.agency.activity.house.UnionHouseActivity;
import com.bradevik.agency.config.BaseApplication;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.service.UpdateVersionService;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.greendao.DistrictDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /** Set when the app asks the JVM to exit, which exitApp does after killing its process. */
    private static volatile boolean exitAsked;

    @After
    public void restoreServer() {
        AppTestSupport.server.version = "3.0.3";
        AppTestSupport.server.store.settings.put("is_key_version", "0");
        AppTestSupport.server.store.settings.put("tip", "");
        System.setSecurityManager(null);
    }

    @Test
    public void newerVersionShowsTheDialogAndUpdateInstallsTheDownload() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        MainActivity main = openMainWithNewVersion("3.0.4", "0", "修复了若干问题");
        assertTrue(AppTestSupport.visibleTexts(main.findViewById(R.id.layout_main)).contains("修复了若干问题"));

        // The download is the app's own package, signed like the app.
        Signature[] signed = {new Signature(new byte[]{1, 2, 3})};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signed;
        PackageInfo update = new PackageInfo();
        update.packageName = app.getPackageName();
        update.signatures = signed;
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/example_agency.apk");
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(saved.getPath(), update);
        blockExit();
        main.findViewById(R.id.update_sure).performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(FileProvider.getUriForFile(app, "com.bradevik.agency.fileprovider", saved), install.getData());
        assertEquals("PK apk 3.0.4", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertFalse(StringUtils2.isNotEmpty(UserStore.getInstance().getUserInfo(app).getAgency_user_id()));
        assertTrue(exitAsked);
    }

    @Test
    public void cancelDropsTheOfferButAKeyVersionExits() {
        MainActivity main = openMainWithNewVersion("3.0.4", "0", "新版本");
        blockExit();
        main.findViewById(R.id.update_cancel).performClick();
        assertFalse(exitAsked);
        assertFalse(AppTestSupport.visibleTexts(main.findViewById(R.id.layout_main)).contains("新版本"));
        assertFalse(main.getSharedPreferences("CACHE_USER_KEY", 0).contains("new_version"));

        main = openMainWithNewVersion("3.0.5", "2", "必须更新");
        try {
            main.findViewById(R.id.update_cancel).performClick();
        } catch (SecurityException e) {
            // the exit was blocked
        }
        assertTrue(exitAsked);
    }

    @Test
    public void emptyDistrictTableIsFilledAndTheAreaFilterListsIt() {
        final Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.loginUser();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = AppTestSupport.waitForNextActivity(loading);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedService() != null;
            }
        });
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateVersionService.class.getName(), started.getComponent().getClassName());
        final DistrictDao dao = ((BaseApplication) app).getDaoSession().getDistrictDao();
        assertEquals(0, dao.count());
        final ServiceController<UpdateVersionService> service =
                Robolectric.buildService(UpdateVersionService.class, started).create().startCommand(0, 1);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dao.count() == AppTestSupport.server.store.areas.size()
                        && shadowOf(service.get()).isStoppedBySelf();
            }
        });

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(R.id.titlebar_house_add).performClick();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.myhouse_lianmeng).performClick();
        Intent union = shadowOf(app).getNextStartedActivity();
        UnionHouseActivity unionHouse = Robolectric.buildActivity(UnionHouseActivity.class, union).setup().get();
        unionHouse.findViewById(R.id.unionhouse_filter_area).performClick();
        ListView levelTwo = (ListView) unionHouse.findViewById(R.id.union_area_level_two_list);
        List<String> districts = new ArrayList<String>(Arrays.asList("不限"));
        for (Store.Rec area : AppTestSupport.server.store.areas) {
            if (area.s("level").equals("2")) {
                districts.add(area.s("name"));
            }
        }
        assertEquals(districts, rows(levelTwo));

        levelTwo.performItemClick(null, districts.indexOf("浦东新区"), 0);
        ListView levelThree = (ListView) unionHouse.findViewById(R.id.union_area_level_three_list);
        assertEquals(Arrays.asList("不限", "陆家嘴", "张江", "花木"), rows(levelThree));
    }

    /** Loading gets the server's version; the main screen it opens then offers the update. */
    private MainActivity openMainWithNewVersion(String version, String keyVersion, String tip) {
        AppTestSupport.loginUser();
        AppTestSupport.server.version = version;
        AppTestSupport.server.store.settings.put("is_key_version", keyVersion);
        AppTestSupport.server.store.settings.put("tip", tip);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = AppTestSupport.waitForNextActivity(loading);
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** exitApp ends the JVM; here the exit is refused and noted, as the process would end. */
    private static void blockExit() {
        exitAsked = false;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitAsked = true;
                throw new SecurityException("exit");
            }
        });
    }

    /** The texts of a list's rows as its adapter draws them. */
    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.addAll(AppTestSupport.visibleTexts(adapter.getView(i, null, list)));
        }
        return texts;
    }
}
