package com.zalvolor.lovefamily;

import static com.zalvolor.lovefamily.AppTestSupport.clickText;
import static com.zalvolor.lovefamily.AppTestSupport.visibleTexts;
import static com.zalvolor.lovefamily.AppTestSupport.waitForToast;
import static com.zalvolor.lovefamily.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.zalvolor.lovefamily.activity.LoadingActivity;
import com.zalvolor.lovefamily.activity.MainActivity;
import com.zalvolor.lovefamily.activity.renter.MyWalletActivity;
import com.zalvolor.lovefamily.activity.renter.OpenCasesActivity;
import com.zalvolor.lovefamily.activity.renter.RuleActivity;
import com.zalvolor.lovefamily.activity.usercenter.AboutUsActivity;
import com.zalvolor.lovefamily.activity.usercenter.ChooseCompanyActivity;
import com.zalvolor.lovefamily.activity.usercenter.MyInfoActivity;
import com.zalvolor.lovefamily.activity.usercenter.NewLoginActivity;
import com.zalvolor.lovefamily.activity.usercenter.ScanAgencyActivity;
import com.zalvolor.lovefamily.activity.usercenter.ScanImageActivity;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void profileSavesCompanyIdShopAvatarAndCardAndTheTabShowsIt() throws Exception {
        Store.User user = AppTestSupport.loginUser();
        ActivityController<MainActivity> main = mineTab();
        MyInfoActivity info = myInfo(main.get());

        info.findViewById(R.id.agency_company_layout).performClick();
        Intent companyIntent = shadowOf(info).getNextStartedActivity();
        ChooseCompanyActivity choose = build(ChooseCompanyActivity.class, companyIntent);
        final ListView companies = (ListView) choose.findViewById(R.id.choose_company_listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return companies.getAdapter() != null && companies.getAdapter().getCount() == 4;
            }
        });
        assertEquals("[家和地产]", rowTexts(companies, 2).toString());
        companies.performItemClick(null, 2, 2);
        assertTrue(choose.isFinishing());
        shadowOf(info).receiveResult(companyIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("家和地产", text(info, R.id.userinfo_company));

        ((EditText) info.findViewById(R.id.userinfo_name)).setText("王五");
        ((EditText) info.findViewById(R.id.userinfo_idcard)).setText("11010519491231002X");
        ((EditText) info.findViewById(R.id.userinfo_store)).setText("徐汇店");

        // the avatar from the camera, which writes its shot to the file the screen named
        info.findViewById(R.id.userinfo_icon).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);

        // a business card from the photo selector, through the grid's add tile
        GridView cards = (GridView) info.findViewById(R.id.myinfo_card_pictures);
        assertEquals(1, cards.getAdapter().getCount());
        cell(cards, 0).findViewById(R.id.photo_img).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选取");
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
        photos.add(new PhotoModel(writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg")).getPath()));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        assertEquals(2, cards.getAdapter().getCount());

        save(info);
        waitForToast("修改成功~！");
        assertEquals("王五", user.s("name"));
        assertEquals("11010519491231002X", user.s("idcard"));
        assertEquals("3", user.s("agency_company_id"));
        assertEquals("家和地产", user.s("agency_company"));
        assertEquals("徐汇店", user.s("agency_shop_name"));
        assertTrue(user.s("head_portrait").endsWith(".jpg"));
        assertEquals(1, user.cards.size());
        // the screen keeps the user the server answered
        UserInfo cached = UserCache.getInstance().getUser(info);
        assertEquals("家和地产", cached.getAgency_company());
        assertEquals(user.s("head_portrait"), cached.getHead_portrait());
        assertTrue(cached.getBusiness_card_list().contains(user.cards.get(0).s("business_card_id")));
        // the card just saved is deleted from this screen on the server too
        cards.getOnItemLongClickListener().onItemLongClick(cards, cell(cards, 0), 0, 0);
        cell(cards, 0).findViewById(R.id.photo_delete_img).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return user.cards.isEmpty();
            }
        });

        info.finish();
        main.pause().resume();
        assertEquals("王五", text(main.get(), R.id.mine_user_name));
    }

    @Test
    public void aRefusedIdNumberIsNotSent() {
        Store.User user = AppTestSupport.loginUser();
        MyInfoActivity info = myInfo(mineTab().get());
        ((EditText) info.findViewById(R.id.userinfo_name)).setText("王五");
        ((EditText) info.findViewById(R.id.userinfo_idcard)).setText("110105194912310021"); // wrong check digit
        save(info);
        waitForToast("请填写正确的身份证号码~！");
        settle();
        assertEquals("测试经纪人", user.s("name"));
        assertEquals("", user.s("idcard"));
    }

    @Test
    public void aDeletedBusinessCardIsGoneAfterReload() throws Exception {
        Store.User user = AppTestSupport.loginUser();
        MainActivity main = mineTab().get();
        MyInfoActivity info = myInfo(main);
        GridView cards = (GridView) info.findViewById(R.id.myinfo_card_pictures);
        cell(cards, 0).findViewById(R.id.photo_img).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        save(info);
        waitForToast("修改成功~！");
        assertEquals(1, user.cards.size());
        info.finish();

        // reopened, the card shows; a long press marks it, the mark deletes it on the server
        main.findViewById(R.id.mine_to_userinfo).performClick();
        info = open(main, MyInfoActivity.class);
        cards = (GridView) info.findViewById(R.id.myinfo_card_pictures);
        assertEquals(2, cards.getAdapter().getCount());
        View first = cell(cards, 0);
        final ImageView picture = (ImageView) first.findViewById(R.id.photo_img);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return picture.getDrawable() instanceof BitmapDrawable;
            }
        });
        cards.getOnItemLongClickListener().onItemLongClick(cards, first, 0, 0);
        View delete = cell(cards, 0).findViewById(R.id.photo_delete_img);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        final GridView shown = cards;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shown.getAdapter().getCount() == 1;
            }
        });
        assertTrue(user.cards.isEmpty());
        info.finish();

        main.findViewById(R.id.mine_to_userinfo).performClick();
        info = open(main, MyInfoActivity.class);
        assertEquals(1, ((GridView) info.findViewById(R.id.myinfo_card_pictures)).getAdapter().getCount());
    }

    @Test
    public void walletShowsTheBalanceAndThePointsFlowByPage() {
        Store.User user = AppTestSupport.loginUser();
        user.put("balance", "256");
        for (int i = 1; i <= 12; i++) {
            Store.Rec flow = new Store.Rec();
            flow.put("trade_type", i == 12 ? "80" : "60");
            flow.put("create_time", "2024-05-" + (10 + i) + " 10:00");
            flow.put("points", String.valueOf(i));
            flow.put("trade_house", "阳光小区" + i);
            flow.put("io", "1");
            user.flows.add(flow);
        }
        final MainActivity main = mineTab().get();
        // the row opens the wallet once the tab has the counts
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                main.findViewById(R.id.mine_my_wallet).performClick();
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        MyWalletActivity wallet = open(main, MyWalletActivity.class);
        assertEquals("256", text(wallet, R.id.tv_balance));
        final ListView list = (ListView) wallet.findViewById(R.id.mListView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 10;
            }
        });
        assertEquals("[新用户注册, 阳光小区12, 2024-05-22 10:00, 12]", rowTexts(list, 0).toString());
        assertTrue(rowTexts(list, 1).contains("中介发布房源奖励"));
        list.setSelection(9);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 12;
            }
        });
        assertTrue(rowTexts(list, 11).contains("阳光小区1"));
    }

    @Test
    public void complaintCasesListOngoingAndEnded() {
        Store.User user = AppTestSupport.loginUser();
        synchronized (AppTestSupport.server.store) {
            AppTestSupport.server.store.complaints.add(complaint(user, "13800001111", "10", ""));
            AppTestSupport.server.store.complaints.add(complaint(user, "13800002222", "60", "房源确未出租"));
        }
        MainActivity main = mineTab().get();
        main.findViewById(R.id.mine_my_cases).performClick();
        OpenCasesActivity cases = open(main, OpenCasesActivity.class);
        final ListView list = (ListView) cases.findViewById(R.id.mListView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 1;
            }
        });
        assertTrue(rowTexts(list, 0).toString(), rowTexts(list, 0).contains("13800001111"));
        assertTrue(rowTexts(list, 0).contains("状态：申请退款"));

        cases.findViewById(R.id.rl_filtrate).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已结束的申请");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 1 && rowTexts(list, 0).contains("13800002222");
            }
        });
        assertTrue(rowTexts(list, 0).contains("状态：退款失败"));
        assertTrue(rowTexts(list, 0).contains("结果：房源确未出租"));
    }

    @Test
    public void rulesAboutWithTheVersionAndItsQrPages() throws Exception {
        AppTestSupport.loginUser();
        MainActivity main = mineTab().get();
        main.findViewById(R.id.ll_rule).performClick();
        RuleActivity rules = open(main, RuleActivity.class);
        assertTrue(visibleTexts(rules.getWindow().getDecorView()).contains("规则说明"));

        main.findViewById(R.id.mine_about_us).performClick();
        // an installed version other than the layout's placeholder
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "3.1.7";
        AboutUsActivity about = open(main, AboutUsActivity.class);
        assertEquals("3.1.7", text(about, R.id.about_us_edition));
        about.findViewById(R.id.about_us_to_download).performClick();
        ScanImageActivity renter = open(about, ScanImageActivity.class);
        assertTrue(visibleTexts(renter.getWindow().getDecorView()).contains("巴乐兔租客版"));
        about.findViewById(R.id.about_us_to_download_agency).performClick();
        ScanAgencyActivity agency = open(about, ScanAgencyActivity.class);
        assertTrue(visibleTexts(agency.getWindow().getDecorView()).contains("巴乐兔中介版"));
    }

    @Test
    public void logoutClearsTheUserAndTheSplashThenGoesToLogin() {
        AppTestSupport.loginUser();
        MainActivity main = mineTab().get();
        main.findViewById(R.id.mine_login_out).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", UserCache.getInstance().getUser(main).getId());

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        next = AppTestSupport.waitForNextActivity(loading);
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- helpers

    /** The app from its start after a login, on the mine tab. */
    private static ActivityController<MainActivity> mineTab() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent intent = AppTestSupport.waitForNextActivity(loading);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main.get().findViewById(R.id.rb_wode).performClick();
        settle();
        return main;
    }

    private static MyInfoActivity myInfo(MainActivity main) {
        main.findViewById(R.id.mine_to_userinfo).performClick();
        return open(main, MyInfoActivity.class);
    }

    /** Taps the title bar's 保存: the area around the word takes the tap. */
    private static void save(MyInfoActivity info) {
        ((View) AppTestSupport.findText(info.getWindow().getDecorView(), "保存").getParent()).performClick();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = AppTestSupport.waitForNextActivity(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return build(type, next);
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The grid's cell at position, laid out as the grid shows it. */
    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    private static List<String> rowTexts(AdapterView<?> list, int position) {
        return visibleTexts(list.getAdapter().getView(position, null, (ViewGroup) list));
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the main looper run a little while, for answers that change nothing on screen. */
    private static void settle() {
        final int[] calls = {0};
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ++calls[0] > 8;
            }
        });
    }

    private static File writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static Store.Rec complaint(Store.User user, String defendantMobile, String status, String result) {
        Store.Rec c = new Store.Rec();
        c.put("trade_complain_id", "tc" + defendantMobile);
        c.put("complainant_id", user.s("agency_user_id"));
        c.put("defendant_mobile", defendantMobile);
        c.put("appeal_house_name", "阳光小区");
        c.put("appeal_house_detail", "3号楼201");
        c.put("create_time", "2024-05-01 10:00");
        c.put("reason_type", "10");
        c.put("status", status);
        c.put("appeal_result", result);
        return c;
    }
}
