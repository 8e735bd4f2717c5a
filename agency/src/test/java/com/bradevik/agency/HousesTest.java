package com.bradevik.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradevik.agency.activity.LoadingActivity;
import com.bradevik.agency.activity.MainActivity;
import com.bradevik.agency.activity.common.NewSearchActivity;
import com.bradevik.agency.activity.house.CityChioseActivity;
import com.bradevik.agency.activity.house.EditHouseActivity;
import com.bradevik.agency.activity.house.HouseDetailActivity;
import com.bradevik.agency.activity.house.UnionHouseActivity;
import com.bradevik.agency.activity.route.EditPhotoActivity;
import com.bradevik.agency.config.BaseApplication;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.CityBean;
import com.bradevik.agency.config.service.UpdateVersionService;
import com.bradevik.agency.fragment.HouseFragment;
import com.bradevik.agency.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Store;

/** The houses tab: own list (city, filters, search, paging), swipe actions, detail, alliance houses. */
@RunWith(RobolectricTestRunner.class)
public class HousesTest {

    @Test
    public void ownListFollowsCitySearchPagingAndFilters() {
        Store.User me = AppTestSupport.loginUser();
        for (int i = 1; i <= 12; i++) {
            Store.House h = house(me, i == 3 ? "5004" : "5001", 3000 + i);
            if (i <= 3) h.put("bedroom", "1");
        }
        house(me, "5008", 8888);
        house(AppTestSupport.server.store.addUser(AppTestSupport.newPhone(), "别的经纪人"), "5001", 9999);
        MainActivity main = openMain();
        ListView list = (ListView) main.findViewById(R.id.my_house_listview);

        main.findViewById(R.id.title_city_rl).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        CityChioseActivity cities = Robolectric.buildActivity(CityChioseActivity.class, pick.intent).setup().get();
        ListView cityList = (ListView) cities.findViewById(R.id.city_lv);
        cityList.performItemClick(null, 0, 0);
        deliver(main, pick.intent, cities);
        assertEquals("上海", ((TextView) main.findViewById(R.id.title_city_tv)).getText().toString());
        waitRows(list, rents(3012, 3011, 3010, 3009, 3008, 3007, 3006, 3005, 3004, 3003));

        list.setSelection(list.getCount() - 2);
        waitRows(list, rents(3012, 3011, 3010, 3009, 3008, 3007, 3006, 3005, 3004, 3003, 3002, 3001));

        main.findViewById(R.id.titlebar_house_search).performClick();
        search(main, "汇翠");
        waitRows(list, rents(3003));
        main.findViewById(R.id.union_titlebar_et_cancel).performClick();
        waitRows(list, rents(3012, 3011, 3010, 3009, 3008, 3007, 3006, 3005, 3004, 3003));

        main.findViewById(R.id.myhouse_filter_type).performClick();
        ((ListView) main.findViewById(R.id.filter_myhouse_type_listview)).performItemClick(null, 1, 1);
        waitRows(list, rents(3003, 3002, 3001));
        assertEquals(View.VISIBLE, main.findViewById(R.id.type_dot).getVisibility());
    }

    @Test
    public void backClosesTheMorePanelAndItOpensAgain() {
        AppTestSupport.loginUser();
        MainActivity main = openHouses();
        main.findViewById(R.id.myhouse_filter_more).performClick();
        assertNotNull(main.findViewById(R.id.show_house_more_sure));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(main.findViewById(R.id.show_house_more_sure));
        main.findViewById(R.id.myhouse_filter_more).performClick();
        assertNotNull(main.findViewById(R.id.show_house_more_sure));
    }

    @Test
    public void swipeMarksRentedAndDeletes() {
        Store.User me = AppTestSupport.loginUser();
        house(me, "5001", 3101);
        Store.House second = house(me, "5002", 3102);
        Store.House third = house(me, "5003", 3103);
        MainActivity main = openHouses();
        final ListView list = (ListView) main.findViewById(R.id.my_house_listview);
        waitRows(list, rents(3103, 3102, 3101));

        row(list, 0).findViewById(R.id.myhouse_swip_action).performClick();
        AppTestSupport.waitForToast("更新成功！");
        assertEquals("1", third.s("house_status"));
        houseFragment(main).onRefresh();
        waitRows(list, rents(3102, 3101));

        row(list, 0).findViewById(R.id.myhouse_swip_delete).performClick();
        waitRows(list, rents(3101));
        assertFalse(AppTestSupport.server.store.houses.containsKey(second.s("agency_house_id")));
    }

