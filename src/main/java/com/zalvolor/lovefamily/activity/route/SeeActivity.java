/*
 * Runs one house-viewing trip, chosen by the "trip_id" extra. It loads the trip details from the
 * server, lists the trip's houses, and shows either a start bar or an end bar at the bottom
 * depending on whether the trip already has a start time. Starting stores the tap time in the
 * "See" SharedPreferences, posts startTripService and begins AMap location updates; each location
 * fix is added to BaletooApplication.tracklist and saved as JSON. Ending checks the elapsed time,
 * then opens a bottom dialog where a two-character service code is compared with the cached
 * TRIP_CODE. A match, the fifth miss, or abandoning each posts validateTripCode, then closeRoute
 * uploads the track and clears the per-trip keys. Every per-trip preference key is trip_id
 * followed by a suffix, so reads and writes only meet when trip_id is the same.
 */
package com.zalvolor.lovefamily.activity.route;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.common.ChooseHouseActivity;
import com.zalvolor.lovefamily.adapter.NewTripListAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.LocationTrack;
import com.zalvolor.lovefamily.db.bean.TripDetail;
import com.zalvolor.lovefamily.db.bean.TripHouse;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.listener.MyHouseItemDeleteListener;
import com.zalvolor.lovefamily.service.RouteCodeTimerService;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.LineEditText;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.CoolButton;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.zalvolor.lovefamily.view.PSAlertView;
import com.zalvolor.lovefamily.view.PopDialog;
import com.zalvolor.lovefamily.view.zlistview.AutoLoadListView;
import com.zalvolor.lovefamily.view.zlistview.LoadingFooter;
import com.zalvolor.lovefamily.view.zlistview.ZSwipeItem;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as click handler, swipe-refresh handler, house-row delete callback and AMap
 * location listener, so all those callbacks share the fields below.
 */
public class SeeActivity extends FragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MyHouseItemDeleteListener, AMapLocationListener {
    private RelativeLayout title;
    private RelativeLayout rl_add;
    private RelativeLayout rl_back;
    private RelativeLayout rl_see_bottom_edit;
    private RelativeLayout check_code;
    private SharedPreferences sp;
    private AutoLoadListView mListView;
    private List<TripHouse> data = new ArrayList<TripHouse>();
    private SwipeRefreshLayout swipeLayout;
    private LinearLayout startLook;
    private LinearLayout endLook;
    private CoolButton cb_start;
    private TextView tv_total_look_num;
    private CoolButton cb_end;
    private LinearLayout see_bottom;
    private CoolButton cb_go3;
    /**
     * Static, so it holds whichever code dialog button was inflated last; the getTripCode
     * callbacks and the failure path of getTripCodeFirst change its text or clickability after the
     * request returns.
     */
    public static Button btn_getcode;
    private Intent mIntent;
    private EditText et_code;
    private Intent intent;
    private final int START_SERVICE_ID = 8193;
    /**
     * Cached service code, read from preferences under trip_id+"trip_code" and replaced whenever a
     * code request succeeds; the empty default is what checkTripCode sees when no code was ever
     * fetched.
     */
    private String TRIP_CODE;
    private String start_trip_time;
    private String phone;
    private TextView tv_name;
    private TextView tv_go;
    private PopDialog mPopDialog;
    private TextView pop_tv_go;
    private TextView pop_tv_finish;
    private View Pop_finish;
    private TextView tv_money;
    private TextView tv_again;
    private TextView tv_house_num;
    private TripDetail tripDetail;
    private TextView iv_photo;
    private String gender;
    private NewTripListAdapter mAdapter;
    private String trip_id;
    private String demand_id;
    private String demand_status = "3";
    private LocationManagerProxy mLocationManagerProxy;
    /**
     * With these starting values the test in onLoadNext is -2 > -1, which is false, so scrolling
     * to the bottom sets the footer to TheEnd unless one of these is changed.
     */
    private int currentPage = -1;
    private int pageCount = 10;
    private int totalPage = -2;
    /**
     * House count from the last updateUI; the start button refuses to begin a trip while it is 0.
     */
    private int total_num;
    /**
     * Kept so the validateTripCode callbacks can dismiss the dialog opened by showCheckCodeDialog;
     * dismissing it also reloads the trip through its dismiss listener.
     */
    private Dialog checkCodeDialog;

