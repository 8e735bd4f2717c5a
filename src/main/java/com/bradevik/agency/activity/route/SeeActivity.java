/*
 * Shows one house-viewing trip for a client and carries it from start to close. onCreate reads the
 * client Source from the intent extras and the saved service code, then builds the views. Each
 * onResume reloads the trip detail from the server and binds the client header, meeting time and
 * place, the house list and either a start or an end bottom bar. Starting a trip asks the server
 * first, then starts the location service and reloads; ending it passes the house list to
 * GPSCheckActivity. The code-check path reports the result to the server, then runs closeTrip and
 * a popup that either finishes or sets the demand status to "3". Per-trip state lives in the "See"
 * preferences under keys that begin with the trip id.
 */
package com.bradevik.agency.activity.route;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.adapter.TripHouseAdapter;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.activity.common.ChooseHouseActivity;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.callback.SwipeCallback;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.CloseTripHouse;
import com.bradevik.agency.config.bean.Source;
import com.bradevik.agency.config.bean.TripDetail;
import com.bradevik.agency.config.bean.TripHouse;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.config.service.LocationService;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ActionSheetDialog2;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.zlistview.AutoLoadListView;
import com.bradevik.agency.view.zlistview.LoadingFooter;
import com.bradevik.agency.view.zlistview.ZSwipeItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pull-to-refresh listener, the shared click handler for every clickable view here,
 * and the swipe callback that TripHouseAdapter receives as its third constructor argument.
 */
public class SeeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SwipeCallback
{
    private RelativeLayout backLayout;
    private RelativeLayout addLayout;
    private RelativeLayout editClientLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AutoLoadListView tripListView;
    private LinearLayout meetTimeAndPlaceLayout;
    private Intent activityIntent;
    private RelativeLayout titleLayout;
    private TextView startButton;
    private TextView endButton;
    private ImageView coverImage;
    private TextView meetTimeText;//带看时间
    private TextView meetPlaceText;//带看地点
    private ImageView bigPhoneImage;
    /**
     * Taken from the server's TripDetail in bindTripDetail, not from the intent. Until the first
     * detail arrives it is null, so the add and edit-client screens opened before then get a null
     * demand id.
     */
    private String demandId;
    private LinearLayout bottomLayout;
    private LinearLayout remarkLayout;
    private LinearLayout startBottomView;
    private LinearLayout endBottomView;
    private String tripId;
    /**
     * Replaced by the server list on each bind, set to null by onRefresh and cleared by onResume
     * and startTripTracking. Code that reads it must allow for null.
     */
    private List<TripHouse> tripHouses = new ArrayList<TripHouse>();

    private TripHouseAdapter tripHouseAdapter;
    private final int cancelRequestCode = 8193;
    /**
     * Service code saved earlier under tripId + "trip_code" in the "See" preferences; an empty
     * value means no code is held, and verifyCodeInput then asks the user to resend.
     */
    private String tripCode;
    private String gender;
    private TextView photoText;//客户头像 显示"姓"
    private TextView nameText;//客户姓名
    private TextView moneyText;//期望金额
    private TextView houseNumText;//期望房屋
    private String closeStatus = "3";

    /**
     * Paging cursor used with totalPages in the load-next listener; loadTripDetail itself sends
     * only trip_id, never a page.
     */
    private int pageIndex = -1;

    private TripDetail tripDetail;
    private int pageSize = 10;//没有用到
    private TextView matchTitleView;
    /**
     * With the starting values (-2 here, -1 for pageIndex), the load-next check totalPages >
     * pageIndex is false, so the list footer is set to its end state.
     */
    private int totalPages = -2;

