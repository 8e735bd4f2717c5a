/*
 * Persists the logged-in user's profile and city data in two private SharedPreferences files.
 * CACHE_USER_CITY holds the raw city-list JSON and the current city as JSON, and CACHE_USER_KEY
 * holds each user field under its own key. Writes use commit, so they finish before the method
 * returns. Save and load methods pair up by key. Loads return defaults (an empty list, a null
 * city, blank user fields) when nothing was saved.
 */
package com.bradevik.agency.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.bradevik.agency.config.bean.CityBean;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.StringUtils2;

import java.util.ArrayList;

public class UserStore {
    private static UserStore instance;

    /**
     * One shared store, created on the first call; it keeps no data of its own, so every read goes
     * back to preferences.
     */
    public static UserStore getInstance() {
        if (instance == null)
            instance = new UserStore();
        return instance;
    }

    public ArrayList<CityBean> getCityList(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CACHE_USER_CITY", Context.MODE_PRIVATE);
        String json = preferences.getString("cityLists", "");
        // The result comes from parseArray; with no saved list the empty default is not parsed
        // and an empty list is returned.
        ArrayList<CityBean> cityBeen = new ArrayList<CityBean>();
        if (StringUtils2.isNotEmpty(json)) {
            // Nothing catches exceptions here, so malformed JSON saved by saveCityList reaches the
            // caller as a parse exception.
            cityBeen = (ArrayList<CityBean>) JSONArray.parseArray(json, CityBean.class);
        }
        return cityBeen;
    }

    public void saveCurrentCity(Context context, CityBean city) {
        SharedPreferences preferences = context.getSharedPreferences("CACHE_USER_CITY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Serializes the whole bean with fastjson; getCurrentCity reads it back from the same key.
        editor.putString("currentCity", JSON.toJSONString(city));
        editor.commit();

    }

    /**
     * info must not be null. Several preference keys differ from the getter names: getIdcard is
     * stored as cardNo, getName as userName and getAgency_company as companyName. getUserInfo uses
     * the same keys, so change both together.
     */
    public void saveUserInfo(Context context, UserInfo info) {
        SharedPreferences preferences = context.getSharedPreferences("CACHE_USER_KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("agency_user_id", info.getAgency_user_id());
        editor.putString("userName", info.getName());
        editor.putString("mobile", info.getMobile());
        editor.putString("cardNo", info.getIdcard());
        editor.putString("companyName", info.getAgency_company());
        editor.putString("store", info.getAgency_shop_name());
        editor.putString("head_portrait", info.getHead_portrait());
        editor.putString("business_card_list", info.getBusiness_card_list());
        editor.putString("agency_company_id", info.getAgency_company_id());
        editor.putString("dd_call_id", info.getDd_call_id());
        editor.putString("area_name", info.getArea_name());
        editor.putString("ut", info.getUt());
        editor.commit();
    }

    /**
     * Stores the string as given, without validation; getCityList parses it on read.
     */
    public void saveCityList(Context context, String citys) {

        SharedPreferences preferences = context.getSharedPreferences("CACHE_USER_CITY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cityLists", citys);
        editor.commit();
    }

    public CityBean getCurrentCity(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CACHE_USER_CITY", Context.MODE_PRIVATE);
        String cityString = preferences.getString("currentCity", "");
        CityBean cityBean = null;
        if (StringUtils2.isNotEmpty(cityString)) {
            // Yields null when no city was saved, unlike getCityList, which returns an empty list,
            // so callers must handle null.
            cityBean = JSONObject.parseObject(cityString, CityBean.class);
        }
        return cityBean;
    }

    public UserInfo getUserInfo(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("CACHE_USER_KEY", Context.MODE_PRIVATE);
        // Never returns null: a fresh UserInfo is filled and each missing key yields an empty
        // string, so after clearUserInfo every field reads as empty.
        UserInfo userInfo = new UserInfo();
        userInfo.setAgency_user_id(preferences.getString("agency_user_id", ""));
        userInfo.setName(preferences.getString("userName", ""));
        userInfo.setMobile(preferences.getString("mobile", ""));
        userInfo.setIdcard(preferences.getString("cardNo", ""));
        userInfo.setAgency_company(preferences.getString("companyName", ""));
        userInfo.setAgency_shop_name(preferences.getString("store", ""));
        userInfo.setHead_portrait(preferences.getString("head_portrait", ""));
        userInfo.setBusiness_card_list(preferences.getString("business_card_list", ""));
        userInfo.setAgency_company_id(preferences.getString("agency_company_id", ""));
        userInfo.setDd_call_id(preferences.getString("dd_call_id", ""));
        userInfo.setArea_name(preferences.getString("area_name", ""));
        userInfo.setUt(preferences.getString("ut", ""));

        return userInfo;
    }

    /**
     * Clears only the user file; the saved city list and current city stay.
     */
    public void clearUserInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CACHE_USER_KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }
}
