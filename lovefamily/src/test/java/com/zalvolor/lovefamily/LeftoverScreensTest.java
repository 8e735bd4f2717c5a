package com.zalvolor.lovefamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvolor.lovefamily.activity.MainActivity;
import com.zalvolor.lovefamily.activity.house.AgencyHouseinfoActivity;
import com.zalvolor.lovefamily.activity.house.EditHouseActivity;
import com.zalvolor.lovefamily.activity.house.SearchHouseActivity;
import com.zalvolor.lovefamily.activity.renter.ArrangeRouteActivity;
import com.zalvolor.lovefamily.activity.renter.NeedDetailActivity;
import com.zalvolor.lovefamily.activity.renter.NeedHouseActivity;
import com.zalvolor.lovefamily.activity.renter.NeedRouteActivity;
import com.zalvolor.lovefamily.activity.route.RouteDetailActivity;
import com.zalvolor.lovefamily.activity.route.RouteHouseDetailActivity;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.fragment.HouseDetailFragment;
import com.zalvolor.lovefamily.fragment.MyHouseFragment;
import com.zalvolor.lovefamily.fragment.NeedFragment;
import com.zalvolor.lovefamily.fragment.RouteFragment;
import com.zalvolor.lovefamily.fragment.base.FragmentModel;
import com.zalvolor.lovefamily.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import backend.Store;

/**
 * The second app's screens its start never reaches (demand management, trip lists, the old house
 * path), started as Android may start them: each with the extras its code reads, fragments in a
 * host that can hold them.
 */
@RunWith(RobolectricTestRunner.class)
public class LeftoverScreensTest {
    private static final Store STORE = AppTestSupport.server.store;

    @Test
    public void openAndDoneClientsAreListedAndOneIsClosedAsDone() {
        Store.User me = AppTestSupport.loginUser();
        Store.Demand open = STORE.addDemand(me, "王租客", AppTestSupport.newPhone());
        STORE.addDemand(me, "赵租客", AppTestSupport.newPhone()).put("success_time", "1700000000");
        FragmentActivity host = host(new NeedFragment());
        ListView undo = (ListView) host.findViewById(R.id.fragment_undo_listview);
        ListView down = (ListView) host.findViewById(R.id.fragment_down_listview);
        waitForRow(undo, "王租客");
        waitForRow(down, "赵租客");
        assertFalse(rowTexts(undo).contains("赵租客"));
        assertFalse(rowTexts(down).contains("王租客"));

        shadowOf(undo).performItemClick(1);
        final Activity detail = start(shadowOf(host).getNextStartedActivity());
        waitForText(detail, R.id.need_detail_renter, "王租客");
        ((TitleBar) detail.findViewById(R.id.need_detail_titlebar)).getRightButton().performClick();
        clickDialogText("确定");
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertFalse(open.s("success_time").isEmpty());
    }

    @Test
    public void clientHousesAreTrimmedAndATripIsArrangedAndListed() throws Exception {
        Store.User me = AppTestSupport.loginUser();
        final Store.Demand client = STORE.addDemand(me, "钱租客", AppTestSupport.newPhone());
        Store.House kept = STORE.addHouse(me, "5001");
        final Store.House dropped = STORE.addHouse(me, "5002");
        client.houseIds.addAll(Arrays.asList(kept.s("agency_house_id"), dropped.s("agency_house_id")));
        STORE.addHouse(me, "5006");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NeedDetailActivity.class);
        open.putExtra("from", "trip_detail");
        open.putExtra("demand_agency_id", client.s("demand_agency_id"));
        ActivityController<NeedDetailActivity> detailController =
                Robolectric.buildActivity(NeedDetailActivity.class, open).setup();
        NeedDetailActivity detail = detailController.get();
        waitForText(detail, R.id.need_detail_renter, "钱租客");

