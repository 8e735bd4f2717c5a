package com.zalvolor.lovefamily;

import static com.zalvolor.lovefamily.AppTestSupport.clickText;
import static com.zalvolor.lovefamily.AppTestSupport.server;
import static com.zalvolor.lovefamily.AppTestSupport.visibleTexts;
import static com.zalvolor.lovefamily.AppTestSupport.waitForText;
import static com.zalvolor.lovefamily.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvolor.lovefamily.activity.LoadingActivity;
import com.zalvolor.lovefamily.activity.MainActivity;
import com.zalvolor.lovefamily.activity.common.ChooseCommunityActivity;
import com.zalvolor.lovefamily.activity.common.NewSearchActivity;
import com.zalvolor.lovefamily.activity.common.RemarkActivity;
import com.zalvolor.lovefamily.activity.house.ApplyRefundsActivity;
import com.zalvolor.lovefamily.activity.house.EditHouseActivity;
import com.zalvolor.lovefamily.activity.house.HouseDetailActivity;
import com.zalvolor.lovefamily.activity.house.HouseEnvirActivity;
import com.zalvolor.lovefamily.activity.house.PublishStepOneActivity;
import com.zalvolor.lovefamily.activity.house.UnionHouseActivity;
import com.zalvolor.lovefamily.activity.renter.MyWalletActivity;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.District;
import com.zalvolor.lovefamily.service.UpdateVersionService;
import com.zalvolor.lovefamily.view.TitleBar;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import backend.Store;

/** The houses tab: own houses, a house's detail, editing and publishing a house, alliance houses. */
@RunWith(RobolectricTestRunner.class)
public class HousesTest {

    @Test
    public void ownHousesPageSearchFilterAndSwipe() {
        Store.User me = AppTestSupport.loginUser();
        Store.House old = house(me, "5001", 3500);
        old.put("bedroom", "1");
        old.put("is_valid", "1");
        for (int i = 1; i <= 12; i++) {
            house(me, i == 4 ? "5004" : "5001", i == 1 ? 7001 : 3000 + i).put("bedroom", i <= 3 ? "1" : "2");
        }
        house(server.store.addUser(AppTestSupport.newPhone(), "别的经纪人"), "5001", 3999);
        MainActivity main = housesTab(openMain());
        ListView list = (ListView) main.findViewById(R.id.my_house_listview);
        waitRows(list, rents(3012, 3011, 3010, 3009, 3008, 3007, 3006, 3005, 3004, 3003));
        list.setSelection(list.getCount() - 2);
        waitRows(list, rents(3012, 3011, 3010, 3009, 3008, 3007, 3006, 3005, 3004, 3003, 3002, 7001));

        main.findViewById(R.id.titlebar_house_search).performClick();
        search(main, "汇翠");
        waitRows(list, rents(3004));
        main.findViewById(R.id.title_et).performClick();
        NewSearchActivity history = next(main, NewSearchActivity.class);
        assertEquals("汇翠", text(history, R.id.new_search_input));
        ListView used = (ListView) history.findViewById(R.id.search_history_list);
        assertEquals("汇翠", used.getAdapter().getItem(0));
        used.performItemClick(null, 0, 0);
        back(main, history);
        AppTestSupport.waitForRequests(); // the resume's search and the result's
        waitRows(list, rents(3004));
        main.findViewById(R.id.union_titlebar_et_cancel).performClick();
        waitRows(list, rents(3012, 3011, 3010, 3009, 3008, 3007, 3006, 3005, 3004, 3003));

        main.findViewById(R.id.myhouse_filter_type).performClick();
        ((ListView) main.findViewById(R.id.filter_myhouse_type_listview)).performItemClick(null, 1, 1);
        waitRows(list, rents(3003, 3002, 7001));
        main.findViewById(R.id.myhouse_filter_rent).performClick();
        main.findViewById(R.id.myhouse_filter_sure).performClick(); // the preset range 3000-6000
        waitRows(list, rents(3003, 3002));
        main.findViewById(R.id.myhouse_filter_more).performClick();
        clickText(main.findViewById(R.id.filter_more_ofdate_l), "已过期");
        main.findViewById(R.id.show_house_more_sure).performClick();
        waitRows(list, rents(3500));

        row(list, 0).findViewById(R.id.myhouse_swip_action).performClick();
        waitForToast("更新成功！");
        assertEquals("1", old.s("house_status"));
        row(list, 0).findViewById(R.id.myhouse_swip_delete).performClick();
        waitRows(list, rents());
        assertFalse(server.store.houses.containsKey(old.s("agency_house_id")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.myhouse_no_content_page).getVisibility());
    }