    @Override
    protected void onCreate(Bundle saveInstance) {
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(saveInstance);
        this.setContentView(R.layout.see);
        BaletooApplication.getInstance().addActivity(this);
        intent = getIntent();
        // Each extra is copied only when Util.checknotNull accepts it; otherwise the field stays
        // null and later string keys are built with "null" as the prefix.
        if (Util.checknotNull(intent.getStringExtra("trip_id"))) {
            trip_id = intent.getStringExtra("trip_id");
        }
        if (Util.checknotNull(intent.getStringExtra("gender"))) {
            gender = intent.getStringExtra("gender");
        }
        if (Util.checknotNull(intent.getStringExtra("phone"))) {
            phone = intent.getStringExtra("phone");
        }
        // Must run after trip_id is read, because the preference key is built from it.
        getCachedTripCode();
        initEvent();
    }

    private void getCachedTripCode() {
        // Lazily opened here, in onResume and in closeRoute, always with the same file name, so
        // every path reads the same per-trip entries.
        if (sp == null) {
            sp = getSharedPreferences("See", MODE_PRIVATE);
        }
        this.TRIP_CODE =
                sp.getString(trip_id+"trip_code", "");
    }

    private void initEvent() {
        this.swipeLayout = (SwipeRefreshLayout) findViewById(R.id.see_house_swipe_refresh);
        mListView = (AutoLoadListView) findViewById(R.id.mListView);

        this.swipeLayout.setColorSchemeResources(R.color.title_bar_bg);
        this.swipeLayout.setOnRefreshListener(this);

        iv_photo = (TextView) findViewById(R.id.iv_photo);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_house_num = (TextView) findViewById(R.id.tv_house_num);
        tv_total_look_num = (TextView) findViewById(R.id.tv_total_look_num);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        title = (RelativeLayout) findViewById(R.id.title);
        title.setOnClickListener(this);
        see_bottom = (LinearLayout) findViewById(R.id.see_bottom);
        creatBottomButtonLayouts();
        mIntent = new Intent(this, RouteCodeTimerService.class);
        // Paging hook for the list; getData reloads the whole trip detail, and onFinish resets the
        // footer to Idle afterwards.
        mListView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {

                if (totalPage > currentPage) {
                    currentPage++;
                    getData(pageCount, currentPage);
                } else {// 已经到最后了
                    mListView.setState(LoadingFooter.State.TheEnd);
                }
            }
        });
    }

    /**
     * 出发前， 开始带看
     */
    private void creatBottomButtonLayouts() {
        // Both bars are inflated once with attachToRoot false and kept in fields; callers clear
        // see_bottom before adding one, so a view is never attached to two parents.
        startLook = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.see_bottom_start, see_bottom, false);
        cb_start = (CoolButton) startLook.findViewById(R.id.cb_start);
        cb_start.setOnClickListener(this);
        endLook = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.see_botton_end, see_bottom, false);
        cb_end = (CoolButton) endLook.findViewById(R.id.cb_end);
        cb_end.setOnClickListener(this);
    }

    /**
     * 带看过程中，输入看房码
     * 
     * @param s
     * @param error_count
     */
    private void checkTripCode(Editable s, int error_count) {
        // Without a cached code nothing is compared and the user is asked to resend the code; the
        // error count is not changed in that case.
        if (Util.checknotNull(this.TRIP_CODE)) {
            validateCodeWithLocalData(s, error_count);
        } else {
            Toast.makeText(SeeActivity.this, "请重新发送服务码~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 服务端验证
     * 
     * @param s
     */
    private void validateCodeWithServer(Editable s) {
        String strCode = s.toString().trim();
        RequestParams params = new RequestParams();
        if (Util.checknotNull(trip_id))
            params.put("trip_id", trip_id);
    }

    /**
     * 本地验证
     * 
     * @param s
     * @param error_count
     */
    private void validateCodeWithLocalData(Editable s, final int error_count) {
        // The comparison uses the trimmed text, while the request below sends the untrimmed text
        // as trip_code.
        String strCode = s.toString().trim();
        if (this.TRIP_CODE.equals(strCode)) {// 验证通过
            RequestParams params = new RequestParams();
            if (Util.checknotNull(trip_id))
                params.put("trip_id", trip_id);
            // Status "1" reports a correct code; the same endpoint gets "2" after the fifth miss
            // and "3" from abandonCode.
            params.put("trip_code_status", "1");
            params.put("trip_code", s.toString());
            HttpUtil.post("Agency20/Trip/validateTripCode.html", params, new JsonResponse(this) {
                @Override
                public void onSuccess(int statusCode,
                        org.apache.http.Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Dismissing triggers the dialog's dismiss listener, which reloads the trip
                    // and so rebuilds the bottom bar.
                    if (checkCodeDialog != null) {
                        checkCodeDialog.dismiss();
                    }
                    // closeRoute posts its own request and does not wait for it, so the end popup
                    // can appear before the trip is closed on the server.
                    closeRoute();
                    try {
                        // A missing "result" throws JSONException, which is caught below; EndPop
                        // still runs because it sits after the try block.
                        String reponseStr = response.getString("result");
                        if (Util.checknotNull(reponseStr)) {
                            Toast.makeText(SeeActivity.this, "恭喜您可以领取补贴！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EndPop();
                }
            });

        } else {// 验证不通过
            // Example: a stored count of 0 becomes 1 and the toast reports 4 chances left; a
            // stored 4 becomes 5 and sends the failure report. A stored 5 becomes 6, which matches
            // neither branch, so nothing is shown or sent.
            int temp = error_count;

            temp++;
            if (temp < 5) {
                Toast.makeText(SeeActivity.this, "服务码错误，你还剩" + (5 - temp) + "次验证机会", Toast.LENGTH_SHORT).show();
                // commit writes synchronously, so the next afterTextChanged reads the updated
                // count.
                sp.edit().putInt(trip_id+"error_count", temp).commit();
            } else if (temp == 5) {
                Toast.makeText(SeeActivity.this, "验证失败，你已用完所有验证机会", Toast.LENGTH_SHORT).show();
                sp.edit().putInt(trip_id+"error_count", temp).commit();
                RequestParams params = new RequestParams();
                params.put("trip_id", trip_id);
                params.put("trip_code", s.toString());
                params.put("trip_code_status", "2");
                HttpUtil.post("Agency20/Trip/validateTripCode.html", params, new JsonResponse(this) {
                    @Override
                    public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (checkCodeDialog != null) {
                            checkCodeDialog.dismiss();
                        }
                        closeRoute();
                        EndPop();
                    }
                });
            }
        }
    }

    /**
     * Uploads the saved track JSON, or a single space when no track was ever stored for this trip.
     */
    private void closeRoute() {
        RequestParams params = new RequestParams();
        params.put("trip_id", trip_id);
        if (sp.getString(trip_id+"track_list", null) == null) {
            params.put("route_track", " ");
        } else
            params.put("route_track", sp.getString(trip_id+"track_list", null));
        HttpUtil.post("Agency20/Trip/closeTrip.html", params, new JsonResponse(this) {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only when the result text equals this exact message are the error count and
                    // the time entries removed and location stopped; the trip_code and track_list
                    // entries are left in place.
                    if (response.get("result").toString().equals("操作成功")) {
                        if (sp == null) {
                            sp = getSharedPreferences("See", MODE_PRIVATE);
                        }
                            if (sp.contains(trip_id+"error_count")) {
                                sp.edit().remove(trip_id+"error_count").commit();
                            }
                            if (sp.contains(trip_id+"start_time")) {
                                sp.edit().remove(trip_id+"start_time").commit();
                            }
                            if (sp.contains(trip_id+"end_time")) {
                                sp.edit().remove(trip_id+"end_time").commit();
                            }
                        stopLocation();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the cached user id when there is one, and the demand id unless it is null or a single
     * space; a code of "0" closes this screen.
     */
    private void updateSourceStatus(String status) {
        UserInfo user = UserCache.getInstance().getUser(this);
        RequestParams params = new RequestParams();

        if (null != user) {
            String userId = user.getId();
            params.put("agency_user_id", userId);
        }
        if (demand_id != null && !demand_id.equals(" ")) {
            params.put("demand_agency_id", demand_id);
        }
        params.put("demand_status", status);

        HttpUtil.post("Agency20/Renters/updateStatus.html", params, new JsonResponse(this) {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("code").equals("0")) {
                        Toast.makeText(getApplicationContext(), "不再跟进选择成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 带看结束时 弹出框 */
    private void EndPop() {
        // Inflated again on every call, and it cannot be closed by touching outside, so the user
        // must pick one of its two actions.
        Pop_finish = LayoutInflater.from(this).inflate(R.layout.see_close_pop, null);
        mPopDialog = new PopDialog(this).builder(Pop_finish).setCanceledOnTouchOutside(false);
        pop_tv_go = (TextView) Pop_finish.findViewById(R.id.tv_go);
        pop_tv_finish = (TextView) Pop_finish.findViewById(R.id.tv_finish);
        // These listeners are replaced a few lines below; setOnClickListener keeps only the last
        // listener, so the anonymous ones are the ones that run.
        pop_tv_go.setOnClickListener(new PopClickListener());
        pop_tv_finish.setOnClickListener(new PopClickListener());
        mPopDialog.show();
        pop_tv_go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears this trip's counters and times, then leaves without changing the demand
                // status.
                if (sp.contains(trip_id+"error_count")) {
                    sp.edit().remove(trip_id+"error_count").commit();
                }
                if (sp.contains(trip_id+"start_time")) {
                    sp.edit().remove(trip_id+"start_time").commit();
                }
                if (sp.contains(trip_id+"end_time")) {
                    sp.edit().remove(trip_id+"end_time").commit();
                }
                Toast.makeText(getApplicationContext(), "继续跟进选择成功", Toast.LENGTH_SHORT).show();
                mPopDialog.dismiss();
                finish();
            }
        });
        pop_tv_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mPopDialog.dismiss();
                // Status "3" is sent to the renter-status endpoint, and the screen closes only
                // when that request returns code "0".
                updateSourceStatus("3");
            }
        });
    }

    private class PopClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_go:// 继续跟进选择

                    break;
                case R.id.tv_finish:// 不在跟进选择
                    break;

                default:
                    break;
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return, for example from ChooseHouseActivity, so newly
        // added houses show up after the reload below.
        if (data != null && data.size() > 0) {
            data.clear();
        }
        if (sp == null) {
            sp = getSharedPreferences("See", MODE_PRIVATE);
        }
        getData(pageCount, currentPage);
    }

    /**
     * Posts trip_id to getDetail; on code "0" the result is parsed with fastjson into TripDetail
     * and handed to updateUI.
     */
    private void getData(int pageSize, int whichPage) {
        RequestParams params = new RequestParams();
        params.put("trip_id", trip_id);
        HttpUtil.post("Agency20/Trip/getDetail.html", params, new JsonResponse(this) {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("code").equals("0")) {
                        String result = response.getString("result");
                        if (Util.checknotNull(result)) {
                            tripDetail = JSON.parseObject(result, TripDetail.class);
                            if (tripDetail != null) {
                                updateUI(tripDetail);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the progress dialog, the refresh spinner
                // and the footer state are always reset.
                super.onFinish();
                CustomProgressDialog.stopDialog(SeeActivity.this);
                swipeLayout.setRefreshing(false);
                mListView.setState(LoadingFooter.State.Idle);
            }
        });
    }
    /**
     * Replaces data with the server list; the adapter is created on the first non-empty list and
     * only gets setList afterwards. When getTripHouse is null, data keeps its previous value.
     */
    private void updateUI(TripDetail tripDetail) {
        if (tripDetail.getTripHouse() != null) {
            data = tripDetail.getTripHouse();
            if (null != data && data.size() > 0) {
                if (mAdapter == null) {
                    mAdapter = new NewTripListAdapter(SeeActivity.this, data,
                            SeeActivity.this, true);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.setList(data);
                }
            }
        }
        // 判断是否是带看结束 底部布局的切换
        String time = tripDetail.getStart_trip_time();
        // A non-empty start time means the trip has already started, so the end bar is shown
        // instead of the start bar.
        initBottomLayout(time);
        demand_id = tripDetail.getDemand_id();
        // Both the count text and total_num follow the current list, for example 3 houses gives
        // "3套" and allows starting.
        tv_total_look_num.setText(data.size() + "套");
        total_num = data.size();
        // 设置头部客户信息
        if (Util.checknotNull(tripDetail.getName())) {
            // The first character of the name is used as the avatar text.
            iv_photo.setText(tripDetail.getName().subSequence(0, 1) + "");
        }
        if (Util.checknotNull(gender)) {
            // Only "0" selects the women background; any other non-empty value selects the men
            // background.
            if (gender.equals("0"))// 女
                iv_photo.setBackgroundResource(R.drawable.source_item_women);
            else
                iv_photo.setBackgroundResource(R.drawable.source_item_man);
        }
        String start_price = tripDetail.getStart_price();
        String end_price = tripDetail.getEnd_price();
        // An empty price is shown as 0, so "" and "3000" display as "0-3000".
        if (start_price.equals("")) {
            start_price = 0 + "";
        }
        if (end_price.equals("")) {
            end_price = 0 + "";
        }
        tv_money.setText(start_price + "-" + end_price);
        tv_name.setText(Util.checknotNull(tripDetail.getName()) ? tripDetail.getName() : "");
        // The house type gets a room suffix, and "0" is used when the type is missing.
        tv_house_num.setText(Util.checknotNull(tripDetail.getHouse_type())
                ? tripDetail.getHouse_type() + "室" : "0" + "室");
    }
    /**
     * 获取到带看信息后，判断底部应该显示的布局
     * 
     * @param string
     */
    private void initBottomLayout(String string) {
        // The push-in layout animation plays when the chosen bar is added after the container is
        // cleared.
        see_bottom.setLayoutAnimation(new LayoutAnimationController(
                AnimationUtils.loadAnimation(this, R.anim.push_bottom_in)));
        see_bottom.removeAllViews();
        if (Util.checknotNull(string)) {
            see_bottom.addView(endLook);
        } else {
            see_bottom.addView(startLook);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;

            case R.id.rl_add:
                Intent intent = new Intent(this, ChooseHouseActivity.class);
                intent.putExtra("from", "trip");
                intent.putExtra("demand_id", demand_id);
                intent.putExtra("trip_id", trip_id);
                startActivity(intent);
                break;

            case R.id.title:
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                break;
            // 点击开始服务 的按钮
            case R.id.cb_start:
                // The start time is stored in milliseconds before the server is asked to start, so
                // the trip length is measured from this tap even if the request fails.
                if (total_num > 0) {/* 若带看的楼盘为0个，则不能进行带看，弹出提示 */
                    Toast.makeText(getApplicationContext(), "10分钟以下的带看可能会被判为无效!", Toast.LENGTH_LONG).show();

                    //记录带看开始的时间
                    long start_time = System.currentTimeMillis();
                    sp.edit().putString(trip_id + "start_time", start_time + "").commit();
                    //开始带看
                    StartLookHouse();
                } else {
                    Toast.makeText(getApplicationContext(), "请选择房源再来带看", Toast.LENGTH_SHORT).show();
                }
                break;
            // 结束服务
            case R.id.cb_end:
                // With no stored start time, start_time stays 0 and the elapsed value is huge, so
                // the normal-length branch is taken.
                long end_time = System.currentTimeMillis();//结束带看时间
                long start_time = 0;//开始带看时间

                if (Util.checknotNull(sp.getString(trip_id + "start_time", ""))) {
                    start_time = Long.parseLong(sp.getString(trip_id + "start_time", ""));//取得开始带看的时间
                }
                //计算带看时间
                if (Constant.trip_over_interval_time == null) {
                    Constant.trip_over_interval_time = "90";
                }
                //正常带看
                if ((end_time - start_time) / 1000 >= Integer.valueOf(Constant.trip_over_interval_time)) {
                    // The end bar is removed while the code dialog is open; the reload on dismiss
                    // puts a bar back.
                    see_bottom.removeView(endLook);
                    showCheckCodeDialog();
                }
                //一分钟以内
                else if ((end_time - start_time) / 1000 < 60) {
                    showTimeDialog(start_time, end_time);
                }
                //一分钟以上，但未达到正常带看时长
                else {
                    showTimeDialogMin(start_time, end_time);
                }
                break;
        }
    }
    
    /**
     * Same flow as showTimeDialog, but the message shows whole minutes: 75 s divided by 1000 and
     * by 60 gives 1. The cancel listener does nothing, so cancelling keeps the trip running.
     */
    private void showTimeDialogMin(final long start_time, final long end_time){
        String cancel[] = {
                "取消"
        };
        PSAlertView.OnAlertViewClickListener listener[] = {
                new PSAlertView.OnAlertViewClickListener() {

                    @Override
                    public void OnAlertViewClick() {

                    }
                }
        };
        PSAlertView.showAlertView(SeeActivity.this, "温馨提示",
                "本次看房只进行了" + (end_time - start_time) / 1000 / 60 + "分钟，可能会判断为无效，确定结束？", "确定", new PSAlertView.OnAlertViewClickListener() {

                    @Override
                    public void OnAlertViewClick() {
                        // The code request is asynchronous and the dialog opens at once, so
                        // TRIP_CODE is filled in only when the response arrives.
                        if (!Util.checknotNull(TRIP_CODE)) {
                            //发送一个请求，获取服务码，但是对本次带看无效
                            getTripCodeFirst(false);
                        }
                        see_bottom.removeView(endLook);
                        showCheckCodeDialog();
                    }
                }, cancel, listener).show();
    }

    /**
     * 结束带看，小于一分钟，提示
     * 
     * @param start_time
     * @param end_time
     */
    private void showTimeDialog(final long start_time, final long end_time) {
        // Shows the elapsed seconds; confirming fetches a code when none is cached and opens the
        // code dialog, while cancelling leaves the end bar in place.
        String cancel[] = {
                "取消"
        };
        PSAlertView.OnAlertViewClickListener listener[] = {
                new PSAlertView.OnAlertViewClickListener() {

                    @Override
                    public void OnAlertViewClick() {

                    }
                }
        };
        PSAlertView.showAlertView(SeeActivity.this, "温馨提示",
                "本次看房只进行了" + (end_time - start_time) / 1000 + "秒，可能会判断为无效，确定结束？", "确定", new PSAlertView.OnAlertViewClickListener() {

                    @Override
                    public void OnAlertViewClick() {
                        if (!Util.checknotNull(TRIP_CODE)) {
                            //发送一个请求，获取服务码，但是对本次带看无效
                            getTripCodeFirst(false);
                        }
                        see_bottom.removeView(endLook);
                        showCheckCodeDialog();
                    }
                }, cancel, listener).show();
    }

    /**
     * 获取服务码，但是对本次带看无效
     * 
     * @param isResend
     */
    private void getTripCodeFirst(final boolean isResend) {
        // Unlike getTripCode, this neither disables the resend button nor starts the timer
        // service, but it still stops the service and relabels the button on failure.
        RequestParams params = new RequestParams();
        params.put("trip_id", Util.checknotNull(trip_id) ? trip_id : "");
        params.put("from", "3");
        params.put("v", Util.getVersionCode(this));
        HttpUtil.post("Agency/Trip/getTripCode.html", params,
                new JsonResponse(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        CustomProgressDialog.createDialog(SeeActivity.this);
                    }

                    @Override
                    public void onSuccess(int statusCode,
                            org.apache.http.Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if (response.getString("code").equals("0")) {
                                // The new code is both kept in memory and saved under the per-trip
                                // key, so it survives a restart of this screen.
                                TRIP_CODE = response.getString("result");
                                sp.edit().putString(trip_id + "trip_code", TRIP_CODE).commit();
                                Toast.makeText(SeeActivity.this, "服务码已发送给租客!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(SeeActivity.this, "服务码获取失败", Toast.LENGTH_LONG).show();
                                stopService(mIntent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                            org.apache.http.Header[] headers, Throwable throwable,
                            JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Toast.makeText(SeeActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
                        stopService(mIntent);
                        btn_getcode.setText("重发口令");
                    }
                });
    }

    /**
     * 结束带看时，核对服务码
     */
    private void showCheckCodeDialog() {

        // Bottom-anchored dialog stretched to the display width; it cannot be closed by touching
        // outside, only by the buttons or the code result callbacks.
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        checkCodeDialog = dialog;

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.see_bottom_tripcode, null);

        // Assigned to the static field so the code-request callbacks can change this dialog's
        // button.
        btn_getcode = (Button) layout.findViewById(R.id.btn_getcode);//重发口令

        // Typed text is checked by mTextWatcher, which acts only when the length reaches exactly
        // 2.
        EditText et_code = (LineEditText) layout.findViewById(R.id.et_code);
        et_code.addTextChangedListener(mTextWatcher);//监听输入的服务码
        Button btn_abandon = (Button) layout.findViewById(R.id.btn_abandon);

        Window window = dialog.getWindow(); // 得到对话框
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.BOTTOM); // 设置对话框位置

        // 设置屏幕宽度
        WindowManager wdManager = getWindowManager();
        Display d = wdManager.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度

        dialog.getWindow().setAttributes(p); // 设置生效

        dialog.show();
        
        //重发服务码
        btn_getcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks the server for a code again; that path disables this button and starts
                // RouteCodeTimerService.
                getTripCode(true);
            }
        });
        //放弃本次带看
        btn_abandon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing triggers the reload listener; abandonCode then reports status "3" and
                // closes the route once that succeeds, while EndPop opens straight away.
                dialog.dismiss();
                abandonCode();//将服务码的状态修改为 放弃领取
                EndPop();
            }
        });
        
        //dialog消失，初始化带看界面
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs for every dismissal, including the ones from the validateTripCode
                // callbacks, so the bottom bar is always rebuilt from fresh trip data.
                getData(pageCount, currentPage);
            }
        });
    }

    /**
     * 将服务码的状态修改为 放弃领取
     */
    private void abandonCode() {
        // No trip_code is sent here; closeRoute runs only after the abandon request succeeds.
        RequestParams params = new RequestParams();
        params.put("trip_id", trip_id);
        params.put("trip_code_status", "3");
        HttpUtil.post("Agency20/Trip/validateTripCode.html", params, new JsonResponse(this) {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeRoute();
            }
        });
    }

    /**
     * On code "0" location tracking starts and the start bar is swapped for the end bar; on any
     * other code the stored start time stays, but the bar is unchanged.
     */
    private void StartLookHouse() {
        RequestParams params = new RequestParams();
        params.put("trip_id", Util.checknotNull(trip_id) ? trip_id : "");
        HttpUtil.post("Agency/Trip/startTripService.html", params, new JsonResponse(this) {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("code").equals("0")) {
                        //获取定位
                        startLocationTrack();

                        //初始化底部布局
                        see_bottom.setLayoutAnimation(new LayoutAnimationController(
                                AnimationUtils.loadAnimation(SeeActivity.this, R.anim.push_bottom_out)));
                        // The bar is cleared and the end bar is added with the push-in animation,
                        // matching what initBottomLayout shows once a start time exists.
                        see_bottom.removeAllViews();
                        see_bottom.setLayoutAnimation(new LayoutAnimationController(
                                AnimationUtils.loadAnimation(SeeActivity.this, R.anim.push_bottom_in)));
                        see_bottom.addView(endLook);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void startLocationTrack() {
        // Only the confirm path starts location updates, with GPS enabled, so cancelling the
        // prompt leaves tracking off for this trip.
        if (!Util.isOPen(SeeActivity.this)) {
            String cancel[] = {
                    "取消"
            };
            PSAlertView.showAlertView(SeeActivity.this, "温馨提示", "您未打开Gps,是否打开", "确定", new PSAlertView.OnAlertViewClickListener() {

                        @Override
                        public void OnAlertViewClick() {
                            Util.openGPS(SeeActivity.this);
                            initLocation(true);
                        }
                    }, cancel, null).show();
        } else {
            initLocation(false);
        }
    }

    private void initLocation(boolean boo) {
        mLocationManagerProxy = LocationManagerProxy.getInstance(SeeActivity.this);
        // Requests fixes from the "lbs" provider at most every 15000 ms and after at least 1 metre
        // of movement; results arrive in onLocationChanged(AMapLocation).
        mLocationManagerProxy.requestLocationData("lbs", 15 * 1000, 1f, SeeActivity.this);
        mLocationManagerProxy.setGpsEnable(boo);

    }

    /**
     * The null check lets this run when tracking never started, and nulling the field makes a
     * second call do nothing.
     */
    private void stopLocation() {
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        mLocationManagerProxy = null;
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped before the activity goes away, so no more fixes are written
        // for this trip.
        stopLocation();
        super.onDestroy();
    }

    /**
     * Field initializer, so the watcher exists before showCheckCodeDialog attaches it.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only an exact length of 2 triggers a check; typing a third character gives length 3
            // and is ignored until the text is edited back to two.
            if (s.length() == 2) {
                // The count is read from preferences each time, so misses persist across dialogs
                // and restarts for the same trip.
                int error_count = sp.getInt(trip_id+"error_count", 0);
                if (error_count < 6)
                    checkTripCode(s, error_count);
                else
                    Toast.makeText(SeeActivity.this, "你已用完所有验证机会", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * 获取服务码
     * 
     * @param isResend
     */
    private void getTripCode(final boolean isResend) {
        // onStart disables the resend button and starts RouteCodeTimerService through mIntent,
        // which initEvent created; a failed or rejected request stops the service and relabels the
        // button.
        RequestParams params = new RequestParams();
        params.put("trip_id", Util.checknotNull(trip_id) ? trip_id : "");
        params.put("from", "3");
        params.put("v", Util.getVersionCode(this));
        HttpUtil.post("Agency/Trip/getTripCode.html", params,
                new JsonResponse(SeeActivity.this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        CustomProgressDialog.createDialog(SeeActivity.this);
                        btn_getcode.setClickable(false);
                        startService(mIntent);
                    }

                    @Override
                    public void onSuccess(int statusCode,
                            org.apache.http.Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if (response.getString("code").equals("0")) {
                                TRIP_CODE = response.getString("result");
                                sp.edit().putString(trip_id + "trip_code", TRIP_CODE).commit();
                                Toast.makeText(SeeActivity.this, "服务码已发送给租客，请联系租客看房后获取", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(SeeActivity.this, "服务码获取失败", Toast.LENGTH_LONG).show();
                                stopService(mIntent);
                                btn_getcode.setText("重发口令");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                            org.apache.http.Header[] headers, Throwable throwable,
                            JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Toast.makeText(SeeActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
                        stopService(mIntent);
                        btn_getcode.setText("重发口令");
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A fresh empty list is set before the reload; updateUI replaces it with the server list
        // when the trip has houses.
        this.data = new ArrayList<TripHouse>();
        getData(pageCount, currentPage);
    }

    @Override
    public void delete(final ZSwipeItem swipeItem, final int position) {

        // position indexes data, which updateUI keeps in step with the adapter's list; after a
        // successful delete the row is removed locally and the whole trip is reloaded.
        RequestParams params = new RequestParams();
        params.put("trip_house_id", data.get(position).getTrip_house_id());
        HttpUtil.post("Agency20/TripHouse/delTripHouse.html", params, new JsonResponse(this) {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("code").equals("0")) {
                        swipeItem.close();
                        if (data != null && data.size() >= 0 && data.size() > position) {
                            data.remove(position);
                            mAdapter.notifyDataSetChanged();
                            onRefresh();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void mark(ZSwipeItem swipeItem, int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result returned with data triggers a full reload of the trip.
        if (resultCode == RESULT_OK && data != null) {
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Required by the location listener interface; positions are handled only in the AMapLocation
     * overload below.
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
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 marks a good fix; each one is added to the application-wide static list,
        // and the whole list is saved again as JSON under this trip's key.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            // 获取位置信息

            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();
            LocationTrack lt = new LocationTrack();
            lt.setLat(geoLat.toString());
            lt.setLon(geoLng.toString());
            // The list lives on the application object, so it persists across instances of this
            // screen and is not cleared anywhere in this class.
            if (BaletooApplication.tracklist != null) {
                BaletooApplication.tracklist.add(lt);
                sp.edit().putString(trip_id+"track_list", JSON.toJSONString(BaletooApplication.tracklist)).commit();
            } else {
                BaletooApplication.tracklist = new ArrayList<LocationTrack>();
                BaletooApplication.tracklist.add(lt);
                sp.edit().putString(trip_id+"track_list", JSON.toJSONString(BaletooApplication.tracklist)).commit();
            }

        }
    }

}
