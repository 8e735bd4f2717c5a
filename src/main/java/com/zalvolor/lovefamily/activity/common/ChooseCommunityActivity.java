package com.zalvolor.lovefamily.activity.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.adapter.SearchHistoryAdapter;
import com.zalvolor.lovefamily.adapter.SearchResultAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.Subdistrict;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.listener.DeleteHistoryListener;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.PSAlertView;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择小区: communities near the device location, or found by keyword, with a recent-search
 * history kept as a JSON array under "search_data" in the "ACHE_USER_KEY" preferences (the same
 * entry NewSearchActivity uses). The choice goes back with result code 2001 and the extras id,
 * name, address and area.
 */
public class ChooseCommunityActivity extends BaseActivity implements View.OnClickListener,
        AMapLocationListener, DeleteHistoryListener {
    /*
     * 位置监听
     */
    private LocationManagerProxy locationClient;

    private SearchHistoryAdapter searchHistoryAdapter;
    private ArrayList<String> searchHistory = new ArrayList<String>();
    private SharedPreferences sharedPreferences;
    private SearchResultAdapter subdistrictAdapter;
    private AutoCompleteTextView searchInput;
    private TitleBar titleBar;
    private Context context;
    private LinearLayout emptyFooter;
    private TextView infoText;
    private ListView resultListView;
    private List<Subdistrict> subdistricts;
    /**
     * Every community of the nearby answers, never cleared, so clearing the search box brings them
     * back. Keyword results are not added.
     */
    private List<Subdistrict> cachedSubdistricts;
    // The last fix, as text; both stay null until the first fix.
    private String lon, lat;
    // Set when onPause stops locating, so onResume starts it again.
    private boolean locatingPaused;

    /*
     * 手机GPS定位
     */
    private void startLocating() {
        locationClient = LocationManagerProxy.getInstance(this);
        locationClient.requestLocationData("lbs", -1, 15F, this);
        locationClient.setGpsEnable(true);
    }

    /*
     * 结果列表初始化
     */
    private void initResultViews() {
        resultListView = (ListView) findViewById(R.id.select_village_lv);
        subdistricts = new ArrayList<Subdistrict>();
        cachedSubdistricts = new ArrayList<Subdistrict>();
        subdistrictAdapter = new SearchResultAdapter(this, subdistricts);
        emptyFooter = (LinearLayout) findViewById(R.id.choose_xiaoqu_foot);
        infoText = (TextView) findViewById(R.id.xiaoqu_info_tv);
        resultListView.setAdapter(subdistrictAdapter);

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Subdistrict subdistrict = subdistricts.get(position);
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putString("id", subdistrict.getId());
                b.putString("name", subdistrict.getName());
                b.putString("address", subdistrict.getAddress());
                b.putString("area", subdistrict.getArea());
                intent.putExtras(b);
                setResult(2001, intent);

                // The agency app's history update, kept as it is: the entry at index 0 (the header
                // "最近搜索" on the first pass) is replaced by the chosen name, and a repeated name
                // also drops the entry at index 0.
                String key = subdistrict.getName();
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
                            searchHistory.remove(0);
                            searchHistory.add(0, key);
                        }
                    }
                }
                sharedPreferences.edit().putString("search_data", JSON.toJSONString(searchHistory)).commit();
                finish();
            }
        });
        findViewById(R.id.titlebar_back_rl).setOnClickListener(this);
        findViewById(R.id.search_village).setOnClickListener(this);
    }

    /**
     * Parameters of both community requests: the user, "lon,lat" of the last fix and the typed
     * name.
     */
    private RequestParams communityParams() {
        RequestParams params = new RequestParams();
        params.put("agency_user_id", UserCache.getInstance().getUser(this).getId());
        params.put("lon_and_lat", lon + "," + lat);
        params.put("name", searchInput.getText().toString());
        return params;
    }

    /**
     * Shows the communities of an answer; nearby answers are also cached. An empty result ("null"
     * or "[]") shows the footer text and a toast and leaves the list as it is.
     */
    private void showResult(JSONObject response, boolean nearby) throws JSONException {
        if (response.getString("code").equals("0")) {
            String str = response.getString("result");
            if (!str.equals("null") && !"[]".equals(str)) {
                emptyFooter.setVisibility(View.GONE);
                List<Subdistrict> result = JSON.parseArray(str, Subdistrict.class);
                subdistricts.clear();
                subdistricts.addAll(result);
                if (nearby) {
                    cachedSubdistricts.addAll(result);
                }
                subdistrictAdapter.notifyDataSetChanged();
            } else {
                String info = nearby ? "未检索到附近小区" : "未检索到該小区,换一个试试吧";
                emptyFooter.setVisibility(View.VISIBLE);
                infoText.setText(info);
                Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * 申请附近小区列表 (with the loading dialog; JsonResponse toasts on failure)
     */
    private void requestSubdistricts() {
        HttpUtil.post(Constant.getSubdistrictList, communityParams(), new JsonResponse(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    showResult(response, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 搜索小区: the same request without the dialog and the cache. Empty text only shows a toast.
     */
    private void searchSubdistricts() {
        if (searchInput.getText().toString().equals("")) {
            Toast.makeText(context, "请输入关键字", Toast.LENGTH_SHORT).show();
        } else {
            final String keyword = searchInput.getText().toString();
            HttpUtil.post(Constant.getSubdistrictList, communityParams(), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (!keyword.equals(searchInput.getText().toString())) {
                        return;
                    }
                    try {
                        showResult(response, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
        titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchInput = (AutoCompleteTextView) findViewById(R.id.choose_xiaoqu_edittext);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change searches again; an empty box restores the cached nearby results.
                if (Util.checknotNull(searchInput.getText().toString())) {
                    searchSubdistricts();
                } else if (cachedSubdistricts.size() > 0) {
                    subdistricts.clear();
                    subdistricts.addAll(cachedSubdistricts);
                    subdistrictAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                    searchSubdistricts();
                }
                return false;
            }
        });
        searchInput.setHint("根据关键词搜索");

        // Saved entries follow the header "最近搜索" at index 0.
        String searchData = sharedPreferences.getString("search_data", "");
        searchHistory.clear();
        if (Util.checknotNull(searchData) && !searchData.equals("[]")) {
            searchHistory.addAll(JSON.parseArray(searchData, String.class));
        }
        searchHistory.add(0, "最近搜索");
        searchHistoryAdapter = new SearchHistoryAdapter(searchHistory, this, this);
        searchInput.setThreshold(0);
        searchInput.setDropDownVerticalOffset(5);
        searchInput.setAdapter(searchHistoryAdapter);
        // A tap on the box opens the history even before anything is typed.
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.showDropDown();
            }
        });
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onHistoryDelete(position);
            }
        });
    }

    /**
     * Tapping a saved search or its delete mark removes it from the history (the header at 0
     * stays) and saves the list.
     */
    @Override
    public void onHistoryDelete(int position) {
        if (position != 0) {
            searchHistory.remove(position);
            searchHistoryAdapter.notifyDataSetChanged();
            sharedPreferences.edit().putString("search_data",
                    JSON.toJSONString(searchHistory.subList(1, searchHistory.size()))).commit();
        }
    }

    /**
     * 结束定位
     */
    private void stopLocating() {
        if (locationClient != null) {
            locationClient.removeUpdates(this);
            locationClient.destroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Every good fix (error code 0) asks again for the communities nearby.
        if (location != null && location.getAMapException().getErrorCode() == 0) {
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            lat = geoLat.toString();
            lon = geoLng.toString();
            requestSubdistricts();
        }
    }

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
        switch (v.getId()) {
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
        BaletooApplication.getInstance().addActivity(this);
        context = this;
        // Read by initSearchBar; both init methods run before locating, whose callbacks use the
        // search box and the result views.
        sharedPreferences = getSharedPreferences("ACHE_USER_KEY", MODE_PRIVATE);
        initSearchBar();
        initResultViews();
        if (Util.isOPen(context)) {
            startLocating();
        } else {
            // Confirming opens the settings and starts locating at once; cancelling leaves the
            // keyword search only.
            PSAlertView.showAlertView(context, "温馨提示", "您未打开Gps,是否打开", "确定",
                    new PSAlertView.OnAlertViewClickListener() {
                        @Override
                        public void OnAlertViewClick() {
                            Util.openGPS(context);
                            startLocating();
                        }
                    }, new String[]{"取消"}, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop on pause, and onResume restarts them.
        locatingPaused = locationClient != null;
        stopLocating();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (locatingPaused) {
            locatingPaused = false;
            startLocating();
        }
    }
}
