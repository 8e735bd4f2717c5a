package com.bradevik.agency;

import static com.bradevik.agency.AppTestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.agency.activity.house.ApplyRefundsActivity;
import com.bradevik.agency.activity.usercenter.OpenCasesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Store;

/** Refunds of bought houses (ApplyRefunds) and the list of cases (OpenCases), started as Android would. */
@RunWith(RobolectricTestRunner.class)
public class RefundsTest {

    @Test
    public void refundIsStoredThenRefusedWithTheServersCodes() {
        Store.User me = AppTestSupport.loginUser();
        Store.User seller = AppTestSupport.server.store.addUser(AppTestSupport.newPhone(), "卖房经纪人");
        Store.House house = AppTestSupport.server.store.addHouse(seller, "5001");

        ApplyRefundsActivity first = startRefund(house);
        assertEquals(house.s("subdistrict_name") + house.s("area_name") + house.s("room_detail"),
                ((TextView) first.findViewById(R.id.apply_refunds_house)).getText().toString());
        first.findViewById(R.id.commit_apply).performClick();
        assertTrue(ShadowToast.showedToast("请选择理由"));
        sendRefund(first, "房源已出租", "房东已经租出去了");
        AppTestSupport.waitForToast("提交成功，您可以在我的申请退款中查看");
        assertTrue(first.isFinishing());
        List<Store.Rec> mine = complaintsOf(me);
        assertEquals(1, mine.size());
        Store.Rec stored = mine.get(0);
        assertEquals(me.s("agency_user_id"), stored.s("complainant_id"));
        assertEquals(seller.s("agency_user_id"), stored.s("defendant_id"));
        assertEquals("10", stored.s("reason_type"));
        assertEquals("房东已经租出去了", stored.s("memo"));

        ApplyRefundsActivity again = startRefund(house);
        sendRefund(again, "电话号码有误", "");
        AppTestSupport.waitForToast("您已投诉过当前房源");
        assertFalse(again.isFinishing());

        Store.House old = AppTestSupport.server.store.addHouse(seller, "5001");
        old.put("create_time", String.valueOf(System.currentTimeMillis() / 1000 - 25 * 3600));
        ApplyRefundsActivity late = startRefund(old);
        sendRefund(late, "电话号码有误", "");
        AppTestSupport.waitForToast("购买房源已超过24小时");
        assertFalse(late.isFinishing());
        assertEquals(1, complaintsOf(me).size());
    }

    @Test
    public void openAndClosedCasesAreListed() {
        Store.User me = AppTestSupport.loginUser();
        Store.User seller = AppTestSupport.server.store.addUser(AppTestSupport.newPhone(), "卖房经纪人");
        Store.House open = AppTestSupport.server.store.addHouse(seller, "5001");
        Store.House closed = AppTestSupport.server.store.addHouse(seller, "5004");
        sendRefund(startRefund(open), "房源已出租", "");
        AppTestSupport.waitForToast("提交成功，您可以在我的申请退款中查看");
        sendRefund(startRefund(closed), "电话号码有误", "");
        final Store.User complainant = me;
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return complaintsOf(complainant).size() == 2;
            }
        });
        // customer service refunds the second one
        Store.Rec done = complaintsOf(me).get(1);
        done.put("status", "50");
        done.put("appeal_result", "已退还金币");

        final OpenCasesActivity cases = Robolectric.buildActivity(OpenCasesActivity.class).setup().get();
        final ListView list = (ListView) cases.findViewById(R.id.mListView);
        List<String> row = rowTexts(list, 1);
        assertTrue(row.toString(), row.contains(seller.s("mobile")));
        assertTrue(row.toString(), row.contains(open.s("subdistrict_name") + open.s("room_detail")));
        assertTrue(row.contains("房源已出租"));
        assertTrue(row.contains("状态：等待客服处理"));

        cases.findViewById(R.id.rl_filtrate).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已结束的申请");
        row = rowTexts(list, 1);
        assertTrue(row.toString(), row.contains(closed.s("subdistrict_name") + closed.s("room_detail")));
        assertTrue(row.contains("电话号码有误"));
        assertTrue(row.contains("状态：退款成功"));
        assertTrue(row.contains("结果：已退还金币"));
    }

    private static List<Store.Rec> complaintsOf(Store.User user) {
        List<Store.Rec> found = new ArrayList<Store.Rec>();
        synchronized (AppTestSupport.server.store) {
            for (Store.Rec c : AppTestSupport.server.store.complaints) {
                if (c.s("complainant_id").equals(user.s("agency_user_id"))) {
                    found.add(c);
                }
            }
        }
        return found;
    }

    /** HouseDetail's refund button would start the screen with these extras. */
    private static ApplyRefundsActivity startRefund(Store.House house) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyRefundsActivity.class);
        intent.putExtra("defendant_id", house.s("agency_user_id"));
        intent.putExtra("house_publish_id", house.s("house_publish_id"));
        intent.putExtra("subdistrict_name", house.s("subdistrict_name"));
        intent.putExtra("getarea_name", house.s("area_name"));
        intent.putExtra("getroom_detail", house.s("room_detail"));
        return Robolectric.buildActivity(ApplyRefundsActivity.class, intent).setup().get();
    }

    private static void sendRefund(Activity screen, String reason, String memo) {
        screen.findViewById(R.id.apply_refunds_choose_reason_ll).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reason);
        ((EditText) screen.findViewById(R.id.apply_refunds_description)).setText(memo);
        screen.findViewById(R.id.commit_apply).performClick();
    }

    /** The texts of the list's rows once it shows count rows. */
    private static List<String> rowTexts(final ListView list, final int count) {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getFooterViewsCount() == count;
            }
        });
        shadowOf(list).populateItems();
        return AppTestSupport.visibleTexts(list.getAdapter().getView(0, null, list));
    }
}
