/*
 * Shows a paged list of union houses that the user can filter, search and refresh, plus the user's
 * remaining coin balance. onCreate finds the views, reads the stored user and requests page 1.
 * Every reload goes through loadHouses, whose response handler either replaces or extends
 * houseList and feeds it to a lazily created adapter. Pull-to-refresh and the three filter
 * callbacks null the list and request page 1 with the shared filter object, and auto-load asks for
 * the next page while the server reports more. Search text comes back from the search screen
 * through onActivityResult, and the coin count is fetched again on each resume.
 */
package com.bradevik.agency.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.activity.common.NewSearchActivity;
import com.bradevik.agency.adapter.MyHouseListAdapter;
import com.bradevik.agency.callback.StringTripleCallback;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.AgencyHouse;
import com.bradevik.agency.config.bean.Filter;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.tools.FilterPopups;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.zlistview.AutoLoadListView;
import com.bradevik.agency.view.zlistview.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟房源
 *
 */
public class UnionHouseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, StringTripleCallback {

    /**
     * Starts at -1, with totalPages at -2, so before any response arrives totalPages > currentPage
     * is false and a load-more attempt only marks the list end; both values are later overwritten
     * from the server's CP and TP.
     */
    private int currentPage = -1;//当前页
    /**
     * Sent as the S parameter on every page request.
     */
    private int pageSize = 10;//每页显示的房源数量，默认10
    private int totalPages = -2;//总页数
    /**
     * Set to null by refresh and filter changes so the next page-1 response replaces it; later
     * pages are appended to it.
     */
    private List<AgencyHouse> houseList;//房源列表
    /**
     * Created on the first successful response that carries a result, then reused through
     * setHouses.
     */
    private MyHouseListAdapter houseAdapter;

    private EditText titleEdit;//搜索框

    private UserInfo userInfo;//用户信息

    private RelativeLayout noContentLayout;//没有内容页面视图
    private AutoLoadListView listView;
    private SwipeRefreshLayout refreshLayout;

    private LinearLayout searchTitleBar;// 搜索后显示的标题栏
    private RelativeLayout backButtonLayout;
    private TextView cancelButton;
    private RelativeLayout titleBarLayout;//正常标题栏布局

    private LinearLayout filterLayout;//房源过滤布局
    /**
     * Order matters: index 0 area, 1 rent, 2 more, matching the panel numbers passed to
     * FilterPopups.resetPanel.
     */
    private List<LinearLayout> filterLayouts = new ArrayList<LinearLayout>(3);
    private LinearLayout areaFilter, rentFilter, moreFilter;//过滤布局

    /**
     * Null leaves the searchStr parameter out of the request entirely.
     */
    private String searchStr;//搜索内容

    /**
     * Shared by the area, rent and more callbacks and created by whichever runs first; while null,
     * no filter parameter is sent.
     */
    private Filter filter;//过滤属性

    private TextView coinCountText;//剩余金币数量

    /**
     * Each dot is visible while its filter group holds a non-default value.
     */
    private ImageView areaDot, rentDot, moreDot;//过滤条件按钮dot

