package com.zalvolor.lovefamily;

import static com.zalvolor.lovefamily.AppTestSupport.clickText;
import static com.zalvolor.lovefamily.AppTestSupport.server;
import static com.zalvolor.lovefamily.AppTestSupport.visibleTexts;
import static com.zalvolor.lovefamily.AppTestSupport.waitForNextActivity;
import static com.zalvolor.lovefamily.AppTestSupport.waitForToast;
import static com.zalvolor.lovefamily.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvolor.lovefamily.activity.LoadingActivity;
import com.zalvolor.lovefamily.activity.MainActivity;
import com.zalvolor.lovefamily.activity.common.ChooseAreaActivity;
import com.zalvolor.lovefamily.activity.common.ChooseHouseActivity;
import com.zalvolor.lovefamily.activity.common.ChooseSubWayActivity;
import com.zalvolor.lovefamily.activity.common.NewSearchActivity;
import com.zalvolor.lovefamily.activity.route.AddSourceActivity;
import com.zalvolor.lovefamily.activity.route.EditRemarkActivity;
import com.zalvolor.lovefamily.activity.route.MatchActivity;
import com.zalvolor.lovefamily.activity.route.SeeActivity;
import com.zalvolor.lovefamily.activity.route.SourceHistoryActivity;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.service.RouteCodeTimerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ClientsTest {

    private ActivityController<MainActivity> main;

    /** The app from its launcher to the tabs; the clients tab is the one shown first. */
    private MainActivity tabs() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = waitForNextActivity(loading);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        final MainActivity activity = main.get();
        activity.findViewById(R.id.rb_keyuan).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(activity).getAdapter() != null;
            }
        });
        return activity;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.mList);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void waitForRows(final ListView list, final int count) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == count;
            }
        });
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static void clickRow(ListView list, int position) {
        int p = position + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
    }

    /** The names of the clients the list shows, in order. */
    private static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows(list); i++) {
            sb.append(((TextView) row(list, i).findViewById(R.id.tv_name)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    /** The shown dialog with this text (the progress dialog may be the latest one), or null. */
    private static View dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppTestSupport.findText(d.getWindow().getDecorView(), text) != null) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }

    private static void clickInDialog(String text) {
        View dialog = dialogWith(text);
        assertNotNull("no dialog shows " + text, dialog);
        clickText(dialog, text);
    }

    private static Callable<Boolean> finishing(final Activity a) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        };
    }

    /** Posts to the backend as another client of the same account would. */
    private static String post(Store.User user, String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("ut=" + user.s("ut") + "&" + form).getBytes("UTF-8"));
        InputStream in = http.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    /** A client of user with a viewing of these houses arranged (status 已约). */
    private static Store.Demand booked(Store.User user, String name, Store.House... houses) throws Exception {
        Store.Demand d = server.store.addDemand(user, name, AppTestSupport.newPhone());
        StringBuilder ids = new StringBuilder();
        for (Store.House h : houses) {
            d.houseIds.add(h.s("agency_house_id"));
            ids.append(ids.length() == 0 ? "" : ",").append(h.s("agency_house_id"));
        }
        post(user, "Agency20/Trip/add.html", "demand_id=" + d.s("demand_id") + "&agency_house_ids=" + ids);
        return d;
    }

    /** Starts the viewing on the trip screen and ends it at once: the code dialog is then shown. */
    private static void startAndEnd(SeeActivity see) {
        clickText(see.getWindow().getDecorView(), "开始带看");
        waitForToast("10分钟以下的带看可能会被判为无效!");
        waitUntil(textShown(see, "结束带看"));
        clickText(see.getWindow().getDecorView(), "结束带看");
        clickInDialog("确定");
        waitForToast("服务码已发送给租客!");
        assertNotNull(dialogWith("请输入租客收到的服务码"));
    }

    private static Callable<Boolean> textShown(final Activity a, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleTexts(a.getWindow().getDecorView()).contains(text);
            }
        };
    }

    private static void typeCode(String code) {
        View dialog = dialogWith("请输入租客收到的服务码");
        ((TextView) dialog.findViewById(R.id.et_code)).setText(code);
    }

    // ---- the jobs

    @Test
    public void clientListOpensRowsByStatusWithRowButtons() throws Exception {
        Store.User user = AppTestSupport.loginUser();
        Store.House seen = server.store.addHouse(user, "5002");
        server.store.addDemand(user, "待约甲", AppTestSupport.newPhone());
        Store.Demand booked = booked(user, "已约乙", server.store.addHouse(user, "5001"));
        Store.Demand again = booked(user, "跟进丙", seen);
        post(user, "Agency20/Trip/closeTrip.html", "trip_id=" + again.s("trip_id") + "&route_track=+");
        MainActivity activity = tabs();
        ListView list = list(activity);
        waitForRows(list, 3);
        assertEquals("跟进丙 已约乙 待约甲", names(list));

        clickRow(list, 0);
        Intent match = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        clickRow(list, 1);
        Intent see = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeeActivity.class.getName(), see.getComponent().getClassName());
        assertEquals(booked.s("trip_id"), see.getStringExtra("trip_id"));
        clickRow(list, 2);
        assertEquals(MatchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.rl_filtrate).performClick();
        clickInDialog("可再跟进");
        waitForRows(list, 1);
        View item = row(list, 0);
        assertEquals("跟进丙", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        item.findViewById(R.id.rl_item_more).performClick();
        item.findViewById(R.id.iv_detail).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddSourceActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(again.s("demand_id"), edit.getStringExtra("demand_id"));

        item.findViewById(R.id.iv_remark).performClick();
        EditRemarkActivity remark = open(EditRemarkActivity.class, shadowOf(activity).getNextStartedActivity());
        type(remark, R.id.remark_content, "只看南向");
        remark.findViewById(R.id.rl_go).performClick();
        waitForToast("添加备注成功");
        assertEquals("只看南向", again.s("memo"));

        item.findViewById(R.id.iv_history).performClick();
        SourceHistoryActivity history = open(SourceHistoryActivity.class, shadowOf(activity).getNextStartedActivity());
        ListView houses = (ListView) history.findViewById(R.id.mListView);
        waitForRows(houses, 1);
        assertTrue(visibleTexts(row(houses, 0)).contains("张江新苑"));
        assertEquals("1", ((TextView) history.findViewById(R.id.tv_history_num)).getText().toString());
    }

    @Test
    public void addClientThenEditIt() {
        Store.User user = AppTestSupport.loginUser();
        MainActivity activity = tabs();
        activity.findViewById(R.id.rl_add).performClick();
        AddSourceActivity add = open(AddSourceActivity.class, shadowOf(activity).getNextStartedActivity());
        View form = add.getWindow().getDecorView();
        type(add, R.id.et_name, "王小明");
        type(add, R.id.et_phone, "13912345678");
        clickText(form, "女");
        clickText(form, "2室");
        type(add, R.id.et_start_price, "3000");
        type(add, R.id.et_end_price, "5000");
        add.findViewById(R.id.ll_place).performClick();
        Intent areaIntent = shadowOf(add).getNextStartedActivity();
        ChooseAreaActivity area = open(ChooseAreaActivity.class, areaIntent);
        ListView districts = (ListView) area.findViewById(R.id.area_level_two_list);
        waitUntil(rowsAtLeast(districts, 2));
        clickRow(districts, 1);
        ListView blocks = (ListView) area.findViewById(R.id.area_level_three_list);
        waitUntil(rowsAtLeast(blocks, 2));
        clickRow(blocks, 1);
        shadowOf(add).receiveResult(areaIntent, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        add.findViewById(R.id.ll_mate).performClick();
        Intent subwayIntent = shadowOf(add).getNextStartedActivity();
        ChooseSubWayActivity subway = open(ChooseSubWayActivity.class, subwayIntent);
        ListView lines = (ListView) subway.findViewById(R.id.area_level_two_list);
        waitUntil(rowsAtLeast(lines, 2));
        clickRow(lines, 1);
        clickRow((ListView) subway.findViewById(R.id.area_level_three_list), 1);
        shadowOf(add).receiveResult(subwayIntent, Activity.RESULT_OK, shadowOf(subway).getResultIntent());
        assertEquals("浦东新区 陆家嘴", ((TextView) add.findViewById(R.id.tv_place)).getText().toString());
        assertEquals("1号线 莘庄", ((TextView) add.findViewById(R.id.tv_mate)).getText().toString());
        add.findViewById(R.id.rl_go).performClick();
        waitForToast("新建成功");
        assertTrue(add.isFinishing());
        Store.Demand d = server.store.demandsOf(user).get(0);
        assertEquals("13912345678 0 2 3000 5000 1011 101", d.s("mobile") + " " + d.s("gender") + " " + d.s("house_type")
                + " " + d.s("start_price") + " " + d.s("end_price") + " " + d.s("house_area_id") + " " + d.s("subway_id"));

        main.pause().resume();
        final ListView list = list(activity);
        waitForRows(list, 1);
        View item = row(list, 0);
        assertEquals("王小明", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        item.findViewById(R.id.iv_detail).performClick();
        final AddSourceActivity edit = open(AddSourceActivity.class, shadowOf(activity).getNextStartedActivity());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) edit.findViewById(R.id.et_name)).getText().length() > 0;
            }
        });
        assertEquals("浦东新区 陆家嘴", ((TextView) edit.findViewById(R.id.tv_place)).getText().toString());
        assertEquals("3000", ((TextView) edit.findViewById(R.id.et_start_price)).getText().toString());
        type(edit, R.id.et_end_price, "6000");
        edit.findViewById(R.id.rl_go).performClick();
        waitForToast("保存成功");
        assertEquals("6000 0 1011 1", d.s("end_price") + " " + d.s("gender") + " " + d.s("house_area_id") + " "
                + server.store.demandsOf(user).size());
        main.pause().resume();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == 1 && visibleTexts(row(list, 0)).contains("3000-6000元/月");
            }
        });
    }

    private static Callable<Boolean> rowsAtLeast(final ListView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) >= count;
            }
        };
    }

    @Test
    public void matchHousesThenArrangeViewing() {
        Store.User user = AppTestSupport.loginUser();
        server.store.addHouse(user, "5001");
        Store.House kept = server.store.addHouse(user, "5002");
        Store.House removed = server.store.addHouse(user, "5002");
        Store.Demand d = server.store.addDemand(user, "李雷", AppTestSupport.newPhone());
        MainActivity activity = tabs();
        waitForRows(list(activity), 1);
        clickRow(list(activity), 0);
        ActivityController<MatchActivity> matchCtl = Robolectric.buildActivity(MatchActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        MatchActivity match = matchCtl.get();
        match.findViewById(R.id.rl_add).performClick();
        Intent choose = shadowOf(match).getNextStartedActivity();
        assertEquals("mach", choose.getStringExtra("from"));
        ActivityController<ChooseHouseActivity> chooserCtl = Robolectric.buildActivity(ChooseHouseActivity.class, choose).setup();
        ChooseHouseActivity chooser = chooserCtl.get();
        ListView houses = (ListView) chooser.findViewById(R.id.choose_house_listview);
        waitForRows(houses, 3);
        chooser.findViewById(R.id.titlebar_house_search).performClick();
        Intent searchIntent = shadowOf(chooser).getNextStartedActivity();
        NewSearchActivity search = open(NewSearchActivity.class, searchIntent);
        type(search, R.id.new_search_input, "张江");
        search.findViewById(R.id.new_search_button).performClick();
        shadowOf(chooser).receiveResult(searchIntent, Constant.resultHouseSearch, shadowOf(search).getResultIntent());
        chooserCtl.pause().resume();
        waitForRows(houses, 2);
        clickRow(houses, 0);
        clickRow(houses, 1);
        chooser.findViewById(R.id.choose_house_save).performClick();
        waitUntil(finishing(chooser));
        assertEquals(2, d.houseIds.size());
        assertTrue(d.houseIds.contains(kept.s("agency_house_id")) && d.houseIds.contains(removed.s("agency_house_id")));

        matchCtl.pause().resume();
        ListView matched = (ListView) match.findViewById(R.id.mListView);
        waitForRows(matched, 2);
        int gone = d.houseIds.indexOf(removed.s("agency_house_id"));
        row(matched, gone).findViewById(R.id.myhouse_swip_delete).performClick();
        waitForRows(matched, 1);
        assertEquals(1, d.houseIds.size());
        assertEquals(kept.s("agency_house_id"), d.houseIds.get(0));
        clickRow(matched, 0);
        match.findViewById(R.id.rl_go).performClick();
        Intent see = waitForNextActivity(match);
        assertEquals(SeeActivity.class.getName(), see.getComponent().getClassName());
        Store.Trip trip = server.store.trips.get(see.getStringExtra("trip_id"));
        assertEquals(d.s("demand_id"), trip.s("demand_id"));
        assertEquals(kept.s("agency_house_id"), trip.houses.get(0).s("agency_house_id"));
        assertEquals("1", d.s("demand_status"));
        assertTrue(match.isFinishing());
    }

    @Test
    public void runViewingWithServiceCodeAndFollowClient() throws Exception {
        Store.User user = AppTestSupport.loginUser();
        Store.House first = server.store.addHouse(user, "5001");
        Store.House dropped = server.store.addHouse(user, "5002");
        Store.House added = server.store.addHouse(user, "5003");
        Store.Demand d = booked(user, "韩梅梅", first, dropped);
        Store.Trip trip = server.store.trips.get(d.s("trip_id"));
        MainActivity activity = tabs();
        waitForRows(list(activity), 1);
        clickRow(list(activity), 0);
        ActivityController<SeeActivity> seeCtl = Robolectric.buildActivity(SeeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        SeeActivity see = seeCtl.get();
        ListView houses = (ListView) see.findViewById(R.id.mListView);
        waitForRows(houses, 2);

        see.findViewById(R.id.rl_add).performClick();
        Intent choose = shadowOf(see).getNextStartedActivity();
        assertEquals("trip", choose.getStringExtra("from"));
        ChooseHouseActivity chooser = open(ChooseHouseActivity.class, choose);
        ListView free = (ListView) chooser.findViewById(R.id.choose_house_listview);
        waitForRows(free, 1);
        clickRow(free, 0);
        chooser.findViewById(R.id.choose_house_save).performClick();
        waitUntil(finishing(chooser));
        seeCtl.pause().resume();
        waitForRows(houses, 3);
        assertEquals(added.s("agency_house_id"), trip.houses.get(2).s("agency_house_id"));

        row(houses, 1).findViewById(R.id.see_swip_delete).performClick();
        waitUntil(textShown(see, "2套"));
        assertEquals(2, rows(houses));
        assertEquals("1", trip.houses.get(1).s("deleted"));

        startAndEnd(see);
        assertEquals("1", trip.s("status"));
        final LocationManager lm = (LocationManager) see.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2401);
        fix.setLongitude(121.5081);
        shadowOf(lm).simulateLocation(fix);
        typeCode(server.tripCodeFor(trip.s("trip_id")));
        waitUntil(dialogShown("带看已结束，是否继续跟进该客户？"));
        clickInDialog("继续跟进");
        waitForToast("继续跟进选择成功");
        assertTrue(see.isFinishing());
        waitUntil(tripClosed(trip));
        assertEquals("1 2", trip.s("trip_code_status") + " " + d.s("demand_status"));
        assertTrue(trip.s("route_track"), trip.s("route_track").contains("31.2401"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty();
            }
        });

        reload(list(activity));
        clickRow(list(activity), 0);
        assertEquals(MatchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static Callable<Boolean> tripClosed(final Store.Trip trip) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return trip.s("status").equals("2");
            }
        };
    }

    /** Comes back to the tabs and waits until the list holds the clients loaded anew. */
    private void reload(final ListView list) {
        final Object before = list.getAdapter().getItem(0);
        main.pause().resume();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) > 0 && list.getAdapter().getItem(0) != before;
            }
        });
    }

    private static Callable<Boolean> dialogShown(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogWith(text) != null;
            }
        };
    }

    // ---- the rules they rest on

    @Test
    public void clientFormIsRefusedAsTheCodeChecks() {
        Store.User user = AppTestSupport.loginUser();
        MainActivity activity = tabs();
        activity.findViewById(R.id.rl_add).performClick();
        AddSourceActivity add = open(AddSourceActivity.class, shadowOf(activity).getNextStartedActivity());
        add.findViewById(R.id.rl_go).performClick();
        waitForToast("租客姓名为必填项");
        type(add, R.id.et_name, "韩梅梅");
        add.findViewById(R.id.rl_go).performClick();
        waitForToast("租客手机号码为必填项");
        type(add, R.id.et_phone, "1234567");
        add.findViewById(R.id.rl_go).performClick();
        waitForToast("请输入正确的手机号码");
        type(add, R.id.et_phone, "13912345678");
        type(add, R.id.et_start_price, "5000");
        type(add, R.id.et_end_price, "3000");
        add.findViewById(R.id.rl_go).performClick();
        waitForToast("开始价格不能高于结束价格");
        assertFalse(add.isFinishing());
        assertTrue(server.store.demandsOf(user).isEmpty());
    }

    @Test
    public void wrongServiceCodeRefusedAndCountdownRestoresButton() throws Exception {
        Store.User user = AppTestSupport.loginUser();
        Store.Demand d = booked(user, "李华", server.store.addHouse(user, "5001"));
        Store.Trip trip = server.store.trips.get(d.s("trip_id"));
        MainActivity activity = tabs();
        waitForRows(list(activity), 1);
        clickRow(list(activity), 0);
        SeeActivity see = open(SeeActivity.class, shadowOf(activity).getNextStartedActivity());
        waitForRows((ListView) see.findViewById(R.id.mListView), 1);
        startAndEnd(see);
        String code = server.tripCodeFor(trip.s("trip_id"));
        String wrong = code.equals("00") ? "11" : "00";
        typeCode(wrong);
        waitForToast("服务码错误，你还剩4次验证机会");
        assertEquals("", trip.s("trip_code_status"));
        assertEquals("1", trip.s("status"));
        String answer = post(user, "Agency20/Trip/validateTripCode.html",
                "trip_id=" + trip.s("trip_id") + "&trip_code=" + wrong + "&trip_code_status=1");
        assertFalse(answer, answer.contains("\"code\":\"0\""));
        assertEquals("", trip.s("trip_code_status"));

        Button resend = (Button) dialogWith("请输入租客收到的服务码").findViewById(R.id.btn_getcode);
        resend.performClick();
        waitForToast("服务码已发送给租客，请联系租客看房后获取");
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!timer.getComponent().getClassName().equals(RouteCodeTimerService.class.getName())) {
            timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(RouteCodeTimerService.class, timer).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(resend.getText().toString(), resend.getText().toString().endsWith("秒后重发"));
        assertFalse(resend.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重发口令", resend.getText().toString());
        assertTrue(resend.isClickable());
    }

    @Test
    public void finishedClientLeavesOpenList() {
        Store.User user = AppTestSupport.loginUser();
        server.store.addDemand(user, "留下的", AppTestSupport.newPhone());
        Store.Demand done = server.store.addDemand(user, "放弃的", AppTestSupport.newPhone());
        MainActivity activity = tabs();
        ListView list = list(activity);
        waitForRows(list, 2);
        View item = row(list, 0);
        item.findViewById(R.id.rl_item_more).performClick();
        item.findViewById(R.id.iv_finish).performClick();
        clickInDialog("确定");
        waitForToast("放弃成功");
        assertEquals("留下的", names(list));
        assertEquals("3", done.s("demand_status"));
        reload(list);
        assertEquals("留下的", names(list));
    }
}