    @Test
    public void detailShowsWhatTheServerHolds() {
        Store.User me = AppTestSupport.loginUser();
        Store.House bare = house(me, "5002", 3201);
        Store.House full = house(me, "5001", 3202);
        for (int i = 0; i < 2; i++) full.photos.add(rec("photo_id", "p" + i, "photo_url", "http://127.0.0.1:1/p" + i + ".jpg"));
        full.labels.add(rec("id", "1", "name", "近地铁"));
        full.labels.add(rec("id", "2", "name", "精装"));
        full.checks.add(rec("validate_info", "门牌号待核实", "create_time", "2024-03-05"));
        full.put("validate_memo_outside", "外部备注");
        full.put("lan_mobile", "13900001111");
        MainActivity main = openHouses();
        ListView list = (ListView) main.findViewById(R.id.my_house_listview);
        waitRows(list, rents(3202, 3201));
        full.put("house_desc", "朝南两房");

        final HouseDetailActivity detail = openDetail(main, list, 0);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("3202元/月");
            }
        });
        List<String> texts = AppTestSupport.visibleTexts(detail.getWindow().getDecorView());
        for (String s : new String[]{"滨江花园", "2室1厅1卫", "招租中", "整租", "我有钥匙", "近地铁 精装", "验证中",
                "门牌号待核实", "外部备注", "描   述:   朝南两房", "13900001111", "编辑"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.house_detail_vp)).getAdapter().getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.default_img).getVisibility());

        detail.findViewById(R.id.house_detail_call).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:13900001111", call.getDataString());
        ((TitleBar) detail.findViewById(R.id.house_detail_titlebar)).getRightButton().performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditHouseActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getStringExtra("house").contains(full.s("agency_house_id")));

        final HouseDetailActivity noPhotos = openDetail(main, list, 1);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noPhotos.findViewById(R.id.default_img).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, noPhotos.findViewById(R.id.house_detail_vp).getVisibility());
        assertTrue(bare.photos.isEmpty());
    }

    @Test
    public void allianceShowsSharedHousesBalanceAreaAndSearch() {
        Store.User me = AppTestSupport.loginUser();
        me.put("balance", "120");
        Store.User other = AppTestSupport.server.store.addUser(AppTestSupport.newPhone(), "联盟经纪人");
        house(other, "5001", 4101);
        house(other, "5002", 4102);
        house(other, "5004", 4103);
        house(other, "5001", 4104).put("publish_type", "1");
        house(me, "5001", 4105);
        MainActivity main = openHouses();
        districts();

        final UnionHouseActivity union = openUnion(main);
        final ListView list = (ListView) union.findViewById(R.id.union_house_listview);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).containsAll(rents(4101, 4102, 4103));
            }
        });
        assertFalse(rows(list).contains("4104元/月"));
        assertFalse(rows(list).contains("4105元/月"));
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() { // a request of its own
                return ((TextView) union.findViewById(R.id.current_coin_count)).getText().toString().equals("您当前剩余120金币");
            }
        });

        union.findViewById(R.id.unionhouse_filter_area).performClick();
        ((ListView) union.findViewById(R.id.union_area_level_two_list)).performItemClick(null, 1, 1);
        ((ListView) union.findViewById(R.id.union_area_level_three_list)).performItemClick(null, 1, 1);
        waitMine(list, rents(4101));
        union.findViewById(R.id.unionhouse_filter_area).performClick();
        ((ListView) union.findViewById(R.id.union_area_level_three_list)).performItemClick(null, 0, 0);
        waitMine(list, rents(4102, 4101));
        union.findViewById(R.id.titlebar_house_add).performClick();
        search(union, "张江");
        waitMine(list, rents(4102));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(union).getNextStartedActivity();
        assertEquals("union", open.getStringExtra("from"));
        HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.photo_ll).getVisibility());
        detail.findViewById(R.id.photo_tv).performClick();
        Intent photo = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("house_detail", photo.getStringExtra("flag"));
    }

    @Test
    public void allianceShowsTheServersError() {
        Store.User me = AppTestSupport.loginUser();
        MainActivity main = openHouses();
        me.put("ut", "replaced-by-another-login");
        openUnion(main);
        AppTestSupport.waitForToast("登录已失效，请重新登录");
    }

    @Test
    public void searchHistoryKeepsTheTenNewest() {
        AppTestSupport.grantPermissions();
        for (int i = 1; i <= 11; i++) {
            NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
            ((TextView) search.findViewById(R.id.new_search_input)).setText("小区" + i);
            search.findViewById(R.id.new_search_button).performClick();
        }
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        ListAdapter history = ((ListView) search.findViewById(R.id.search_history_list)).getAdapter();
        assertEquals(10, history.getCount());
        assertEquals("小区11", history.getItem(0));
        assertEquals("小区2", history.getItem(9));
    }

    // ---- helpers

    private static Store.House house(Store.User owner, String community, int rent) {
        Store.House h = AppTestSupport.server.store.addHouse(owner, community);
        h.put("month_rent", String.valueOf(rent));
        return h;
    }

    private static Store.Rec rec(String... kv) {
        Store.Rec r = new Store.Rec();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    private static List<String> rents(int... rents) {
        List<String> out = new ArrayList<String>();
        for (int r : rents) out.add(r + "元/月");
        return out;
    }

    /** Loading opens the main screen for the logged-in user, as at every start. */
    private static MainActivity openMain() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = AppTestSupport.waitForNextActivity(loading);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The main screen with Shanghai as the city the user chose before. */
    private static MainActivity openHouses() {
        CityBean city = new CityBean();
        city.setCity_id("1");
        city.setName("上海");
        UserStore.getInstance().saveCurrentCity(RuntimeEnvironment.getApplication(), city);
        return openMain();
    }

    /** Runs the district import Loading starts, until its rows are in the database. */
    private static void districts() {
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateVersionService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UpdateVersionService.class, start).create().startCommand(0, 1);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
                return app.getDaoSession().getDistrictDao().count() > 20;
            }
        });
    }

    private static UnionHouseActivity openUnion(MainActivity main) {
        main.findViewById(R.id.titlebar_house_add).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.myhouse_lianmeng).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(UnionHouseActivity.class, next).setup().get();
    }

    private static HouseDetailActivity openDetail(MainActivity main, ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("mine", next.getStringExtra("from"));
        return Robolectric.buildActivity(HouseDetailActivity.class, next).setup().get();
    }

    /** Types the text on the search screen the caller has just opened, and hands the result back. */
    private static void search(Activity main, String text) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class, started.intent).setup().get();
        ((TextView) search.findViewById(R.id.new_search_input)).setText(text);
        search.findViewById(R.id.new_search_button).performClick();
        deliver(main, started.intent, search);
    }

    private static void deliver(Activity caller, Intent request, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static HouseFragment houseFragment(MainActivity main) {
        return (HouseFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_fl);
    }

    private static View row(ListView list, int position) {
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        return child != null ? child : list.getAdapter().getView(position, null, list);
    }

    /** The rent line of each house row the list shows. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (!adapter.isEnabled(i)) continue;
            View row = adapter.getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.my_house_list_rent)).getText().toString());
        }
        return out;
    }

    private static void waitRows(final ListView list, final List<String> expected) {
        try {
            AppTestSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return rows(list).equals(expected);
                }
            });
        } catch (AssertionError e) {
            assertEquals(expected, rows(list));
        }
    }

    /** Waits until the rows of this test's houses (rents 41xx) are the expected ones. */
    private static void waitMine(final ListView list, final List<String> expected) {
        Callable<Boolean> mine = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> own = new ArrayList<String>(rows(list));
                own.retainAll(rents(4101, 4102, 4103, 4104, 4105));
                return own.equals(expected);
            }
        };
        try {
            AppTestSupport.waitUntil(mine);
        } catch (AssertionError e) {
            assertEquals(expected, rows(list));
        }
    }
}
