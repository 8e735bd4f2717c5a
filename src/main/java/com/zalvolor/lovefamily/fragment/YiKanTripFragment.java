/*
 * Shows a paged, pull-to-refresh list of trips for the cached user, fetched from the agency trip
 * list endpoint, and opens a route detail screen when a row is tapped. onResume and onRefresh
 * request page 1, and onLoadMore requests the page after currentPage. A successful reply copies
 * currentPage and totalPage from the server's page block, puts the parsed trips into rList, and
 * binds rList to a single adapter; toggleFooter and onLoad then settle the list's footer and
 * spinners. rList, the two page counters and mAdapter are shared by the request callbacks and the
 * list listeners.
 */
package com.zalvolor.lovefamily.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.route.RouteDetailActivity;
import com.zalvolor.lovefamily.adapter.TripListAdapter;
import com.zalvolor.lovefamily.db.bean.Trip;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.fragment.base.BaseFragment;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.zalvolor.lovefamily.view.xlistview.XListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class YiKanTripFragment extends BaseFragment implements XListView.IXListViewListener{


    /**
     * Inflated root view, kept so that setupViews can find the list and the empty-state page once
     * onActivityCreated runs.
     */
    private View mView;
    private TripListAdapter mAdapter;
    private RelativeLayout noDataPage;

    private XListView mYiKanList;
    /**
     * Trips gathered across the loaded pages; null means nothing has been parsed since the last
     * pull-to-refresh, and onItemClick indexes into it.
     */
    private List<Trip> rList;
    /**
     * Overwritten from UserCache on every request.
     */
    private String userId;

    /**
     * currentPage starts at -1 and totalPage at -2, so before the first reply onLoadMore's test
     * totalPage > currentPage (-2 > -1) is false and no request is sent.
     */
    private int currentPage = -1;
    /**
     * Page size sent as list_rows with every request.
     */
    private int pageCount = 10;
    private int totalPage = -2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_yikan_trip,container,false);
        return mView;
    }

    @Override
    protected void setupViews() {
        mYiKanList = (XListView) mView.findViewById(R.id.yikan_listview);
        // Enables the load-more footer; this fragment receives onRefresh and onLoadMore.
        mYiKanList.setPullLoadEnable(true);
        mYiKanList.setXListViewListener(this);
        mYiKanList.setOnItemClickListener(new MyOnItemClickListener());

        // Empty-state page, made visible when a reply carries no result.
        noDataPage = (RelativeLayout) mView.findViewById(R.id.yikan_no_content_page);
    }

    @Override
    protected void initDate() {
    }

    /**
     * Posts one page request; callers pass 1 for the first page and currentPage + 1 for the next.
     * A progress dialog is shown when the request starts and stopped when it finishes.
     */
    private void getData(int pageSize,int whichPage) {

        UserInfo userInfo = UserCache.getInstance().getUser(getActivity());
        userId = userInfo.getId();

        RequestParams params = new RequestParams();

        params.put("status","1");
        params.put("from","3");
        // An empty string is sent when userId fails Util.checknotNull, so the parameter is present
        // on every request.
        params.put("agency_user_id",Util.checknotNull(userId) ? userId : "");
        params.put("version", Util.getVersionCode(getActivity()));
        params.put("list_rows",String.valueOf(pageSize));
        params.put("p", String.valueOf(whichPage));
        HttpUtil.post("Agency/Trip/getList.html", params, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                CustomProgressDialog.createDialog(getActivity());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A callback can arrive after the fragment has detached; getActivity is then null,
                // so the reply is dropped before any view is touched.
                if (getActivity() == null) {
                    return;
                }
                Log.e("result ",response.toString());
                try {
                    // Only code "0" is processed; any other code leaves the list and counters
                    // unchanged, though onFinish still runs onLoad.
                    if (response.getString("code").equals("0")) {
                        String result = response.getString("result");
                        String pageinfo = response.getString("page");
                        JSONObject o = new JSONObject(pageinfo);
                        // The counters come from the server, not from the requested page; a page
                        // block of total_Pages 3 and this_page 2 leaves one more page for
                        // onLoadMore.
                        totalPage = o.getInt("total_Pages");
                        currentPage = o.getInt("this_page");

                        //判断结果
                        if (Util.checknotNull(result)) {
                            //判断列表是否已经存在数据
                            if (rList == null) {
                                // After onRefresh rList is null, so the first page replaces it.
                                // onResume only empties rList, so its reply takes the append
                                // branch onto an empty list.
                                rList = JSON.parseArray(result, Trip.class);
                            }else{//已存在数据拼接结果
                                List<Trip> newGet = JSON.parseArray(result, Trip.class);
                                for (int i = 0; i < newGet.size();i++) {
                                    rList.add(newGet.get(i));
                                }
                            }

                            //判断列表是否有数据
                            if (rList != null && rList.size() > 0) {
                                noDataPage.setVisibility(View.GONE);
                                // The adapter is created and set once; later replies hand the same
                                // list back through setmRouteList.
                                if (mAdapter == null) {
                                    mAdapter = new TripListAdapter(getActivity(), rList,false);
                                    mYiKanList.setAdapter(mAdapter);

                                } else {
                                    mAdapter.setmRouteList(rList);
                                }
                            }
                            // Footer visibility is decided again after every page that has
                            // results.
                            toggleFooter();

                        } else {
                            if (mAdapter == null) {
                                mAdapter = new TripListAdapter(getActivity(), rList,false);
                                mYiKanList.setAdapter(mAdapter);
                            } else {
                                mAdapter.addList(rList);
                            }
                            // With no result, the empty-state page is shown and the load-more
                            // footer is hidden.
                            noDataPage.setVisibility(View.VISIBLE);
                            mYiKanList.getFooter().hide();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                showFailure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showFailure();
            }

            // Shared by both failure overloads; the toast is skipped once the fragment has
            // detached.
            private void showFailure() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The dialog is stopped before the detach check, and onLoad then ends the pull and
                // load spinners after success and failure alike.
                CustomProgressDialog.stopDialog(getActivity());
                if (getActivity() == null) {
                    return;
                }
                onLoad();
            }
        });
    }

    /**
     * Ends both spinners and sets the refresh label to the current date and time in abbreviated
     * form.
     */
    private void onLoad() {
        mYiKanList.stopRefresh();
        mYiKanList.stopLoadMore();
        String label = DateUtils.formatDateTime(mYiKanList.getContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        mYiKanList.setRefreshTime(label);
    }

    private void toggleFooter(){
        // The last page is reached when the server's this_page equals total_Pages: page 3 of 3
        // hides the footer, and page 2 of 3 shows it.
        if (currentPage == totalPage) {
            mYiKanList.getFooter().hide();
        }else{
            mYiKanList.getFooter().show();
        }
    }

    /**
     * Item点击事件
     */
    private class MyOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 and positions past the list are ignored; position n opens rList index
            // n-1, so tapping position 1 opens the first trip.
            if (rList == null || position < 1 || position > rList.size()) {
                return;
            }
            Intent intent = new Intent(getActivity(), RouteDetailActivity.class);
            intent.putExtra("from","yikan");
            // The cast needs Trip to be Serializable, or it throws ClassCastException;
            // route_status "1" matches the status sent in getData.
            intent.putExtra("route",(Serializable) rList.get(position - 1));
            intent.putExtra("route_status","1");
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initResult(HashMap<String, Bundle> result) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the fragment resumes, emptying the list first so the old pages
        // are not repeated.
        if (rList != null) {
            rList.clear();
        }
        getData(pageCount, 1);
    }

    @Override
    public void onRefresh() {
        // Nulling rList makes the next successful reply replace the list instead of appending to
        // it.
        rList = null;
        getData(pageCount, 1);
    }

    /**
     * The request asks for the page after currentPage. A successful reply then overwrites
     * currentPage with the server's this_page.
     */
    @Override
    public void onLoadMore() {
        // With currentPage 2 and totalPage 3, page 3 is requested; at 3 of 3 the spinners stop and
        // the footer hides without a request.
        if (totalPage > currentPage) {
            mYiKanList.getFooter().show();
            getData(pageCount, currentPage + 1);
        } else {
            mYiKanList.stopRefresh();
            mYiKanList.stopLoadMore();
            mYiKanList.getFooter().hide();
        }
    }
}
