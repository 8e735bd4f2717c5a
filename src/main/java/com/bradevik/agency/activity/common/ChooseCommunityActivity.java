/*
 * Lets the user choose a residential subdistrict, either from those near the device's location or
 * through a keyword search, and returns it to the caller with result code 2001. onCreate loads
 * saved search history from SharedPreferences, sets up the search box and the result list, then
 * starts AMap location if GPS is on, or otherwise asks the user to turn it on. Each location fix
 * writes the coordinates into AppConfig and fetches nearby subdistricts, which are also kept in
 * cachedSubdistricts. Typed text triggers a keyword search whose outdated replies are dropped, and
 * emptying the box restores the cached list. Both request paths refill the same subdistricts list
 * that the adapter displays and the click handler reads.
 */
package com.bradevik.agency.activity.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.adapter.SearchHistoryAdapter;
import com.bradevik.agency.adapter.VillageAdapter;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.CityBean;
import com.bradevik.agency.config.bean.Subdistrict;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.tools.KeyboardUtils;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.AlertDialogs;
import com.bradevik.agency.view.CustomAutoCompleteTextView;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.NoScrollListView;
import com.bradevik.agency.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCommunityActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    /*
     * 位置监听
     */
    private LocationManagerProxy locationClient;

    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Index 0 holds a header row added in initSearchBar, with saved entries after it; the list is
     * persisted as a JSON array under "search_data".
     */
    private ArrayList<String> searchHistory = new ArrayList<String>();
    private SharedPreferences sharedPreferences;
    private VillageAdapter subdistrictAdapter;
    private CustomAutoCompleteTextView searchInput;
    private TitleBar titleBar;
    private Context context;
    private RelativeLayout backButtonLayout;
    private LinearLayout emptyFooter;
    private TextView searchButton;
    private TextView infoText;
    /*
     * 符号图片Getter
     */
    final android.text.Html.ImageGetter imageGetter = new android.text.Html.ImageGetter() {

        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable drawables = ChooseCommunityActivity.this.getResources().getDrawable(id);
            drawables.setBounds(0, 0, 40, 40);
            return drawables;
        }
    };
    private NoScrollListView resultListView;
    private List<Subdistrict> subdistricts;
    /**
     * Filled only by location-based requests; keyword searches never add to it, so it holds the
     * nearby results that onTextChanged restores.
     */
    private List<Subdistrict> cachedSubdistricts;
    /**
     * Set from the current city in UserStore when that has a non-empty id; otherwise null is sent
     * as city_id.
     */
    private String cityId;
    private boolean resumeLocating;

    /*
     * 手机GPS定位
     */
    private void startLocating() {
        // Fixes arrive at onLocationChanged(AMapLocation) because this activity registers itself
        // as the listener.
        locationClient = LocationManagerProxy.getInstance(this);
        locationClient.requestLocationData("lbs", -1, 15F, this);
        locationClient.setGpsEnable(true);
    }

    /*
     * 结果列表初始化
     */
    private void initResultViews() {
        resultListView = (NoScrollListView) findViewById(R.id.select_village_lv);
        subdistricts = new ArrayList<Subdistrict>();
        cachedSubdistricts = new ArrayList<Subdistrict>();
        subdistrictAdapter = new VillageAdapter(this, subdistricts);
        emptyFooter = (LinearLayout) findViewById(R.id.choose_xiaoqu_foot);
        infoText = (TextView) findViewById(R.id.xiaoqu_info_tv);
        resultListView.setAdapter(subdistrictAdapter);

        // Returns the tapped subdistrict's id, name, address and area in a Bundle with result code
        // 2001, records its name in the search history and closes the screen.
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putString("id", subdistricts.get(position).getId());
                b.putString("name", subdistricts.get(position).getName());
                b.putString("address", subdistricts.get(position).getAddress());
                b.putString("area", subdistricts.get(position).getArea());
                intent.putExtras(b);
                // The AppConfig city, area and district codes are cleared before the result is
                // returned.
                AppConfig.cityCode = null;
                AppConfig.areaCode = null;
                AppConfig.districtCode = null;
                setResult(2001, intent);

                String key = subdistricts.get(position).getName();

                // Six stored items, header included, are the cap, so index 5 is dropped before the
                // chosen name goes in at the front.
                if (searchHistory.size() == 6) {
                    searchHistory.remove(5);
                }
                for (int i = 0; i < searchHistory.size(); i++) {
                    if (searchHistory.get(i) != null) {
                        if (searchHistory.get(i).equals(key)) {
                            searchHistory.remove(i);
                            searchHistory.remove(0);
                            searchHistory.add(0, key);
                        } else {
                            if (searchHistory.get(i) != null) {
                                searchHistory.remove(0);
                                searchHistory.add(0, key);

                            }
                        }
                    }
                }
                // commit writes the updated history synchronously under "search_data" before
                // finish.
                sharedPreferences.edit().putString("search_data", JSON.toJSONString(searchHistory)).commit();
                finish();
            }
        });
        backButtonLayout = (RelativeLayout) findViewById(R.id.titlebar_back_rl);
        backButtonLayout.setOnClickListener(this);
        searchButton = (TextView) findViewById(R.id.search_village);
        searchButton.setOnClickListener(this);
    }

    /*
     * 申请小区列表
     */
    private void requestSubdistricts() {
        // User id is sent only when someone is logged in. lon_and_lat puts longitude first,
        // because sortKey holds longitude and keyword holds latitude; for example, latitude 31.23
        // and longitude 121.47 give "121.47,31.23". name is the current box text.
        RequestParams params = new RequestParams();
        UserInfo userInfo = UserStore.getInstance().getUserInfo(this);
        if (userInfo != null) {
            params.put("agency_user_id", userInfo.getAgency_user_id());
        }
        params.put("lon_and_lat", AppConfig.sortKey + "," + AppConfig.keyword);
        params.put("name", searchInput.getText().toString());
        params.put("city_id", cityId);

        HttpHelper.sendRequest("House/getSubdistrictList.html", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // onStart shows the loading dialog without calling super; onFinish dismisses it.
                LoadingDialog.show(context);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(context);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("code_response", "" + response);
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("code").equals("0")) {
                        String str = response.getString("result");
                        // A result of "null" or "[]" counts as no results: the footer and toast
                        // appear and the list keeps its old contents.
                        if (!str.equals("null") && !"[]".equals(str)) {
                            emptyFooter.setVisibility(View.GONE);
                            JSONArray result = response.getJSONArray("result");
                            // The displayed list is replaced, and each parsed item is also
                            // appended to cachedSubdistricts, which is not cleared here.
                            subdistricts.clear();
                            Subdistrict sub = new Subdistrict();
                            for (int i = 0; i < result.length(); i++) {
                                sub = JSON.parseObject(result.getJSONObject(i).toString(), Subdistrict.class);
                                subdistricts.add(sub);
                                cachedSubdistricts.add(sub);
                            }
                            subdistrictAdapter.notifyDataSetChanged();
                        } else {
                            emptyFooter.setVisibility(View.VISIBLE);
                            infoText.setText("未检索到附近小区");
                            Toast.makeText(context, "未检索到附近小区", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(context, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 搜索小区
     */
    private void searchSubdistricts() {
        // Empty text only shows a toast and sends nothing. Unlike onTextChanged, spaces count as
        // text here.
        if (searchInput.getText().toString().equals("")) {
            Toast.makeText(context, "请输入关键字", Toast.LENGTH_SHORT).show();
        } else {
            // The text at send time is kept so that the reply can be checked against the box's
            // text when it arrives.
            final String keyword = searchInput.getText().toString();
            RequestParams params = new RequestParams();
            UserInfo userInfo = UserStore.getInstance().getUserInfo(this);
            if (userInfo != null) {
                params.put("agency_user_id", userInfo.getAgency_user_id());
            }
            params.put("lon_and_lat", AppConfig.sortKey + "," + AppConfig.keyword);
            params.put("name", searchInput.getText().toString());
            params.put("city_id", cityId);

            HttpHelper.sendRequest("House/getSubdistrictList.html", params, new JsonHttpResponseHandler() {


                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(0, headers, response);
                    // A reply for text that has since changed is dropped.
                    if (!keyword.equals(searchInput.getText().toString())) {
                        return;
                    }

                    try {
                        if (response.getString("code").equals("0")) {
                            String str = response.getString("result");
                            // The same empty-result rule as the nearby request applies, with a
                            // search-specific message.
                            if (!str.equals("null") && !"[]".equals(str)) {
                                emptyFooter.setVisibility(View.GONE);
                                JSONArray result = response.getJSONArray("result");

                                if (result.length() == 0) {


                                }

                                // Only the displayed list is replaced; the cache keeps the nearby
                                // results for when the box is emptied.
                                subdistricts.clear();
                                Subdistrict sub = new Subdistrict();
                                for (int i = 0; i < result.length(); i++) {
                                    String strin = result.getJSONObject(i).toString();
                                    sub = JSON.parseObject(strin, Subdistrict.class);
                                    subdistricts.add(sub);

                                    Log.d("SUB", strin);
                                    Log.d("SUB", "name=" + sub.getName() + "&address=" + sub.getAddress());
                                }

                                subdistrictAdapter.notifyDataSetChanged();
                            } else {
                                emptyFooter.setVisibility(View.VISIBLE);
                                infoText.setText("未检索到該小区,换一个试试吧");
                                Toast.makeText(context, "未检索到該小区,换一个试试吧", Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // A failed search calls only super, so no message is shown and the list stays
                    // as it was.
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }


    /*
     * 搜索框初始化
     */
    private void initSearchBar() {
        titleBar = (TitleBar) findViewById(R.id.choose_xiaoqu_titlebar);
        titleBar.setTitleText("选择小区");
        titleBar.setBackArrowVisibility(View.VISIBLE);
        titleBar.getBackArrow().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        searchInput = (CustomAutoCompleteTextView) findViewById(R.id.choose_xiaoqu_edittext);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every edit that leaves text sends a search; an empty box restores the cached
                // nearby results, if there are any.
                if (StringUtils2.isNotEmpty(searchInput.getText().toString())) {
                    searchSubdistricts();
                } else {
                    if (cachedSubdistricts.size() > 0) {
                        subdistricts.clear();
                        subdistricts.addAll(cachedSubdistricts);
                        subdistrictAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Enter hides the keyboard and runs a search; returning false lets the key event carry on
        // to default handling.
        searchInput.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideKeyboard(v);
                    searchSubdistricts();

                }
                return false;
            }
        });
        searchInput.setHint("根据关键词搜索");

        // The saved JSON is read again on each creation; "" or "[]" leaves the history empty.
        // Otherwise the parsed list replaces searchHistory before the adapter is built, so the
        // adapter gets that list.
        String searchData = sharedPreferences.getString("search_data", "");
        Log.e("search_data", searchData);
        searchHistory.clear();
        if (StringUtils2.isNotEmpty(searchData)) {
            if (!searchData.equals("[]")) {
                searchHistory = (ArrayList<String>) JSON.parseArray(searchData, String.class);
            }

        }
        // The header is added after loading, so it always sits at index 0.
        searchHistory.add(0, "最近搜索");
        searchHistoryAdapter = new SearchHistoryAdapter(this, searchHistory);
        searchInput.setThreshold(0);
        searchInput.setDropDownBackgroundResource(R.drawable.search_history_bg);
        searchInput.setDropDownVerticalOffset(5);
        searchInput.setAdapter(searchHistoryAdapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the header does nothing; tapping any other row deletes it and saves the
                // rest without the header. Example: ["header","A","B"] tapped at 2 becomes
                // ["header","A"] and saves ["A"].
                if (position != 0) {
                    searchHistory.remove(position);
                    sharedPreferences.edit().putString("search_data", JSON.toJSONString(searchHistory.subList(1, searchHistory.size()))).commit();
                }
            }
        });
        //获取当前定位的城市；
        CityBean currentCity = UserStore.getInstance().getCurrentCity(this);
        if (currentCity != null) {
            String id = currentCity.getCity_id();
            if (StringUtils2.isNotEmpty(id)) {
                cityId = id;
            }
        }
    }

    /**
     * 结束定位
     */
    private void stopLocating() {
        // Updates are removed before the proxy is destroyed; nulling the field afterwards lets the
        // next startLocating get a fresh instance.
        if (locationClient != null) {
            locationClient.removeUpdates(this);
            locationClient.destroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 marks a usable fix. Every such fix overwrites the AppConfig coordinates and
        // sends another nearby request.
        if (location != null) {
            if (location.getAMapException().getErrorCode() == 0) {
                Double geoLat = location.getLatitude();
                Double geoLng = location.getLongitude();
                AppConfig.keyword = geoLat.toString();
                AppConfig.sortKey = geoLng.toString();
                requestSubdistricts();
            }
        }
    }

    /**
     * Only the AMapLocation callback acts; the plain Android location callbacks are empty.
     */
    @Override
    public void onLocationChanged(Location arg0) {
    }

    @Override
    public void onProviderDisabled(String arg0) {
    }

    @Override
    public void onProviderEnabled(String arg0) {
    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onClick(View v) {
        // Both back ids close the screen and both search ids run searchSubdistricts.
        switch (v.getId()) {
            case R.id.common_title_back_img:
                finish();
                break;

            case R.id.common_title_search_btn:
                searchSubdistricts();
                break;

            case R.id.titlebar_back_rl:
                finish();
                break;

            case R.id.search_village:
                searchSubdistricts();
                break;


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_community);
        // context and sharedPreferences must be set before initSearchBar, which reads the saved
        // history and shows toasts through context.
        context = this;
        sharedPreferences = getSharedPreferences("ACHE_USER_KEY", MODE_PRIVATE);
        initSearchBar();
        initResultViews();
        // With GPS on, locating starts at once; otherwise a dialog offers to open the settings.
        if (StringUtils2.isGpsEnabled(context)) {
            startLocating();
        } else {
            AlertDialogs.createAlertDialog(context, "温馨提示", "您未打开Gps,是否打开", "确定", new AlertDialogs.OnAlertClickListener() {
                @Override
                public void onClick2() {
                    // Confirming opens the GPS settings and starts locating right away; cancel has
                    // no listener, so no location request is made.
                    StringUtils2.openGpsSettings(context);
                    startLocating();
                }
            }, new String[]{"取消"}, null).show();
        }
    }

    /*
     * 页面销毁时调用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
     * 暂停Activity时调用
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The Umeng analytics pause is paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
        // Location updates stop on pause, and onResume restarts them if they were running.
        resumeLocating = locationClient != null;
        stopLocating();
    }

    /*
     * 恢复此Activity时调用
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The flag is reset first, so locating restarts only once per pause in which it had been
        // running.
        if (resumeLocating) {
            resumeLocating = false;
            startLocating();
        }
    }
}
