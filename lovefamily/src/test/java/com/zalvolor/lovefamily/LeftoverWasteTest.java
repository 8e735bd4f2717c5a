package com.zalvolor.lovefamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalvolor.lovefamily.activity.common.AddCommunityActivity;
import com.zalvolor.lovefamily.activity.common.ChooseAreaActivity;
import com.zalvolor.lovefamily.activity.common.ChooseLocateActivity;
import com.zalvolor.lovefamily.activity.common.ImageActivity;
import com.zalvolor.lovefamily.activity.renter.EditCasesActivity;
import com.zalvolor.lovefamily.activity.renter.MyCasesDetailActivity;
import com.zalvolor.lovefamily.activity.route.AddHouseToRouteActivity;
import com.zalvolor.lovefamily.activity.route.RouteDetailActivity;
import com.zalvolor.lovefamily.activity.usercenter.NewLoginActivity;
import com.zalvolor.lovefamily.activity.waste.HomeActivity;
import com.zalvolor.lovefamily.activity.waste.HouseDetailActivity;
import com.zalvolor.lovefamily.activity.waste.MyDocActivity;
import com.zalvolor.lovefamily.activity.waste.MyRouteActivity;
import com.zalvolor.lovefamily.activity.waste.RegisterActivity;
import com.zalvolor.lovefamily.activity.waste.SettingActvity;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.HouseInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.dialog.CheckRenterCodeDialog;
import com.zalvolor.lovefamily.dialog.UpdateVersionDialog;
import com.zalvolor.lovefamily.service.RouteCodeTimerService;
import com.zalvolor.lovefamily.view.ChoiceButton;
import com.zalvolor.lovefamily.view.TitleBar;
import com.zalvolor.platform.component.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Store;

/**
 * The screens nothing in the app starts, each started as Android may start it, with
 * the extras its code reads: new community, map point, image pager, house to route, complaint
 * detail and reply, tenant code dialog, update dialog, and the oldest screens (activity.waste).
 */
@RunWith(RobolectricTestRunner.class)
public class LeftoverWasteTest {
    private ProxySelector systemProxies;

