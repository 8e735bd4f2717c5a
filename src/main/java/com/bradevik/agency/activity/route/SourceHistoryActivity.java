/*
 * Paged, pull-to-refresh list of the trip-history houses for one demand. loadHistory posts the
 * agency user id, demand id, page size S and page number P to Trip/getHistoryTripHouse.html. It
 * appends each returned page to houses and stores the server's page counters. onResume and
 * onRefresh set houses to null and reload page 1. The list's load-next callback requests
 * currentPage + 1 while the reported total exceeds the current page. Every request's onFinish
 * stops the refresh spinner and resets the list footer.
 */
package com.bradevik.agency.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.adapter.HouseAdapter;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.AgencyHouse;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.zlistview.AutoLoadListView;
import com.bradevik.agency.view.zlistview.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    private UserInfo userInfo;
    private RelativeLayout emptyLayout;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout backLayout;
    private List<AgencyHouse> houses;
    private Intent intent ;
    /**
     * Replaced in onCreate by the demand_id extra before any request is made.
     */
    private String demandId=" ";
    /**
     * With -1 here and -2 in totalPages, a load-next before the first reply sees -2 > -1 as false
     * and shows TheEnd instead of requesting a page.
     */
    private int currentPage = -1;
    private int pageSize = 10;
    private int totalPages = -2;
    private AutoLoadListView listView;
    private HouseAdapter adapter;


    private void loadHistory(int size, int page){
        RequestParams requestParams =new RequestParams();
        requestParams.put("agency_user_id",userInfo.getAgency_user_id());
        requestParams.put("demand_id",demandId);
        requestParams.put("S",""+size);
        requestParams.put("P",""+page);
        Log.e("params",requestParams.toString());
        // Captured when the request is sent, because onRefresh or onResume can null houses before
        // the reply arrives.
        final boolean firstPage = page == 1;
        HttpHelper.sendRequest("Trip/getHistoryTripHouse.html", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(SourceHistoryActivity.this,"网络不给力,稍后试试吧",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A later page answering after the list was reset is dropped.
                if (!firstPage && houses == null) return;
                Log.e("wwww",response.toString());
                try {
                    if (response.getString("code").equals("0")){
                        String strHouse=response.getString("result");
                        String page=response.getString("Page");
                        JSONObject pageO =new JSONObject(page);
                        // The server's page counters overwrite the local ones.
                        totalPages=pageO.getInt("TP");
                        currentPage=pageO.getInt("CP");
                        // On a later page an empty result string leaves both the list and the
                        // empty view as they were.
                        if (StringUtils2.isNotEmpty(strHouse)){
                            // A null list means this reply starts a fresh list. Otherwise the
                            // parsed page is appended in server order.
                            if (houses ==null){
                                houses= JSON.parseArray(strHouse,AgencyHouse.class);
                            }else {
                                List<AgencyHouse> m = JSON.parseArray(strHouse, AgencyHouse.class);
                                for (int i = 0; i < m.size(); i++) {
                                    houses.add(m.get(i));
                                }
                            }
                            // The adapter is created once and then fed via setHouses. A non-empty
                            // result string that parses to zero items, such as "[]", still shows
                            // the empty view.
                            if (houses!=null){
                                if (houses.size()>0){
                                    emptyLayout.setVisibility(View.GONE);
                                    if (adapter==null){
                                        adapter = new HouseAdapter(SourceHistoryActivity.this, houses,false,null, false, false);
                                        listView.setAdapter(adapter);
                                    }else {
                                        adapter.setHouses(houses);
                                    }
                                }else {
                                    if (adapter==null){
                                        adapter = new HouseAdapter(SourceHistoryActivity.this, houses,false,null, false, false);
                                        listView.setAdapter(adapter);
                                    }else {
                                        adapter.setHouses(houses);
                                    }
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (houses == null) {
                            // An empty result string on a fresh list gives an empty list, clears
                            // any existing adapter and shows the empty view.
                            houses = new ArrayList<AgencyHouse>();
                            if (adapter != null) {
                                adapter.setHouses(houses);
                            }
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog.show(SourceHistoryActivity.this);
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure. It hides the dialog and spinner and returns
                // the footer to Idle so the next scroll to the bottom can load again.
                super.onFinish();
                LoadingDialog.dismiss(SourceHistoryActivity.this);
                swipeRefresh.setRefreshing(false);
                listView.setState(LoadingFooter.State.Idle);
            }
        }) ;
    }

    private void initViews() {
        // Read once. Every request dereferences it for the agency user id.
        userInfo = UserStore.getInstance().getUserInfo(this);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.source_history_swipe_refresh);
        listView=(AutoLoadListView)findViewById(R.id.mListView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        swipeRefresh.setColorSchemeResources(R.color.title_bar_bg);
        swipeRefresh.setOnRefreshListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.choosehouse_no_content_page);

        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // load the next page until the last one is reached
                if (totalPages> currentPage){
                    // For example, with TP 3 and CP 1 this requests page 2. Once CP reaches 3, the
                    // footer switches to TheEnd.
                    loadHistory(pageSize, currentPage + 1);
                }else {
                    listView.setState(LoadingFooter.State.TheEnd);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.source_history);
        intent =getIntent();
        demandId=intent.getStringExtra("demand_id");
        initViews();
    }

    @Override
    public void onPause() {
        // MobclickAgent.onPause pairs with the onResume call below, and the loading dialog is
        // dropped so it is not left showing.
        super.onPause();
        MobclickAgent.onPause(this);
        LoadingDialog.dismiss(this);
    }

    @Override
    public void onRefresh() {
        // Nulling the list makes the page-1 reply replace the items instead of appending to them.
        houses=null;
        loadHistory(pageSize, 1);
    }

    @Override
    public void onResume() {
        // The initial load happens here, since onResume also runs after onCreate. Each return to
        // the screen reloads from page 1 with a fresh list.
        super.onResume();
        if (houses!=null){
            houses=null;
        }
        loadHistory(pageSize, 1);
        MobclickAgent.onResume(this);
    }


}