        detail.findViewById(R.id.need_house_layout).performClick();
        Activity houses = start(nextStarted(detail, NeedHouseActivity.class));
        ListView list = (ListView) houses.findViewById(R.id.need_house_listview);
        waitForRow(list, "张江新苑");
        assertFalse(rowTexts(list).contains("静安雅苑"));
        list.getChildAt(1).findViewById(R.id.item_right).performClick();
        final ListView trimmed = list;
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return trimmed.getAdapter().getCount() == 1;
            }
        });
        assertFalse(client.houseIds.contains(dropped.s("agency_house_id")));
        list.getChildAt(0).findViewById(R.id.item_left).performClick();
        houses.findViewById(R.id.need_house_arrange_layout).performClick();
        assertTrue(houses.isFinishing());

        Activity arrange = start(nextStarted(houses, ArrangeRouteActivity.class));
        arrange.findViewById(R.id.arrange_route_time_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) arrange.findViewById(R.id.arrange_route_time)).getText().toString();
        ((TextView) arrange.findViewById(R.id.arrange_route_remark)).setText("带好钥匙");
        ((TitleBar) arrange.findViewById(R.id.arrange_route_titlebar)).getRightButton().performClick();
        AppTestSupport.waitForToast("行程推送成功~！");
        Store.Trip trip = STORE.trips.get(client.s("trip_id"));
        assertEquals(kept.s("agency_house_id"), trip.houses.get(0).s("agency_house_id"));
        assertEquals(1, trip.houses.size());
        long seconds = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(shown).getTime() / 1000;
        assertEquals(String.valueOf(seconds), trip.s("meet_time"));
        assertEquals("带好钥匙", trip.s("remark"));

        // back on the client, its trip is counted and listed
        detailController.pause().resume();
        waitForText(detail, R.id.route_arranged, "您已安排了1个看房行程");
        detail.findViewById(R.id.route_arranged_layout).performClick();
        Activity trips = start(nextStarted(detail, NeedRouteActivity.class));
        ListView tripList = (ListView) trips.findViewById(R.id.need_route_listview);
        waitForRow(tripList, "钱租客");
        shadowOf(tripList).performItemClick(0);
        Intent route = nextStarted(trips, RouteDetailActivity.class);
        assertEquals("weikan", route.getStringExtra("from"));
        assertEquals("0", route.getStringExtra("route_status"));
    }

    @Test
    public void tripIsListedCheckedInWithAPhotoAndClosed() throws Exception {
        Store.User me = AppTestSupport.loginUser();
        Store.House house = STORE.addHouse(me, "5003");
        Store.Trip open = trip(me, "孙租客", "0", house);
        trip(me, "周租客", "1", STORE.addHouse(me, "5004"));
        FragmentActivity host = host(new RouteFragment());
        ListView weikan = (ListView) host.findViewById(R.id.weikan_listview);
        ListView yikan = (ListView) host.findViewById(R.id.yikan_listview);
        waitForRow(weikan, "孙租客");
        waitForRow(yikan, "周租客");
        assertFalse(rowTexts(weikan).contains("周租客"));

        shadowOf(weikan).performItemClick(1);
        ActivityController<RouteDetailActivity> closing =
                Robolectric.buildActivity(RouteDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        final Activity route = closing.get();
        waitForText(route, R.id.tv_renterName, "孙租客");
        assertEquals("2024-03-05 14:30", ((TextView) route.findViewById(R.id.tv_meet_time)).getText().toString());
        ListView houses = (ListView) route.findViewById(R.id.house_info_list);
        waitForRow(houses, "花木小区");
        ((TitleBar) route.findViewById(R.id.route_detail_titlebar)).getRightButton().performClick();
        assertTrue(ShadowToast.showedToast("请填写完整租客的看房结果后结束行程~"));

        shadowOf(houses).performItemClick(0);
        final Activity detail = start(nextStarted(route, RouteHouseDetailActivity.class));
        waitForText(detail, R.id.route_house_xiaoqu_name, "花木小区");
        detail.findViewById(R.id.house_intent_ll).performClick();
        clickDialogText("没看中");
        detail.findViewById(R.id.route_house_detail_pic).performClick();
        clickDialogText("拍照");
        Intent camera = shadowOf(detail).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream photo = new FileOutputStream(output.getPath());
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        photo.close();
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);

        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        detail.findViewById(R.id.sign_ll).performClick();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(Double.parseDouble(house.s("latNew")));
        fix.setLongitude(Double.parseDouble(house.s("lonNew")));
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        AppTestSupport.waitForToast("签到成功!");
        Store.Rec visit = open.houses.get(0);
        assertEquals("1", visit.s("checkin"));
        assertEquals("已签", ((TextView) detail.findViewById(R.id.sign_text)).getText().toString());

        detail.findViewById(R.id.route_house_detail_back).performClick();
        ((TitleBar) route.findViewById(R.id.route_detail_titlebar)).getRightButton().performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return route.isFinishing();
            }
        });
        assertEquals("2", open.s("status"));
        assertEquals("2", visit.s("trip_agency_note_status"));
        assertTrue(visit.s("trip_agency_note_imgs").startsWith(AppTestSupport.server.baseUrl()));
        assertTrue(visit.s("trip_agency_note_imgs").contains("/Uploads/files/"));
        closing.pause().stop().destroy(); // as Android ends a finished screen; its houses are static

        // the closed trip, listed as seen, reads back the result given
        host = host(new RouteFragment());
        yikan = (ListView) host.findViewById(R.id.yikan_listview);
        waitForRow(yikan, "孙租客");
        shadowOf(yikan).performItemClick(2); // the newest first, after 周租客's
        Activity seen = start(nextStarted(host, RouteDetailActivity.class));
        houses = (ListView) seen.findViewById(R.id.house_info_list);
        waitForRow(houses, "花木小区");
        shadowOf(houses).performItemClick(0);
        Activity result = start(nextStarted(seen, RouteHouseDetailActivity.class));
        waitForText(result, R.id.route_house_detail_intent, "没看中");
    }

    @Test
    public void searchedHouseOpensItsDetailWhichLeadsToEditing() {
        Store.User me = AppTestSupport.loginUser();
        Store.House house = STORE.addHouse(me, "5006");
        house.put("house_desc", "南北通透，近地铁");
        STORE.addHouse(me, "5001");
        final Activity search = Robolectric.buildActivity(SearchHouseActivity.class).setup().get();
        EditText field = (EditText) search.findViewById(R.id.search_house_edittext);
        field.setText("静安雅苑");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = (ListView) search.findViewById(R.id.search_result_listview);
        waitForRow(results, "静安雅苑");
        assertEquals(1, results.getAdapter().getCount());
        shadowOf(results).performItemClick(0);
        assertTrue(search.isFinishing());

        Activity info = start(nextStarted(search, AgencyHouseinfoActivity.class));
        waitForText(info, R.id.house_detail_title, house.s("house_title"));
        assertEquals("南北通透，近地铁", ((TextView) info.findViewById(R.id.house_detail_descrption)).getText().toString());
        assertEquals("招租中", ((TextView) info.findViewById(R.id.house_detail_house_status)).getText().toString());
        TitleBar bar = (TitleBar) info.findViewById(R.id.house_detail_titlebar);
        bar.getRightButton().performClick();
        Intent edit = nextStarted(info, EditHouseActivity.class);
        assertEquals(house.s("agency_house_id"),
                ((AgencyHouse) edit.getSerializableExtra("house_info")).getAgency_house_id());
        bar.getBackArrow().performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void oldHouseListOpensADetailAndComesBack() {
        Store.User me = AppTestSupport.loginUser();
        Store.House house = STORE.addHouse(me, "5005");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MyHouseFragment list = new MyHouseFragment();
        main.SwitchFragment(new FragmentModel("FANGYUAN", "我的房源", list), null);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) list.getView().findViewById(R.id.my_house_listview);
        waitForRow(rows, "田林新村");

        shadowOf(rows).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        final HouseDetailFragment detail = (HouseDetailFragment) main.getSupportFragmentManager().getFragments()
                .get(main.getSupportFragmentManager().getFragments().size() - 1);
        waitForText(detail.getView(), R.id.house_detail_title, house.s("house_title"));
        assertTrue(list.isHidden());
        ((TitleBar) detail.getView().findViewById(R.id.house_detail_titlebar)).getBackArrow().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detail.isAdded());
        assertFalse(list.isHidden());
    }

    // ---- helpers

    /** A trip of me to the houses for a new client, with its trip houses, as Trip/add keeps it. */
    private static Store.Trip trip(Store.User me, String client, String statusAgency, Store.House... houses) {
        Store.Demand demand = STORE.addDemand(me, client, AppTestSupport.newPhone());
        Store.Trip trip = new Store.Trip();
        String id = "trip-" + demand.s("demand_id");
        trip.put("id", id);
        trip.put("trip_id", id);
        trip.put("demand_id", demand.s("demand_id"));
        trip.put("agency_user_id", me.s("agency_user_id"));
        trip.put("status_agency", statusAgency);
        trip.put("meet_place", "地铁站口");
        Calendar meet = Calendar.getInstance();
        meet.clear();
        meet.set(2024, Calendar.MARCH, 5, 14, 30);
        trip.put("meet_time", String.valueOf(meet.getTimeInMillis() / 1000));
        for (Store.House house : houses) {
            Store.Rec visit = new Store.Rec();
            visit.put("trip_house_id", "th-" + house.s("agency_house_id"));
            visit.put("agency_house_id", house.s("agency_house_id"));
            visit.put("trip_agency_note_status", "");
            trip.houses.add(visit);
        }
        STORE.trips.put(id, trip);
        return trip;
    }

    /** A plain FragmentActivity holding the fragment, as the app's hosts hold theirs. */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent nextStarted(Activity activity, Class<? extends Activity> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String rowTexts(ListView list) {
        shadowOf(list).populateItems();
        return AppTestSupport.visibleTexts(list).toString();
    }

    private static void waitForRow(final ListView list, final String text) {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && rowTexts(list).contains(text);
            }
        });
    }

    private static void waitForText(Activity activity, int id, String text) {
        waitForText(activity.getWindow().getDecorView(), id, text);
    }

    private static void waitForText(final View root, final int id, final String text) {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) root.findViewById(id)).getText().toString());
            }
        });
    }

    private static void clickDialogText(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppTestSupport.clickText(dialog.getWindow().getDecorView(), text);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
