package com.bradevik.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import com.bradevik.agency.activity.usercenter.company.CharacterParser;
import com.bradevik.agency.activity.usercenter.company.SortModel;
import com.bradevik.agency.activity.usercenter.company.SortModelComparator;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.api2.ShieldSigner;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.IdCardValidator;
import com.bradevik.agency.tools.StringUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules the jobs rest on: request folders, the shield token, the stored user, checks and sorting. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void buildUrlChoosesTheFolderOfEachPath() {
        String base = HttpHelper.baseUrl;
        assertEquals(base + "Agency303/AgencyHouse/getMyHouseList.html", HttpHelper.buildUrl("AgencyHouse/getMyHouseList.html"));
        assertEquals(base + "Agency303/Trip/getDetail.html", HttpHelper.buildUrl("Trip/getDetail.html"));
        assertEquals(base + "App304/WebShare/houseDetail", HttpHelper.buildUrl("WebShare/houseDetail"));
        assertEquals(base + "Agency300/AgencyHouse/getHouseList.html", HttpHelper.buildUrl("AgencyHouse/getHouseList.html"));
        String report = "t.gif?ran=0.1&c=weixin_share_agency&s=7";
        assertEquals(base + report, HttpHelper.buildUrl(report));
    }

    @Test
    public void theShieldTokenSignsThePathWithItsSalt() throws Exception {
        String token = ShieldSigner.buildShieldToken("indexdologin");
        String[] parts = token.split(":");
        assertEquals(5, parts[1].length());
        assertEquals(md5(md5("SHIELD_KEY_PLACEHOLDER") + parts[1] + "indexdologin"), parts[0]);
    }

    @Test
    public void theStoredUserReadsBackUnderItsOwnKeys() {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo info = new UserInfo();
        info.setAgency_user_id("1001");
        info.setName("王经纪");
        info.setIdcard("11010519491231002X");
        info.setAgency_company("安居");
        info.setAgency_shop_name("陆家嘴店");
        info.setUt("token");
        UserStore.getInstance().saveUserInfo(context, info);
        UserInfo read = UserStore.getInstance().getUserInfo(context);
        assertEquals("王经纪", read.getName());
        assertEquals("11010519491231002X", read.getIdcard());
        assertEquals("安居", read.getAgency_company());
        assertEquals("陆家嘴店", read.getAgency_shop_name());
        assertEquals("token", read.getUt());

        UserStore.getInstance().clearUserInfo(context);
        assertEquals("", UserStore.getInstance().getUserInfo(context).getAgency_user_id());
    }

    @Test
    public void idNumbersAreCheckedForLengthAreaDateAndCheckDigit() throws Exception {
        assertEquals("", IdCardValidator.validate("11010519491231002X"));
        assertEquals("", IdCardValidator.validate("31010419900307123x"));
        assertFalse(IdCardValidator.validate("110105194912310021").isEmpty());
        assertFalse(IdCardValidator.validate("310104199902301238").isEmpty());
        assertFalse(IdCardValidator.validate("99010519491231002X").isEmpty());
        assertFalse(IdCardValidator.validate("1101051949123100").isEmpty());
    }

    @Test
    public void blankAndNullTextCountAsEmpty() {
        assertFalse(StringUtils2.isNotEmpty(null));
        assertFalse(StringUtils2.isNotEmpty("  "));
        assertFalse(StringUtils2.isNotEmpty("null"));
        assertTrue(StringUtils2.isNotEmpty("0"));
    }

    @Test
    public void companiesSortByTheirPinyinLetterWithOthersLast() {
        List<SortModel> companies = new ArrayList<SortModel>();
        for (String name : new String[]{"中原地产", "3A置业", "北京链家", "安居客"}) {
            SortModel model = new SortModel();
            model.setName(name);
            String letter = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
            model.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
            companies.add(model);
        }
        Collections.sort(companies, new SortModelComparator());
        assertEquals("安居客", companies.get(0).getName());
        assertEquals("北京链家", companies.get(1).getName());
        assertEquals("中原地产", companies.get(2).getName());
        assertEquals("3A置业", companies.get(3).getName());
    }

    @Test
    public void theNumericDrawableIdsInTheCodeResolve() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int[] pinned = {2130838121, 2130838122, 2130838123, 2130837720, 2130837757, 2130838209, 2130837915, 2130837946};
        for (int id : pinned) {
            assertEquals("drawable", res.getResourceTypeName(id));
            assertTrue(res.getDrawable(id) != null);
        }
        assertEquals(2130838121, R.drawable.tour_guide1);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