    @Test
    public void buysASharedAllianceHouseCallsTheLandlordAndAsksForARefund() {
        Store.User me = AppTestSupport.loginUser();
        me.put("balance", "30");
        Store.User other = server.store.addUser(AppTestSupport.newPhone(), "联盟经纪人");
        Store.House shared = house(other, "5002", 4201);
        shared.put("lan_name", "李先生");
        shared.put("lan_mobile", "13900002222");
        MainActivity main = openMain();
        startUpdateService();
        HouseDetailActivity detail = openUnionRow(openUnion(housesTab(main)), "4201元/月");
        waitForText(detail, "4201元/月");

        detail.findViewById(R.id.house_detail_buy).performClick();
        Dialog confirm = waitForDialog("确定花费10兔币（系统补贴5兔币）购买该房源吗？");
        assertTrue(visible(confirm).contains("当前余额30"));
        clickText(root(confirm), "确定");
        waitForToast("购买成功!");
        assertEquals("20", me.s("balance"));
        assertEquals("5", other.s("balance"));
        // the wallet labels the purchase by the code this app reads
        waitForText(Robolectric.buildActivity(MyWalletActivity.class, new Intent().putExtra("total", "20"))
                .setup().get(), "购买联盟房源");
        assertEquals(1, server.store.housesOf(me).size());
        assertEquals(View.GONE, detail.findViewById(R.id.house_detail_buy).getVisibility());
        assertEquals("13900002222", text(detail, R.id.call_person_mobile));
        detail.findViewById(R.id.house_detail_call).performClick();
        assertEquals("tel:13900002222", shadowOf(detail).getNextStartedActivity().getDataString());

        back(detail, null);
        waitForText(detail, "申请退款");
        titleBar(detail, R.id.house_detail_titlebar).getRightButton().performClick();
        ApplyRefundsActivity refund = next(detail, ApplyRefundsActivity.class);
        assertEquals("张江新苑浦东新区 张江" + shared.s("room_detail"), text(refund, R.id.apply_refunds_house));
        refund.findViewById(R.id.apply_refunds_choose_reason_ll).performClick();
        clickText(root(ShadowDialog.getLatestDialog()), "电话号码有误");
        ((EditText) refund.findViewById(R.id.apply_refunds_description)).setText("房东电话打不通");
        refund.findViewById(R.id.commit_apply).performClick();
        waitForToast("提交成功，您可以在我的申请退款中查看");
        Store.Rec complaint = server.store.complaints.get(server.store.complaints.size() - 1);
        assertEquals(shared.s("house_publish_id"), complaint.s("house_publish_id"));
        assertEquals(other.s("agency_user_id"), complaint.s("defendant_id"));
        assertEquals("20", complaint.s("reason_type"));
        assertEquals("房东电话打不通", complaint.s("memo"));
        assertTrue(refund.isFinishing());
    }