    /**
     * Serialized to JSON as trip_house_list in closeTrip.
     */
    private List<CloseTripHouse> closedTripHouses = new ArrayList<CloseTripHouse>();
    private String mobile;
    /**
     * The "See" preferences file, keyed by tripId plus a suffix: "trip_code", "error_count",
     * "start_time", "end_time" and "track_list".
     */
    private SharedPreferences seePrefs;
    /**
     * The "match" preferences file; bindTripDetail reads demandId + "match_title_remark" from it
     * to fill the title text.
     */
    private SharedPreferences matchPrefs;
    private static boolean enabled = true;
    /**
     * Size of the last bound house list; the start button refuses to start a trip while it is
     * zero.
     */
    private int tripHouseCount;
    /**
     * Client record from the intent; it is passed on unchanged to SeeClientEditActivity.
     */
    private Source sourceInfo;
    private String matchTitleRemark;
    /**
     * Incremented or decremented on each list-item tap as a house is checked or unchecked, and
     * reset to 0 on every reload.
     */
    private int checkedCount = 0;
    /**
     * Empty means the trip has not started. bindTripDetail fills it from the server only while it
     * is empty, and startTripTracking sets it to the current millis, so a locally set value is
     * never overwritten by the server value.
     */
    private String startTripTime = "";

    @Override
    public void onSwipeOpened(ZSwipeItem item, int postion)
    {
        // The size check only guards an empty list; the item is then looked up directly by the
        // swiped position.
        if (tripHouses != null && tripHouses.size() > 0 && tripHouses.size() >= postion)
        {
            // Opening a swiped item goes straight to SeeSelectNoActivity for that trip house;
            // closing a swipe does nothing.
            Intent intent = new Intent(this, SeeSelectNoActivity.class);

            String trip_house_id = tripHouses.get(postion).getTrip_house_id();
            intent.putExtra("trip_house_id", trip_house_id);
            startActivity(intent);

            //删除存在SP的上一次的图片
            getSharedPreferences("PIC_URL" + postion, Context.MODE_PRIVATE).edit().clear().commit();
        }

    }

