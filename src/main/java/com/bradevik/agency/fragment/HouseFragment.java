/*
 * Shows the signed-in agent's house listings for one city as a paged, pull-to-refresh list with
 * filter tabs, search and swipe actions. The city comes from the stored current city; without one,
 * an AMap location is matched against the stored city list, and Shanghai with id "1" is the
 * fallback. requestHouses posts the city, user, filter JSON, search text and page to
 * AgencyHouse/getMyHouseList.html. Each answer stores the server's page counters and either
 * replaces or extends the shared houses list. Swipe callbacks delete a house or flip its listing
 * status, and results from the city chooser and the detail screen trigger a fresh page-1 load.
 */
package com.bradevik.agency.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.callback.SwipeCallback;
import com.bradevik.agency.activity.MainActivity;
import com.bradevik.agency.activity.common.NewSearchActivity;
import com.bradevik.agency.activity.house.CityChioseActivity;
import com.bradevik.agency.activity.house.HouseDetailActivity;
import com.bradevik.agency.adapter.MyHouseListAdapter;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.AgencyHouse;
import com.bradevik.agency.config.bean.CityBean;
import com.bradevik.agency.config.bean.Filter;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.fragment.base.BaseFragment;
import com.bradevik.agency.tools.FilterPopups;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.zlistview.AutoLoadListView;
import com.bradevik.agency.view.zlistview.LoadingFooter;
import com.bradevik.agency.view.zlistview.ZSwipeItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pull-to-refresh, AMap location results and row swipes all call back into this class, and
 * setOnClickListener(this) on the filter tabs routes their taps to onClick below.
 */
@TargetApi(14)
public class HouseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AMapLocationListener, SwipeCallback {

    private LayoutInflater inflater;
    private View rootView;

    /*******
     * Filter相关的Views
     ****/
    private LinearLayout filterTypeLayout;  //类型 出租 更多
    private LinearLayout filterRentLayout;
    private LinearLayout filterMoreLayout;

    /**********
     * 标题栏控件
     ********************/
    private RelativeLayout titleBar; //title控件
    private TextView titleTv;
    private RelativeLayout backLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout addLayout;
    private RelativeLayout cityRl;// 选择城市
    private TextView cityTv; // 城市名字
    private EditText searchEdit;
    private TextView searchCancel;
    private LinearLayout searchTitleBar;

    //提示view
    private ImageView typeDot;
    private ImageView rentDot;
    private ImageView moreDot;


    /**
     * Holds the type, rent and more tabs in that order; onClick passes the whole list with index
     * 0, 1 or 2 to MainActivity.showFilterPop, so the order must match.
     */
    private List<LinearLayout> filterLayouts = new ArrayList<>(3);

    /**********
     * 房源列表控件
     ********************/
    private SwipeRefreshLayout refreshLayout;
    private AutoLoadListView listView;
    private RelativeLayout noContentLayout;

    private LinearLayout filterPopLayout;

    private MyHouseListAdapter adapter;
    /**
     * Null makes the next non-empty answer replace the list rather than append to it; onRefresh,
     * onResume, onSearchResult and clearHouses null it for that reason.
     */
    private List<AgencyHouse> houses; //列表数据
    private Context context;

    private LocationManagerProxy locationClient;
    /**
     * Starts as "1" in initTitleBar and keeps that value if location finds no matching city; every
     * list request sends it as city_id.
     */
    private String cityId; // 房源所在城市id,切换城市之后需要作为参数
    //分页
    private int pageCurrent = -1;
    /**
     * Rows per page, sent as S on every list request.
     */
    private int pageSize = 10;
    private int pageTotal = -2;
    /**
     * Created with starting values in initListener unless setFilter supplied one first; sent as
     * JSON with every list request.
     */
    private Filter filter; //筛选

    private Handler handler = new Handler();

    /**
     * Null until a search result arrives, and a null value is left out of the request; the empty
     * string set by search cancel is still sent.
     */
    private String searchStr;

