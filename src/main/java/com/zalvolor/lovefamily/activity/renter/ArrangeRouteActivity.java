/*
 * Lets an agent put together a viewing trip for a renter's need and push it to the server. The
 * houses arrive as a JSON array under "house_list" and fill a swipe list, where the right-side
 * action removes a row; the need arrives as a serializable extra. Tapping the time, place or
 * remark row opens a date-time picker, a location chooser or a remark editor, and their results
 * are written into the three TextViews. The title bar's right button calls pushRoute, which reads
 * those TextViews back, joins the remaining house ids and posts them, closing the screen when the
 * reply code is "0".
 */
package com.zalvolor.lovefamily.activity.renter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.model.LatLng;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.common.ChooseLocateActivity;
import com.zalvolor.lovefamily.activity.common.RemarkActivity;
import com.zalvolor.lovefamily.adapter.SwipeAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.Need;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.MapUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.SwipeListView;
import com.zalvolor.lovefamily.view.TitleBar;
import com.zalvolor.lovefamily.view.datetimepicker.SlideDateTimeListener;
import com.zalvolor.lovefamily.view.datetimepicker.SlideDateTimePicker;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安排行程页面
 *
 */
public class ArrangeRouteActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private LinearLayout timeLayout, locateLayout, remarkLayout;
    private TextView time, locate, remark;
    private SwipeListView mListView;
    /**
     * Houses shown in the list. Stays null until initData parses "house_list". The swipe-remove
     * callback shrinks this same list in place, so pushRoute sends only the rows still present.
     */
    private List<AgencyHouse> data;
    private SwipeAdapter mAdapter;
    /**
     * A minute-precision, 24-hour pattern. Its output is both displayed and sent as meet_time,
     * because pushRoute reads the value back from the TextView.
     */
    private SimpleDateFormat theFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private UserInfo user;
    private Need need;
    /**
     * Holds the last formatted pick. Because it is static, it outlives any single instance of this
     * activity.
     */
    private static String timeStamp = "";
    /**
     * mLatlong is the coordinate string returned by the location chooser and is parsed by
     * MapUtil.getLatLng at push time. The other three fields are refreshed from the TextViews
     * inside pushRoute.
     */
    private String mTime, mAddres, mRemark, mLatlong;//要传出去的时间、地址、备注信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Android framework requires requestWindowFeature to run before content is set, so it
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange_route);
        BaletooApplication.getInstance().addActivity(this);
        initTitleBar();
        // initViews must run before initData, because building the adapter needs mListView to
        // exist for getRightViewWidth().
        initViews();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String data_get = intent.getStringExtra("house_list");
            // If this check fails, data stays null and no adapter is set, and pushRoute will then
            // refuse to send.
            if (Util.checknotNull(data_get)) {
                data = JSON.parseArray(data_get, AgencyHouse.class);
                // The adapter receives the list's right-view width so the button revealed by a
                // swipe is sized to match.
                mAdapter = new SwipeAdapter(this, data, mListView.getRightViewWidth(), new SwipeAdapter.IOnItemRightClickListener() {
                    @Override
                    public void onRightClick(View v, int position) {
                        // The position indexes data directly, and the adapter holds this same list
                        // object, so removing the item and then notifying is enough to drop the
                        // row.
                        data.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                }, false);
                mListView.setAdapter(mAdapter);
            }
            // When no need was passed, this stays null and pushRoute sends an empty demand_id.
            need = (Need) intent.getSerializableExtra("need");
        }
    }

    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.arrange_route_titlebar);
        mTitleBar.setTitleText("安排行程");
        mTitleBar.setBackArrowVisibility(View.VISIBLE);
        mTitleBar.setRightButtonVisibility(View.VISIBLE);
        mTitleBar.setRightButtonText("推送");

        //返回键监听
        mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrangeRouteActivity.this.finish();
            }
        });

        //推送按钮监听
        mTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushRoute();//发起网络请求
            }
        });
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        // The cached logged-in user, whose id pushRoute sends as agency_user_id.
        user = UserCache.getInstance().getUser(this);
        timeLayout = (LinearLayout) findViewById(R.id.arrange_route_time_ll);
        locateLayout = (LinearLayout) findViewById(R.id.arrange_route_locate_ll);
        remarkLayout = (LinearLayout) findViewById(R.id.arrange_route_remark_ll);
        time = (TextView) findViewById(R.id.arrange_route_time);
        locate = (TextView) findViewById(R.id.arrange_route_locate);
        remark = (TextView) findViewById(R.id.arrange_route_remark);
        mListView = (SwipeListView) findViewById(R.id.arrange_route_listview);
        initOnClick();
    }

    private void initOnClick() {
        timeLayout.setOnClickListener(this);
        locateLayout.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
    }

    /**
     * 发起网络请求推送行程
     */
    private void pushRoute() {
        // Nothing is sent when there are no houses, for example when the extra was missing or
        // every row was swiped away.
        if (data == null || data.size() < 1) {
            Toast.makeText(this, "请先选择房源~！", Toast.LENGTH_SHORT).show();
            return;
        }
        mTime = time.getText().toString().trim();
        mAddres = locate.getText().toString().trim();
        mRemark = remark.getText().toString().trim();
        // mLatlong stays null until a result with resultForPickLocate arrives. When getLatLng
        // gives null, lat and lon go out as empty strings.
        LatLng latLng = MapUtil.getLatLng(mLatlong);
        String lat = "", lon = "";
        if (latLng != null) {
            lat = latLng.latitude + "";
            lon = latLng.longitude + "";
        }
        String demand_id = "";
        if (need != null)
            demand_id = need.getDemand_id();
        // Joins the ids with commas. For ids 12, 15 and 20, the loop builds "12,15,20," and the
        // trailing comma is then removed, giving "12,15,20".
        StringBuilder sb = new StringBuilder();
        if (data != null && data.size() > 0)
            for (int i = 0; i < data.size(); i++)
                sb.append(data.get(i).getAgency_house_id()).append(",");
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1); // 删除最后一个逗号
        // meet_time and meet_place are taken as shown, so they are empty strings if the user never
        // picked a time or a place.
        RequestParams params = new RequestParams();
        params.put("demand_id", demand_id);
        params.put("agency_user_id", user.getId());
        params.put("meet_time", mTime);
        params.put("meet_place", mAddres);
        params.put("lat", lat);//纬度
        params.put("lon", lon);//经度
        params.put("remark", mRemark);
        params.put("agency_house_ids", new String(sb));
        Log.e("params", params.toString());
        // The path is relative and is posted through HttpUtil. Each override below calls super
        // first, so JsonResponse sees the reply before this code does.
        HttpUtil.post("Agency/Trip/add.html", params, new JsonResponse(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only code "0" toasts and finishes. Any other code leaves the screen open
                    // with no message, and a missing "code" key throws a JSONException, which is
                    // printed.
                    if (response.getString("code").equals("0")) {
                        // The value is discarded, but getString throws if "result" is absent,
                        // which skips both the toast and finish.
                        response.getString("result");
                        Toast.makeText(ArrangeRouteActivity.this, "行程推送成功~！", Toast.LENGTH_SHORT).show();
                        ArrangeRouteActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure is handled only by JsonResponse's own onFailure.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the three rows registered in initOnClick.
        switch (v.getId()) {
            case R.id.arrange_route_time_ll:
                // The picker opens at the current time in 24-hour mode, and the chosen date is
                // delivered to listener.
                new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(listener).setInitialDate(new Date())
                        .setIs24HourTime(true).setIndicatorColor(getResources().getColor(R.color.title_bar_bg)).build().show();
                break;
            case R.id.arrange_route_locate_ll:
                Intent get_locate = new Intent(this, ChooseLocateActivity.class);
                // The returned address and coordinates are handled in onActivityResult.
                startActivityForResult(get_locate, Constant.requestForLocate);
                break;
            case R.id.arrange_route_remark_ll:
                Intent remarkIntent = new Intent(this, RemarkActivity.class);
                // "from" tells the remark screen who opened it, and the current text is passed so
                // editing starts from what is already shown.
                remarkIntent.putExtra("from", "arrange_route");
                remarkIntent.putExtra("content", remark.getText().toString().trim());
                startActivityForResult(remarkIntent, Constant.requestRemarkForRoute);
                break;
            default:
                break;
        }
    }

    /**
     * A field initializer. The time view and theFormatter it uses are both in place before any
     * date can be picked.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            // The same formatted string is both displayed and later sent by pushRoute.
            time.setText(theFormatter.format(date));
            timeStamp = theFormatter.format(date);
            Log.e("time stamp", timeStamp);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This check ignores requestCode, so any result carrying this result code sets the address
        // text and mLatlong. It is the only place mLatlong is assigned.
        if (resultCode == Constant.resultForPickLocate && data != null) {//所在地
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String mAddress = bundle.getString("address");
                mLatlong = bundle.getString("latlong");
                locate.setText(Util.checknotNull(mAddress) ? mAddress : "");
            }
        }
        // On RESULT_OK, the location branch updates the address text only when it is non-empty and
        // leaves mLatlong unchanged.
        if (resultCode == RESULT_OK) {//确定
            switch (requestCode) {
                case Constant.requestForLocate:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String address = bundle.getString("address");
                            bundle.getString("latlong");
                            if (Util.checknotNull(address))
                                locate.setText(address);
                        }
                    }
                    break;
                case Constant.requestRemarkForRoute:
                    if (data != null) {//动态更新备注信息
                        Bundle bundle = data.getExtras();
                        // The returned "content" replaces the shown remark, even when it is empty.
                        String remarkString = bundle.getString("content");
                        remark.setText(remarkString);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
