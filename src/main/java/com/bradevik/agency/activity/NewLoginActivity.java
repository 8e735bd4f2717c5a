/*
 * Runs the phone-number login screen: a user with a stored id and name goes straight to
 * MainActivity, otherwise the user requests an SMS code, types it and logs in through HttpHelper.
 * The get-code request starts a 60-second VerifyCodeTimer that locks the button and relabels it
 * each second, and a rejected or failed request cancels the timer and unlocks the button. A
 * successful login saves a UserInfo to UserStore; if the server sends no name, the name row
 * appears and the user must log in again with a name before MainActivity opens. While no current
 * city is stored, an AMap location lookup matches the city code against the stored city list and
 * saves the match.
 */
package com.bradevik.agency.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.BaseApplication;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.CityBean;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.house.activitys.ApartMentWebPage;
import com.bradevik.agency.tools.ChannelUtils;
import com.bradevik.agency.tools.PhoneUtils;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.tools.ToastUtils;
import com.bradevik.agency.view.ActionSheetDialog;
import com.bradevik.agency.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the AMapLocationListener; onDestroy removes that registration and destroys
 * the location proxy.
 */
public class NewLoginActivity extends BaseActivity implements AMapLocationListener {


    @Bind(R.id.new_login_phonenum)
    EditText inputPhone;
    @Bind(R.id.new_login_getcode)
    Button getVcode;
    @Bind(R.id.new_login_vercode)
    EditText inputCode;
    @Bind(R.id.new_login_name)
    EditText inputName;
    @Bind(R.id.login_input_name_ll)
    LinearLayout nameLayout;
    @Bind(R.id.new_login_bt)
    Button loginBt;
    @Bind(R.id.contack_service)
    TextView contact;//联系客服

    @Bind(R.id.reg_textView1)
    TextView regTextView1;
    @Bind(R.id.reglease_tv)
    TextView regleaseTv;

    /**
     * Created only when no current city is stored, so it can stay null for the whole life of the
     * screen; onDestroy checks for null before releasing it.
     */
    private LocationManagerProxy locationClient;
    /**
     * Read once in onCreate and sent with each get-code request.
     */
    private String channel = null;
    private ActionSheetDialog sheetDialog;//弹出电话服务
    /**
     * Stays null if PhoneUtils.getDeviceId throws, and that null is then put into the get-code
     * params as it is.
     */
    private String deviceId = null; //设备号，获取验证码用

    /**
     * Holds the most recent countdown, or null before the first get-code request; the failure
     * paths, a rejected code and onDestroy cancel it through this field.
     */
    private VerifyCodeTimer verifyCodeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        // Must follow setContentView, because the binder looks up the views in the inflated layout
        // and throws if a required one is missing.
        ButterKnife.bind(this);

        // Uses the bound contact view, so it can only run after ButterKnife.bind.
        setupContactLink();

        // Even when this call finishes the activity, onCreate goes on to read the channel and
        // device id.
        redirectIfLoggedIn();
        channel = ChannelUtils.getChannel(this);
        try {
            deviceId = PhoneUtils.getDeviceId(this);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }



    /**
     * Treats the user as logged in only when both the agency user id and the name are non-empty. A
     * stored id without a name keeps the user here so a name can be entered. startLocation runs in
     * both cases, including after finish().
     */
    private void redirectIfLoggedIn() {
        UserInfo user = UserStore.getInstance().getUserInfo(NewLoginActivity.this);
        if (StringUtils2.isNotEmpty(user.getAgency_user_id()) && StringUtils2.isNotEmpty(user.getName())) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
        startLocation();
    }

    private void startLocation() {
        // Location is requested only while UserStore has no current city; once onLocationChanged
        // saves a match, later visits skip the lookup.
        if (UserStore.getInstance().getCurrentCity(NewLoginActivity.this) == null) {
            if (locationClient == null) {
                locationClient = LocationManagerProxy.getInstance(this);
            }
            locationClient.requestLocationData(
                    "lbs",             // 位置获取方式
                    -1L,                 // 位置变化的通知时间。
                    15.0F,                // 位置变化的通知距离。
                    this
            ); //位置监听
            locationClient.setGpsEnable(true); //设置从gps获取定位数据
        }
    }

