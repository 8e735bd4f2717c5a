package com.bradevik.agency;

import static com.bradevik.agency.AppTestSupport.clickText;
import static com.bradevik.agency.AppTestSupport.visibleTexts;
import static com.bradevik.agency.AppTestSupport.waitForToast;
import static com.bradevik.agency.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.agency.activity.MainActivity;
import com.bradevik.agency.activity.NewLoginActivity;
import com.bradevik.agency.activity.LoadingActivity;
import com.bradevik.agency.activity.common.ChooseBankActivity;
import com.bradevik.agency.activity.common.ChooseBankBranchActivity;
import com.bradevik.agency.activity.common.IdcardInputActivity;
import com.bradevik.agency.activity.usercenter.ApplyCashActivity;
import com.bradevik.agency.activity.usercenter.ChooseCorpActivity;
import com.bradevik.agency.activity.usercenter.IdentityCardActivity;
import com.bradevik.agency.activity.usercenter.InOutDetailsActivity;
import com.bradevik.agency.activity.usercenter.UserBindActivity;
import com.bradevik.agency.activity.usercenter.WithdrawRecordsActivity;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.house.activitys.ApartMentWebPage;
import com.bradevik.agency.mine.activitys.MyInfoActivity;
import com.bradevik.agency.view.photoselector.photoselector.model.PhotoModel;
import com.bradevik.agency.view.photoselector.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import backend.Store;
import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void mineTabShowsTheServersBalanceAndStatuses() {
        Store.User user = AppTestSupport.loginUser();
        user.put("balance", "128.5");
        final MainActivity main = mineTab();
        waitForText(main, R.id.tv_balance, "128.5");
        // identity not verified yet: the card row refuses
        main.findViewById(R.id.mine_userbind).performClick();
        waitForToast("需先通过身份验证，才能绑定银行卡");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void profileSavesCompanyAndShopWithAndWithoutAvatar() throws Exception {
        Store.User user = AppTestSupport.loginUser();
        final MyInfoActivity info = myInfo(user);

        info.findViewById(R.id.agency_company_layout).performClick();
        Intent corpIntent = shadowOf(info).getNextStartedActivity();
        ChooseCorpActivity corp = build(ChooseCorpActivity.class, corpIntent);
        final AdapterView<?> list = (AdapterView<?>) corp.findViewById(R.id.lv_contacts);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 4;
            }
        });
        // sorted by pinyin under letter headers
        assertEquals("[A, 安居房产]", rowTexts(list, 0).toString());
        assertEquals("[Y, 易居置业]", rowTexts(list, 3).toString());
        ((EditText) corp.findViewById(R.id.et_search)).setText("jiahe");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        waitUntil(finished(corp));
        assertEquals("3", user.s("agency_company_id"));
        shadowOf(info).receiveResult(corpIntent, Activity.RESULT_OK, shadowOf(corp).getResultIntent());
        assertEquals("家和地产", text(info, R.id.userinfo_company));

        ((EditText) info.findViewById(R.id.userinfo_name)).setText("王五");
        ((EditText) info.findViewById(R.id.userinfo_store_add)).setText("徐汇店");
        info.findViewById(R.id.userinfo_save).performClick();
        waitForToast("修改成功~！");
        assertEquals("徐汇店", user.s("agency_shop_name"));
        assertEquals("家和地产", user.s("agency_company"));

        // a new avatar from the album goes up with the same form
        info.findViewById(R.id.userinfo_icon).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选取");
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File photo = writePhoto(new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg"));
        ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
        photos.add(new PhotoModel(photo.getAbsolutePath()));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        ((EditText) info.findViewById(R.id.userinfo_store_add)).setText("浦东店");
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets a click through once the last one is handled
        info.findViewById(R.id.userinfo_save).performClick();
        waitForToast("修改成功~！");
        assertEquals("浦东店", user.s("agency_shop_name"));
        assertEquals("3", user.s("agency_company_id"));
        assertTrue(user.s("head_portrait").contains("head.jpg"));
    }

    @Test
    public void cameraBadgeOnTheAvatarOffersThePhotoChoice() {
        MyInfoActivity info = myInfo(AppTestSupport.loginUser());
        info.findViewById(R.id.info_take_pic).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选取");
        assertEquals(PhotoSelectorActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void idNumberIsCheckedBeforeSendingAndSavedWhenValid() {
        Store.User user = AppTestSupport.loginUser();
        MyInfoActivity info = myInfo(user);
        info.findViewById(R.id.userinfo_idcard_ll).performClick();
        Intent input = shadowOf(info).getNextStartedActivity();
        IdcardInputActivity idcard = buildLoaded(IdcardInputActivity.class, input);
        ((EditText) idcard.findViewById(R.id.input_idcard)).setText("110105194912310021");
        idcard.findViewById(R.id.idcard_submit).performClick();
        waitForToast("身份证校验码错误，不是合法的身份证号码。");
        assertFalse(idcard.isFinishing());
        assertEquals("", user.s("idcard"));

        ((EditText) idcard.findViewById(R.id.input_idcard)).setText("11010519491231002X");
        idcard.findViewById(R.id.idcard_submit).performClick();
        waitUntil(finished(idcard));
        assertEquals("11010519491231002X", user.s("idcard"));
        shadowOf(info).receiveResult(input, Activity.RESULT_OK, shadowOf(idcard).getResultIntent());
        assertEquals("11010519491231002X", text(info, R.id.userinfo_idcard));
    }

    @Test
    public void businessCardPhotoFromTheCameraIsUploaded() throws Exception {
        Store.User user = AppTestSupport.loginUser();
        MyInfoActivity info = myInfo(user);
        info.findViewById(R.id.userinfo_bcard_ll).performClick();
        IdentityCardActivity card = buildLoaded(IdentityCardActivity.class, shadowOf(info).getNextStartedActivity());
        card.findViewById(R.id.idcard_front_img).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Intent camera = shadowOf(card).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePhoto(AppConfig.logFile); // what the camera app does with EXTRA_OUTPUT
        shadowOf(card).receiveResult(camera, Activity.RESULT_OK, null);
        card.findViewById(R.id.idcard_submit).performClick();
        waitForToast("更新成功!");
        assertTrue(user.s("business_card_front").endsWith(".jpg"));
    }

    @Test
    public void ocrFailureIsShownAndVerificationIsSubmitted() {
        Store.User user = AppTestSupport.loginUser();
        MyInfoActivity info = myInfo(user);

        info.findViewById(R.id.llOCR).performClick();
        waitForToast("身份识别服务不可用");

        info.findViewById(R.id.userinfo_auth_ll).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitForToast("用户认证申请已经提交!");
        assertEquals("1", user.s("idcard_status"));
    }

    @Test
    public void bindCardAndVerifyTheRemittedAmount() {
        Store.User user = AppTestSupport.loginUser();
        user.put("idcard_status", "2");
        user.put("name", "王五");
        user.put("balance", "12"); // the layout shows 0 before the load
        MainActivity main = mineTab();
        waitForText(main, R.id.tv_balance, "12");
        main.findViewById(R.id.mine_userbind).performClick();
        UserBindActivity bind = open(main, UserBindActivity.class);
        waitForText(bind, R.id.cb_go, "申请验证");

        pick(bind, R.id.province_ll, ChooseBankActivity.class, "上海市");
        pick(bind, R.id.city_ll, ChooseBankActivity.class, "上海市");
        pick(bind, R.id.ll_bank_list, ChooseBankActivity.class, "中国工商银行");
        bind.findViewById(R.id.ll_bank_branch_list).performClick();
        Intent branchIntent = shadowOf(bind).getNextStartedActivity();
        ChooseBankBranchActivity branch = build(ChooseBankBranchActivity.class, branchIntent);
        final AdapterView<?> branches = (AdapterView<?>) branch.findViewById(R.id.select_village_lv);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return branches.getAdapter().getCount() == 2; // the bank's branches in the city
            }
        });
        ((EditText) branch.findViewById(R.id.choose_xiaoqu_edittext)).setText("徐汇");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return branches.getAdapter().getCount() == 1;
            }
        });
        assertEquals("中国工商银行上海市徐汇支行", rowTexts(branches, 0).get(0));
        branches.performItemClick(null, 0, 0);
        shadowOf(bind).receiveResult(branchIntent, Activity.RESULT_OK, shadowOf(branch).getResultIntent());

        ((EditText) bind.findViewById(R.id.et_user_name)).setText("王五");
        ((EditText) bind.findViewById(R.id.et_bank_account)).setText("6222020200112233445");
        bind.findViewById(R.id.cb_go).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(finished(bind));
        assertEquals("2", user.s("bank_verify_status"));
        assertEquals("102290001234", user.s("bank_line_no"));
        assertEquals("上海市", user.s("kaihu_city"));
        assertEquals("中国工商银行", user.s("bank_name"));

        // back on the tab, the form now asks for the remitted amount
        main.findViewById(R.id.mine_userbind).performClick();
        final UserBindActivity verify = open(main, UserBindActivity.class);
        waitForText(verify, R.id.cb_go, "提交");
        String wrong = user.remitMoney.equals("0.50") ? "0.51" : "0.50";
        ((EditText) verify.findViewById(R.id.et_code)).setText(wrong);
        verify.findViewById(R.id.cb_go).performClick();
        waitForToast("验证金额错误，您还有2次机会");
        assertFalse(verify.isFinishing());
        ((EditText) verify.findViewById(R.id.et_code)).setText(user.remitMoney);
        verify.findViewById(R.id.cb_go).performClick();
        waitForToast("恭喜您，账号绑定成功！");
        assertTrue(verify.isFinishing());
        assertEquals("6", user.s("bank_verify_status"));
    }

    @Test
    public void withdrawAfterAcceptingTheAgreement() {
        Store.User user = AppTestSupport.loginUser();
        user.put("balance", "100");
        ActivityController<MainActivity> controller = mineTabController();
        final MainActivity main = controller.get();
        waitForText(main, R.id.tv_balance, "100");
        main.findViewById(R.id.mine_cash_ll).performClick();
        ApartMentWebPage page = open(main, ApartMentWebPage.class);
        page.findViewById(R.id.agree_tv).performClick();
        waitForToast("已同意");
        assertTrue(page.isFinishing());
        assertEquals("1", user.s("agree_protocol"));

        controller.pause().resume();
        final Intent[] next = {null};
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // until the reload after resume is in, a tap still opens the agreement
                main.findViewById(R.id.mine_cash_ll).performClick();
                next[0] = shadowOf(main).getNextStartedActivity();
                return next[0].getComponent().getClassName().equals(ApplyCashActivity.class.getName());
            }
        });
        ApplyCashActivity cash = build(ApplyCashActivity.class, next[0]);
        assertEquals("您当前可提现金额为100金币", text(cash, R.id.apply_cash_title));
        ((EditText) cash.findViewById(R.id.cash_num)).setText("150");
        cash.findViewById(R.id.cash_submit).performClick();
        waitForToast("提现金额不能超过可提现余额100");
        assertFalse(cash.isFinishing());
        ((EditText) cash.findViewById(R.id.cash_num)).setText("30");
        cash.findViewById(R.id.cash_submit).performClick();
        waitForToast("申请已提交!");
        assertTrue(cash.isFinishing());
        assertEquals("70", user.s("balance"));

        controller.pause().resume();
        waitForText(main, R.id.tv_balance, "70");
        main.findViewById(R.id.mine_cash_record).performClick();
        ActivityController<WithdrawRecordsActivity> records = Robolectric.buildActivity(
                WithdrawRecordsActivity.class, AppTestSupport.waitForNextActivity(main)).setup();
        final AdapterView<?> list = (AdapterView<?>) records.get().findViewById(R.id.withdraw_records_lv);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && rowTexts(list, 0).contains("提现申请中");
            }
        });
        assertTrue(rowTexts(list, 0).toString(), rowTexts(list, 0).contains("30"));

        // the platform pays it while the user is away; the first return shows it
        records.pause().stop();
        user.withdrawals.get(0).put("status", "1");
        records.restart().start().resume();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(list, 0).contains("提现申请成功");
            }
        });
    }

    @Test
    public void walletListsIncomeAndExpensesByPage() {
        Store.User user = AppTestSupport.loginUser();
        for (int i = 1; i <= 12; i++) {
            user.flows.add(flow("带看奖励" + i, String.valueOf(i), "1"));
            if (i <= 3) user.flows.add(flow("提现" + i, "-" + i, "-1")); // expenses fit on one page
        }
        MainActivity main = mineTab();
        main.findViewById(R.id.mine_my_wallet).performClick();
        InOutDetailsActivity wallet = open(main, InOutDetailsActivity.class);
        final AdapterView<?> income = (AdapterView<?>) wallet.findViewById(R.id.income_listview);
        final AdapterView<?> outgoing = (AdapterView<?>) wallet.findViewById(R.id.outgoing_listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return income.getAdapter() != null && outgoing.getAdapter() != null;
            }
        });
        assertEquals(10, rows(income));
        assertTrue(rowTexts(income, 0).toString(), rowTexts(income, 0).toString().contains("带看奖励12"));
        assertEquals(3, rows(outgoing));
        assertTrue(rowTexts(outgoing, 0).toString().contains("提现3"));
        // scrolling to the end loads the next page
        ((ListView) income).setSelection(9);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // lets the list lay out
                return rows(income) == 12;
            }
        });
        assertTrue(rowTexts(income, 11).toString().contains("带看奖励1"));
    }

    @Test
    public void logoutReturnsToLoginAndARestartAsksForLogin() {
        AppTestSupport.loginUser();
        MainActivity main = mineTab();
        main.findViewById(R.id.mine_login_out).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(JPushInterface.isPushStopped(main));
        assertEquals("", UserStore.getInstance().getUserInfo(main).getAgency_user_id());

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        next = AppTestSupport.waitForNextActivity(loading);
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- helpers

    private static MainActivity mineTab() {
        return mineTabController().get();
    }

    private static ActivityController<MainActivity> mineTabController() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.rb_wode).performClick();
        waitUntil(settled());
        return controller;
    }

    /** The profile screen, opened from the mine tab, once it shows the user's data. */
    private static MyInfoActivity myInfo(Store.User user) {
        MainActivity main = mineTab();
        main.findViewById(R.id.mine_userinfo).performClick();
        MyInfoActivity info = open(main, MyInfoActivity.class);
        waitForText(info, R.id.userinfo_mobile, user.s("mobile"));
        return info;
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = AppTestSupport.waitForNextActivity(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return build(type, next);
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a ChooseBank list from row, taps the entry named name and hands the result back. */
    private static void pick(Activity caller, int row, Class<? extends Activity> type, final String name) {
        caller.findViewById(row).performClick();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity picker = build(type, intent);
        final AdapterView<?> list = (AdapterView<?>) picker.findViewById(R.id.lv_bank);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && indexOf(list, name) >= 0;
            }
        });
        list.performItemClick(null, indexOf(list, name), 0);
        shadowOf(caller).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static int indexOf(AdapterView<?> list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (rowTexts(list, i).contains(name)) return i;
        }
        return -1;
    }

    private static java.util.List<String> rowTexts(AdapterView<?> list, int position) {
        return visibleTexts(list.getAdapter().getView(position, null, (ViewGroup) list));
    }

    private static int rows(AdapterView<?> list) {
        return list.getAdapter().getCount() - ((ListView) list).getFooterViewsCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForText(final Activity activity, final int id, final String expected) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(activity, id));
            }
        });
    }

    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** Lets the main looper run a little while, for calls that show nothing until they end. */
    private static Callable<Boolean> settled() {
        final int[] calls = {0};
        return new Callable<Boolean>() {
            public Boolean call() {
                return ++calls[0] > 8;
            }
        };
    }

    /**
     * Builds the screen and waits until its first request has loaded the user info that its taps
     * need (another screen's late request can close the shared loading dialog before that).
     */
    private static <T extends Activity> T buildLoaded(Class<T> type, Intent intent) {
        final T activity = build(type, intent);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Field userInfo = activity.getClass().getDeclaredField("userInfo");
                userInfo.setAccessible(true);
                return userInfo.get(activity) != null;
            }
        });
        return activity;
    }

    private static File writePhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return file;
    }

    private static Store.Rec flow(String type, String points, String io) {
        Store.Rec rec = new Store.Rec();
        rec.put("trade_type", type);
        rec.put("create_time", "2024-05-01 10:00");
        rec.put("points", points);
        rec.put("trade_house", "");
        rec.put("io", io);
        return rec;
    }
}
