/*
 * Shows one tenant demand passed in through the intent, with a paged list of houses matched to it,
 * and lets the agent check houses, swipe to delete them, add more and submit the checked ones as a
 * trip. onCreate binds the views first, then fills the header from the Source extra. onResume and
 * pull-to-refresh clear data and load page 1, and the list's load-next callback appends later
 * pages. The checked state lives on each AgencyHouse in data, while SELECTED_HOUSE mirrors how
 * many are checked. The go button posts the checked ids to Trip/add, and the returned trip id
 * opens SeeActivity.
 */
package com.zalvolor.lovefamily.activity.route;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.common.ChooseHouseActivity;
import com.zalvolor.lovefamily.adapter.MatchAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.Source;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.listener.MatchItemDeleteListener;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.CoolButton;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.zalvolor.lovefamily.view.zlistview.AutoLoadListView;
import com.zalvolor.lovefamily.view.zlistview.LoadingFooter;
import com.zalvolor.lovefamily.view.zlistview.ZSwipeItem;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        MatchItemDeleteListener {
    /**
     * Kept from onCreate so initBundleData can read the extras.
     */
    private Intent intent;
    private TextView iv_photo, tv_name, tv_money, tv_num, tv_house_num;
    private AutoLoadListView mListView;
    private List<AgencyHouse> data;
    private MatchAdapter mAdapter;
    private SwipeRefreshLayout swipeLayout;
    private RelativeLayout title, rl_back, rl_add;
    private CoolButton rl_go;
    private Source source;
    /**
     * A single space marks an unset value for these three strings; getData and updateUi compare
     * trip_id against " " rather than against null or empty.
     */
    private String phone_num = " ";
    private String demand_id = " ";
    private String trip_id = " ";
    /**
     * Starting with totalPage below currentPage (-2 < -1) means a load-next before the first
     * response ends the list instead of requesting a page; after a reply with TP=3 and CP=1, the
     * next scroll asks for page 2.
     */
    private int currentPage = -1, pageCount = 10, totalPage = -2;

    /**
     * Counts the checked houses in data; item clicks, successful deletes and each fresh page-1
     * load keep it in step with the isChecked flags.
     */
    private int SELECTED_HOUSE = 0;
    /**
     * Filled by getHouseIds with the houses whose ids are submitted.
     */
    private List<AgencyHouse> resultData = new ArrayList<>();
    private RelativeLayout mach_no_content_page;

    @Override
    protected void onCreate(Bundle saveInstance) {
        // The no-title feature has to be requested before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(saveInstance);
        setContentView(R.layout.match);
        BaletooApplication.getInstance().addActivity(this);
        intent = getIntent();
        // Views must be bound before initBundleData writes into iv_photo, tv_name and the other
        // header fields.
        initEvent();
        initBundleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing data makes the next getData reply be treated as a fresh list, which replaces
        // the rows and resets the selection count. Returning from ChooseHouseActivity also reloads
        // through here.
        data = null;
        getData(pageCount, 1, true);
    }

    private void initBundleData() {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (intent.hasExtra("source_info")) {
                source = (Source) bundle.getSerializable("source_info");
                if (source != null) {
                    if (Util.checknotNull(source.getName()))
                        iv_photo.setText(source.getName().subSequence(0, 1) + "");
                    tv_name.setText(Util.checknotNull(source.getName()) ? source.getName() : "");
                    // split takes a regex, so the dot is wrapped in a character class to match it
                    // literally; "1500.00" becomes "1500", and a price without a dot is kept
                    // whole.
                    String[] strArrSta = source.getStart_price().split("[.]");
                    String[] strArrEnd = source.getEnd_price().split("[.]");
                    tv_money.setText(strArrSta[0] + "-" + strArrEnd[0] + "元/月");
                    tv_num.setText(Util.checknotNull(source.getHouse_type())
                            ? source.getHouse_type() + "室" : "0室");
                    phone_num = source.getMobile();
                    demand_id = source.getDemand_id();
                    if (Util.checknotNull(source.getGender()))
                        if (source.getGender().equals("0")) {
                            iv_photo.setBackgroundResource(R.drawable.source_item_women);
                        } else {
                            iv_photo.setBackgroundResource(R.drawable.source_item_man);
                        }
                }
            }
        }
    }

    private void initEvent() {
        mListView = (AutoLoadListView) findViewById(R.id.mListView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.mach_swipe_refresh);
        swipeLayout.setColorSchemeResources(R.color.title_bar_bg);
        swipeLayout.setOnRefreshListener(this);
        iv_photo = (TextView) findViewById(R.id.iv_photo);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_num = (TextView) findViewById(R.id.tv_num);
        title = (RelativeLayout) findViewById(R.id.title);
        title.setOnClickListener(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        rl_go = (CoolButton) findViewById(R.id.rl_go);
        rl_go.setOnClickListener(this);
        tv_house_num = (TextView) findViewById(R.id.tv_house_num);
        mach_no_content_page = (RelativeLayout) findViewById(R.id.mach_no_content_page);

        mListView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // CP and TP come from the last reply; with CP=3 and TP=3 the footer switches to
                // TheEnd instead of requesting page 4.
                if (totalPage > currentPage) {
                    getData(pageCount, currentPage + 1, true);
                } else {
                    mListView.setState(LoadingFooter.State.TheEnd);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is toggled on the AgencyHouse object itself, so the selection stays in
                // data across adapter refreshes, and the counter moves by one in the same
                // direction.
                AgencyHouse house = (AgencyHouse) parent.getItemAtPosition(position);
                if (house != null) {
                    if (!house.isChecked()) {
                        house.setChecked(true);
                        SELECTED_HOUSE = SELECTED_HOUSE + 1;
                        tv_house_num.setText("您选择了" + SELECTED_HOUSE + "套房源");
                    } else {
                        house.setChecked(false);
                        SELECTED_HOUSE = SELECTED_HOUSE - 1;
                        tv_house_num.setText("您选择了" + SELECTED_HOUSE + "套房源");
                    }
                    // The adapter redraws the row so its checked look matches the flag.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Posts the page request with S as page size and P as page number, plus demand_id and, once a
     * trip exists, trip_id. A reply with code "0" carries the rows in result and paging info in a
     * Page JSON string holding TP (total pages) and CP (current page).
     */
    private void getData(int pageSize, final int whichPage, final boolean isRefresh) {
        RequestParams params;
        UserInfo user = UserCache.getInstance().getUser(this);
        params = new RequestParams();
        if (user != null) {
            String userId = user.getId();
            params.put("agency_user_id", userId);
        }
        params.put("demand_id", demand_id);
        if (!trip_id.equals(" "))
            params.put("trip_id", trip_id);
        params.put("switch", "2");
        params.put("S", String.valueOf(pageSize));
        params.put("P", String.valueOf(whichPage));

        HttpUtil.post("Agency20/AgencyHouse/getMyHouseList.html", params, new JsonResponse(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("code").equals("0")) {
                        // A later page that arrives while the list is cleared for a refresh
                        // belongs to the old list and is dropped.
                        if (whichPage != 1 && data == null) {
                            return;
                        }
                        String result = response.getString("result");
                        String pageinfo = response.getString("Page");
                        JSONObject pageObject = new JSONObject(pageinfo);
                        // Paging state is updated before the rows are parsed, so the load-next
                        // check uses the server's numbers even when result is empty.
                        totalPage = pageObject.getInt("TP");
                        currentPage = pageObject.getInt("CP");
                        // When result is empty, data, the adapter and the empty-page view are all
                        // left unchanged; after a refresh data therefore stays null.
                        if (Util.checknotNull(result)) {

                            // A null data means page 1 after a reset, so the parsed list becomes
                            // data and the selection count restarts at zero; otherwise the new
                            // rows are appended in order.
                            if (data == null) {
                                data = JSON.parseArray(result, AgencyHouse.class);
                                SELECTED_HOUSE = 0;
                                tv_house_num.setText("您选择了0套房源");
                            } else {
                                List<AgencyHouse> newGet = JSON.parseArray(result, AgencyHouse.class);
                                for (int i = 0; i < newGet.size(); i++) {
                                    data.add(newGet.get(i));
                                }
                            }

                            if (data != null) {
                                if (data.size() > 0) {
                                    mach_no_content_page.setVisibility(View.GONE);
                                    // The adapter is created once, on the first non-empty load,
                                    // with this activity as its delete listener; later loads hand
                                    // it the current list through setList.
                                    if (mAdapter == null) {
                                        mAdapter = new MatchAdapter(MatchActivity.this, data, MatchActivity.this, true);
                                        mListView.setAdapter(mAdapter);
                                    } else
                                        mAdapter.setList(data);
                                } else {
                                    mach_no_content_page.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CustomProgressDialog.stopDialog(MatchActivity.this);
                swipeLayout.setRefreshing(false);
                mListView.setState(LoadingFooter.State.Idle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_go:
                // Submitting needs at least one checked house in a loaded list; otherwise only a
                // toast is shown.
                if (SELECTED_HOUSE == 0 || data == null) {
                    Toast.makeText(getApplicationContext(), "请选择房源", Toast.LENGTH_SHORT).show();
                } else {
                    TripAdd();
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:// 添加房源
                Intent chooseIntent = new Intent(MatchActivity.this, ChooseHouseActivity.class);
                // The "from" extra tells ChooseHouseActivity it was opened from this screen, and
                // demand_id tells it which demand to add houses to.
                chooseIntent.putExtra("from", "mach");
                chooseIntent.putExtra("demand_id", demand_id);
                startActivity(chooseIntent);
                break;
            case R.id.title:
                // ACTION_DIAL opens the dialer with the demand's mobile number filled in; it does
                // not place the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_num));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);
                break;
        }
    }

    /**
     * Collects the ids of the checked houses in list order, each followed by a comma, so checked
     * ids 12 and 15 give "12,15,". Each checked house is also appended to resultData.
     */
    private StringBuilder getHouseIds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                resultData.add(data.get(i));
                sb.append(data.get(i).getAgency_house_id()).append(",");
            }
        }
        return sb;
    }

    // Agency20/Trip/add
    private void TripAdd() {
        // Builds the id string before the request, so the ids reflect the checked flags at the
        // moment of the click.
        StringBuilder sb = getHouseIds();
        RequestParams params;
        UserInfo user = UserCache.getInstance().getUser(this);
        params = new RequestParams();
        if (user != null) {
            String userId = user.getId();
            params.put("agency_user_id", userId);
        }
        params.put("agency_house_ids", new String(sb));
        params.put("demand_id", demand_id);

        HttpUtil.post("Agency20/Trip/add.html", params, new JsonResponse(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("code").equals("0")) {
                        String result = response.getString("result");
                        updateUi(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The server's result is taken as the new trip id. Unless it is the single-space marker,
     * SeeActivity opens with that id and the gender from the Source read in initBundleData, and
     * this screen closes.
     */
    private void updateUi(String result) {
        trip_id = result;
        if (!trip_id.equals(" ")) {
            Intent seeIntent = new Intent(MatchActivity.this, SeeActivity.class);
            seeIntent.putExtra("gender", source.getGender());
            seeIntent.putExtra("trip_id", trip_id);
            startActivity(seeIntent);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        data = null;
        getData(pageCount, 1, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String result = null;
                String house_selected = data.getStringExtra("house_selected");
                if (Util.checknotNull(house_selected)) {
                    result = house_selected;
                    List<AgencyHouse> parseArray = JSON.parseArray(result, AgencyHouse.class);
                    if (parseArray != null) {
                        if (parseArray.size() > 0) {
                            for (int i = 0; i < parseArray.size(); i++) {
                                parseArray.get(i).setChecked(false);
                            }
                        }
                        this.data.addAll(parseArray);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void delete(final ZSwipeItem swipeItem, final int position) {
        RequestParams params = new RequestParams();
        UserInfo user = UserCache.getInstance().getUser(MatchActivity.this);
        if (user != null) {
            String userId = user.getId();
            params.put("agency_user_id", userId);
        }
        params.put("demand_id", demand_id);
        if (data == null) {
            swipeItem.close();
            return;
        }
        // The house is captured before the request, so the success callback works on this object
        // rather than on whatever sits at position once the reply arrives.
        final AgencyHouse house = data.get(position);
        params.put("agency_house_id", house.getAgency_house_id());

        HttpUtil.post("Agency20/AgencyDemandHouse/delAgencyDemandHouse.html", params, new JsonResponse(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("code").equals("0")) {
                        // Only a code "0" reply closes the swipe and changes the list; on any
                        // other reply the row stays open and present.
                        swipeItem.close();
                        // A checked house leaving the list lowers the selection count so the go
                        // button and label stay accurate.
                        if (house.isChecked()) {
                            SELECTED_HOUSE = SELECTED_HOUSE - 1;
                            tv_house_num.setText("您选择了" + SELECTED_HOUSE + "套房源");
                        }
                        // Removal is by the captured object, not by index, and is skipped if a
                        // refresh has left data null in the meantime.
                        if (data != null) data.remove(house);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