    /**
     * 加载房源数据
     */
    private void loadHouses(int pPageSize, final int pPageNum, Filter pFilter, String pSearchStr) {
        // Each argument is optional in the request: a null user, filter or search string simply
        // leaves its parameter out, while the filter goes out as one JSON string.
        RequestParams params = new RequestParams();
        if (userInfo != null)
            params.put("agency_user_id", userInfo.getAgency_user_id());
        if (pFilter != null) {
            params.put("filter", JSON.toJSONString(pFilter));
        }
        if (pSearchStr != null) {
            params.put("searchStr", pSearchStr);
        }
        // Page size and page number go out as decimal strings, for example S=10 and P=2 for the
        // second page.
        params.put("S", pPageSize + "");
        params.put("P", pPageNum + "");

        HttpHelper.sendRequest("AgencyHouse/getHouseList.html", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failed request only shows a toast; the list, the adapter and the page counters
                // keep their old values.
                Toast.makeText(UnionHouseActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    String message = response.getString("result");
                    String code = response.getString("code");

                    // A code of "0" marks success; any other code shows the server's result text
                    // as a toast and changes nothing else.
                    if (code.equals("0")) {
                        // Page arrives as a JSON string, so it is parsed a second time to read TP
                        // into totalPages and CP into currentPage.
                        String pageStr = response.getString("Page");
                        JSONObject page = new JSONObject(pageStr);
                        totalPages = page.getInt("TP");
                        currentPage = page.getInt("CP");

                        // With an empty result the page counters are still updated, but the list
                        // and the views stay as they were.
                        if (StringUtils2.isNotEmpty(message)) {
                            // Page 1 or a null list means a fresh first page (refresh or filter
                            // change), so the parsed page replaces it; otherwise the page is
                            // appended for load-more.
                            if (pPageNum == 1 || houseList == null) {
                                houseList = JSON.parseArray(message, AgencyHouse.class);
                            } else {
                                // Load-more path: rows of pages after the first are added to the
                                // end of the existing list in server order.
                                List<AgencyHouse> list;
                                list = JSON.parseArray(message, AgencyHouse.class);
                                for (int i = 0; i < list.size(); i++) {
                                    houseList.add(list.get(i));
                                }
                            }
                            if (houseList != null && houseList.size() > 0) {
                                noContentLayout.setVisibility(View.GONE);
                                if (houseAdapter == null) {
                                    houseAdapter = new MyHouseListAdapter(UnionHouseActivity.this, houseList, false, null, false, true);
                                    listView.setAdapter(houseAdapter);
                                } else {
                                    houseAdapter.setHouses(houseList);
                                }
                            } else {
                                // An empty page still goes through the adapter, so stale rows are
                                // replaced before the empty-content view is shown.
                                if (houseAdapter == null) {
                                    houseAdapter = new MyHouseListAdapter(UnionHouseActivity.this, houseList, false, null, false, true);
                                    listView.setAdapter(houseAdapter);
                                } else {
                                    houseAdapter.setHouses(houseList);
                                }
                                noContentLayout.setVisibility(View.VISIBLE);
                            }

                        }
                    } else {
                        Toast.makeText(UnionHouseActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; the list is unchanged and onFinish
                    // still stops the spinners.
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The handler calls onFinish after success or failure alike, so the refresh
                // spinner always stops and the footer returns to Idle, letting the next scroll to
                // the bottom trigger another load.
                refreshLayout.setRefreshing(false);
                listView.setState(LoadingFooter.State.Idle);//执行加载更多后，還原加載狀態
            }
        });

    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Read once from onCreate; a null result keeps agency_user_id out of both the house and
        // the coin requests.
        userInfo = UserStore.getInstance().getUserInfo(this);
    }

    /**
     * 初始化views
     */
    private void initViews() {
        titleEdit = (EditText) findViewById(R.id.title_et);
        titleBarLayout = (RelativeLayout) findViewById(R.id.union_house_titlebar);
        searchTitleBar = (LinearLayout) findViewById(R.id.union_house_titlebar_et);
        backButtonLayout = (RelativeLayout) findViewById(R.id.union_titlebar_et_back);
        cancelButton = (TextView) findViewById(R.id.union_titlebar_et_cancel);
        coinCountText = (TextView) findViewById(R.id.current_coin_count);

        noContentLayout = (RelativeLayout) findViewById(R.id.unionhouse_no_content_page);
        listView = (AutoLoadListView) findViewById(R.id.union_house_listview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.union_house_swipe_refresh);
        areaDot = (ImageView) findViewById(R.id.union_area_dot);
        rentDot = (ImageView) findViewById(R.id.union_rent_dot);
        moreDot = (ImageView) findViewById(R.id.union_more_dot);

        refreshLayout.setColorSchemeResources(R.color.title_bar_bg);
        refreshLayout.setOnRefreshListener(this);//设置下拉刷新

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored while the list is empty or null, which covers taps on the
                // empty view or the footer.
                if (houseList != null && houseList.size() > 0) {
                    // Reading the item through the parent view lets the AdapterView account for
                    // any header or footer positions.
                    AgencyHouse house = (AgencyHouse) parent.getItemAtPosition(position);

                    if (house != null) {
                        Bundle bundle = new Bundle();
                        // The detail screen receives the whole house as a Serializable, with
                        // "from" set to "union" to mark where it was opened from.
                        bundle.putSerializable("house_info", house);
                        bundle.putString("from", "union");
                        Intent in = new Intent(UnionHouseActivity.this, HouseDetailActivity.class);
                        in.putExtras(bundle);
                        startActivity(in);
                    }

                }
            }
        });

        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // With TP 3 and CP 1 the next call requests page 2; once CP reaches 3, 3 > 3 is
                // false and the footer shows the end state instead.
                if (totalPages > currentPage) {
                    loadHouses(pageSize, currentPage + 1, filter, searchStr);
                } else {
                    listView.setState(LoadingFooter.State.TheEnd);
                }
            }
        });

        // initTitleBar uses backButtonLayout and titleEdit, so it has to run after those views are
        // found above.
        initTitleBar();
        initFilterViews();
    }

    /**
     * 初始化过滤视图
     */
    private void initFilterViews() {
        filterLayout = (LinearLayout) findViewById(R.id.union_house_filter_ll);
        areaFilter = (LinearLayout) findViewById(R.id.unionhouse_filter_area);
        rentFilter = (LinearLayout) findViewById(R.id.unionhouse_filter_rent);
        moreFilter = (LinearLayout) findViewById(R.id.unionhouse_filter_more);

        areaFilter.setOnClickListener(this);
        rentFilter.setOnClickListener(this);
        moreFilter.setOnClickListener(this);

        areaFilter.setTag("white");
        rentFilter.setTag("white");
        moreFilter.setTag("white");

        filterLayouts.add(areaFilter);
        filterLayouts.add(rentFilter);
        filterLayouts.add(moreFilter);

    }
    /**
    *初始化标题栏
     */
    private RelativeLayout searchLayout;
    private RelativeLayout addLayout;
    private RelativeLayout backLayout;
    private TextView titleText;

    private void initTitleBar() {
        // The back arrow inside the search-mode title bar is the first child of its layout and
        // gets the house-screen icon.
        ImageView back = (ImageView) backButtonLayout.getChildAt(0);
        back.setImageResource(R.drawable.titlebar_house_back);

        backLayout = (RelativeLayout) findViewById(R.id.titlebar_house_back);
        ImageView backImage = (ImageView) backLayout.getChildAt(0);
        backImage.setImageResource(R.drawable.titlebar_house_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionHouseActivity.this.finish();
            }
        });
        titleText = (TextView) findViewById(R.id.titlebar_house_title);
        searchLayout = (RelativeLayout) findViewById(R.id.titlebar_house_search);
        // The normal title bar's own search button is hidden and the add button is reused with a
        // search icon; it opens the search screen empty under request code 2033.
        searchLayout.setVisibility(View.GONE);
        addLayout = (RelativeLayout) findViewById(R.id.titlebar_house_add);
        ImageView image = (ImageView) addLayout.getChildAt(0);
        image.setImageResource(R.drawable.titlebar_house_search);
        titleText.setText("联盟房源");
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(UnionHouseActivity.this, NewSearchActivity.class);
                startActivityForResult(in, 2033);
            }
        });
        // Tapping the search text reopens the search screen with the current search string under
        // code 2035; onActivityResult checks only the result code, so both routes are handled the
        // same way.
        titleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(UnionHouseActivity.this, NewSearchActivity.class);
                in.putExtra("searchStr", searchStr);
                startActivityForResult(in, 2035);
            }
        });
    }

    /**
     * 加载用户金币数量
     */
    private void loadCoinCount() {
        // The balance request carries only the user id; it reports no failure, and a non-zero code
        // or empty balance leaves the coin text unchanged.
        RequestParams params = new RequestParams();
        if (userInfo != null)
            params.put("agency_user_id", userInfo.getAgency_user_id());
        HttpHelper.sendRequest("User/getCountInfo.html", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    String code = response.getString("code");
                    if (code.equals("0")) {
                        String resultData = response.getString("result");
                        if (StringUtils2.isNotEmpty(resultData)) {
                            JSONObject result = new JSONObject(resultData);
                            String count = result.getString("balance");
                            if (StringUtils2.isNotEmpty(count)) {
                                coinCountText.setText("您当前剩余" + count + "金币");
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 隐藏过滤面板
     */
    private void hideFilterMenu() {
        // Only the first open panel, checked in the order area, more, rent, is closed; the index
        // passed matches its position in filterLayouts.
        if (FilterPopups.areaPanelOpen) {
            FilterPopups.resetPanel(this, 0, filterLayout, filterLayouts, 1);
        } else if (FilterPopups.unionMorePanelOpen) {//更多面板打开，则关闭
            FilterPopups.resetPanel(this, 2, filterLayout, filterLayouts, 1);
        } else if (FilterPopups.rentPanelOpen) {//租金面板打开，则关闭
            FilterPopups.resetPanel(this, 1, filterLayout, filterLayouts, 1);
        }
    }


    @Override
    public void onStringPair(String pStartPrice, String pEndPrice) {
        // Rent-range callback: it stores the chosen start and end price and reloads page 1 with
        // the updated filter.
        if (filter == null) {
            filter = new Filter();
        }
        filter.setStart_price(pStartPrice);
        // An end price of "20000" is stored as an empty string, meaning no upper bound; pEndPrice
        // must not be null because equals is called on it.
        if (pEndPrice.equals("20000")) {
            filter.setEnd_price("");
        } else {
            filter.setEnd_price(pEndPrice);
        }
        // Nulling the list makes the page-1 response replace it instead of appending.
        houseList = null;
        loadHouses(pageSize, 1, filter, searchStr);

        // Dot rule: start "0" and end "20000" hides it; start "1000" with end "20000" shows it
        // through the start check; start "0" with end "3000" shows it through the end check.
        if ((filter.getStart_price().equals("0") || filter.getStart_price().equals("")) && (filter.getEnd_price().equals("20000") || filter.getEnd_price().equals(""))) {
            rentDot.setVisibility(View.INVISIBLE);
        }

        if (StringUtils2.isNotEmpty(filter.getStart_price()) && !filter.getStart_price().equals("0")) {
            rentDot.setVisibility(View.VISIBLE);
        }
        if (StringUtils2.isNotEmpty(filter.getEnd_price()) && !filter.getEnd_price().equals("20000")) {
            rentDot.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStringTriple(String pLocaLevel, String pId, String pFId) {
        // Area callback from the area panel: a level and district id select a place, while both
        // null clear the area filter.
        if (filter == null) {
            filter = new Filter();
        }
        // Clearing resets district and level only; the previous fid stays in the filter.
        if (pLocaLevel == null && pId == null) {
            filter.setDistrict_id("");
            filter.setLevel("");
        } else {
            filter.setLevel(pLocaLevel);
            filter.setDistrict_id(pId);
            filter.setFid(pFId);
        }

        houseList = null;
        loadHouses(pageSize, 1, filter, searchStr);

        // The area panel is closed here and its open flag cleared, so the back key no longer
        // treats it as open.
        FilterPopups.resetPanel(this, 0, filterLayout, filterLayouts, 1);
        FilterPopups.areaPanelOpen = false;
        // The dot shows when either the district or the level is set, and hides when both are
        // empty.
        if (StringUtils2.isNotEmpty(filter.getDistrict_id()) || StringUtils2.isNotEmpty(filter.getLevel())) {
            areaDot.setVisibility(View.VISIBLE);
        }
        if (!StringUtils2.isNotEmpty(filter.getDistrict_id()) && !StringUtils2.isNotEmpty(filter.getLevel())) {
            areaDot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStringTripleChanged(String pHouse_type, String pSource_type, String pHire_way) {
        if (filter == null) {
            filter = new Filter();
        }

        // Callback from the more panel; all three values replace the old ones at once.
        filter.setHouse_type(pHouse_type);
        filter.setSource_type(pSource_type);
        filter.setHire_way(pHire_way);

        houseList = null;
        loadHouses(pageSize, 1, filter, searchStr);

        // "0" and "" both count as unset; the dot hides only when house type, source type and hire
        // way are all unset.
        if ((filter.getHouse_type().equals("0") || filter.getHouse_type().equals("")) && (filter.getSource_type().equals("0") || filter.getSource_type().equals("")) && (filter.getHire_way().equals("0") || filter.getHire_way().equals(""))) {
            moreDot.setVisibility(View.INVISIBLE);
        } else {
            moreDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code AppConfig.resultHouseSearch are handled; any other result code
        // leaves the list and search untouched.
        if (resultCode == AppConfig.resultHouseSearch) {
            if (data != null && data.hasExtra("searchStr")) {
                // Any result carrying searchStr, even an empty one, triggers a page-1 reload with
                // the current filter.
                searchStr = data.getStringExtra("searchStr");
                // The list is cleared in place rather than nulled; the page-1 response then
                // replaces it.
                if (houseList != null && houseList.size() > 0) {
                    houseList.clear();
                }
                loadHouses(pageSize, 1, filter, searchStr);
                // An empty search string reloads the list but leaves the normal title bar in
                // place.
                if (StringUtils2.isNotEmpty(searchStr)) {
                    searchTitleBar.setVisibility(View.VISIBLE);
                    titleBarLayout.setVisibility(View.GONE);
                    titleEdit.setText(searchStr);
                    // The edit box is made non-focusable so a tap reaches its click listener and
                    // reopens the search screen instead of showing the keyboard.
                    titleEdit.setFocusable(false);
                    titleEdit.setFocusableInTouchMode(false);
                    // Cancel drops the search string, so the next request omits it, restores the
                    // normal title bar and reloads page 1 with the filter kept.
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchStr = null;
                            if (houseList != null && houseList.size() > 0) {
                                houseList.clear();
                            }
                            searchTitleBar.setVisibility(View.GONE);
                            titleBarLayout.setVisibility(View.VISIBLE);
                            loadHouses(pageSize, 1, filter, searchStr);
                        }
                    });
                    // In search mode the back button closes the whole screen rather than only
                    // leaving search.
                    backButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UnionHouseActivity.this.finish();
                        }
                    });

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each filter row toggles its own panel, passing this activity as the callback target
        // along with the current filter, which may still be null.
        switch (v.getId()) {
            case R.id.unionhouse_filter_area://区域过滤
                FilterPopups.toggleAreaFilter(this, filterLayout, filterLayouts, this, filter);
                break;
            case R.id.unionhouse_filter_rent://租金过滤
                FilterPopups.toggleRentRangeFilter(this, filterLayout, filterLayouts, this, filter);
                break;
            case R.id.unionhouse_filter_more://其他过滤
                FilterPopups.toggleUnionMoreFilter(this, filterLayout, filterLayouts, this, filter);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, otherwise Android
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_house);
        initViews();
        // The user has to be loaded before the first request so that agency_user_id is included in
        // it.
        loadUserInfo();
        loadHouses(pageSize, 1, filter, searchStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open filter panel; only with none open does it reach the
            // default handling. Every other key reaches the default handling.
            if (FilterPopups.areaPanelOpen || FilterPopups.unionMorePanelOpen || FilterPopups.rentPanelOpen) {
                hideFilterMenu();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the Umeng call in onResume so the analytics session is timed for this
        // screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps the current filter and search string and starts again from page 1.
        houseList = null;
        loadHouses(pageSize, 1, filter, searchStr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is fetched again on every resume, so returning from another screen refreshes
        // the coin text.
        loadCoinCount();
        MobclickAgent.onResume(this);
    }
}
