package com.bradevik.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bradevik.agency.activity.common.ChooseDistrictAcitivity;
import com.bradevik.agency.activity.common.ChooseLocateActivity;
import com.bradevik.agency.activity.common.ImageActivity;
import com.bradevik.agency.activity.house.BonusRulesActivity;
import com.bradevik.agency.activity.house.CreateQrImgActivity;
import com.bradevik.agency.activity.house.PublishSharedHouseActivity;
import com.bradevik.agency.activity.house.PublishStepOneActivity;
import com.bradevik.agency.activity.route.AddHouseToRouteActivity;
import com.bradevik.agency.activity.route.EditRemarkActivity;
import com.bradevik.agency.activity.route.MyCameraActivity;
import com.bradevik.agency.activity.usercenter.ChooseCompanyActivity;
import com.bradevik.agency.activity.usercenter.MyInfoActivity_Obsolete;
import com.bradevik.agency.activity.usercenter.RulesActivity;
import com.bradevik.agency.activity.usercenter.ScanAgencyActivity;
import com.bradevik.agency.activity.usercenter.ScanImageActivity;
import com.bradevik.agency.config.bean.AgencyCompany;
import com.bradevik.agency.config.bean.District;
import com.bradevik.agency.config.bean.HouseInfo;
import com.bradevik.agency.config.bean.Source;
import com.bradevik.agency.view.ChoiceButton;
import com.bradevik.agency.view.Loading.CustomLoadingDialogFragment;
import com.bradevik.agency.view.TitleBar;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import backend.Json;
import backend.Store;

