/*
 * Splash screen that asks the server for version and configuration data, then routes to the guide,
 * login or main screen. onCreate goes fullscreen, stores the device id in AppConfig and calls
 * fetchVersion. Its reply fills static AppConfig strings, the city list, the ut and url values,
 * the tip and the default image URLs. It also broadcasts an update notice when the server's
 * version name differs from the installed one. Failure, success and parse errors all reach
 * loadStartupData, which opens the next screen and finishes, starts the update service through a
 * background task and loads the PayWay list into AppConfig.
 */
package com.bradevik.agency.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradevik.agency.R;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.PayWay;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.config.service.UpdateVersionService;
import com.bradevik.agency.tools.StringUtils2;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {
    private SharedPreferences prefs2;
    private UserInfo userInfo;
    private Intent launchIntent;
    private ImageView loadingImage;
    private SharedPreferences imagePrefs;
    private String defaultSmallImage;
    /**
     * Starts as true and is overwritten from the BALETOO isFirst preference in openNextScreen.
     */
    private boolean isFirstLaunch = true;

    private void openNextScreen() {
        prefs2 = getSharedPreferences("BALETOO", MODE_PRIVATE);
        // A missing isFirst key counts as a first launch, so a fresh install goes to the guide;
        // this method only reads the flag and never writes it.
        isFirstLaunch = prefs2.getBoolean("isFirst", true);
        if (isFirstLaunch) {
            launchIntent = new Intent(this, TourGuideActivity.class);
        } else {
            userInfo = UserStore.getInstance().getUserInfo(this);
            // Skipping login needs both the stored agency user id and the name to be non-empty;
            // one blank field sends the user to NewLoginActivity.
            if (StringUtils2.isNotEmpty(userInfo.getAgency_user_id()) && StringUtils2.isNotEmpty(userInfo.getName())) {
                launchIntent = new Intent(this, MainActivity.class);
            } else {
                launchIntent = new Intent(this, NewLoginActivity.class);
            }
        }
        startActivity(launchIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void fetchVersion() {
        RequestParams params = new RequestParams();
        // When no user is stored, the request is sent without agency_user_id.
        final UserInfo userInfo = UserStore.getInstance().getUserInfo(LoadingActivity.this);
        if (userInfo != null) {
            params.put("agency_user_id", userInfo.getAgency_user_id());
        }
        HttpHelper.sendRequest("Index/getVersion.html", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        showFailure();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        showFailure();
                    }

                    // Shared by both failure overloads: after the toast, startup goes on anyway,
                    // so a network error does not hold the user on the splash.
                    private void showFailure() {
                        Toast.makeText(LoadingActivity.this,
                                getResources().getString(R.string.bad_network),
                                Toast.LENGTH_SHORT).show();
                        loadStartupData();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Only code "0" is processed; getString throws JSONException when a
                            // key is absent, which skips the rest of this block.
                            if (response.getString("code").equals("0")) {
                                String result = response.getString("result");
                                // result holds JSON as a string, so it is parsed a second time.
                                JSONObject jsonObject = new JSONObject(result);
                                String version = jsonObject.getString("version");
                                String is_key_version = jsonObject.getString("is_key_version");
                                String tip = jsonObject.getString("tip");
                                // Server values are copied into static AppConfig fields under the
                                // names written here; a missing key throws and stops the copying
                                // partway.
                                AppConfig.pageSizeText = jsonObject.getString("house_buy_price");
                                AppConfig.selectedCity = jsonObject.getString("complain_validtime");
                                AppConfig.selectedArea = jsonObject.getString("house_sold_price");
                                AppConfig.brandName = jsonObject.getString("trip_over_interval_time");
                                AppConfig.selectedDistrict = jsonObject.getString("take_photo_distance");
                                AppConfig.selectedSubway = jsonObject.getString("take_photo_distance");
                                AppConfig.selectedHouseType = jsonObject.getString("agency_improve_demand_time_limit");
                                AppConfig.selectedRent = jsonObject.getString("agency_arrange_trip_time_limit_hint");
                                SharedPreferences prefs = getSharedPreferences("CACHE_USER_KEY", MODE_PRIVATE);
                                // The city list is cached through UserStore only when non-empty;
                                // otherwise any earlier copy stays.
                                String cityList = jsonObject.getString("citylist");
                                if (StringUtils2.isNotEmpty(cityList)) {
                                    UserStore.getInstance().saveCityList(LoadingActivity.this, cityList);
                                }
                                // A non-empty ut is stored; an absent or empty one leads to
                                // agency_user_id being removed from the shared preferences
                                // instead.
                                if (jsonObject.has("ut")) {
                                    if (StringUtils2.isNotEmpty(jsonObject.getString("ut"))) {
                                        prefs.edit().putString("ut", jsonObject.getString("ut")).commit();
                                    } else {
                                        prefs.edit().remove("agency_user_id").commit();
                                    }
                                } else {
                                    prefs.edit().remove("agency_user_id").commit();
                                }
                                // url is only ever added or replaced here, never removed.
                                if (jsonObject.has("url")) {
                                    if (StringUtils2.isNotEmpty(jsonObject.getString("url"))) {
                                        prefs.edit().putString("url", jsonObject.getString("url")).commit();
                                    }
                                }
                                prefs.edit().putString("tip", tip).commit();
                                String appVersion = StringUtils2.getVersionName(LoadingActivity.this);
                                // Any difference counts, not just a newer version: server "2.1"
                                // against installed "2.0" broadcasts, and so would "1.9", while an
                                // empty server version never does. BaseActivity's versionReceiver
                                // listens for this action.
                                if (StringUtils2.isNotEmpty(version) && !appVersion.equals(version)) {
                                    Intent versionIntent = new Intent();
                                    versionIntent.setAction("android.intent.action.update.version");
                                    versionIntent.putExtra("is_key_version", is_key_version);
                                    sendBroadcast(versionIntent);
                                }
                                loadStartupData();
                                // These reads run after loadStartupData has already started the
                                // next screen; the two image URLs are stored in the default_image
                                // preferences.
                                String default_big_image = jsonObject.getString("default_big_image");
                                String default_image_version = jsonObject.getString("default_image_version");
                                String local_image_version = imagePrefs.getString("local_image_version", "0");
                                defaultSmallImage = jsonObject.getString("default_small_image");
                                SharedPreferences.Editor editor = imagePrefs.edit();
                                editor.putString("default_big_image", default_big_image);
                                editor.putString("default_small_image", defaultSmallImage);
                                editor.commit();


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // any other code, or a reply that lacks a field, still leads on from the splash
                        if (!isFinishing()) {
                            loadStartupData();
                        }
                    }
                });
    }

    private void loadStartupData() {
        openNextScreen();
        startUpdateTask();
        fetchPayWays();
    }

    private void startUpdateTask() {
        // An AsyncTask instance can run only once, so each call builds a fresh task.
        new VersionServiceTask().execute();
    }

    private void fetchPayWays() {
        RequestParams params = new RequestParams();
        HttpHelper.sendRequest("Index/getWayRentList.html", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Only a code "0" reply with a non-empty result changes AppConfig;
                            // otherwise the earlier tags and cityMap stay as they were.
                            if (response.getString("code").equals("0")) {
                                String result = response.getString("result");
                                if (StringUtils2.isNotEmpty(result)) {
                                    List<PayWay> payWayList = JSON.parseArray(result, PayWay.class);
                                    if (payWayList != null && payWayList.size() > 0) {
                                        // Both are rebuilt from scratch. For example, [{id "1",
                                        // name "A"}, {id "2", name "B"}] gives tags ["A","B"] and
                                        // cityMap {"1":"A","2":"B"}. A repeated id keeps the later
                                        // name in the map but both names in tags.
                                        AppConfig.tags = new String[payWayList.size()];
                                        AppConfig.cityMap = new HashMap<String, String>();
                                        for (int i = 0; i < payWayList.size(); i++) {
                                            AppConfig.tags[i] = payWayList.get(i).getName();
                                            AppConfig.cityMap.put(payWayList.get(i).getId(), payWayList.get(i).getName());
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is set, so it and the fullscreen
        // flag precede super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        AppConfig.selectedIndex = StringUtils2.getDeviceId(this);
        // Assigned before fetchVersion because its success handler reads and writes these
        // preferences.
        imagePrefs = getSharedPreferences("default_image", MODE_PRIVATE);
        loadingImage = (ImageView) findViewById(R.id.loading_activity_image);
        fetchVersion();
    }

    /**
     * Calls startService for UpdateVersionService from a worker thread and returns no result.
     */
    private class VersionServiceTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Intent service = new Intent(LoadingActivity.this,
                    UpdateVersionService.class);
            startService(service);
            return null;
        }
    }
}
