package com.bradevik.agency;

import static com.bradevik.agency.AppTestSupport.server;
import static com.bradevik.agency.AppTestSupport.visibleTexts;
import static com.bradevik.agency.AppTestSupport.waitForToast;
import static com.bradevik.agency.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bradevik.agency.activity.MainActivity;
import com.bradevik.agency.activity.common.ChooseAreaActivity;
import com.bradevik.agency.activity.common.ChooseHouseActivity;
import com.bradevik.agency.activity.common.ChooseSubWayActivity;
import com.bradevik.agency.activity.route.AddSourceActivity;
import com.bradevik.agency.activity.route.GPSCheckActivity;
import com.bradevik.agency.activity.route.MatchActivity;
import com.bradevik.agency.activity.route.MatchClientEditActivity;
import com.bradevik.agency.activity.route.MeetActivity;
import com.bradevik.agency.activity.route.SeeActivity;
import com.bradevik.agency.activity.route.SeeClientEditActivity;
import com.bradevik.agency.activity.route.SeeSelectNoActivity;
import com.bradevik.agency.activity.route.SourceHistoryActivity;
import com.bradevik.agency.config.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ClientsTest {

    private ActivityController<MainActivity> main;

    /** The main screen with its clients tab opened, as a user taps it. */
    private MainActivity clientsTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = main.get();
        activity.findViewById(R.id.rb_keyuan).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.mList) != null;
            }
        });
        return activity;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void waitForRows(final ListView list, final int count) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getCount() - list.getFooterViewsCount() >= count;
            }
        });
    }

    private static void waitForRowCount(final ListView list, final int count) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() - list.getFooterViewsCount() == count;
            }
        });
    }

    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Clicks a button of the dialog shown last. */
    private static void clickInDialog(String text) {
        AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The row the list shows at position (built by its adapter when off screen). */
    private static View row(ListView list, int position) {
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        return child != null ? child : list.getAdapter().getView(position, null, list);
    }

    private static Callable<Boolean> finishing(final Activity a) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        };
    }

    /** A client of user with these houses matched to it. */
    private static Store.Demand client(Store.User user, String name, Store.House... houses) {
        Store.Demand d = server.store.addDemand(user, name, AppTestSupport.newPhone());
        for (Store.House h : houses) {
            d.houseIds.add(h.s("agency_house_id"));
        }
        return d;
    }

    /** Opens the first client of the list, as a tap does. */
    private Intent tapFirstClient(final MainActivity activity) {
        final ListView list = (ListView) activity.findViewById(R.id.mList);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (list.getAdapter() != null && list.getCount() > list.getFooterViewsCount()) {
                    clickRow(list, 0);
                }
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void clientWithoutNameOrPhoneIsRefused() {
        Store.User user = AppTestSupport.loginUser();
        MainActivity activity = clientsTab();
        activity.findViewById(R.id.rl_add).performClick();
        AddSourceActivity add = open(AddSourceActivity.class, shadowOf(activity).getNextStartedActivity());
        add.findViewById(R.id.cb_go).performClick();
        assertEquals("租客姓名为必填项", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "韩梅梅");
        add.findViewById(R.id.cb_go).performClick();
        assertEquals("租客手机号码为必填项", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_phone, "12345");
        add.findViewById(R.id.cb_go).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing() && server.store.demandsOf(user).isEmpty());
    }

    @Test
    public void matchHousesMarkThemAndSendFeedback() {
        Store.User user = AppTestSupport.loginUser();
        server.store.addHouse(user, "5001");
        server.store.addHouse(user, "5002");
        Store.Demand d = client(user, "李雷");
        MainActivity activity = clientsTab();
        ActivityController<MatchActivity> matchCtl = Robolectric.buildActivity(MatchActivity.class,
                tapFirstClient(activity)).setup();
        MatchActivity match = matchCtl.get();
        match.findViewById(R.id.rl_add).performClick();
        Intent choose = shadowOf(match).getNextStartedActivity();
        assertEquals("mach", choose.getStringExtra("from"));
        ChooseHouseActivity chooser = open(ChooseHouseActivity.class, choose);
        ListView houses = (ListView) chooser.findViewById(R.id.choose_house_listview);
        waitForRows(houses, 2);
        clickRow(houses, 0);
        clickRow(houses, 1);
        chooser.findViewById(R.id.choose_house_save).performClick();
        waitUntil(finishing(chooser));
        assertEquals(2, d.houseIds.size());
        matchCtl.pause().resume();
        ListView list = (ListView) match.findViewById(R.id.mListView);
        waitForRows(list, 2);
        for (int i = 0; i < 2; i++) {
            View item = row(list, i);
            ((RadioButton) item.findViewById(R.id.mrb_no)).setChecked(true);
            ((RadioButton) item.findViewById(i == 0 ? R.id.rb_no_three : R.id.rb_no_two)).setChecked(true);
            ((TextView) item.findViewById(R.id.et_remark_no)).setText("离地铁太远");
        }
        TextView go = (TextView) match.findViewById(R.id.cb_go);
        assertEquals("提交反馈", go.getText().toString());
        go.performClick();
        waitForToast("反馈成功!");
        assertTrue(match.isFinishing());
        Store.Rec first = d.marks.get(d.houseIds.get(0));
        assertEquals("4", first.s("memo_tag"));
        assertEquals("离地铁太远", first.s("memo"));
        assertEquals("3", d.marks.get(d.houseIds.get(1)).s("memo_tag"));
    }

    /** Arranges a trip for the client on the server, as MeetActivity's Trip/add does. */
    private static Store.Trip arrangeTrip(Store.User user, Store.Demand d, Store.House... houses) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (Store.House h : houses) {
            ids.append(ids.length() == 0 ? "" : ",").append(h.s("agency_house_id"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "Agency300/Trip/add.html").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("ut=" + user.s("ut") + "&demand_id=" + d.s("demand_id")
                + "&agency_house_ids=" + ids + "&meet_place=" + URLEncoder.encode("小区门口", "UTF-8")).getBytes("UTF-8"));
        http.getInputStream().close();
        return server.store.trips.get(d.s("trip_id"));
    }

    @Test
    public void arrangeTripTurnsClientBooked() {
        Store.User user = AppTestSupport.loginUser();
        Store.House house = server.store.addHouse(user, "5001");
        Store.Demand d = client(user, "张伟", house);
        MainActivity activity = clientsTab();
        MatchActivity match = open(MatchActivity.class, tapFirstClient(activity));
        waitForRows((ListView) match.findViewById(R.id.mListView), 1);
        TextView go = (TextView) match.findViewById(R.id.cb_go);
        assertEquals("安排看房", go.getText().toString());
        go.performClick();
        clickInDialog("确定");
        MeetActivity meet = open(MeetActivity.class, shadowOf(match).getNextStartedActivity());
        meet.findViewById(R.id.choose_time).performClick();
        clickInDialog("确定");
        type(meet, R.id.choose_place, "地铁站2号口");
        meet.findViewById(R.id.send_trip).performClick();
        waitForToast("发送行程成功!");
        assertEquals(MainActivity.class.getName(), shadowOf(meet).getNextStartedActivity().getComponent().getClassName());
        Store.Trip trip = server.store.trips.get(d.s("trip_id"));
        assertEquals("地铁站2号口", trip.s("meet_place"));
        assertEquals(house.s("agency_house_id"), trip.houses.get(0).s("agency_house_id"));
        assertTrue(trip.s("meet_time").length() > 0);
        main.pause().resume();
        activity.findViewById(R.id.rl_filtrate).performClick();
        clickInDialog("已约");
        ListView list = (ListView) activity.findViewById(R.id.mList);
        waitForRows(list, 1);
        assertTrue(visibleTexts(row(list, 0)).contains("张伟"));
        assertEquals("1", d.s("demand_status"));
    }

    @Test
    public void runTripRemoveHouseAndEndWithTrack() throws Exception {
        Store.User user = AppTestSupport.loginUser();
        Store.House seen = server.store.addHouse(user, "5001");
        Store.House ticked = server.store.addHouse(user, "5002");
        Store.House gone = server.store.addHouse(user, "5003");
        Store.Demand d = client(user, "赵敏", seen, ticked, gone);
        Store.Trip trip = arrangeTrip(user, d, seen, ticked, gone);
        MainActivity activity = clientsTab();
        Intent intent = tapFirstClient(activity);
        ActivityController<SeeActivity> seeCtl = Robolectric.buildActivity(SeeActivity.class, intent).setup();
        final SeeActivity see = seeCtl.get();
        final ListView list = (ListView) see.findViewById(R.id.mListView);
        waitForRows(list, 3);
        row(list, 2).findViewById(R.id.see_swip_delete).performClick();
        SeeSelectNoActivity no = open(SeeSelectNoActivity.class, shadowOf(see).getNextStartedActivity());
        ((RadioButton) no.findViewById(R.id.rb_no_three)).setChecked(true);
        type(no, R.id.et_remark, "房东不租了");
        no.findViewById(R.id.tv_yes).performClick();
        waitUntil(finishing(no));
        seeCtl.pause().resume();
        waitForRowCount(list, 2);

        see.findViewById(R.id.tv_start).performClick();
        waitForToast("10分钟以下的带看可能会被判为无效!");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        LocationManager lm = (LocationManager) see.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix(31.2401, 121.5081));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        shadowOf(lm).simulateLocation(fix(31.2300, 121.5300));
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return see.findViewById(R.id.tv_end) != null;
            }
        });
        see.findViewById(R.id.tv_end).performClick();
        GPSCheckActivity check = open(GPSCheckActivity.class, shadowOf(see).getNextStartedActivity());
        ListView houses = (ListView) check.findViewById(R.id.route_house_list);
        row(houses, 1).performClick();
        check.findViewById(R.id.route_gps_commit).performClick();
        waitUntil(finishing(see));
        assertTrue(check.isFinishing());
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals("2", trip.s("status"));
        assertTrue(trip.s("route_track"), trip.s("route_track").contains("31.2401") && trip.s("route_track").contains("31.23"));
        assertEquals("1", trip.houses.get(0).s("status"));
        assertEquals("2", trip.houses.get(1).s("status"));
        assertEquals("其他情况:房东不租了", trip.houses.get(2).s("del_reason"));
        assertEquals("1", trip.houses.get(2).s("deleted"));
    }

    private static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void abandonClientAndDeletePushedDemand() {
        Store.User user = AppTestSupport.loginUser();
        Store.Demand kept = client(user, "周芷若");
        Store.Demand pushed = client(user, "推送租客");
        pushed.put("grab_order_status", "2");
        MainActivity activity = clientsTab();
        final ListView list = (ListView) activity.findViewById(R.id.mList);
        waitForRows(list, 2);
        row(list, 0).findViewById(R.id.source_swip_delete).performClick();
        waitForRowCount(list, 1);
        assertTrue(!server.store.demands.containsKey(pushed.s("demand_id")));
        row(list, 0).findViewById(R.id.source_swip_delete).performClick();
        waitForToast("放弃成功！");
        assertEquals("3", kept.s("demand_status"));
        assertEquals(0, list.getCount() - list.getFooterViewsCount());
    }

    @Test
    public void editClientFromMatchWithSubway() {
        Store.User user = AppTestSupport.loginUser();
        Store.Demand d = client(user, "路人甲", server.store.addHouse(user, "5001"));
        MainActivity activity = clientsTab();
        ActivityController<MatchActivity> matchCtl = Robolectric.buildActivity(MatchActivity.class,
                tapFirstClient(activity)).setup();
        MatchActivity match = matchCtl.get();
        match.findViewById(R.id.iv_phone).performClick();
        Intent dial = shadowOf(match).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + d.s("mobile"), dial.getDataString());
        match.findViewById(R.id.ll_edit_client).performClick();
        MatchClientEditActivity edit = open(MatchClientEditActivity.class, shadowOf(match).getNextStartedActivity());
        edit.findViewById(R.id.ll_mate).performClick();
        ChooseSubWayActivity subway = open(ChooseSubWayActivity.class, shadowOf(edit).getNextStartedActivity());
        ListView lines = (ListView) subway.findViewById(R.id.area_level_two_list);
        waitForRows(lines, 2);
        clickRow(lines, 1);
        ListView stations = (ListView) subway.findViewById(R.id.area_level_three_list);
        waitForRows(stations, 2);
        clickRow(stations, 1);
        shadowOf(edit).receiveResult(new Intent(edit, ChooseSubWayActivity.class), Activity.RESULT_OK,
                shadowOf(subway).getResultIntent());
        type(edit, R.id.et_name, "路人乙");
        edit.findViewById(R.id.cb_go).performClick();
        waitForToast("保存成功");
        assertEquals("路人乙", d.s("name"));
        assertEquals("1号线 莘庄", d.s("subway"));
        assertEquals(1, server.store.demandsOf(user).size());
        matchCtl.pause().resume();
        assertEquals("路人乙", ((TextView) match.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void historyShowsHousesOfEndedTrips() throws Exception {
        Store.User user = AppTestSupport.loginUser();
        Store.House seen = server.store.addHouse(user, "5002");
        Store.Demand d = client(user, "路人丙", seen);
        arrangeTrip(user, d, seen).put("status", "2");
        d.put("demand_status", "2");
        MatchActivity match = open(MatchActivity.class, tapFirstClient(clientsTab()));
        match.findViewById(R.id.ll_history).performClick();
        SourceHistoryActivity history = open(SourceHistoryActivity.class, shadowOf(match).getNextStartedActivity());
        ListView list = (ListView) history.findViewById(R.id.mListView);
        waitForRows(list, 1);
        assertTrue(visibleTexts(row(list, 0)).contains("张江新苑"));
    }

    @Test
    public void tripAddHouseAndEditClient() throws Exception {
        Store.User user = AppTestSupport.loginUser();
        Store.House first = server.store.addHouse(user, "5001");
        Store.House added = server.store.addHouse(user, "5002");
        Store.Demand d = client(user, "路人丁", first);
        Store.Trip trip = arrangeTrip(user, d, first);
        ActivityController<SeeActivity> seeCtl = Robolectric.buildActivity(SeeActivity.class,
                tapFirstClient(clientsTab())).setup();
        SeeActivity see = seeCtl.get();
        final ListView list = (ListView) see.findViewById(R.id.mListView);
        waitForRows(list, 1);
        see.findViewById(R.id.rl_add).performClick();
        Intent choose = shadowOf(see).getNextStartedActivity();
        assertEquals("trip", choose.getStringExtra("from"));
        ChooseHouseActivity chooser = open(ChooseHouseActivity.class, choose);
        ListView houses = (ListView) chooser.findViewById(R.id.choose_house_listview);
        waitForRows(houses, 1);
        assertEquals(1, houses.getCount() - houses.getFooterViewsCount());
        clickRow(houses, 0);
        chooser.findViewById(R.id.choose_house_save).performClick();
        waitUntil(finishing(chooser));
        assertEquals(added.s("agency_house_id"), trip.houses.get(1).s("agency_house_id"));
        seeCtl.pause().resume();
        waitForRowCount(list, 2);
        see.findViewById(R.id.ll_edit_client).performClick();
        SeeClientEditActivity edit = open(SeeClientEditActivity.class, shadowOf(see).getNextStartedActivity());
        type(edit, R.id.et_name, "路人戊");
        edit.findViewById(R.id.cb_go).performClick();
        waitForToast("保存成功");
        assertEquals("路人戊", d.s("name"));
    }

    @Test
    public void addClientShowsInList() {
        Store.User user = AppTestSupport.loginUser();
        MainActivity activity = clientsTab();
        activity.findViewById(R.id.rl_add).performClick();
        AddSourceActivity add = open(AddSourceActivity.class, shadowOf(activity).getNextStartedActivity());
        type(add, R.id.et_name, "王小明");
        type(add, R.id.et_phone, "13912345678");
        add.findViewById(R.id.ll_place).performClick();
        ChooseAreaActivity area = open(ChooseAreaActivity.class, shadowOf(add).getNextStartedActivity());
        ListView two = (ListView) area.findViewById(R.id.area_level_two_list);
        waitForRows(two, 2);
        clickRow(two, 1);
        ListView three = (ListView) area.findViewById(R.id.area_level_three_list);
        waitForRows(three, 2);
        clickRow(three, 1);
        assertTrue(area.isFinishing());
        shadowOf(add).receiveResult(new Intent(add, ChooseAreaActivity.class), Activity.RESULT_OK,
                shadowOf(area).getResultIntent());
        assertEquals("浦东新区 陆家嘴", ((TextView) add.findViewById(R.id.tv_place)).getText().toString());
        add.findViewById(R.id.cb_go).performClick();
        waitForToast("新建成功");
        assertTrue(add.isFinishing());
        Store.Demand d = server.store.demandsOf(user).get(0);
        assertEquals("13912345678", d.s("mobile"));
        assertEquals("1011", d.s("house_area_id"));
        main.pause().resume();
        final ListView list = (ListView) activity.findViewById(R.id.mList);
        waitForRows(list, 1);
        assertTrue(visibleTexts(list.getAdapter().getView(0, null, list)).contains("王小明"));
    }
}
