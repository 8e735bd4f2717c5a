package com.bradevik.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bradevik.agency.activity.LoadingActivity;
import com.bradevik.agency.activity.MainActivity;
import com.bradevik.agency.activity.NewLoginActivity;
import com.bradevik.agency.activity.TourGuideActivity;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.UserStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Store;

/** The start: splash, first-run tour, login by phone and code, the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsTheTourThenLogin() {
        AppTestSupport.grantPermissions();
        Intent next = AppTestSupport.waitForNextActivity(
                Robolectric.buildActivity(LoadingActivity.class).setup().get());
        assertEquals(TourGuideActivity.class.getName(), next.getComponent().getClassName());

        TourGuideActivity tour = Robolectric.buildActivity(TourGuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) tour.findViewById(R.id.tour_guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tour.findViewById(R.id.open).performClick();
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
        assertFalse(tour.getSharedPreferences("BALETOO", Context.MODE_PRIVATE).getBoolean("isFirst", true));
    }

    @Test
    public void storedUserGoesStraightToMain() {
        AppTestSupport.loginUser();
        Intent next = AppTestSupport.waitForNextActivity(
                Robolectric.buildActivity(LoadingActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aUserWhoseSessionTheServerDroppedIsAskedToLogIn() {
        Store.User user = AppTestSupport.loginUser();
        user.put("ut", "expired");
        Intent next = AppTestSupport.waitForNextActivity(
                Robolectric.buildActivity(LoadingActivity.class).setup().get());
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theSplashLeadsOnWhenTheVersionCheckFails() {
        AppTestSupport.loginUser();
        String served = HttpHelper.baseUrl;
        try {
            // a page that is no JSON, then an error code
            for (String base : new String[]{served + "files/", served + "old/"}) {
                HttpHelper.baseUrl = base;
                Intent next = AppTestSupport.waitForNextActivity(
                        Robolectric.buildActivity(LoadingActivity.class).setup().get());
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            }
        } finally {
            HttpHelper.baseUrl = served;
        }
    }

    @Test
    public void loginWithTheIssuedCodeOpensMainWithTheUsersHouses() {
        String phone = AppTestSupport.newPhone();
        Store.User user = AppTestSupport.server.store.addUser(phone, "王经纪");
        AppTestSupport.server.store.addHouse(user, "5001");
        startLogin();
        Intent next = AppTestSupport.waitForNextActivity(
                Robolectric.buildActivity(LoadingActivity.class).setup().get());
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, next).setup().get();

        askForCode(login, phone);
        type(login, R.id.new_login_vercode, AppTestSupport.server.codeFor(phone));
        AppTestSupport.click(login.findViewById(R.id.new_login_bt));
        next = AppTestSupport.waitForNextActivity(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.s("agency_user_id"),
                UserStore.getInstance().getUserInfo(login).getAgency_user_id());

        // The houses tab lists the houses of the city the device is located in.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTestSupport.reportPosition(31.23, 121.47, "021");
        waitForRows(main, R.id.my_house_listview, 1);
        assertEquals("上海", ((android.widget.TextView) main.findViewById(R.id.title_city_tv)).getText().toString());
        assertTrue(AppTestSupport.visibleTexts(main.findViewById(R.id.my_house_listview)).contains("5000元/月"));
    }

    @Test
    public void aNewUserIsAskedForANameAndLogsInWithIt() {
        String phone = AppTestSupport.newPhone();
        NewLoginActivity login = startLogin();
        askForCode(login, phone);
        type(login, R.id.new_login_vercode, AppTestSupport.server.codeFor(phone));
        AppTestSupport.click(login.findViewById(R.id.new_login_bt));
        final View nameRow = login.findViewById(R.id.login_input_name_ll);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nameRow.getVisibility() == View.VISIBLE;
            }
        });
        assertNull(shadowOf(login).peekNextStartedActivity());

        type(login, R.id.new_login_name, "李新");
        AppTestSupport.click(login.findViewById(R.id.new_login_bt));
        Intent next = AppTestSupport.waitForNextActivity(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李新", AppTestSupport.server.store.userByMobile(phone).s("name"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        String phone = AppTestSupport.newPhone();
        NewLoginActivity login = startLogin();
        askForCode(login, phone);
        type(login, R.id.new_login_vercode, "000000".equals(AppTestSupport.server.codeFor(phone)) ? "111111" : "000000");
        AppTestSupport.click(login.findViewById(R.id.new_login_bt));
        AppTestSupport.waitForToast("验证码错误");
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", UserStore.getInstance().getUserInfo(login).getAgency_user_id());
    }

    @Test
    public void aMalformedPhoneIsRefusedBeforeAnyRequest() {
        NewLoginActivity login = startLogin();
        type(login, R.id.new_login_phonenum, "23800001111");
        AppTestSupport.click(login.findViewById(R.id.new_login_getcode));
        assertEquals("请核对您输入的手机号是否正确", ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.server.codeFor("23800001111"));
    }

    @Test
    public void eachTabShowsItsList() {
        Store.User user = AppTestSupport.loginUser();
        AppTestSupport.server.store.addHouse(user, "5001");
        AppTestSupport.server.store.addDemand(user, "赵租客", "13911112222");
        user.put("balance", "88");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRows(main, R.id.my_house_listview, 1);

        main.findViewById(R.id.rb_keyuan).performClick();
        waitForRows(main, R.id.mList, 1);
        assertTrue(AppTestSupport.visibleTexts(main.findViewById(R.id.mList)).contains("赵租客"));

        main.findViewById(R.id.rb_wode).performClick();
        final Activity screen = main;
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View balance = screen.findViewById(R.id.tv_balance);
                return balance != null && AppTestSupport.visibleTexts(balance).contains("88");
            }
        });
    }

    private static NewLoginActivity startLogin() {
        AppTestSupport.grantPermissions();
        RuntimeEnvironment.getApplication().getSharedPreferences("BALETOO", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirst", false).commit();
        return Robolectric.buildActivity(NewLoginActivity.class).setup().get();
    }

    private static void askForCode(NewLoginActivity login, final String phone) {
        type(login, R.id.new_login_phonenum, phone);
        AppTestSupport.click(login.findViewById(R.id.new_login_getcode));
        AppTestSupport.waitForToast("验证码已发送，请稍等");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void waitForRows(final Activity activity, final int listId, final int rows) {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(listId);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= rows;
            }
        });
    }
}