    @Test
    public void editsAHousesRentKeyLabelsTextsAndPhotos() throws Exception {
        Store.User me = AppTestSupport.loginUser();
        Store.House mine = house(me, "5001", 5301);
        mine.photos.add(photo("p1"));
        mine.labels.add(label("1"));
        mine.put("lan_name", "王先生");
        mine.put("lan_mobile", "13900003333");
        mine.put("way_rent", "1");
        MainActivity main = housesTab(openMain());
        HouseDetailActivity detail = openOwnHouse(main, "5301元/月");
        EditHouseActivity edit = openEdit(detail);
        assertEquals("保存", text(edit, R.id.edit_house_save));
        assertEquals("押一付一", text(edit, R.id.form_house_payway));

        type(edit, R.id.edit_house_rent, "5600");
        edit.findViewById(R.id.edit_house_payway_ll).performClick();
        clickText(root(ShadowDialog.getLatestDialog()), "押一付三");
        clickText(edit.findViewById(R.id.edit_house_haskey_rg), "需借钥匙");
        type(edit, R.id.edit_house_lanlord_phone_et, "13900007777");
        edit.findViewById(R.id.edit_house_envir_ll).performClick();
        final HouseEnvirActivity labels = next(edit, HouseEnvirActivity.class);
        waitForText(labels, "精装修");
        clickText(root(labels), "精装修");
        titleBar(labels, R.id.house_envir_titlebar).getRightButton().performClick();
        back(edit, labels);
        assertEquals("近地铁 精装修", text(edit, R.id.form_house_envir));
        remark(edit, R.id.edit_house_title_ll, "阳光两房");
        remark(edit, R.id.edit_house_descript_ll, "朝南两房，拎包入住，随时看房");
        pickPhoto(edit);
        shootPhoto(edit);
        assertEquals(4, ((GridView) edit.findViewById(R.id.edit_house_pictures)).getAdapter().getCount());

        edit.findViewById(R.id.edit_house_save).performClick();
        waitForToast("修改成功！");
        assertTrue(edit.isFinishing());
        assertEquals("5600", mine.s("month_rent"));
        assertEquals("2", mine.s("way_rent"));
        assertEquals("2", mine.s("house_key"));
        assertEquals("13900007777", mine.s("lan_mobile"));
        assertEquals("阳光两房", mine.s("house_title"));
        assertEquals("朝南两房，拎包入住，随时看房", mine.s("house_desc"));
        assertEquals(2, mine.labels.size());
        assertEquals(3, mine.photos.size());

        back(detail, edit);
        waitForText(detail, "5600元/月");
        List<String> texts = visible(detail);
        for (String s : new String[]{"阳光两房", "押一付三", "需借钥匙", "近地铁 精装修", "朝南两房，拎包入住，随时看房"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.house_detail_vp)).getAdapter().getCount());
        back(main, null);
        waitRows((ListView) main.findViewById(R.id.my_house_listview), rents(5600));
    }

    @Test
    public void publishesAHouseKeptAsADraft() {
        Store.User me = AppTestSupport.loginUser();
        MainActivity main = housesTab(openMain());
        EditHouseActivity form = stepOne(openPublish(main), "滨江花园", "8", "2", "301");
        assertEquals("浦东新区陆家嘴东路166弄", text(form, R.id.form_house_name));
        assertEquals("8号楼2单元301室", text(form, R.id.form_house_floor));
        type(form, R.id.edit_house_bedroom, "2");
        type(form, R.id.edit_house_saloon, "1");
        type(form, R.id.edit_house_washroom, "1");
        type(form, R.id.edit_house_area, "85");
        type(form, R.id.edit_house_floor_num, "5");
        type(form, R.id.edit_house_floor_num_total, "12");
        type(form, R.id.edit_house_rent, "6200");
        type(form, R.id.edit_house_lanlord_name_et, "赵女士");
        type(form, R.id.edit_house_lanlord_phone_et, "13900004444");
        clickText(form.findViewById(R.id.edit_house_shareway_rg), "合作");
        form.findViewById(R.id.publish_house_save).performClick();
        waitForToast("暂存成功!");
        assertTrue(form.isFinishing());
        assertTrue(server.store.housesOf(me).isEmpty());

        back(main, null);
        main.findViewById(R.id.titlebar_house_add).performClick();
        menu().findViewById(R.id.myhouse_publish).performClick();
        clickText(root(waitForDialog("您当前有暂存的房源数据，需要打开暂存数据吗？")), "打开");
        EditHouseActivity draft = next(main, EditHouseActivity.class);
        assertEquals("house_temp", draft.getIntent().getStringExtra("from"));
        assertEquals("6200", text(draft, R.id.edit_house_rent));
        draft.findViewById(R.id.publish_house_commit).performClick();
        waitForToast("发布成功!");
        List<Store.House> houses = server.store.housesOf(me);
        assertEquals(1, houses.size());
        Store.House h = houses.get(0);
        assertEquals("8号楼2单元301室", h.s("room_detail"));
        assertEquals("5/12", h.s("floor"));
        assertEquals("6200", h.s("month_rent"));
        assertEquals("85", h.s("floor_area"));
        assertEquals("赵女士", h.s("lan_name"));
        assertEquals("3", h.s("publish_type"));

        MainActivity again = housesTab(next(draft, MainActivity.class));
        waitRows((ListView) again.findViewById(R.id.my_house_listview), rents(6200));
    }

    @Test
    public void allianceShowsSharedHousesBalanceAreaAndSearch() {
        Store.User me = AppTestSupport.loginUser();
        me.put("balance", "120");
        Store.User other = server.store.addUser(AppTestSupport.newPhone(), "联盟经纪人");
        house(other, "5001", 4101);
        house(other, "5002", 4102);
        house(other, "5004", 4103);
        house(other, "5001", 4104).put("publish_type", "1");
        house(me, "5001", 4105);
        MainActivity main = openMain();
        startUpdateService();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return BaletooApplication.dbUtils.tableIsExist(District.class)
                        && BaletooApplication.dbUtils.findAll(com.lidroid.xutils.db.sqlite.Selector.from(District.class)).size() > 20;
            }
        });
        UnionHouseActivity union = openUnion(housesTab(main));
        ListView list = (ListView) union.findViewById(R.id.union_house_listview);
        waitMine(list, rents(4103, 4102, 4101));
        waitForText(union, "您当前剩余120兔币");

        union.findViewById(R.id.unionhouse_filter_area).performClick();
        ((ListView) union.findViewById(R.id.union_area_level_two_list)).performItemClick(null, 1, 1); // 浦东新区
        ((ListView) union.findViewById(R.id.union_area_level_three_list)).performItemClick(null, 2, 2); // 张江
        waitMine(list, rents(4102));
        union.findViewById(R.id.unionhouse_filter_area).performClick();
        ((ListView) union.findViewById(R.id.union_area_level_three_list)).performItemClick(null, 0, 0);
        waitMine(list, rents(4102, 4101));
        union.findViewById(R.id.titlebar_house_add).performClick();
        search(union, "滨江");
        waitMine(list, rents(4101));
        assertEquals("滨江", text(union, R.id.title_et));
        union.findViewById(R.id.title_et).performClick(); // a new word from the search field
        search(union, "张江");
        waitMine(list, rents(4102));
        assertEquals("张江", text(union, R.id.title_et));

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(union).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("union", open.getStringExtra("from"));
    }

    // ---- the rules the jobs rest on

    @Test
    public void refusesAnEditWithoutRentOrLandlordAndSendsNothing() {
        Store.User me = AppTestSupport.loginUser();
        Store.House mine = house(me, "5001", 5401);
        mine.put("lan_name", "王先生");
        mine.put("lan_mobile", "13900005555");
        EditHouseActivity edit = openEdit(openOwnHouse(housesTab(openMain()), "5401元/月"));
        type(edit, R.id.edit_house_rent, "");
        edit.findViewById(R.id.edit_house_save).performClick();
        waitForToast("请填写月租金");
        type(edit, R.id.edit_house_rent, "5500");
        type(edit, R.id.edit_house_lanlord_name_et, "");
        edit.findViewById(R.id.edit_house_save).performClick();
        waitForToast("共享房源请填写房东姓名");
        type(edit, R.id.edit_house_lanlord_name_et, "王先生");
        type(edit, R.id.edit_house_lanlord_phone_et, "1390000");
        edit.findViewById(R.id.edit_house_save).performClick();
        waitForToast("请填写正确的房东电话");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isFinishing());
        assertEquals("5401", mine.s("month_rent"));
    }

    @Test
    public void tooFewCoinsBuyNothing() {
        Store.User me = AppTestSupport.loginUser();
        me.put("balance", "9");
        Store.User other = server.store.addUser(AppTestSupport.newPhone(), "联盟经纪人");
        house(other, "5003", 4301);
        MainActivity main = openMain();
        startUpdateService();
        HouseDetailActivity detail = openUnionRow(openUnion(housesTab(main)), "4301元/月");
        waitForText(detail, "4301元/月");
        detail.findViewById(R.id.house_detail_buy).performClick();
        waitForToast("兔币余额不足");
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(visible(d).contains("确定"));
        assertEquals("9", me.s("balance"));
        assertTrue(server.store.housesOf(me).isEmpty());
    }

    @Test
    public void aDoorTheServerHoldsPrefillsTheFormAndLocksIt() {
        Store.User me = AppTestSupport.loginUser();
        Store.House known = house(server.store.addUser(AppTestSupport.newPhone(), "别的经纪人"), "5007", 4500);
        String[] fields = {"room_detail", "9号楼1单元602室", "bedroom", "3", "livingroom", "2", "bathroom", "2",
                "floor_area", "95.5", "floor", "6/18", "hire_way", "2"};
        for (int i = 0; i < fields.length; i += 2) known.put(fields[i], fields[i + 1]);
        EditHouseActivity form = stepOne(openPublish(housesTab(openMain())), "莘庄小区", "9", "1", "602");
        assertEquals("1", form.getIntent().getStringExtra("only"));
        assertEquals("房源公共信息:该房源已录入过，本栏内容不可修改。", text(form, R.id.edit_house_hint1));
        int[] ids = {R.id.edit_house_bedroom, R.id.edit_house_saloon, R.id.edit_house_washroom, R.id.edit_house_area,
                R.id.edit_house_floor_num, R.id.edit_house_floor_num_total};
        String[] values = {"3", "2", "2", "95", "6", "18"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], text(form, ids[i]));
            assertFalse(form.findViewById(ids[i]).isEnabled());
        }
        assertTrue(visible(form).contains("合租"));
        type(form, R.id.edit_house_rent, "5800");
        type(form, R.id.edit_house_lanlord_name_et, "钱先生");
        type(form, R.id.edit_house_lanlord_phone_et, "13900006666");
        form.findViewById(R.id.publish_house_commit).performClick();
        waitForToast("发布成功!");
        Store.House h = server.store.housesOf(me).get(0);
        assertEquals("3", h.s("bedroom"));
        assertEquals("6/18", h.s("floor"));
        assertEquals("2", h.s("hire_way"));
    }

    @Test
    public void aDeletedPhotoIsGoneFromTheDetail() {
        Store.User me = AppTestSupport.loginUser();
        Store.House mine = house(me, "5001", 5501);
        mine.photos.add(photo("p1"));
        mine.photos.add(photo("p2"));
        HouseDetailActivity detail = openOwnHouse(housesTab(openMain()), "5501元/月");
        final ViewPager pager = (ViewPager) detail.findViewById(R.id.house_detail_vp);
        assertEquals(2, pager.getAdapter().getCount());
        final EditHouseActivity edit = openEdit(detail);
        final GridView grid = (GridView) edit.findViewById(R.id.edit_house_pictures);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        cell(grid, 0).findViewById(R.id.photo_delete_img).performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        assertEquals(1, mine.photos.size());
        assertEquals("p2", mine.photos.get(0).s("photo_id"));

        titleBar(edit, R.id.edit_house_titlebar).getBackArrow().performClick();
        clickText(root(waitForDialog("确定退出发布房源页面面吗？")), "确定");
        assertTrue(edit.isFinishing());
        back(detail, null);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() == 1;
            }
        });
    }

    // ---- the user's steps

    private static final Map<Activity, ActivityController<? extends Activity>> screens =
            new HashMap<Activity, ActivityController<? extends Activity>>();
    private static final Map<Activity, Intent> startedBy = new HashMap<Activity, Intent>();

    /** Loading opens the main screen for the logged-in user. */
    private static MainActivity openMain() {
        screens.clear();
        startedBy.clear();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        return next(loading, MainActivity.class);
    }

    private static MainActivity housesTab(MainActivity main) {
        main.findViewById(R.id.rb_fangyuan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Runs the update service Loading starts: the app's prices and the district table. */
    private static void startUpdateService() {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
            }
        });
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateVersionService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UpdateVersionService.class, start).create().startCommand(0, 1);
    }

    private static View menu() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static UnionHouseActivity openUnion(MainActivity main) {
        main.findViewById(R.id.titlebar_house_add).performClick();
        menu().findViewById(R.id.myhouse_lianmeng).performClick();
        return next(main, UnionHouseActivity.class);
    }

    private static HouseDetailActivity openUnionRow(UnionHouseActivity union, final String rent) {
        final ListView list = (ListView) union.findViewById(R.id.union_house_listview);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).contains(rent);
            }
        });
        int position = rows(list).indexOf(rent);
        list.performItemClick(null, position, position);
        return next(union, HouseDetailActivity.class);
    }

    private static HouseDetailActivity openOwnHouse(MainActivity main, String rent) {
        ListView list = (ListView) main.findViewById(R.id.my_house_listview);
        waitRows(list, rents(Integer.parseInt(rent.replace("元/月", ""))));
        list.performItemClick(null, 0, 0);
        HouseDetailActivity detail = next(main, HouseDetailActivity.class);
        waitForText(detail, rent);
        return detail;
    }

    private static EditHouseActivity openEdit(HouseDetailActivity detail) {
        TitleBar bar = titleBar(detail, R.id.house_detail_titlebar);
        assertTrue(visibleTexts(bar).contains("编辑"));
        bar.getRightButton().performClick();
        return next(detail, EditHouseActivity.class);
    }

    private static PublishStepOneActivity openPublish(MainActivity main) {
        main.findViewById(R.id.titlebar_house_add).performClick();
        menu().findViewById(R.id.myhouse_publish).performClick();
        return next(main, PublishStepOneActivity.class);
    }

    /**
     * Chooses the community by name, takes its default template or else the first of the list
     * from the wheel, fills in the door number and goes on.
     */
    private static EditHouseActivity stepOne(final PublishStepOneActivity step, String community, String... door) {
        step.findViewById(R.id.publish_one_xiaoqu_ll).performClick();
        ChooseCommunityActivity communities = next(step, ChooseCommunityActivity.class);
        ((EditText) communities.findViewById(R.id.choose_xiaoqu_edittext)).setText(community);
        final ListView found = (ListView) communities.findViewById(R.id.select_village_lv);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.getAdapter().getCount() == 1;
            }
        });
        found.performItemClick(null, 0, 0);
        back(step, communities);
        assertEquals(community, text(step, R.id.publish_one_house_name));
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return inputs(step.findViewById(R.id.publish_one_template_info)).size() == 3
                        || visible(step).contains("请选择模板");
            }
        });
        if (visible(step).contains("请选择模板")) {
            step.findViewById(R.id.publish_one_template_detail_ll).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.pop_choose_template_finish).performClick();
        }
        List<EditText> fields = inputs(step.findViewById(R.id.publish_one_template_info));
        for (int i = 0; i < door.length; i++) {
            fields.get(i).setText(door[i]);
        }
        step.findViewById(R.id.publish_one_next).performClick();
        EditHouseActivity form = next(step, EditHouseActivity.class);
        assertEquals("publish", form.getIntent().getStringExtra("from"));
        return form;
    }

    /** Types the text on the search screen the caller has just opened, and hands it back. */
    private static void search(Activity caller, String text) {
        NewSearchActivity search = next(caller, NewSearchActivity.class);
        type(search, R.id.new_search_input, text);
        search.findViewById(R.id.new_search_button).performClick();
        back(caller, search);
    }

    private static void remark(EditHouseActivity edit, int row, String text) {
        edit.findViewById(row).performClick();
        RemarkActivity remark = next(edit, RemarkActivity.class);
        type(remark, R.id.remark_content, text);
        titleBar(remark, R.id.remark_titlebar).getRightButton().performClick();
        back(edit, remark);
    }

    /** The add cell of the photo grid, then one of the sheet's two ways. */
    private static void addPhotoBy(EditHouseActivity edit, String way) {
        GridView grid = (GridView) edit.findViewById(R.id.edit_house_pictures);
        cell(grid, grid.getAdapter().getCount() - 1).findViewById(R.id.photo_img).performClick();
        clickText(root(ShadowDialog.getLatestDialog()), way);
    }

    /** Picks a picture of the device's gallery in the photo selector. */
    private static void pickPhoto(EditHouseActivity edit) throws Exception {
        Gallery.paths.add(picture("gallery.jpg").getAbsolutePath());
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        AppTestSupport.grantDeclared("android.permission.READ_MEDIA_IMAGES");
        addPhotoBy(edit, "从相册选取");
        PhotoSelectorActivity selector = next(edit, PhotoSelectorActivity.class);
        findGrid(root(selector)).performItemClick(null, 0, 0);
        clickText(root(selector), "完成(1/9)");
        back(edit, selector);
    }

    /** Takes a picture with the camera app, which writes it where the app asked. */
    private static void shootPhoto(EditHouseActivity edit) throws IOException {
        addPhotoBy(edit, "拍照");
        Intent camera = AppTestSupport.waitForNextActivity(edit);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(out.getPath()));
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
    }

    // ---- helpers

    private static Store.House house(Store.User owner, String community, int rent) {
        Store.House h = server.store.addHouse(owner, community);
        h.put("month_rent", String.valueOf(rent));
        return h;
    }

    private static Store.Rec photo(String id) {
        Store.Rec p = new Store.Rec();
        p.put("photo_id", id);
        p.put("photo_url", "http://127.0.0.1:1/" + id + ".jpg");
        return p;
    }

    private static Store.Rec label(String id) {
        for (Store.Rec l : server.store.labels) {
            if (l.s("id").equals(id)) return l;
        }
        throw new IllegalArgumentException(id);
    }

    private static File picture(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        write(f);
        return f;
    }

    private static void write(File f) throws IOException {
        f.getParentFile().mkdirs();
        assertTrue(ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f));
    }

    /** Waits until the activity starts the expected screen, and builds it from that intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = AppTestSupport.waitForNextActivity(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.put(controller.get(), controller);
        startedBy.put(controller.get(), intent);
        return controller.get();
    }

    /** The user is back on the caller: the finished child (if any) hands its result back first. */
    private static void back(Activity caller, Activity child) {
        ActivityController<? extends Activity> controller = screens.get(caller);
        controller.pause();
        if (child != null) {
            assertTrue(child.isFinishing());
            shadowOf(caller).receiveResult(startedBy.get(child), shadowOf(child).getResultCode(),
                    shadowOf(child).getResultIntent());
        }
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown dialog with this text: a progress dialog of a reload may come after it. */
    private static Dialog waitForDialog(final String text) {
        final Dialog[] found = new Dialog[1];
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && visible(d).contains(text)) found[0] = d;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static TitleBar titleBar(Activity a, int id) {
        return (TitleBar) a.findViewById(id);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    private static List<String> visible(Activity a) {
        return visibleTexts(root(a));
    }

    private static List<String> visible(Dialog d) {
        return visibleTexts(root(d));
    }

    private static List<EditText> inputs(View view) {
        List<EditText> out = new ArrayList<EditText>();
        if (view instanceof EditText && view.isEnabled()) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(inputs(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) view).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    private static View cell(GridView grid, int position) {
        View child = grid.getChildAt(position - grid.getFirstVisiblePosition());
        return child != null ? child : grid.getAdapter().getView(position, null, grid);
    }

    private static View row(ListView list, int position) {
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        return child != null ? child : list.getAdapter().getView(position, null, list);
    }

    private static List<String> rents(int... rents) {
        List<String> out = new ArrayList<String>();
        for (int r : rents) out.add(r + "元/月");
        return out;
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

    /** Waits until the rows of this test's alliance houses (rents 41xx) are the expected ones. */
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

    /** The device's image library: the paths of its pictures. */
    public static class Gallery extends ContentProvider {
        static final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) cursor.addRow(new Object[]{p});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