    /**
     * Looks up views in rootView, so onCreateView must have run first; it also fills cityTv, which
     * loadCity and the location callback read later.
     */
    @Override
    protected void initView() {

        filterPopLayout = (LinearLayout) rootView.findViewById(R.id.my_house_filter_pop_ll);
        context = getActivity();
        noContentLayout = (RelativeLayout) rootView.findViewById(R.id.myhouse_no_content_page);

        listView = (AutoLoadListView) rootView.findViewById(R.id.my_house_listview);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.my_house_swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.title_bar_bg);
        refreshLayout.setOnRefreshListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores taps while the list is empty or has been nulled for a reload.
                if (houses == null || houses.size() <= 0) return;
                Bundle bundle = new Bundle();
                AgencyHouse agencyHouse = (AgencyHouse) adapterView.getItemAtPosition(i);
                bundle.putSerializable("house_info", agencyHouse);
                bundle.putString("from", "mine");
                // The row index is passed offset by 100; the screen is opened with code 2055 so
                // onActivityResult can reload the list when it reports success.
                bundle.putInt("position", i + 100);
                Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2055);

            }
        });
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // Example: after an answer with TP 3 and CP 2, 3 > 2, so page 3 is requested and
                // appended; once CP reaches 3 the footer switches to TheEnd.
                if ((pageTotal) > pageCurrent) {
                    loadHouses(pageSize, pageCurrent + 1, filter);
                } else {
                    listView.setState(LoadingFooter.State.TheEnd);
                }
            }
        });

        typeDot = (ImageView) rootView.findViewById(R.id.type_dot);
        rentDot = (ImageView) rootView.findViewById(R.id.rent_dot);
        moreDot = (ImageView) rootView.findViewById(R.id.more_dot);

        initTitleBar();
        initFilterViews();

    }

    @Override
    protected void initListener() {
        // A filter set earlier through setFilter is kept; only a null filter gets these starting
        // values.
        if (filter == null) {
            filter = new Filter();
            filter.setSource_type("0");
            filter.setHire_way("0");
            filter.setHouse_status("1");
            filter.setDeal_status("0");
            filter.setValidate_status("0");
        }
        // loadCity writes cityTv and may start a request, so it relies on initView having run
        // before this.
        loadCity();
    }

    @Override
    public void initData() {
    }
    /**
     * Each tab starts tagged "white" before MainActivity sees the list.
     */
    private void initFilterViews() {
        filterTypeLayout = (LinearLayout) rootView.findViewById(R.id.myhouse_filter_type);
        filterRentLayout = (LinearLayout) rootView.findViewById(R.id.myhouse_filter_rent);
        filterMoreLayout = (LinearLayout) rootView.findViewById(R.id.myhouse_filter_more);

        filterTypeLayout.setOnClickListener(this);
        filterRentLayout.setOnClickListener(this);
        filterMoreLayout.setOnClickListener(this);

        filterTypeLayout.setTag("white");
        filterRentLayout.setTag("white");
        filterMoreLayout.setTag("white");

        filterLayouts.add(filterTypeLayout);
        filterLayouts.add(filterRentLayout);
        filterLayouts.add(filterMoreLayout);


    }

    //为title初始化的函数
    private void initTitleBar() {

        searchTitleBar = (LinearLayout) rootView.findViewById(R.id.my_house_titlebar_et);
        titleBar = (RelativeLayout) rootView.findViewById(R.id.my_house_titlebar);

        searchEdit = (EditText) rootView.findViewById(R.id.title_et);
        // This launch goes through the activity, so its 2034 result reaches the activity's
        // onActivityResult rather than this fragment's; the current search text goes along as
        // searchStr.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewSearchActivity.class);
                intent.putExtra("searchStr", searchStr);
                getActivity().startActivityForResult(intent, 2034);
            }
        });

        searchCancel = (TextView) rootView.findViewById(R.id.union_titlebar_et_cancel);
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the rows and requests page 1 with an empty search string, which is still
                // sent as searchStr, then swaps back to the normal title bar.
                if (houses != null && houses.size() > 0) houses.clear();
                searchStr = "";
                requestHouses(pageSize, 1, filter, searchStr);
                searchTitleBar.setVisibility(View.GONE);
                titleBar.setVisibility(View.VISIBLE);

            }
        });

        backLayout = (RelativeLayout) rootView.findViewById(R.id.titlebar_house_back);
        cityRl = (RelativeLayout) rootView.findViewById(R.id.title_city_rl);
        cityTv = (TextView) rootView.findViewById(R.id.title_city_tv);
        // Shanghai with id "1" is the starting city until loadCity, the location callback or the
        // city chooser replaces it.
        cityId = "1";
        cityTv.setText("上海");
        backLayout.setVisibility(View.GONE);

        titleTv = (TextView) rootView.findViewById(R.id.titlebar_house_title);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.titlebar_house_search);
        addLayout = (RelativeLayout) rootView.findViewById(R.id.titlebar_house_add);
        ImageView searchIcon = (ImageView) searchLayout.getChildAt(0);
        ImageView addIcon = (ImageView) addLayout.getChildAt(0);
        searchIcon.setImageResource(R.drawable.titlebar_house_search);
        addIcon.setImageResource(R.drawable.titlebar_house_add);
        // 标题等文字改变
        titleTv.setText("房源");
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterPopups.showAddMenu(getActivity(), addLayout);
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewSearchActivity.class);
                // Started from the fragment, unlike the search field above, so the result is
                // routed to this fragment's onActivityResult.
                startActivityForResult(intent, 2034);
            }
        });

        // 切换城市
        cityRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CityBean> l = UserStore.getInstance().getCityList(context);
                // The chooser opens only when a stored city list exists; without one, the Shanghai
                // default is saved and loaded at once.
                if (l != null && l.size() > 0) {
                    Intent intent = new Intent(context, CityChioseActivity.class);
                    startActivityForResult(intent, 2053);
                } else {
                    setDefaultCityShanghai();
                }
            }
        });

    }

    // 加载用户所在城市，并根据城市加载房源信息
    private void loadCity() {
        // A stored current city skips location entirely: its name and id are shown and page 1 is
        // requested immediately.
        CityBean current = UserStore.getInstance().getCurrentCity(context);
        if (current != null) {
            cityTv.setText(current.getName());
            cityId = current.getCity_id();
            // 根据城市加载房源信息
            loadHouses(pageSize, 1, filter);
        } else {
            // Only reached when no current city is stored; the list then waits for the callback
            // onLocationChanged(AMapLocation) below. The client is created once and reused. onDestroy nulls it, so a later
            // call builds a new one.
            if (locationClient == null) locationClient = LocationManagerProxy.getInstance(getActivity());
            locationClient.requestLocationData("lbs", -1L, 15.0F, this);
            // Results arrive in onLocationChanged(AMapLocation), which then decides the city and
            // starts the first load.
            locationClient.setGpsEnable(true);

        }
    }

    /**
     * Shows a one-button dialog when the host activity's intent carries showRewardTip "1" and a
     * non-empty rewardContent; a missing activity or intent exits silently.
     */
    private void showRewardTipIfNeeded() {
        if (getActivity() == null) return;
        if (getActivity().getIntent() == null) return;
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // 是否具备显示tip的条件
            String showRewardTip = intent.getStringExtra("showRewardTip");
            String rewardContent = intent.getStringExtra("rewardContent");
            if ("1".equals(showRewardTip) && !TextUtils.isEmpty(rewardContent)) {
                new AlertDialog.Builder(getActivity()).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setMessage(rewardContent).show();
                // 消费掉，先清除
                intent.removeExtra("showRewardTip");
                intent.removeExtra("rewardContent");

            }
        }
    }

    /**
     * Saving the default as the current city means the next loadCity finds it and skips location.
     */
    private void setDefaultCityShanghai() {
        cityId = "1";
        cityTv.setText("上海");
        CityBean cb = new CityBean();
        cb.setCity_id("1");
        cb.setName("上海");
        UserStore.getInstance().saveCurrentCity(context, cb);
        loadHouses(pageSize, 1, filter);
    }


    public void loadHouses(int size, int current, Filter filter) {
        // Passes the stored search string, so paging, refresh and reloads keep the active search.
        requestHouses(size, current, filter, searchStr);
    }


    /**
     * Builds the request from the fields and arguments; the user id is added only when a user is
     * stored, and the filter only when it is non-null.
     */
    public void requestHouses(int size, int current, Filter filter, String searchStr) {
        UserInfo user = UserStore.getInstance().getUserInfo(getActivity());
        RequestParams p = new RequestParams();
        p.put("v", StringUtils2.getVersionName(getActivity()));
        p.put("from", "3");  // 来源标注
        p.put("city_id", cityId);
        if (user != null) {
            p.put("agency_user_id", user.getAgency_user_id());
        }
        if (filter != null) {
            p.put("filter", JSON.toJSONString(filter));
        }
        if (searchStr != null) {
            p.put("searchStr", searchStr);
        }
        // Page size and page number go as S and P; callers start from page 1.
        p.put("S", "" + size);
        p.put("P", "" + current);
        Log.e("params_my_house", p.toString());
        HttpHelper.sendRequest("AgencyHouse/getMyHouseList.html", p, new com.loopj.android.http.JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opened here is dismissed on each outcome and again in
                // onFinish.
                showProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                dismissProgressDialog();

                try {
                    // Only code "0" is handled; any other code leaves the list and page counters
                    // unchanged and shows no message.
                    if (response.getString("code").equals("0")) {
                        String s = response.getString("result");
                        String pageStr = response.getString("Page");
                        // Page is a JSON string inside the response, parsed again for TP and CP. A
                        // missing key throws JSONException, caught below, which skips the rest of
                        // the update.
                        JSONObject t = new JSONObject(pageStr);
                        pageTotal = t.getInt("TP");
                        pageCurrent = t.getInt("CP");

                        Log.e("list data", s);
                        // An empty result leaves houses and the adapter untouched, although the
                        // page counters have already been updated.
                        if (StringUtils2.isNotEmpty(s)) {


                            // Page 1 replaces houses and later pages are appended, so two page-1
                            // answers in a row (loadCity and onResume after a save) list each once.
                            if (houses == null || pageCurrent == 1) {
                                houses = JSON.parseArray(s, AgencyHouse.class);
                            } else {
                                List<AgencyHouse> list = JSON.parseArray(s, AgencyHouse.class);
                                for (int i = 0; i < list.size(); i++) {
                                    houses.add(list.get(i));
                                }
                            }

                            // Both branches give the same list to the adapter, creating it on
                            // first use; they differ only in whether the no-content page is shown.
                            if (houses == null || houses.size() <= 0) {
                                if (adapter == null) {
                                    adapter = new MyHouseListAdapter(context, houses, false, HouseFragment.this, true, false);
                                    listView.setAdapter(adapter);

                                } else {
                                    adapter.setHouses(houses);
                                }
                                noContentLayout.setVisibility(View.VISIBLE);
                            } else {
                                noContentLayout.setVisibility(View.GONE);
                                if (adapter == null) {
                                    adapter = new MyHouseListAdapter(context, houses, false, HouseFragment.this, true, false);
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.setHouses(houses);
                                }

                            }

                        }

                        // Runs after every code-0 answer, including one with an empty result.
                        showRewardTipIfNeeded();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dismissProgressDialog();
                Toast.makeText(getActivity(), "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dismissProgressDialog();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dismissProgressDialog();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
                refreshLayout.setRefreshing(false);
                listView.setState(LoadingFooter.State.Idle);
            }
        });


    }

    /**
     * Acts only on an intent carrying a non-null searchStr; the list is nulled so the page-1
     * answer replaces it.
     */
    public void onSearchResult(Intent data) {
        if (data == null) return;
        if (data.hasExtra("searchStr")) {
            searchStr = data.getStringExtra("searchStr");
            if (searchStr == null) return;
            houses = null;
            requestHouses(pageSize, 1, filter, searchStr);
            // A non-empty string swaps in the search title bar showing the text, and the field is
            // made non-focusable so a tap reaches its click listener and reopens the search
            // screen.
            if (searchStr.length() > 0) {
                titleBar.setVisibility(View.GONE);
                searchTitleBar.setVisibility(View.VISIBLE);
                searchEdit.setText(searchStr);

                searchEdit.setFocusable(false);
                searchEdit.setFocusableInTouchMode(false);
            }
        }
    }

    /**
     * Only the AMapLocation overload below does work; these platform listener methods stay empty.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    // 定位结果回调，按定位到的城市编码匹配城市列表
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (aMapLocation != null) {
            // With a nonzero error code the Shanghai default is saved and loaded.
            if (aMapLocation.getAMapException().getErrorCode() == 0) {
                ArrayList<CityBean> cityList = UserStore.getInstance().getCityList(context);
                // Without a stored city list the method returns without any request, so the list
                // stays empty.
                if (cityList == null) return;
                for (CityBean cb : cityList) {
                    String amapCode = aMapLocation.getCityCode();
                    if (cb == null) continue;
                    String id = cb.getGd();
                    if (StringUtils2.isNotEmpty(id) && id.equals(amapCode)) {
                        UserStore.getInstance().saveCurrentCity(context, cb);
                        cityTv.setText(cb.getName());
                        cityId = cb.getCity_id();
                    }
                }

                // cityId and cityTv start as "1" and Shanghai from initTitleBar, so with no match
                // this check still passes and page 1 loads for city 1 without saving it; the next
                // loadCity then locates again.
                if (StringUtils2.isNotEmpty(cityId) && StringUtils2.isNotEmpty(cityTv.getText().toString())) {
                    loadHouses(pageSize, 1, filter);
                } else {
                    setDefaultCityShanghai();
                }


            } else {
                setDefaultCityShanghai();
            }
        } else {
            setDefaultCityShanghai();
        }
    }

    /**
     * Replaces the filter used by later loads and sends no request itself.
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * Opening a row's swipe deletes that house through AgencyHouse/remove.html; position is the
     * index at swipe time and is used again when the answer arrives.
     */
    @Override
    public void onSwipeOpened(final ZSwipeItem item, final int position) {

        AgencyHouse h = null;
        if (houses != null) {
            h = houses.get(position);
        }
        if (h == null) return;
        RequestParams p = new RequestParams();
        p.put("agency_house_id", houses.get(position).getAgency_house_id());
        HttpHelper.sendRequest("AgencyHouse/remove.html", p, new com.loopj.android.http.JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog.show(getActivity());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // On code "0" the row is removed locally instead of reloading, and a list
                    // emptied this way shows the no-content page.
                    if (response.getString("code").equals("0")) {

                        item.close();
                        houses.remove(position);
                        adapter.notifyDataSetChanged();
                        if (houses != null && houses.size() == 0) {
                            noContentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Toast.makeText(getActivity(), "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(getActivity());
            }
        });


    }

    /**
     * 切换房源上架状态
     */
    @Override
    public void onSwipeClosed(final ZSwipeItem item, final int position) {
        RequestParams p = new RequestParams();
        // Status "0" is sent as "1" and any other value as "0"; for example, "1" is sent as "0".
        // The publish id and house id identify the row.
        p.put("house_status", houses.get(position).getHouse_status().equals("0") ? "1" : "0");
        p.put("house_publish_id", houses.get(position).getHouse_publish_id());
        p.put("agency_house_id", houses.get(position).getAgency_house_id());
        HttpHelper.sendRequest("AgencyHouse/updatePublishStatus.html", p, new com.loopj.android.http.JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog.show(getActivity());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    if (response.getString("code").equals("0")) {
                        item.close();
                        // Flips the local status the same way the request did, so the row shows
                        // the new state without a reload.
                        String status = houses.get(position).getHouse_status().equals("0") ? "1" : "0";
                        houses.get(position).setHouse_status(status);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "更新成功！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Toast.makeText(getActivity(), "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(getActivity());
            }
        });

    }


    /**
     * Nulling the list makes the next non-empty answer replace it; no request is sent here.
     */
    public void clearHouses() {
        houses = null;
    }

    public Filter getFilter() {
        return this.filter;
    }

    /**
     * INVISIBLE hides the dot but keeps its space, so the tab layout does not shift.
     */
    public void hideTypeDot() {
        this.typeDot.setVisibility(View.INVISIBLE);
    }

    public void showTypeDot() {
        this.typeDot.setVisibility(View.VISIBLE);
    }

    public void hideRentDot() {
        this.rentDot.setVisibility(View.INVISIBLE);
    }

    public void showRentDot() {
        this.rentDot.setVisibility(View.VISIBLE);
    }

    public void hideMoreDot() {
        this.moreDot.setVisibility(View.INVISIBLE);
    }

    public void showMoreDot() {
        this.moreDot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; only 2053 from the city chooser and 2055 from the detail
        // screen have cases.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 2053:
                if (data != null) {
                    // The chosen city arrives as a JSON string under cityBean; only its id and
                    // name are copied into the saved current city before page 1 reloads.
                    String str = data.getExtras().getString("cityBean");
                    if (StringUtils2.isNotEmpty(str)) {
                        CityBean cityBean = JSON.parseObject(str, CityBean.class);
                        if (cityBean != null) {
                            String name = cityBean.getName();
                            cityTv.setText(name);
                            cityId = cityBean.getCity_id();
                            CityBean cb = new CityBean();
                            cb.setCity_id(cityId);
                            cb.setName(name);
                            UserStore.getInstance().saveCurrentCity(context, cb);
                            onRefresh();
                        }
                    }
                }

                break;
            case 2055:
                if (data != null) {
                    Log.e("------00", "REQUESTFRESHHOSUELIST");
                    String str = data.getExtras().getString("status");
                    // The detail screen asks for a reload by returning status "success"; any other
                    // status leaves the list as it is.
                    if (StringUtils2.isNotEmpty(str) && "success".equals(str)) {
                        onRefresh();
                    }
                }
                break;
        }

    }

    @Override
    public void onClick(View view) {
        // Casts the host to MainActivity, so this fragment must sit in that activity; the index
        // passed matches the tab's position in filterLayouts.
        switch (view.getId()) {
            case R.id.myhouse_filter_type:
                ((MainActivity) getActivity()).showFilterPop(0, filterLayouts);
                break;
            case R.id.myhouse_filter_rent:
                ((MainActivity) getActivity()).showFilterPop(1, filterLayouts);
                break;
            case R.id.myhouse_filter_more:
                ((MainActivity) getActivity()).showFilterPop(2, filterLayouts);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated without attaching; rootView must exist before initView looks up its children.
        rootView = inflater.inflate(R.layout.fragment_my_house, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops location updates and releases the client, so no location callback reaches the
        // fragment after it is gone.
        super.onDestroy();
        if (locationClient != null) {
            locationClient.removeUpdates(this);
            locationClient.destroy();
        }
        locationClient = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume under the same name.
        MobclickAgent.onPageEnd("房源首页");
    }

    @Override
    public void onRefresh() {
        houses = null;
        loadHouses(pageSize, 1, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // AppConfig.loginFlag works as a one-shot signal: when set, the list reloads from page 1
        // and the flag is cleared, so later resumes do not reload.
        if (AppConfig.loginFlag) {
            houses = null;
            loadHouses(pageSize, 1, filter);
            AppConfig.loginFlag = false;
        }
        MobclickAgent.onPageStart("房源首页");
    }


}