/** Screens nothing in the program starts, started by an intent with the extras their code reads. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverScreensTest {

    @Test
    public void publishStepOneLeadsToSharedPublishingAndBonusRules() {
        AppTestSupport.loginUser();
        PublishStepOneActivity step = Robolectric.buildActivity(PublishStepOneActivity.class).setup().get();
        step.findViewById(R.id.private_house_rl).performClick();
        assertNull(shadowOf(step).getNextStartedActivity());
        step.findViewById(R.id.shared_house_rl).performClick();
        assertEquals(PublishSharedHouseActivity.class.getName(),
                shadowOf(step).getNextStartedActivity().getComponent().getClassName());
        step.findViewById(R.id.bonus_rule_ll).performClick();
        assertEquals(BonusRulesActivity.class.getName(),
                shadowOf(step).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qrImageShowsTheHouseAndEncodesItsLink() throws Exception {
        Store.User me = AppTestSupport.loginUser();
        Store.House house = AppTestSupport.server.store.addHouse(me, "5001");
        String link = AppTestSupport.server.baseUrl() + "App304/WebShare/houseDetail?agency_house_id="
                + house.s("agency_house_id");
        house.put("qr_url", link);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateQrImgActivity.class);
        intent.putExtra("house_data", Json.write(house));
        Activity qr = Robolectric.buildActivity(CreateQrImgActivity.class, intent).setup().get();
        assertEquals(house.s("subdistrict_name"), text(qr, R.id.create_qr_house_title));
        assertEquals(house.s("area_name"), text(qr, R.id.create_qr_subs_name));
        assertEquals(house.s("room_detail"), text(qr, R.id.create_qr_room_detail));
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.create_qr_img)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void chooseCompanyReturnsTheTappedCompany() {
        AppTestSupport.loginUser();
        Activity choose = Robolectric.buildActivity(ChooseCompanyActivity.class).setup().get();
        final ListView list = (ListView) choose.findViewById(R.id.choose_company_listview);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        assertEquals(AppTestSupport.server.store.companies.size(), list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertTrue(AppTestSupport.visibleTexts(list).contains("易居置业"));
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        AgencyCompany company = (AgencyCompany) shadowOf(choose).getResultIntent().getSerializableExtra("company");
        assertEquals("2", company.getId());
        assertEquals("易居置业", company.getName());
    }

    @Test
    public void obsoleteProfileShowsAndSavesTheAgent() {
        final Store.User me = AppTestSupport.loginUser();
        me.put("agency_shop_name", "张江店");
        final Activity info = Robolectric.buildActivity(MyInfoActivity_Obsolete.class).setup().get();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return me.s("mobile").equals(text(info, R.id.userinfo_mobile));
            }
        });
        assertEquals(me.s("name"), text(info, R.id.userinfo_name));
        assertEquals("张江店", text(info, R.id.userinfo_store_add));
        ((EditText) info.findViewById(R.id.userinfo_name)).setText("王经纪");
        ((EditText) info.findViewById(R.id.userinfo_store_add)).setText("花木店");
        info.findViewById(R.id.userinfo_save).performClick();
        AppTestSupport.waitForToast("修改成功~！");
        assertEquals("王经纪", me.s("name"));
        assertEquals("花木店", me.s("agency_shop_name"));
    }

    @Test
    public void staticScreensShowTheirPages() {
        AppTestSupport.loginUser();
        Activity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
        assertEquals("规则说明", ((TitleBar) rules.findViewById(R.id.house_titlebar)).getTitleText().getText().toString());
        assertEquals("http://m.rentals.example/rule.html",
                shadowOf((WebView) rules.findViewById(R.id.rules_webview)).getLastLoadedUrl());
        Activity agency = Robolectric.buildActivity(ScanAgencyActivity.class).setup().get();
        Activity renter = Robolectric.buildActivity(ScanImageActivity.class).setup().get();
        assertTrue(AppTestSupport.visibleTexts(agency.getWindow().getDecorView()).contains("屋巢"));
        assertTrue(AppTestSupport.visibleTexts(renter.getWindow().getDecorView()).contains("屋巢"));
        ((TitleBar) renter.findViewById(R.id.scan_renter_titlebar)).getBackArrow().performClick();
        assertTrue(renter.isFinishing());
    }

    @Test
    public void memoOfAClientIsSaved() {
        Store.User me = AppTestSupport.loginUser();
        Store.Demand demand = AppTestSupport.server.store.addDemand(me, "李租客", AppTestSupport.newPhone());
        demand.put("memo", "想要南向");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditRemarkActivity.class);
        intent.putExtra("source_info", JSON.parseObject(Json.write(demand), Source.class));
        Activity remark = Robolectric.buildActivity(EditRemarkActivity.class, intent).setup().get();
        EditText memo = (EditText) remark.findViewById(R.id.remark_content);
        assertEquals("想要南向", memo.getText().toString());
        memo.setText("");
        remark.findViewById(R.id.cb_go).performClick();
        assertTrue(ShadowToast.showedToast("备注不能为空"));
        memo.setText("周末看房，预算五千");
        remark.findViewById(R.id.cb_go).performClick();
        AppTestSupport.waitForToast("添加备注成功");
        assertEquals("周末看房，预算五千", demand.s("memo"));
    }

    @Test
    public void houseIsAddedToARouteAndShownInDetail() {
        Store.User me = AppTestSupport.loginUser();
        Store.Trip trip = new Store.Trip();
        trip.put("id", "route-" + me.s("agency_user_id"));
        trip.put("agency_user_id", me.s("agency_user_id"));
        AppTestSupport.server.store.trips.put(trip.s("id"), trip);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddHouseToRouteActivity.class);
        intent.putExtra("from", "add");
        intent.putExtra("routeId", trip.s("id"));
        final AddHouseToRouteActivity add = Robolectric.buildActivity(AddHouseToRouteActivity.class, intent).setup().get();
        TitleBar bar = (TitleBar) add.findViewById(R.id.add_house_titlebar);
        bar.getRightButton().performClick();
        assertTrue(ShadowToast.showedToast("请选择小区"));

        add.findViewById(R.id.add_community_ll).performClick();
        Intent picker = shadowOf(add).getNextStartedActivity();
        Store.Rec community = AppTestSupport.server.store.community("5002");
        Intent picked = new Intent();
        picked.putExtra("id", community.s("id"));
        picked.putExtra("name", community.s("name"));
        picked.putExtra("area", "张江");
        shadowOf(add).receiveResult(picker, 2001, picked);
        ((EditText) add.findViewById(R.id.add_house_rent)).setText("4200");
        ((EditText) add.findViewById(R.id.add_house_area)).setText("65.5");
        ((EditText) add.findViewById(R.id.add_bedroom_count)).setText("2");
        add.findViewById(R.id.bt_hezu).performClick();
        add.findViewById(R.id.bt_gongyong).performClick();
        bar.getRightButton().performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals(2003, shadowOf(add).getResultCode());
        HouseInfo added = (HouseInfo) shadowOf(add).getResultIntent().getSerializableExtra("add_house");
        Store.House stored = AppTestSupport.server.store.houses.get(added.getHouseId());
        assertEquals("5002", stored.s("subdistrict_id"));
        assertEquals("4200", stored.s("month_rent"));
        assertEquals("2", stored.s("hire_way"));
        assertEquals("2", stored.s("house_key"));
        assertEquals(added.getHouseId(), trip.houses.get(0).s("agency_house_id"));

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), AddHouseToRouteActivity.class);
        detail.putExtra("from", "detail");
        detail.putExtra("houseInfo", added);
        Activity shown = Robolectric.buildActivity(AddHouseToRouteActivity.class, detail).setup().get();
        assertEquals("张江张江新苑", text(shown, R.id.tv_community_name_onshow));
        assertEquals("4200", text(shown, R.id.add_house_rent));
        assertEquals("65", text(shown, R.id.add_house_area));
        assertFalse(shown.findViewById(R.id.add_house_rent).isEnabled());
        assertTrue(((ChoiceButton) shown.findViewById(R.id.bt_hezu)).isChosen());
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
    public void locatedMapPointIsReturnedWithItsAddress() {
        AppTestSupport.loginUser();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ChooseLocateActivity locate = Robolectric.buildActivity(ChooseLocateActivity.class).setup().get();
        TitleBar bar = (TitleBar) locate.findViewById(R.id.choose_locate_titlebar);
        bar.getRightButton().performClick();
        assertFalse(locate.isFinishing());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2400);
        fix.setLongitude(121.5080);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("address", "上海市浦东新区陆家嘴东路166弄");
        fix.setExtras(extras);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        bar.getRightButton().performClick();
        assertTrue(locate.isFinishing());
        assertEquals(2017, shadowOf(locate).getResultCode());
        Intent result = shadowOf(locate).getResultIntent();
        assertEquals("上海市浦东新区陆家嘴东路166弄", result.getStringExtra("address"));
        assertEquals("31.24,121.508", result.getStringExtra("latlong"));
    }

    @Test
    public void districtIsPickedInTwoSteps() {
        AppTestSupport.loginUser();
        Activity choose = Robolectric.buildActivity(ChooseDistrictAcitivity.class).setup().get();
        final ListView list = (ListView) choose.findViewById(R.id.district_listview);
        waitForRow(list, "浦东新区");
        shadowOf(list).performItemClick(0);
        waitForRow(list, "张江");
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("浦东新区-张江", result.getStringExtra("area_name"));
        assertEquals("1012", ((District) result.getSerializableExtra("area")).getId());
    }

    @Test
    @Config(shadows = JpegCamera.class)
    public void cameraPhotoIsSavedAndReturned() {
        AppTestSupport.loginUser();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyCameraActivity camera = Robolectric.buildActivity(MyCameraActivity.class).setup().get();
        // the device creates the preview surface
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) camera.findViewById(R.id.camera_surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1280, 720);
        }
        camera.findViewById(R.id.camera_shutter).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_ok).getVisibility());
        camera.findViewById(R.id.camera_ok).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Uri output = shadowOf(camera).getResultIntent().getParcelableExtra("output");
        Bitmap photo = BitmapFactory.decodeFile(output.getPath());
        assertEquals(640, photo.getWidth());
        assertEquals(480, photo.getHeight());
    }

    /** A camera that hands the app a 640x480 JPEG, as a device's camera would. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            if (shutter != null) {
                shutter.onShutter();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @Test
    public void loadingDialogFragmentShowsItsText() {
        AppTestSupport.loginUser();
        Activity host = Robolectric.buildActivity(ScanAgencyActivity.class).setup().get();
        new CustomLoadingDialogFragment().show(host.getFragmentManager(), "ignored");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(host.getFragmentManager().findFragmentByTag("loading"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppTestSupport.visibleTexts(dialog.getWindow().getDecorView()).contains("加载中..."));
    }

    private static void waitForRow(final ListView list, final String name) {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (list.getAdapter() == null) {
                    return false;
                }
                shadowOf(list).populateItems();
                return AppTestSupport.visibleTexts(list).contains(name);
            }
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
