package com.bradevik.agency;

import static com.bradevik.agency.AppTestSupport.clickText;
import static com.bradevik.agency.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bradevik.agency.activity.LoadingActivity;
import com.bradevik.agency.activity.MainActivity;
import com.bradevik.agency.activity.common.ChooseCommunityActivity;
import com.bradevik.agency.activity.house.CityChioseActivity;
import com.bradevik.agency.activity.house.EditHouseActivity;
import com.bradevik.agency.activity.house.EditHousePhotoActivity;
import com.bradevik.agency.activity.house.HouseDetailActivity;
import com.bradevik.agency.activity.house.UnionHouseActivity;
import com.bradevik.agency.activity.house.PublishSharedHouseActivity;
import com.bradevik.agency.activity.route.BigImageActivity;
import com.bradevik.agency.activity.route.EditPhotoActivity;
import com.bradevik.agency.camera.CustomCameraActivity;
import com.bradevik.agency.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PublishHouseTest {

    @Test
    public void publishesAWholeRentHouseWithTwoPhotos() {
        Store.User user = AppTestSupport.loginUser();
        MainActivity main = openMain();
        PublishSharedHouseActivity publish = openPublish(main);
        fillFirstSteps(publish, "13911112222", "501");
        EditHousePhotoActivity photos = follow(publish, EditHousePhotoActivity.class, R.id.edit_house_photo_ll);
        setPosition(31.2401, 121.5081);
        shoot(photos, R.id.edit_photo_livingroom);
        shoot(photos, R.id.edit_photo_bedroom);
        photos.findViewById(R.id.edit_photo_submit).performClick();
        giveBack(publish, photos);
        assertTrue(visible(publish).contains("( 已拍2张 )"));
        publish.findViewById(R.id.tv_bedroom_add).performClick();
        publish.findViewById(R.id.tv_bedroom_add).performClick();
        publish.findViewById(R.id.tv_livingroom_add).performClick();
        publish.findViewById(R.id.tv_bathroom_add).performClick();
        type(publish, R.id.et_house_area, "90");
        type(publish, R.id.et_rent, "6500");
        type(publish, R.id.edit_house_floor_num, "3");
        publish.findViewById(R.id.iv_publish_house).performClick();
        AppTestSupport.waitForToast("发布房源成功");

        List<Store.House> houses = AppTestSupport.server.store.housesOf(user);
        assertEquals(1, houses.size());
        Store.House house = houses.get(0);
        assertEquals("6500", house.s("month_rent"));
        assertEquals("3号楼2单元501室", house.s("room_detail"));
        assertEquals(2, house.photos.size());
        assertEquals("0", house.photos.get(0).s("gps_error"));
        final MainActivity back = follow(publish, MainActivity.class, 0);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(back.getWindow().getDecorView()).toString().contains("滨江花园");
            }
        });
    }

    @Test
    public void refusesAMissingCommunityOrRentAndSendsNothing() {
        Store.User user = AppTestSupport.loginUser();
        final PublishSharedHouseActivity publish = openPublish(openMain());
        type(publish, R.id.et_landlord_number, "13911113333");
        publish.findViewById(R.id.check_landlord_number).performClick();
        waitVisible(publish, R.id.publish_house_two);
        publish.findViewById(R.id.tv_zhengzu).performClick();
        publish.findViewById(R.id.publish_house_next_step).performClick();
        assertTrue(ShadowToast.showedToast("您还没有选择小区哦~"));

        fillFirstSteps(publish, null, "502");
        publish.findViewById(R.id.tv_bedroom_add).performClick();
        type(publish, R.id.et_house_area, "90");
        type(publish, R.id.edit_house_floor_num, "3");
        publish.findViewById(R.id.iv_publish_house).performClick();
        assertTrue(ShadowToast.showedToast("您还没有填写租金报价哦~"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppTestSupport.server.store.housesOf(user).isEmpty());
    }

    @Test
    public void aPhotoDeletedInItsPreviewIsNotCounted() {
        AppTestSupport.loginUser();
        PublishSharedHouseActivity publish = openPublish(openMain());
        fillFirstSteps(publish, "13911116666", "506");
        EditHousePhotoActivity photos = follow(publish, EditHousePhotoActivity.class, R.id.edit_house_photo_ll);
        setPosition(31.2401, 121.5081);
        shoot(photos, R.id.edit_photo_bedroom);
        shoot(photos, R.id.edit_photo_bedroom);
        GridView bedroom = (GridView) photos.findViewById(R.id.edit_photo_bedroom);
        bedroom.getAdapter().getView(0, null, bedroom).findViewById(R.id.photo_img).performClick();
        BigImageActivity preview = follow(photos, BigImageActivity.class, 0);
        ((View) findText(root(preview), "删除").getParent()).performClick(); // the title bar's right button
        giveBack(photos, preview);
        photos.findViewById(R.id.edit_photo_submit).performClick();
        giveBack(publish, photos);
        assertTrue(visible(publish).contains("( 已拍1张 )"));
    }

    @Test
    public void offersTheSavedPhotoDraftAgain() {
        AppTestSupport.loginUser();
        PublishSharedHouseActivity publish = openPublish(openMain());
        fillFirstSteps(publish, "13911114444", "503");
        EditHousePhotoActivity photos = follow(publish, EditHousePhotoActivity.class, R.id.edit_house_photo_ll);
        shoot(photos, R.id.edit_photo_kitchen);
        photos.findViewById(R.id.edit_photo_back_ll).performClick();
        clickText(root(ShadowDialog.getLatestDialog()), "保存草稿");
        assertTrue(photos.isFinishing());

        publish.findViewById(R.id.edit_house_photo_ll).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(visible(offer).contains("发现有未提交的草稿，是否加载?"));
        EditHousePhotoActivity again = follow(publish, EditHousePhotoActivity.class, 0, root(offer), "加载草稿");
        GridView kitchen = (GridView) again.findViewById(R.id.edit_photo_kitchen);
        assertEquals(2, kitchen.getAdapter().getCount());
    }

    @Test
    public void showsTheLandlordCheckRefusal() {
        AppTestSupport.loginUser();
        PublishSharedHouseActivity publish = openPublish(openMain());
        type(publish, R.id.et_landlord_number, "1234");
        publish.findViewById(R.id.check_landlord_number).performClick();
        AppTestSupport.waitForToast("房东手机号码格式不正确");
        assertEquals(View.GONE, publish.findViewById(R.id.publish_house_two).getVisibility());
    }

    @Test
    public void editsAHousesRentAndTheDetailShowsIt() throws InterruptedException {
        Store.User user = AppTestSupport.loginUser();
        Store.House house = AppTestSupport.server.store.addHouse(user, "5001");
        house.put("json_detail", "[{\"template_attr_id\":\"101\",\"attr_name\":\"号楼\",\"attr_val\":\"8\"}]");
        house.put("room_detail", "8号楼");
        MainActivity main = openMain();
        HouseDetailActivity detail = openFirstHouse(main);
        waitText(detail, "5000元/月");
        TitleBar bar = (TitleBar) detail.findViewById(R.id.house_detail_titlebar);
        assertTrue(visible(detail).contains("编辑"));
        bar.getRightButton().performClick();
        EditHouseActivity edit = follow(detail, EditHouseActivity.class, 0);
        type(edit, R.id.et_rent, "7000");
        edit.findViewById(R.id.iv_publish_house).performClick();
        AppTestSupport.waitForToast("发布房源成功");
        assertEquals("7000", house.s("month_rent"));
        assertEquals(1, AppTestSupport.server.store.housesOf(user).size());

        MainActivity back = follow(edit, MainActivity.class, 0);
        // the new houses tab asks for page 1 twice (its city, then the save flag): the house shows once
        final android.widget.ListView list = (android.widget.ListView) back.findViewById(R.id.my_house_listview);
        waitText(back, "7000元/月");
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        }
        waitText(openFirstHouse(back), "7000元/月");
    }

    @Test
    public void uploadsVerificationPhotosOfAnAllianceHouse() {
        AppTestSupport.loginUser();
        Store.User other = AppTestSupport.server.store.addUser(AppTestSupport.newPhone(), "别的经纪人");
        Store.House house = AppTestSupport.server.store.addHouse(other, "5002");
        MainActivity main = openMain();
        main.findViewById(R.id.titlebar_house_add).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        UnionHouseActivity union = follow(main, UnionHouseActivity.class, R.id.myhouse_lianmeng, menu);
        HouseDetailActivity detail = openFirstRow(union, R.id.union_house_listview);
        waitVisible(detail, R.id.photo_ll);
        EditPhotoActivity photos = follow(detail, EditPhotoActivity.class, R.id.photo_tv);
        shoot(photos, R.id.edit_photo_others);
        photos.findViewById(R.id.edit_photo_submit).performClick();
        AppTestSupport.waitForToast("上传成功!");
        assertEquals(1, house.photos.size());
        assertEquals("5", house.photos.get(0).s("type"));
    }

    private static HouseDetailActivity openFirstHouse(MainActivity main) {
        return openFirstRow(main, R.id.my_house_listview);
    }

    private static HouseDetailActivity openFirstRow(Activity screen, int listId) {
        final android.widget.ListView list = (android.widget.ListView) screen.findViewById(listId);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                        + list.getFooterViewsCount();
            }
        });
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        return follow(screen, HouseDetailActivity.class, 0);
    }

    private static void waitText(final Activity activity, final String text) {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visible(activity).contains(text);
            }
        });
    }

    // ---- the user's steps

    private static MainActivity openMain() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = AppTestSupport.waitForNextActivity(loading);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        setPosition(31.2400, 121.5080);
        return main;
    }

    private static PublishSharedHouseActivity openPublish(MainActivity main) {
        main.findViewById(R.id.titlebar_house_add).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return follow(main, PublishSharedHouseActivity.class, R.id.myhouse_publish, menu);
    }

    /** Landlord check, city, community near the device, door number, whole rent, "next". */
    private static void fillFirstSteps(final PublishSharedHouseActivity publish, String landlord, String room) {
        type(publish, R.id.et_landlord_name, "王先生");
        publish.findViewById(R.id.tv_man).performClick();
        if (landlord != null) {
            type(publish, R.id.et_landlord_number, landlord);
            publish.findViewById(R.id.check_landlord_number).performClick();
            waitVisible(publish, R.id.publish_house_two);
        }

        CityChioseActivity cities = follow(publish, CityChioseActivity.class, R.id.publish_area_ll);
        android.widget.ListView list = (android.widget.ListView) cities.findViewById(R.id.city_lv);
        list.performItemClick(null, 0, 0);
        giveBack(publish, cities);

        setPosition(31.2400, 121.5080);
        ChooseCommunityActivity communities = follow(publish, ChooseCommunityActivity.class, R.id.publish_one_xiaoqu_ll);
        setPosition(31.2400, 121.5080);
        final android.widget.ListView found = (android.widget.ListView) communities.findViewById(R.id.select_village_lv);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.getAdapter().getCount() > 0;
            }
        });
        found.performItemClick(null, 0, 0);
        giveBack(publish, communities);
        assertEquals("滨江花园", ((TextView) publish.findViewById(R.id.publish_one_house_name)).getText().toString());
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findHint(root(publish), "请输入号楼") != null;
            }
        });
        ((EditText) findHint(root(publish), "请输入号楼")).setText("3");
        ((EditText) findHint(root(publish), "请输入单元")).setText("2");
        ((EditText) findHint(root(publish), "请输入室")).setText(room);
        publish.findViewById(R.id.tv_zhengzu).performClick();
        publish.findViewById(R.id.publish_house_next_step).performClick();
        waitVisibleId(publish, R.id.iv_publish_house);
    }

    /** Taps a room's add cell, shoots with the camera and keeps the picture. */
    private static void shoot(Activity photos, int gridId) {
        GridView grid = (GridView) photos.findViewById(gridId);
        View cell = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        cell.findViewById(R.id.photo_img).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing() && findText(root(confirm), "确定") != null) {
            clickText(confirm.getWindow().getDecorView(), "确定");
        }
        Intent request = AppTestSupport.waitForNextActivity(photos);
        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class, request).setup().get();
        camera.findViewById(R.id.camera_shutter).performClick();
        Camera device = ReflectionHelpers.getField(camera, "camera");
        shadowOf(device).invokeAutoFocusCallback(true, device);
        camera.findViewById(R.id.camera_ok).performClick();
        assertTrue(camera.isFinishing());
        shadowOf(photos).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    // ---- helpers

    private static void setPosition(double lat, double lon) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(lat);
        at.setLongitude(lon);
        at.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(at);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type, int clickId) {
        return follow(from, type, clickId, from.getWindow().getDecorView());
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type, int clickId, View root) {
        return follow(from, type, clickId, root, null);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type, int clickId, View root, String text) {
        if (clickId != 0) {
            root.findViewById(clickId).performClick();
        }
        if (text != null) {
            clickText(root, text);
        }
        Intent next = AppTestSupport.waitForNextActivity(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        starts.put(type, next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static final java.util.Map<Class<?>, Intent> starts = new java.util.HashMap<Class<?>, Intent>();

    /** Hands the finished child's result back to the screen that started it. */
    private static void giveBack(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(starts.get(child.getClass()), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static List<String> visible(Activity activity) {
        return AppTestSupport.visibleTexts(activity.getWindow().getDecorView());
    }

    private static void waitVisible(final Activity activity, final int id) {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    private static void waitVisibleId(final Activity activity, final int id) {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id) != null;
            }
        });
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    private static List<String> visible(Dialog dialog) {
        return AppTestSupport.visibleTexts(root(dialog));
    }

    private static View findHint(View view, String hint) {
        if (view instanceof EditText && ((EditText) view).getHint() != null
                && hint.equals(((EditText) view).getHint().toString()) && view.isEnabled()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findHint(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
