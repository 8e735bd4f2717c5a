package com.zalvolor.lovefamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvolor.lovefamily.activity.LoadingActivity;
import com.zalvolor.lovefamily.activity.MainActivity;
import com.zalvolor.lovefamily.activity.TourGuideActivity;
import com.zalvolor.lovefamily.activity.renter.MyWalletActivity;
import com.zalvolor.lovefamily.activity.usercenter.NewLoginActivity;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.service.UpdateVersionService;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.loopj.android.http.AsyncHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import backend.Store;

/** The start: splash, first-run tour, login by phone and code, the three tabs, the update offer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void restoreVersion() {
        AppTestSupport.server.version = "3.0.3";
    }

    @Test
    public void firstRunFillsPayWaysStartsTheVersionCheckAndShowsTheTourThenLogin() {
        AppTestSupport.newDevice();
        Constant.PAY_WAY = null;
        Intent next = AppTestSupport.waitForNextActivity(
                Robolectric.buildActivity(LoadingActivity.class).setup().get());
        assertEquals(TourGuideActivity.class.getName(), next.getComponent().getClassName());
        List<String> payWays = new ArrayList<String>();
        for (Store.Rec way : AppTestSupport.server.store.payWays) {
            payWays.add(way.s("name"));
        }
        assertEquals(payWays, Arrays.asList(Constant.PAY_WAY));
        assertEquals(UpdateVersionService.class.getName(), startedService().getComponent().getClassName());

        // Three pages, each showing the drawable its pinned id names; the last one opens login.
        TourGuideActivity tour = Robolectric.buildActivity(TourGuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) tour.findViewById(R.id.tour_guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        Set<String> shown = new TreeSet<String>();
        for (int position : new int[] {0, 2}) {
            pager.setCurrentItem(position);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                ImageView image = (ImageView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
                int pinned = Integer.parseInt(((String) image.getTag()).substring("drawable://".length()));
                assertEquals(pinned, shadowOf(image.getDrawable()).getCreatedFromResId());
                shown.add(tour.getResources().getResourceEntryName(pinned));
            }
        }
        assertEquals(new TreeSet<String>(Arrays.asList("tour_guide1", "tour_guide2", "tour_guide3")), shown);
        tour.findViewById(R.id.open).performClick();
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
        assertFalse(tour.getSharedPreferences("BALETOO", Context.MODE_PRIVATE).getBoolean("isFirst", true));
    }

    @Test
    public void aStoredUserGoesStraightToMain() {
        AppTestSupport.loginUser();
        Intent next = AppTestSupport.waitForNextActivity(
                Robolectric.buildActivity(LoadingActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginWithTheIssuedCodeOpensMainWhoseClientsTabListsTheAgentsClients() {
        String phone = AppTestSupport.newPhone();
        Store.User user = AppTestSupport.server.store.addUser(phone, "王经纪");
        AppTestSupport.server.store.addDemand(user, "赵租客", "13911112222");
        AppTestSupport.server.store.addDemand(AppTestSupport.server.store.addUser(
                AppTestSupport.newPhone(), "别家经纪"), "钱租客", "13911113333");
        NewLoginActivity login = openLogin();

        askForCode(login, phone);
        TextView button = (TextView) login.findViewById(R.id.new_login_getcode);
        assertTrue(button.getText().toString().contains("秒)"));
        assertFalse(button.isClickable());
        type(login, R.id.new_login_vercode, AppTestSupport.server.codeFor(phone));
        login.findViewById(R.id.new_login_bt).performClick();
        Intent next = AppTestSupport.waitForNextActivity(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.s("agency_user_id"), UserCache.getInstance().getUser(login).getId());
        assertEquals(phone, UserCache.getInstance().getUser(login).getMobile());

        // The clients tab is shown first; the server knows the agent by the login's session cookie.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView clients = waitForRows(main, R.id.mList);
        assertEquals(1, rows(clients).getCount());
        assertTrue(rowTexts(clients).contains("赵租客"));
    }

    @Test
    public void aNewAgentIsAskedForANameAndLogsInWithIt() {
        String phone = AppTestSupport.newPhone();
        NewLoginActivity login = openLogin();
        askForCode(login, phone);
        type(login, R.id.new_login_vercode, AppTestSupport.server.codeFor(phone));
        login.findViewById(R.id.new_login_bt).performClick();
        final View nameRow = login.findViewById(R.id.login_input_name_ll);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nameRow.getVisibility() == View.VISIBLE;
            }
        });
        assertNull(shadowOf(login).peekNextStartedActivity());

        login.findViewById(R.id.new_login_bt).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.new_login_name, "李新");
        login.findViewById(R.id.new_login_bt).performClick();
        Intent next = AppTestSupport.waitForNextActivity(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李新", AppTestSupport.server.store.userByMobile(phone).s("name"));
        assertEquals("李新", UserCache.getInstance().getUser(login).getName());
    }

    @Test
    public void aCodeNeverAskedForOrWrongShowsTheServersMessageAndStays() {
        String phone = AppTestSupport.newPhone();
        NewLoginActivity login = openLogin();
        type(login, R.id.new_login_phonenum, phone);
        type(login, R.id.new_login_vercode, "123456");
        login.findViewById(R.id.new_login_bt).performClick();
        AppTestSupport.waitForToast("请先获取验证码");

        askForCode(login, phone);
        type(login, R.id.new_login_vercode,
                "000000".equals(AppTestSupport.server.codeFor(phone)) ? "111111" : "000000");
        login.findViewById(R.id.new_login_bt).performClick();
        AppTestSupport.waitForToast("验证码错误或过期");
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(AppTestSupport.server.store.userByMobile(phone));
        assertEquals("", UserCache.getInstance().getUser(login).getId());
    }

    @Test
    public void aMalformedPhoneSendsNothing() throws Exception {
        NewLoginActivity login = openLogin();
        oneRequestAtATime();
        // The server would take any 11 digits starting with 1; the app knows no 120 prefix.
        type(login, R.id.new_login_phonenum, "12000001111");
        login.findViewById(R.id.new_login_getcode).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.new_login_getcode).isClickable());

        // Corrected, the number gets its code; a request sent before would have been answered first.
        String phone = AppTestSupport.newPhone();
        askForCode(login, phone);
        assertTrue(AppTestSupport.server.codeFor(phone) != null);
        assertNull(AppTestSupport.server.codeFor("12000001111"));
    }

    @Test
    public void theHousesAndMineTabsShowTheAgentsOwnData() {
        Store.User user = AppTestSupport.loginUser();
        AppTestSupport.server.store.addHouse(user, "5001");
        AppTestSupport.server.store.addHouse(AppTestSupport.server.store.addUser(
                AppTestSupport.newPhone(), "别家经纪"), "5001");
        user.put("balance", "88");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.rb_fangyuan).performClick();
        ListView houses = waitForRows(main, R.id.my_house_listview);
        assertEquals(1, rows(houses).getCount());
        assertTrue(rowTexts(houses).contains("5000元/月"));

        main.findViewById(R.id.rb_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> mine = AppTestSupport.visibleTexts(main.findViewById(R.id.content_fl));
        assertTrue(mine.contains(user.s("name")));
        assertTrue(mine.contains(user.s("mobile")));
        // The wallet opens once the server's counts came, with the agent's balance.
        final View wallet = main.findViewById(R.id.mine_my_wallet);
        final MainActivity screen = main;
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                wallet.performClick();
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        Intent walletIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), walletIntent.getComponent().getClassName());
        assertEquals("88", walletIntent.getStringExtra("total"));
    }

    @Test
    public void aNewerServerVersionShowsTheUpdateOfferWhoseDownloadGoesToDownloadManager() {
        final Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.loginUser();
        AppTestSupport.server.version = "3.0.4";
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = AppTestSupport.waitForNextActivity(loading);
        Robolectric.buildService(UpdateVersionService.class, startedService()).create().startCommand(0, 1);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getSharedPreferences("CACHE_USER_KEY", Context.MODE_PRIVATE)
                        .getBoolean("new_version", false);
            }
        });

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View layout = main.findViewById(R.id.layout_main);
        assertTrue(AppTestSupport.visibleTexts(layout).contains("示例经纪人有新版本更新啦~"));
        main.findViewById(R.id.update_sure).performClick();
        final ShadowDownloadManager downloads =
                shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return downloads.getRequestCount() == 1;
            }
        });
        DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
        assertEquals(Uri.parse("http://www.apphost.example/Android/app_agency.apk"),
                shadowOf(request).getUri());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory("Download"),
                "baletoo_agency.apk")), shadowOf(request).getDestination());
        assertFalse(AppTestSupport.visibleTexts(layout).contains("示例经纪人有新版本更新啦~"));
        assertFalse(main.getSharedPreferences("CACHE_USER_KEY", Context.MODE_PRIVATE).contains("new_version"));
    }

    /** The login screen as the splash opens it for a device past its tour with nobody stored. */
    private static NewLoginActivity openLogin() {
        AppTestSupport.newDevice();
        RuntimeEnvironment.getApplication().getSharedPreferences("BALETOO", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirst", false).commit();
        Intent next = AppTestSupport.waitForNextActivity(
                Robolectric.buildActivity(LoadingActivity.class).setup().get());
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewLoginActivity.class, next).setup().get();
    }

    /** The service the app started (from a background task), as Android would run it. */
    private static Intent startedService() {
        final Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedService() != null;
            }
        });
        return shadowOf(app).getNextStartedService();
    }

    private static void askForCode(NewLoginActivity login, String phone) {
        type(login, R.id.new_login_phonenum, phone);
        login.findViewById(R.id.new_login_getcode).performClick();
        AppTestSupport.waitForToast("验证码已发送，请稍等");
    }

    /** The app's HTTP client runs its requests one after another, in the order they were sent. */
    private static void oneRequestAtATime() throws Exception {
        Field client = HttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        ((AsyncHttpClient) client.get(null)).setThreadPool(Executors.newSingleThreadExecutor());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static ListView waitForRows(final Activity activity, final int listId) {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(listId);
                return list != null && list.getAdapter() != null && rows(list).getCount() > 0;
            }
        });
        return (ListView) activity.findViewById(listId);
    }

    /** The list's own rows, without the loading footer the list adds. */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The texts of a list's rows as its adapter draws them. */
    private static List<String> rowTexts(ListView list) {
        ListAdapter adapter = rows(list);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.addAll(AppTestSupport.visibleTexts(adapter.getView(i, null, list)));
        }
        return texts;
    }
}