    /**
     * The oldest screens call http://service.example/WebService over Volley, a fixed host. The
     * device's network setting sends that host to the backend replacement (as an HTTP proxy does);
     * every other host goes as before.
     */
    @Before
    public void routeServiceHost() {
        systemProxies = ProxySelector.getDefault();
        final Proxy replacement = new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress("127.0.0.1", URI.create(AppTestSupport.server.baseUrl()).getPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return "service.example".equals(uri.getHost()) ? Collections.singletonList(replacement)
                        : systemProxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                systemProxies.connectFailed(uri, address, e);
            }
        });
    }

    @After
    public void restoreProxies() {
        ProxySelector.setDefault(systemProxies);
    }

    @Test
    public void newCommunityIsSavedWithItsMapPointAndDistrict() {
        AppTestSupport.loginUser();
        AddCommunityActivity add = Robolectric.buildActivity(AddCommunityActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.add_xiaoqu_name)).setText("张江汤臣豪园");
        add.findViewById(R.id.locate_layout).performClick();
        Intent toMap = shadowOf(add).getNextStartedActivity();
        assertEquals(ChooseLocateActivity.class.getName(), toMap.getComponent().getClassName());

        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ChooseLocateActivity map = Robolectric.buildActivity(ChooseLocateActivity.class, toMap).setup().get();
        TitleBar bar = (TitleBar) map.findViewById(R.id.choose_locate_titlebar);
        bar.getRightButton().performClick();
        assertFalse("no point yet", map.isFinishing());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2050);
        fix.setLongitude(121.5890);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("address", "上海市浦东新区碧波路88号");
        fix.setExtras(extras);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        bar.getRightButton().performClick();
        assertTrue(map.isFinishing());
        shadowOf(add).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("上海市浦东新区碧波路88号", ((TextView) add.findViewById(R.id.add_xiaoqu_locate)).getText().toString());

        TitleBar save = (TitleBar) add.findViewById(R.id.add_community_titlebar);
        save.getRightButton().performClick();
        assertTrue(ShadowToast.showedToast("请选择小区区域"));
        add.findViewById(R.id.district_layout).performClick();
        Intent toArea = shadowOf(add).getNextStartedActivity();
        assertEquals(ChooseAreaActivity.class.getName(), toArea.getComponent().getClassName());
        Intent area = new Intent();
        area.putExtra("area_id", "1012");
        area.putExtra("area_name", "张江");
        shadowOf(add).receiveResult(toArea, Activity.RESULT_OK, area);
        save.getRightButton().performClick();
        waitForFinish(add);

        Store.Rec community = community("张江汤臣豪园");
        assertEquals(community.s("id"), Constant.subdistrict_id);
        assertEquals("1012", community.s("area_id"));
        assertEquals("上海市浦东新区碧波路88号", community.s("address"));
        assertEquals(31.205, Double.parseDouble(community.s("lat")), 1e-5);
        assertEquals(121.589, Double.parseDouble(community.s("lon")), 1e-5);
    }

    @Test
    public void imagePagerCountsPagesAndClosesOnTap() {
        AppTestSupport.loginUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class);
        intent.putExtra("imgs", new String[]{AppTestSupport.server.baseUrl() + "files/a.jpg",
                AppTestSupport.server.baseUrl() + "files/b.jpg"});
        Activity images = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        assertEquals("1/2", text(images, R.id.bigimg_tv));
        ViewPager pager = (ViewPager) images.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        assertEquals("2/2", text(images, R.id.bigimg_tv));
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(images.isFinishing());
    }

    @Test
    public void houseIsAddedToARouteAndShownInDetail() {
        Store.User me = AppTestSupport.loginUser();
        Store.Trip trip = trip(me, "周租客", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddHouseToRouteActivity.class);
        intent.putExtra("from", "add");
        intent.putExtra("routeId", trip.s("trip_id"));
        AddHouseToRouteActivity add = Robolectric.buildActivity(AddHouseToRouteActivity.class, intent).setup().get();
        TitleBar bar = (TitleBar) add.findViewById(R.id.add_house_titlebar);
        add.findViewById(R.id.add_community_ll).performClick();
        Intent picker = shadowOf(add).getNextStartedActivity();
        Intent picked = new Intent();
        picked.putExtra("id", "5002");
        picked.putExtra("name", AppTestSupport.server.store.community("5002").s("name"));
        picked.putExtra("area", "张江");
        shadowOf(add).receiveResult(picker, 2001, picked);
        ((EditText) add.findViewById(R.id.add_house_rent)).setText("4200");
        ((EditText) add.findViewById(R.id.add_house_area)).setText("65.5");
        ((EditText) add.findViewById(R.id.add_bedroom_count)).setText("2");
        add.findViewById(R.id.bt_hezu).performClick();
        add.findViewById(R.id.bt_gongyong).performClick();
        bar.getRightButton().performClick();
        waitForFinish(add);

        assertEquals(2003, shadowOf(add).getResultCode());
        HouseInfo added = (HouseInfo) shadowOf(add).getResultIntent().getSerializableExtra("add_house");
        Store.House stored = AppTestSupport.server.store.houses.get(added.getHouseId());
        assertEquals("5002", stored.s("subdistrict_id"));
        assertEquals("4200", stored.s("month_rent"));
        assertEquals("2", stored.s("hire_way"));
        assertEquals("2", stored.s("house_key"));
        assertEquals(added.getHouseId(), trip.houses.get(1).s("agency_house_id"));

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), AddHouseToRouteActivity.class);
        detail.putExtra("from", "detail");
        detail.putExtra("houseInfo", added);
        Activity shown = Robolectric.buildActivity(AddHouseToRouteActivity.class, detail).setup().get();
        assertEquals("张江" + picked.getStringExtra("name"), text(shown, R.id.tv_community_name_onshow));
        assertEquals("65", text(shown, R.id.add_house_area));
        assertFalse(shown.findViewById(R.id.add_house_rent).isEnabled());
        assertTrue(((ChoiceButton) shown.findViewById(R.id.bt_gongyong)).isChecked());
    }

    @Test
    public void complaintDetailOpensAndTheReplyIsKeptOnce() {
        Store.User me = AppTestSupport.loginUser();
        Activity detail = Robolectric.buildActivity(MyCasesDetailActivity.class).setup().get();
        assertTrue(AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("投诉详情"));
        assertTrue(AppTestSupport.visibleTexts(detail.findViewById(R.id.mListView))
                .contains("2014年3月3日  投诉方描述  房源已出租"));
        ((TitleBar) detail.findViewById(R.id.about_us_titlebar)).getBackArrow().performClick();
        assertTrue(detail.isFinishing());

        Store.Rec complaint = new Store.Rec();
        complaint.put("trade_complain_id", "complaint-" + me.s("agency_user_id"));
        complaint.put("defendant_id", me.s("agency_user_id"));
        AppTestSupport.server.store.complaints.add(complaint);
        EditCasesActivity reply = reply(complaint);
        reply.findViewById(R.id.rl_cases_type).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.rl_reject).performClick();
        assertEquals("拒绝退款", text(reply, R.id.tv_status));
        ((EditText) reply.findViewById(R.id.remark_content)).setText("房子确实已出租");
        reply.findViewById(R.id.rl_go).performClick();
        AppTestSupport.waitForToast("回应成功");
        assertTrue(reply.isFinishing());
        assertEquals("房子确实已出租", complaint.s("reply_content"));

        EditCasesActivity again = reply(complaint);
        ((EditText) again.findViewById(R.id.remark_content)).setText("再说一次");
        again.findViewById(R.id.rl_go).performClick();
        AppTestSupport.waitForToast("不能重复回应");
        assertFalse(again.isFinishing());
        assertEquals("房子确实已出租", complaint.s("reply_content"));
    }

    @Test
    public void tenantCodeIsSentAndOnlyTheSentCodePasses() {
        Store.User me = AppTestSupport.loginUser();
        Store.Trip trip = trip(me, "吴租客", "0");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger passed = new AtomicInteger();
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                passed.incrementAndGet();
                return true;
            }
        });
        String tenantMobile = AppTestSupport.server.store.demands.get(trip.s("demand_id")).s("mobile");
        CheckRenterCodeDialog dialog = new CheckRenterCodeDialog(host, handler, trip.s("trip_id"), tenantMobile);
        dialog.show();
        assertEquals(tenantMobile, ((TextView) dialog.findViewById(R.id.route_code_mobile)).getText().toString());
        dialog.findViewById(R.id.route_send_code).performClick();
        AppTestSupport.waitForToast("验证码已发送给租客，请联系租客看房后获取");
        assertEquals(RouteCodeTimerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        String sent = AppTestSupport.server.tripCodeFor(trip.s("trip_id"));
        assertNotNull(sent);

        EditText code = (EditText) dialog.findViewById(R.id.route_input_vercode);
        code.setText("x" + sent);
        dialog.findViewById(R.id.route_check_code).performClick();
        AppTestSupport.waitForToast("动态码错误！");
        assertEquals(0, passed.get());
        code.setText(sent);
        dialog.findViewById(R.id.route_check_code).performClick();
        AppTestSupport.waitForToast("验证成功！");
        assertEquals(1, passed.get());
        assertEquals("1", trip.s("trip_code_status"));
    }

    @Test
    public void updateDialogDownloadsTheApkFromItsUrl() {
        AppTestSupport.loginUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String apk = AppTestSupport.server.baseUrl() + "apk/agency.apk";
        final UpdateVersionDialog dialog = new UpdateVersionDialog(host, "修复了若干问题", apk, "0");
        dialog.show();
        assertTrue(AppTestSupport.visibleTexts(dialog.getWindow().getDecorView()).contains("修复了若干问题"));
        dialog.findViewById(R.id.update_version_sure_btn).performClick();
        assertEquals("下载中...", ((TextView) dialog.findViewById(R.id.update_version_sure_btn)).getText().toString());
        final DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(downloads).getRequestCount() == 1 && !dialog.isShowing();
            }
        });
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(apk, shadowOf(request).getUri().toString());
        assertEquals("巴乐兔经纪人正在下载", shadowOf(request).getTitle().toString());
    }

    @Test
    public void registerOverVolleyLeadsHomeAndARegisteredPhoneIsRefused() {
        String phone = AppTestSupport.newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillRegister(register, phone, "郑经纪");
        register.findViewById(R.id.register_btn).performClick();
        Intent home = AppTestSupport.waitForNextActivity(register);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("注册成功！"));
        assertTrue(register.isFinishing());
        Store.User user = AppTestSupport.server.store.userByMobile(phone);
        assertEquals("郑经纪", user.s("name"));
        assertEquals("11010519491231002X", user.s("idcard"));
        assertEquals("张江店", user.s("agency_shop_name"));
        assertEquals(phone, UserCache.getInstance().getUser(register).getMobile());
        Activity shown = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertTrue(AppTestSupport.visibleTexts(shown.getWindow().getDecorView()).contains("我的行程"));

        RegisterActivity twice = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillRegister(twice, phone, "郑经纪");
        twice.findViewById(R.id.register_btn).performClick();
        AppTestSupport.waitForToast("该手机号已注册");
        assertFalse(twice.isFinishing());
    }

    @Test
    public void homeOpensTheCardWhichSavesAndTheSettingsWhichLogOut() {
        Store.User me = AppTestSupport.loginUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_mydoc_tv).performClick();
        Intent toDoc = shadowOf(home).getNextStartedActivity();
        Activity doc = Robolectric.buildActivity(MyDocActivity.class, toDoc).setup().get();
        assertEquals(me.s("mobile"), text(doc, R.id.home_mydoc_phone_number_et));
        ((EditText) doc.findViewById(R.id.home_mydoc_name_et)).setText("");
        doc.findViewById(R.id.mydoc_submit_btn).performClick();
        assertTrue(ShadowToast.showedToast("姓名不能为空"));
        ((EditText) doc.findViewById(R.id.home_mydoc_name_et)).setText("钱经纪");
        ((EditText) doc.findViewById(R.id.home_mydoc_house_office_et)).setText("链家地产");
        ((EditText) doc.findViewById(R.id.home_mydoc_store_et)).setText("花木店");
        doc.findViewById(R.id.mydoc_submit_btn).performClick();
        AppTestSupport.waitForToast("修改成功！");
        assertEquals("钱经纪", me.s("name"));
        assertEquals("链家地产", me.s("agency_company"));
        assertEquals("花木店", me.s("agency_shop_name"));
        assertEquals("钱经纪", UserCache.getInstance().getUser(doc).getName());

        home.findViewById(R.id.index_setting_iv).performClick();
        Intent toSettings = shadowOf(home).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(SettingActvity.class, toSettings).setup().get();
        assertEquals("花木店", text(settings, R.id.setting_store_et));
        settings.findViewById(R.id.setting_submit_btn).performClick();
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals("", UserCache.getInstance().getUser(settings).getId());
    }

    @Test
    @Config(shadows = {AndroidTabHost.class, AndroidTabSpec.class})
    public void homeRoutesListUnseenAndSeenTrips() {
        Store.User me = AppTestSupport.loginUser();
        Store.Trip unseen = trip(me, "冯租客", "0");
        Store.Trip seen = trip(me, "陈租客", "1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_route_tv).performClick();
        MyRouteActivity routes = Robolectric.buildActivity(MyRouteActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView weikan = waitForRows(routes, R.id.weikan_listview, "冯租客");
        List<String> row = AppTestSupport.visibleTexts(weikan);
        assertFalse(row.contains("陈租客"));
        assertTrue(row.contains(house(unseen).s("house_title") + "等"));
        assertTrue(row.contains("共1套房源"));
        shadowOf(weikan).performItemClick(1);
        Intent detail = shadowOf(routes).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(unseen.s("trip_id"), detail.getStringExtra("routeId"));
        ActivityController<RouteDetailActivity> route = Robolectric.buildActivity(RouteDetailActivity.class, detail).setup();
        AppTestSupport.waitForText(route.get(), "冯租客");
        route.pause().stop().destroy(); // its houses are static, for the next detail to refill

        ((View) AppTestSupport.findText(routes.getWindow().getDecorView(), "已看").getParent()).performClick();
        ListView yikan = waitForRows(routes, R.id.yikan_listview, "陈租客");
        assertFalse(AppTestSupport.visibleTexts(yikan).contains("冯租客"));
        assertEquals(seen.s("meet_place"), text(yikan, R.id.tv_meetPlace));
    }

    @Test
    public void oldHouseDetailOverVolleyShowsTheHouseAndUnfoldsItsText() {
        Store.User me = AppTestSupport.loginUser();
        Store.House house = AppTestSupport.server.store.addHouse(me, "5002");
        house.put("house_desc", "南北通透，近地铁");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class);
        intent.putExtra("mobile", me.s("mobile"));
        intent.putExtra("houseId", house.s("agency_house_id"));
        Activity detail = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get();
        AppTestSupport.waitForText(detail, house.s("house_title"));
        assertEquals("5000", text(detail, R.id.house_detail_price_tv));
        assertEquals("整租", text(detail, R.id.house_detail_whole_tv));
        assertEquals("3/6", text(detail, R.id.house_detail_louceng_tv));
        assertEquals(house.s("subdistrict_address"), text(detail, R.id.house_detail_address_tv));

        detail.findViewById(R.id.house_detail_mark_rl).performClick();
        AppTestSupport.waitForText(detail, "南北通透，近地铁");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.house_detail_detail_ll).getVisibility());
        assertEquals(house.s("subdistrict_name"), text(detail, R.id.house_detail_village_tv));
    }

    /**
     * Android's own TabHost and TabSpec in place of Robolectric's stand-ins, which keep the tabs in
     * a list and never add their indicators to the TabWidget that MyRouteActivity styles.
     */
    @Implements(TabHost.class)
    public static class AndroidTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class AndroidTabSpec {
    }

    private static EditCasesActivity reply(Store.Rec complaint) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCasesActivity.class);
        intent.putExtra("trade_complain_id", complaint.s("trade_complain_id"));
        return Robolectric.buildActivity(EditCasesActivity.class, intent).setup().get();
    }

    private static void fillRegister(Activity register, String phone, String name) {
        ((EditText) register.findViewById(R.id.register_num_et)).setText(phone);
        ((EditText) register.findViewById(R.id.register_passwd_et)).setText("secret12");
        ((EditText) register.findViewById(R.id.register_name_et)).setText(name);
        ((EditText) register.findViewById(R.id.register_cardno_et)).setText("11010519491231002X");
        ((EditText) register.findViewById(R.id.register_store_et)).setText("张江店");
    }

    /** A viewing trip of a new client of me over one new house; statusAgency "0" not yet viewed, "1" viewed. */
    private static Store.Trip trip(Store.User me, String tenant, String statusAgency) {
        Store store = AppTestSupport.server.store;
        Store.Demand client = store.addDemand(me, tenant, AppTestSupport.newPhone());
        Store.House house = store.addHouse(me, "5002");
        Store.Trip trip = new Store.Trip();
        String id = "trip-" + client.s("demand_id");
        trip.put("id", id);
        trip.put("trip_id", id);
        trip.put("demand_id", client.s("demand_id"));
        trip.put("agency_user_id", me.s("agency_user_id"));
        trip.put("status_agency", statusAgency);
        trip.put("meet_time", String.valueOf(System.currentTimeMillis() / 1000));
        trip.put("meet_place", tenant + "家楼下");
        Store.Rec tripHouse = new Store.Rec();
        tripHouse.put("trip_house_id", "house-of-" + id);
        tripHouse.put("agency_house_id", house.s("agency_house_id"));
        trip.houses.add(tripHouse);
        store.trips.put(id, trip);
        return trip;
    }

    private static Store.House house(Store.Trip trip) {
        return AppTestSupport.server.store.houses.get(trip.houses.get(0).s("agency_house_id"));
    }

    private static Store.Rec community(String name) {
        for (Store.Rec c : AppTestSupport.server.store.communities) {
            if (c.s("name").equals(name)) {
                return c;
            }
        }
        throw new AssertionError("no community " + name);
    }

    private static ListView waitForRows(final Activity activity, final int id, final String text) {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = rows(activity, id);
                if (list == null || list.getAdapter() == null) {
                    return false;
                }
                shadowOf(list).populateItems();
                return AppTestSupport.visibleTexts(list).contains(text);
            }
        });
        return rows(activity, id);
    }

    private static ListView rows(Activity activity, int id) {
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(id);
        return pull == null ? null : (ListView) pull.getChildAt(0);
    }

    private static void waitForFinish(final Activity activity) {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