    @Override
    public void onSwipeClosed(ZSwipeItem item, int postion)
    {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a successful result that carries data triggers a reload; a cancelled child screen
        // leaves the list as it is.
        if (resultCode == RESULT_OK && data != null)
        {
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                // Opens the house picker in "trip" mode so picked houses can be added to this trip
                // and demand; the list is reloaded by onResume when the user returns.
                Intent intent = new Intent(this, ChooseHouseActivity.class);
                intent.putExtra("from", "trip");
                intent.putExtra("demand_id", demandId);
                intent.putExtra("trip_id", tripId);
                startActivity(intent);
                break;
            case R.id.ll_edit_client:
                Bundle bundle = new Bundle();
                bundle.putSerializable("source_info", sourceInfo);
                intent = new Intent(this, SeeClientEditActivity.class);
                intent.putExtra("demand_id", demandId);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_to_refresh_slide_in_from_bottom, R.anim.pull_to_refresh_slide_out_to_top);
                break;
            case R.id.see_house_big_phone:
                // ACTION_DIAL opens the dialer with the client's number filled in and does not
                // place the call itself.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.see_house_cover:
                coverImage.setVisibility(View.GONE);
                break;
            //开始带看
            case R.id.tv_start:
                // A trip can start only when it has at least one house and GPS is on. The start
                // time is saved under tripId + "start_time" before the server is asked, so it
                // stays saved even if the request fails.
                if (tripHouseCount > 0)
                {
                    if (StringUtils2.isGpsEnabled(this))
                    {
                        long start_time = System.currentTimeMillis();
                        seePrefs.edit().putString(tripId + "start_time", String.valueOf(start_time)).commit();
                        startTrip();
                    } else
                    {
                        Toast.makeText(this, "您还未开启GPS,请先开启GPS哦~", Toast.LENGTH_LONG).show();
                    }
                } else
                {
                    Toast.makeText(getApplicationContext(), "请选择房源再来带看", Toast.LENGTH_SHORT).show();
                }
                break;
            //结束带看
            case R.id.tv_end:
                // Ending the trip is handed to GPSCheckActivity with the current house list as
                // JSON and both ids; this screen does not close the trip itself on this path.
                Intent intent1 = new Intent(this, GPSCheckActivity.class);
                intent1.putExtra("house_list_data", JSON.toJSONString(tripHouses));
                intent1.putExtra("trip_id", tripId);
                intent1.putExtra("demand_id", demandId);
                startActivity(intent1);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
        }
    }

    private TextView goButton;
    private TextView finishButton;
    private View popupView;
    private ActionSheetDialog2 popupWindow;

    /**
     * 读取之前保存的服务码
     */
    private void loadTripCode()
    {
        // Opens the "See" preferences lazily; onCreate calls this after readSourceInfo, so tripId
        // is already set when the key is built.
        if (seePrefs == null)
        {
            seePrefs = getSharedPreferences("See", Context.MODE_PRIVATE);
        }
        tripCode = seePrefs.getString(tripId + "trip_code", "");
    }

    /**
     * 读取传递过来的客户数据
     */
    private void readSourceInfo()
    {
        // Leaves tripId, gender and mobile null when the extra is missing or is not a Source.
        // Later requests then send a null trip id.
        if (activityIntent.getExtras() != null && activityIntent.hasExtra("source_info"))
        {
            Bundle bundle = activityIntent.getExtras();
            sourceInfo = (Source) bundle.getSerializable("source_info");
            if (sourceInfo != null)
            {
                tripId = sourceInfo.getTrip_id();
                gender = sourceInfo.getGender();
                mobile = sourceInfo.getMobile();
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initViews()
    {
        // Tapping the cover image only hides it.
        coverImage = (ImageView) findViewById(R.id.see_house_cover);
        coverImage.setOnClickListener(this);

        bigPhoneImage = (ImageView) findViewById(R.id.see_house_big_phone);
        bigPhoneImage.setOnClickListener(this);

        //带看的时间和地址
        meetTimeAndPlaceLayout = (LinearLayout) findViewById(R.id.meet_time_and_place);
        //编辑客户
        editClientLayout = (RelativeLayout) findViewById(R.id.ll_edit_client);
        editClientLayout.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.see_house_swipe_refresh);
        tripListView = (AutoLoadListView) findViewById(R.id.mListView);
        swipeRefreshLayout.setColorSchemeResources(R.color.title_bar_bg);
        swipeRefreshLayout.setOnRefreshListener(this);
        //带看头部
        remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
        photoText = (TextView) findViewById(R.id.iv_photo);
        nameText = (TextView) findViewById(R.id.tv_name);
        moneyText = (TextView) findViewById(R.id.tv_money);
        houseNumText = (TextView) findViewById(R.id.tv_house_num);
        //关闭按钮
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        //添加按钮
        addLayout = (RelativeLayout) findViewById(R.id.rl_add);
        addLayout.setOnClickListener(this);
        //标题
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        titleLayout.setOnClickListener(this);
        //时间
        meetTimeText = (TextView) findViewById(R.id.tv_time);
        //地点
        meetPlaceText = (TextView) findViewById(R.id.tv_place);
        //match_title_remark
        matchTitleView = (TextView) findViewById(R.id.tv_meet_place);
        //底部按钮
        bottomLayout = (LinearLayout) findViewById(R.id.see_bottom);
        // The start and end bottom bars are inflated once here and swapped in and out of
        // bottomLayout by showBottomButton.
        initBottomViews();

        tripListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The checked flag is stored on the TripHouse object itself, so it survives
                // adapter refreshes until a reload replaces the list.
                TripHouse tripHouse = (TripHouse) parent.getItemAtPosition(position);
                if (tripHouse != null)
                {
                    if (!tripHouse.isChecked())
                    {
                        tripHouse.setChecked(true);
                        checkedCount++;
                    } else
                    {
                        tripHouse.setChecked(false);
                        checkedCount--;
                    }
                    tripHouseAdapter.notifyDataSetChanged();
                }
            }
        });

        tripListView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener()
        {

            @Override
            public void onLoadNext()
            {
                // Each call moves pageIndex forward by one and reloads the whole detail while
                // totalPages is ahead of the cursor; otherwise the footer shows the end state.
                if (totalPages > pageIndex)
                {
                    pageIndex += 1;
                    loadTripDetail();
                    checkedCount = 0;
                } else
                {
                    tripListView.setState(LoadingFooter.State.TheEnd);
                }
            }
        });
    }

    /**
     * 根据开始带看时间判断显示的按钮
     */
    private void showBottomButton(String startTime)
    {
        // The layout animation is set before the child is swapped, so the new bar slides in from
        // the bottom. removeAllViews is needed because the same inflated view cannot be added
        // while it still has a parent.
        Animation topInAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        LayoutAnimationController topLAC = new LayoutAnimationController(topInAnim);
        bottomLayout.setLayoutAnimation(topLAC);
        bottomLayout.removeAllViews();
        // A non-empty start time means the trip is in progress and shows the end button; an empty
        // one shows the start button.
        if (StringUtils2.isNotEmpty(startTime))
        {
            bottomLayout.addView(endBottomView);
        } else
        {
            bottomLayout.addView(startBottomView);
        }
    }

    /**
     * 将带看详情显示到视图上
     */
    @SuppressLint("SimpleDateFormat")
    private void bindTripDetail(TripDetail tripDetail)
    {
        // Everything up to the bottom-button update runs only when the detail has a house list.
        // The client header below is filled in either way.
        if (tripDetail.getTripHouse() != null)
        {
            if (!StringUtils2.isNotEmpty(startTripTime))
            {
                startTripTime = tripDetail.getStart_trip_time();
            }

            tripHouses = tripDetail.getTripHouse();
            if (tripHouses != null)
            {
                if (tripHouses.size() > 0)
                {
                    // The adapter is built once and gets startTripTime only then; later binds only
                    // swap the list. That is why startTripTracking sets the adapter to null, so
                    // the next bind builds a new one with the new start time.
                    if (tripHouseAdapter == null)
                    {
                        tripHouseAdapter = new TripHouseAdapter(this, tripHouses, this, true, mobile, startTripTime);
                        tripListView.setAdapter(tripHouseAdapter);
                    } else
                    {
                        tripHouseAdapter.setTripHouses(tripHouses);
                    }
                }
                // An empty list leaves the old adapter contents in place but still sets
                // tripHouseCount to 0, which blocks starting the trip.
                tripHouseCount = tripHouses.size();
            }
            String meet_time = tripDetail.getMeet_time();
            String meet_place = tripDetail.getMeet_place();
            if (StringUtils2.isNotEmpty(meet_time))
            {
                meetTimeAndPlaceLayout.setVisibility(View.VISIBLE);
                // meet_time holds seconds, so it is multiplied by 1000 for Date. The day string is
                // parsed back into a Calendar to read DAY_OF_WEEK, which runs from 1 for Sunday to
                // 7 for Saturday.
                Date date = new Date(Long.parseLong(meet_time) * 1000l);
                SimpleDateFormat ss = new SimpleDateFormat("yyyy/MM/dd");
                String format = ss.format(date);
                Calendar cal = Calendar.getInstance();
                try
                {
                    cal.setTime(ss.parse(format));
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }
                int i = cal.get(Calendar.DAY_OF_WEEK);
                //转换为星期几
                String weekdayName = weekdayName(i);
                // substring(5) drops the "yyyy/" prefix, so a yyyy/MM/dd string shows as MM/dd
                // followed by the weekday in brackets.
                meetTimeText.setText(format.substring(5) + "(" + weekdayName + ")");
            }

            if (StringUtils2.isNotEmpty(meet_place))
            {
                meetTimeAndPlaceLayout.setVisibility(View.VISIBLE);
                // Time and place go into separate views; the place is prefixed with a separator so
                // the two read as one line.
                meetPlaceText.setText(" ; " + meet_place);
            }

            showBottomButton(startTripTime);
        }

        // demandId is set here from every loaded detail, which the add-house, edit-client and
        // demand-status actions depend on.
        demandId = tripDetail.getDemand_id();

        matchTitleRemark = matchPrefs.getString(demandId + "match_title_remark", "");
        if (!matchTitleRemark.equals(""))
        {
            matchTitleView.setText(matchTitleRemark);
        }
        if (StringUtils2.isNotEmpty(tripDetail.getName()))
        {
            // The avatar text shows only the first character of the client's name.
            photoText.setText("" + tripDetail.getName().subSequence(0, 1));
        }

        if (StringUtils2.isNotEmpty(gender))
        {
            // "0" chooses the women drawable, "1" the man drawable and "2" the unknown drawable;
            // any other value keeps the current background.
            if (gender.equals("0"))
            {
                photoText.setBackgroundResource(R.drawable.source_item_women);
            } else if (gender.equals("1"))
            {
                photoText.setBackgroundResource(R.drawable.source_item_man);
            } else if (gender.equals("2"))
            {
                photoText.setBackgroundResource(R.drawable.source_item_unknow);
            }
        }

        String start_price = tripDetail.getStart_price();
        String end_price = tripDetail.getEnd_price();

        // Empty prices show as 0, so a detail with both prices empty shows "0-0" followed by the
        // per-month unit.
        if (start_price.equals(""))
        {
            start_price = "0";
        }
        if (end_price.equals(""))
        {
            end_price = "0";
        }
        moneyText.setText(start_price + "-" + end_price + "元/月");

        nameText.setText(StringUtils2.isNotEmpty(tripDetail.getName()) ? tripDetail.getName() : "");
        // The room count falls back to 0 when house_type is empty.
        houseNumText.setText(StringUtils2.isNotEmpty(tripDetail.getHouse_type()) ? tripDetail.getHouse_type() + "室" : "0室");
    }

    /**
     * 将星期序号转换为星期名称
     */
    private String weekdayName(int day)
    {
        // Maps Calendar.DAY_OF_WEEK to a label using day % 7: 1 gives Sunday, 2 gives Monday and
        // so on, and 7 % 7 == 0 gives Saturday. For example, 4 maps to Wednesday. A value that
        // fits no branch returns the empty string.
        String weekdayName = "";
        if (day % 7 == 1)
        {
            weekdayName = "周日";
        } else if (day % 7 == 2)
        {
            weekdayName = "周一";
        } else if (day % 7 == 3)
        {
            weekdayName = "周二";
        } else if (day % 7 == 4)
        {
            weekdayName = "周三";
        } else if (day % 7 == 5)
        {
            weekdayName = "周四";
        } else if (day % 7 == 6)
        {
            weekdayName = "周五";
        } else if (day % 7 == 0)
        {
            weekdayName = "周六";
        }
        return weekdayName;
    }

    private void initBottomViews()
    {
        // Inflated with attachToRoot false, so neither bar is in the layout until showBottomButton
        // adds one.
        startBottomView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.see_bottom_start, bottomLayout, false);
        startButton = (TextView) startBottomView.findViewById(R.id.tv_start);
        startButton.setOnClickListener(this);

        endBottomView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.see_botton_end, bottomLayout, false);
        endButton = (TextView) endBottomView.findViewById(R.id.tv_end);
        endButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The no-title window feature must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see);

        // matchPrefs must exist before the first bind, which reads it without a null check.
        matchPrefs = getSharedPreferences("match", Context.MODE_PRIVATE);

        // Order matters: readSourceInfo sets tripId, which loadTripCode uses to build its key. The
        // first detail load happens in onResume, not here.
        activityIntent = getIntent();
        readSourceInfo();

        loadTripCode();

        initViews();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters the receiver that onResume registers.
        unregisterReceiver(cancelReceiver);
        // References are cleared so a late network callback finds no list or adapter to work on.
        tripHouses = null;
        closedTripHouses = null;
        tripHouseAdapter = null;
        popupView = null;
        popupWindow = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with MobclickAgent.onResume so the analytics library can record the time spent on
        // this screen. The loading dialog is also dismissed, so it does not stay up while the
        // screen is hidden.
        MobclickAgent.onPause(this);
        LoadingDialog.dismiss(this);
    }


    @Override
    public void onRefresh()
    {
        // The list reference is dropped rather than cleared, so the adapter keeps its old list
        // until the reload binds a new one.
        tripHouses = null;
        //引用置空
        checkedCount = 0;
        loadTripDetail();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The list is cleared in place, which also empties the list the adapter holds, before the
        // detail is fetched again on every return to this screen.
        if (tripHouses != null && tripHouses.size() > 0)
        {
            tripHouses.clear();
        }
        loadTripDetail();
        if (seePrefs == null)
        {
            seePrefs = getSharedPreferences("See", Context.MODE_PRIVATE);
        }

        checkedCount = 0;
        MobclickAgent.onResume(this);
        // The cancel action finishes this screen, so another component can close the trip view by
        // broadcasting that action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.cancel.route.code");
        registerOwnReceiver(cancelReceiver, filter);

    }

    private TextWatcher codeTextWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Checks as soon as two characters are entered. Up to five stored failures are allowed
            // through; validateCode decides what happens at the limit.
            if (s.length() == 2)
            {
                int error_count = seePrefs.getInt(tripId + "error_count", 0);

                if (error_count < 6)
                {
                    verifyCodeInput(s, error_count);
                } else
                {
                    //剩下的机会用完了
                    Toast.makeText(SeeActivity.this, "你已用完所有验证机会", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void verifyCodeInput(Editable s, int error_count)
    {
        // With no saved code there is nothing to compare against, so the user is told to resend
        // the code instead of having an attempt counted.
        if (StringUtils2.isNotEmpty(tripCode))
            validateCode(s, error_count);
        else
        {
            Toast.makeText(SeeActivity.this, "请重新发送服务码~", Toast.LENGTH_SHORT).show();
        }
    }


    private void loadTripDetail()
    {
        RequestParams params = new RequestParams();
        params.put("trip_id", tripId);
        // All results go through one handler: the dialog shows on start, and on finish it is
        // dismissed, the refresh spinner stops and the footer returns to idle. Only a response
        // with code "0" and a non-empty result is parsed and bound.
        HttpHelper.sendRequest("Trip/getDetail.html", params, new JsonHttpResponseHandler()
        {

            @Override
            public void onFinish()
            {
                super.onFinish();
                LoadingDialog.dismiss(SeeActivity.this);
                swipeRefreshLayout.setRefreshing(false);
                tripListView.setState(LoadingFooter.State.Idle);
            }

            @Override
            public void onStart()
            {
                super.onStart();
                LoadingDialog.show(SeeActivity.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                try
                {
                    if (response.getString("code").equals("0"))
                    {
                        String result = response.getString("result");
                        if (StringUtils2.isNotEmpty(result))
                        {
                            tripDetail = JSON.parseObject(result, TripDetail.class);

                            if (tripDetail != null)
                            {
                                bindTripDetail(tripDetail);
                            }
                        }
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                // On failure the previous contents stay on screen and only a network toast is
                // shown.
                Toast.makeText(SeeActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }

        });
    }


    private void validateCode(final Editable s, final int error_count)
    {

        // The typed text is trimmed for the comparison but sent untrimmed as trip_code.
        if (tripCode.equals(s.toString().trim()))
        {
            RequestParams params = new RequestParams();

            if (StringUtils2.isNotEmpty(tripId))
            {
                params.put("trip_id", tripId);
            }
            //验证的状态码,1为验证通过,2为验证失败
            params.put("trip_code_status", "1");
            params.put("trip_code", s.toString());
            HttpHelper.sendRequest("Trip/validateTripCode.html", params, new JsonHttpResponseHandler()
            {
                @Override
                public void onStart()
                {
                    super.onStart();
                    LoadingDialog.show(SeeActivity.this);
                }

                @Override
                public void onFinish()
                {
                    super.onFinish();
                    LoadingDialog.dismiss(SeeActivity.this);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    super.onSuccess(statusCode, headers, response);
                    // closeTrip is sent before the result is read and before the popup opens. The
                    // popup does not wait for the close request to finish.
                    closeTrip();
                    try
                    {
                        String succeedString = response.getString("result");
                        if (StringUtils2.isNotEmpty(succeedString))
                        {
                            //验证码解锁成功
                            Toast.makeText(SeeActivity.this, "恭喜您可以领取补贴！", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    showClosePopup();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    Toast.makeText(SeeActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
                }
            });
        } else
        {
            // Failed attempts are counted per trip. Starting from 0 stored failures, the first
            // wrong code gives 1 and a toast saying 4 attempts remain; the fifth reaches 5 and is
            // reported to the server as failed. With 5 already stored, the next wrong code gives
            // 6, which matches neither branch, so nothing is shown or sent.
            int temp_count = error_count + 1;
            if (temp_count < 5)
            {
                Toast.makeText(SeeActivity.this, "服务码错误，你还剩" + (5 - temp_count) + "次验证机会", Toast.LENGTH_SHORT).show();
                seePrefs.edit().putInt(tripId + "error_count", temp_count).commit();
            } else if (temp_count == 5)
            {
                Toast.makeText(SeeActivity.this, "验证失败，你已用完所有验证机会", Toast.LENGTH_SHORT).show();
                seePrefs.edit().putInt(tripId + "error_count", temp_count).commit();
                RequestParams params = new RequestParams();
                params.put("trip_id", tripId);
                params.put("trip_code", s.toString());
                params.put("trip_code_status", "2");
                // A failed check reported to the server still closes the trip and opens the same
                // follow-up popup as a passed one.
                HttpHelper.sendRequest("Trip/validateTripCode.html", params, new JsonHttpResponseHandler()
                {
                    @Override
                    public void onFinish()
                    {
                        super.onFinish();
                        LoadingDialog.dismiss(SeeActivity.this);
                    }

                    @Override
                    public void onStart()
                    {
                        super.onStart();
                        LoadingDialog.show(SeeActivity.this);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                    {
                        super.onSuccess(statusCode, headers, response);
                        closeTrip();
                        showClosePopup();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                    {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Toast.makeText(SeeActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    private void closeTrip()
    {
        RequestParams params = new RequestParams();
        params.put("trip_id", tripId);

        // When no track was recorded under tripId + "track_list", a single space is sent as
        // route_track so the parameter is never absent.
        if (seePrefs.getString(tripId + "track_list", null) == null)
        {
            params.put("route_track", " ");
        } else
        {
            params.put("route_track", seePrefs.getString(tripId + "track_list", null));
        }

        params.put("trip_house_list", JSON.toJSONString(closedTripHouses));
        HttpHelper.sendRequest("Trip/closeTrip.html", params, new JsonHttpResponseHandler()
        {
            @Override
            public void onFinish()
            {
                super.onFinish();
                LoadingDialog.dismiss(SeeActivity.this);
            }

            @Override
            public void onStart()
            {
                super.onStart();
                LoadingDialog.show(SeeActivity.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                try
                {
                    // The saved per-trip counters and times are removed only when the result text
                    // equals the server's fixed success message; any other result leaves them in
                    // place.
                    if (response.get("result").toString().equals("操作成功"))
                    {
                        if (seePrefs == null)
                        {
                            seePrefs = getSharedPreferences("See", Context.MODE_PRIVATE);
                        }
                        if (seePrefs.contains(tripId + "error_count"))
                        {
                            seePrefs.edit().remove(tripId + "error_count").commit();
                        }
                        if (seePrefs.contains(tripId + "start_time"))
                        {
                            seePrefs.edit().remove(tripId + "start_time").commit();
                        }
                        if (seePrefs.contains(tripId + "end_time"))
                        {
                            seePrefs.edit().remove(tripId + "end_time").commit();
                        }
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(SeeActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showClosePopup()
    {
        // The popup cannot be dismissed by touching outside it, so the user must choose one of its
        // two buttons.
        popupView = LayoutInflater.from(this).inflate(R.layout.see_close_pop, null);

        popupWindow = new ActionSheetDialog2(this)
                .showFromTop(popupView).setCanceledOnTouchOutside(false);

        goButton = (TextView) popupView.findViewById(R.id.tv_go);
        finishButton = (TextView) popupView.findViewById(R.id.tv_finish);

        popupWindow.show();
        goButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //清除已验证次数以及保存的带看时间
                if (seePrefs.contains(tripId + "error_count"))
                {
                    seePrefs.edit().remove(tripId + "error_count").commit();
                }

                if (seePrefs.contains(tripId + "start_time"))
                {
                    seePrefs.edit().remove(tripId + "start_time").commit();
                }

                if (seePrefs.contains(tripId + "end_time"))
                {
                    seePrefs.edit().remove(tripId + "end_time").commit();
                }

                Toast.makeText(getApplicationContext(), "继续跟进选择成功", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
                finish();
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
                // Not following up sets the demand status to "3" on the server; the screen
                // finishes only once the server confirms.
                updateDemandStatus("3");
            }
        });
    }


    private void startTrip()
    {
        RequestParams params = new RequestParams();
        // A missing trip id is sent as an empty string.
        params.put("trip_id", StringUtils2.isNotEmpty(tripId) ? tripId : "");
        HttpHelper.sendRequest("Trip/startTripService.html", params, new JsonHttpResponseHandler()
        {
            @Override
            public void onFinish()
            {
                super.onFinish();
                LoadingDialog.dismiss(SeeActivity.this);
            }

            @Override
            public void onStart()
            {
                super.onStart();
                LoadingDialog.show(SeeActivity.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                try
                {
                    // Tracking starts only after the server accepts the start with code "0"; the
                    // start time saved in onClick stays even if it does not.
                    if (response.getString("code").equals("0"))
                    {
                        //开始定位并记录带看轨迹
                        startTripTracking();
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(SeeActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startTripTracking()
    {
        // GPS is checked again because it can be switched off while the start request is in
        // flight.
        if (StringUtils2.isGpsEnabled(this))
        {
            Toast.makeText(getApplicationContext(), "10分钟以下的带看可能会被判为无效!", Toast.LENGTH_LONG).show();
            //开始定位,记录你的带看轨迹
            startLocationService();
            // Setting the adapter to null and startTripTime to now makes the following load build
            // a new adapter with the start time and show the end button.
            if (tripHouses != null && tripHouses.size() > 0)
            {
                tripHouses.clear();
            }
            tripHouseAdapter = null;
            startTripTime = String.valueOf(System.currentTimeMillis());

            loadTripDetail();
        } else
        {
            Toast.makeText(this, "您还未开启GPS,请先开启GPS哦~", Toast.LENGTH_LONG).show();
        }
    }


    private void startLocationService()
    {
        // Starts the location service that records the trip's route while the trip is running.
        Intent locationService = new Intent(this, LocationService.class);
        startService(locationService);
    }


    private void updateDemandStatus(String status)
    {
        UserInfo userInfo = UserStore.getInstance().getUserInfo(this);
        RequestParams params = new RequestParams();
        // agency_user_id is sent only when a user is stored, and demand_agency_id only when
        // demandId is neither null nor a single space.
        if (userInfo != null)
            params.put("agency_user_id", userInfo.getAgency_user_id());
        if (null != demandId && !demandId.equals(" "))
            params.put("demand_agency_id", demandId);
        params.put("demand_status", status);
        HttpHelper.sendRequest("Renters/updateStatus.html", params, new JsonHttpResponseHandler()
        {

            @Override
            public void onFinish()
            {
                super.onFinish();
                LoadingDialog.dismiss(SeeActivity.this);
            }

            @Override
            public void onStart()
            {
                super.onStart();
                LoadingDialog.show(SeeActivity.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                try
                {
                    // The screen closes only on code "0"; any other code leaves it open with no
                    // message.
                    if (response.getString("code").equals("0"))
                    {
                        Toast.makeText(getApplicationContext(), "不再跟进选择成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(SeeActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private BroadcastReceiver cancelReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The action is checked again so that only the cancel broadcast finishes the screen.
            if ("android.intent.action.cancel.route.code".equals(intent.getAction()))
            {
                finish();
            }
        }
    };
}