    private void setupContactLink() {
        // setFlags replaces all paint flags with underline alone, which is why anti-aliasing is
        // switched back on just after.
        contact.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contact.getPaint().setAntiAlias(true);
    }


    @OnClick({R.id.new_login_getcode, R.id.new_login_bt, R.id.contack_service, R.id.reglease_tv})
    public void onViewClicked(View view) {
        // Dispatches on the view id because all four bound views share this handler; any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.new_login_getcode:
                sendVerifyCode();
                break;
            case R.id.new_login_bt:
                login();
                break;
            case R.id.contack_service:
                showContactDialog();
                break;
            case R.id.reglease_tv:
                // Opens the agreement page in ApartMentWebPage, passing the title, from="login"
                // and the protocol url as extras.
                Intent regIntent = new Intent(this, ApartMentWebPage.class);
                regIntent.putExtra("title", getString(R.string.protocol_wuchao));
                regIntent.putExtra("from", "login");
                regIntent.putExtra("url", getString(R.string.protocol_url));
                startActivity(regIntent);
                break;
        }
    }

    /**
     * 点击获取验证码
     */
    private void sendVerifyCode() {

        // Only an 11-character value starting with "1" passes, e.g. "12345678901" is sent while
        // "1234567890" (10 characters) or "22345678901" get the correction toast.
        String mobile = inputPhone.getText().toString().trim();
        if (StringUtils2.isNotEmpty(mobile)) {
            if (mobile.startsWith("1") && mobile.length() == 11) {
                RequestParams params = new RequestParams();
                params.put("mobile", mobile);
                params.put("channel", channel);
                params.put("device_id", deviceId);
                // The countdown and button lock begin in onStart, before any reply arrives, so one
                // of the handlers below must unlock the button.
                HttpHelper.sendRequest("Index/getVerifyCode.html", params, new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // 60 000 ms countdown with 1 000 ms ticks. The button stays unclickable
                        // until onFinish, a non-"0" code, or any onFailure variant resets it.
                        verifyCodeTimer = new VerifyCodeTimer(60 * 1000, 1000);
                        verifyCodeTimer.start();
                        getVcode.setClickable(false);
                        // The loading dialog shown here is dismissed in onFinish, which runs after
                        // success or failure.
                        LoadingDialog.show(NewLoginActivity.this);//加载菊花
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {
                        super.onSuccess(statusCode, headers, errorResponse);

                        try {

                            // result is read before code is checked, so a reply without "result"
                            // throws JSONException; the catch then only logs, no toast is shown
                            // and the countdown keeps running.
                            String result = errorResponse.getString("result");
                            // Only the string "0" counts as success, and then the timer keeps the
                            // button locked for the full 60 seconds.
                            if (errorResponse.getString("code").equals("0")) {
                                Toast.makeText(NewLoginActivity.this, "验证码已发送，请稍等", Toast.LENGTH_LONG).show();

                            } else {

                                // For any other code the server's result text is shown and the
                                // button is unlocked at once, so the user can retry.
                                Toast.makeText(NewLoginActivity.this, "" + result, Toast.LENGTH_SHORT).show();
                                if (verifyCodeTimer != null) {
                                    verifyCodeTimer.cancel();
                                }
                                getVcode.setClickable(true);
                                getVcode.setText("获取验证码");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Pairs with LoadingDialog.show in onStart.
                        LoadingDialog.dismiss(NewLoginActivity.this);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        showFailure();
                    }

                    // The String and JSONArray failure variants also show a toast and unlock the
                    // button at once.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        showFailure();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        showFailure();
                    }

                    // Shared by the three failure variants: shows a toast, cancels the countdown
                    // and unlocks the button.
                    private void showFailure() {
                        Toast.makeText(NewLoginActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
                        if (verifyCodeTimer != null) {
                            verifyCodeTimer.cancel();
                        }
                        getVcode.setClickable(true);
                        getVcode.setText("获取验证码");
                    }


                });
            } else {
                StringUtils2.showToast(this, "请核对您输入的手机号是否正确");
            }
        } else {
            StringUtils2.showToast(this, "请输入手机号码");
        }
    }

    /**
     * Checks, in order, that the phone is non-empty, that it passes isMobileNumber, and that the
     * code is non-empty, stopping at the first failure with a toast.
     */
    private void login() {
        if (!StringUtils2.isNotEmpty(inputPhone.getText().toString().trim())) {
            Toast.makeText(NewLoginActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }

        if (!StringUtils2.isMobileNumber(inputPhone.getText().toString().trim())) {
            Toast.makeText(NewLoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            return;
        }

        if (!StringUtils2.isNotEmpty(inputCode.getText().toString().trim())) {
            Toast.makeText(NewLoginActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
            return;
        }

        final RequestParams params = new RequestParams();
        if (StringUtils2.isNotEmpty(inputName.getText().toString().trim())) {
            params.put("type", "1");
        } else {
            params.put("type", "1");
        }
        params.put("mobile", inputPhone.getText().toString().trim());
        params.put("verify_code", inputCode.getText().toString().trim());

        // The name is required, and sent, only once nameLayout is visible, which happens after a
        // login that returned an empty name. An empty name here returns before any request is
        // sent.
        if (nameLayout.getVisibility() == View.VISIBLE) {
            if (!StringUtils2.isNotEmpty(inputName.getText().toString().trim())) {
                Toast.makeText(NewLoginActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
                return;
            }
            params.put("name", inputName.getText().toString().trim());
        }

        HttpHelper.sendRequest("Index/doLogin.html", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog.show(NewLoginActivity.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {
                super.onSuccess(statusCode, headers, errorResponse);
                // Logs only the response code.
                Log.e("login_response", errorResponse.optString("code"));
                PersistentCookieStore ch = new PersistentCookieStore(NewLoginActivity.this);
                if (ch.getCookies() != null) {

                }
                try {
                    // Only code "0" counts as success; any other code shows the errormsg field.
                    if (errorResponse.getString("code").equals("0")) {

                        // Resumes JPush if it was stopped, so push messages arrive again once the
                        // user is logged in.
                        if (JPushInterface.isPushStopped(NewLoginActivity.this)) {
                            JPushInterface.resumePush(NewLoginActivity.this);
                        }

                        // The result value is a JSON string parsed again with fastjson, whose
                        // getString returns null for missing keys, so absent fields become null in
                        // UserInfo.
                        com.alibaba.fastjson.JSONObject userinfo = JSON.parseObject(errorResponse.getString("result"));

                        UserInfo userBean = new UserInfo();
                        userBean.setAgency_user_id(userinfo.getString("id"));
                        userBean.setName(userinfo.getString("name"));
                        userBean.setIdcard(userinfo.getString("idcard"));
                        // The mobile number is taken from the input field, not from the response.
                        userBean.setMobile(inputPhone.getText().toString().trim());
                        userBean.setAgency_company(userinfo.getString("agency_company"));
                        userBean.setAgency_shop_name(userinfo.getString("agency_shop_name"));
                        userBean.setBaidu_user_id(userinfo.getString("baidu_user_id"));
                        userBean.setHead_portrait(userinfo.getString("head_portrait"));
                        userBean.setAgency_company_id(userinfo.getString("agency_company_id"));
                        userBean.setBusiness_card_list(userinfo.getString("business_card_list"));
                        userBean.setDd_call_id(userinfo.getString("dd_call_id"));
                        userBean.setArea_name(userinfo.getString("area_name"));
                        userBean.setUt(userinfo.getString("ut"));


                        // The reward values are only used on the named-user path, where they go to
                        // MainActivity.startWithReward.
                        final String showRewardTip = userinfo.getString("showRewardTip");
                        final String rewardContent = userinfo.getString("rewardContent");

                        // Saved before the name check, so a user without a name is stored too;
                        // redirectIfLoggedIn still keeps that user on this screen because it also
                        // requires a name.
                        UserStore.getInstance().saveUserInfo(
                                NewLoginActivity.this, userBean);

                        // An empty name reveals the name row and keeps the user here; the next
                        // login press must then include a name.
                        if (!StringUtils2.isNotEmpty(userBean.getName())) {
                            nameLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showToast(NewLoginActivity.this, "登陆成功！", Toast.LENGTH_SHORT);

                            MainActivity.startWithReward(NewLoginActivity.this, showRewardTip, rewardContent);

                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    } else {
                        // Error text comes from "errormsg" here, while the get-code handler shows
                        // "result".
                        String errmsg = errorResponse.getString("errormsg");
                        ToastUtils.showToast(NewLoginActivity.this, errmsg, Toast.LENGTH_SHORT);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(NewLoginActivity.this);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(NewLoginActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
                if (verifyCodeTimer != null) {
                    verifyCodeTimer.cancel();
                }
                getVcode.setClickable(true);
                getVcode.setText("获取验证码");

            }

        });
    }

    //联系客服对话框
    private void showContactDialog() {
        // Builds a new dialog on each tap and keeps it in sheetDialog; its single item dials the
        // service number.
        sheetDialog = new ActionSheetDialog(NewLoginActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.contact_phone), ActionSheetDialog.SheetItemColor.Main,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                callServicePhone();
                            }
                        });
        sheetDialog.show();
    }

    private void callServicePhone() {
        //启动系统打电话的服务
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Dismisses the loading dialog when the screen leaves the foreground, so it does not stay
        // attached while a request is still running.
        LoadingDialog.dismiss(this);

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location, or any error code other than 0, is ignored and no city is saved, so the
        // next visit asks for a location again.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {

            ArrayList<CityBean> cityList = UserStore.getInstance().getCityList(NewLoginActivity.this);
            if (cityList != null) {
                Iterator<CityBean> iterator = cityList.iterator();
                while (iterator.hasNext()) {
                    // Reads the same city code on every pass of the loop; only a city whose gd is
                    // non-empty and equal to it is saved.
                    String gdBaseid = aMapLocation.getCityCode();
                    CityBean city = iterator.next();
                    if (city != null) {
                        String id = city.getGd();
                        // Every city whose gd equals aMapLocation.getCityCode() is saved in turn, since the
                        // loop has no break. If gd values repeat, the last match wins.
                        if (StringUtils2.isNotEmpty(id) && id.equals(gdBaseid)) {
                            UserStore.getInstance().saveCurrentCity(NewLoginActivity.this, city);
                        }
                    }
                }
            }
        }
    }

    /**
     * Left empty; only the AMapLocation overload acts on location results.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onDestroy() {
        // Cancelling first stops onTick from updating the button after the activity is destroyed.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
        if (locationClient != null) {
            // Updates are removed before the proxy is destroyed, and the field is cleared so it is
            // not used again.
            locationClient.removeUpdates(this);
            locationClient.destroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls BaseApplication.exitApp instead of the default handling, and returning true
        // consumes the key so super.onKeyDown never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseApplication.getInstance().exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An inner, non-static class so its callbacks can reach getVcode and getResources of the
     * enclosing activity.
     */
    class VerifyCodeTimer extends CountDownTimer {

        /**
         * CountDownTimer 构造函数
         *
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {link #start()} until the countdown is done and {link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {link #onTick(long)} callbacks.
         */
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On normal expiry it unlocks the button and restores its label from the estGetCode
            // string resource.
            getVcode.setClickable(true);
            getVcode.setText(getResources().getString(R.string.estGetCode));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: with 59 500 ms left the label reads 59 seconds,
            // and the padding spaces are part of the label text.
            getVcode.setText("     (" + millisUntilFinished / 1000 + "秒)    ");
        }
    }
}
