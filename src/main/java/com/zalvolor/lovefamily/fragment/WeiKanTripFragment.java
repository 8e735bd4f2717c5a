/*
 * Shows the agent's trips from Agency/Trip/getList.html, requested with status 0, in a
 * pull-to-refresh XListView with ten rows per page. onResume and onRefresh request page 1, and
 * onLoadMore requests the next page while the reply's paging values show more pages remain. Each
 * reply feeds a TripListAdapter, which is created once and then extended through addList. A
 * progress dialog is shown during each request, and onFinish stops the list's refresh and
 * load-more indicators and records the refresh time. Tapping a row opens RouteDetailActivity with
 * that trip.
 */
package com.zalvolor.lovefamily.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.zalvolor.lovefamily.view.xlistview.XListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiKanTripFragment extends Fragment implements  XListView.IXListViewListener{

    private View mView;
    private String userId;
    private XListView mWeiKanList;
    private TripListAdapter mAdapter;
    private RelativeLayout noDataPage;
    private List<Trip> rList;
    private UserInfo userInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_weikan_trip, container, false);
        return mView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mWeiKanList = (XListView)mView.findViewById(R.id.weikan_listview);
        mWeiKanList.setPullLoadEnable(true);
        mWeiKanList.setXListViewListener(this);
        mWeiKanList.setOnItemClickListener(new MyOnItemClickListener());
        noDataPage = (RelativeLayout)mView.findViewById(R.id.weikan_no_content_page);

    }
    /**
     * The starting values -1 and -2 make totalPage > currentPage false, so onLoadMore before any
     * reply only stops the indicators and hides the footer.
     */
    private int currentPage = -1;
    private int pageCount = 10;
    private int totalPage = -2;
    /**
     * 获取数据
     * @param pageSize 每次加载的条数
     * @param whichPage 页码
     */
    private void getData(int pageSize, final int whichPage) {
        // The cached user is read again on every request.
        userInfo = UserCache.getInstance().getUser(getActivity());

        userId = userInfo.getId();

        RequestParams params = new RequestParams();
        params.put("status","0");
        params.put("from", "3");

        // An empty string is sent when the id does not pass Util.checknotNull.
        params.put("agency_user_id", Util.checknotNull(userId) ? userId : "");

        params.put("v", Util.getVersionCode(getActivity()));
        params.put("list_rows",pageSize+"");
        params.put("p",whichPage+"");
        Log.e("params ", params.toString());

        HttpUtil.post("Agency/Trip/getList.html", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                CustomProgressDialog.createDialog(getActivity());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A reply that arrives after the fragment is detached is dropped, because the
                // adapter and the views need the activity.
                if (getActivity() == null) {
                    return;
                }
                Log.e("result ", response.toString());
                try {
                    if (response.getString("code").equals("0")) {
                        String result = response.getString("result");

                        // The page object is required here: a reply without page, total_Pages or
                        // this_page throws JSONException, and nothing is shown.
                        String pageinfo = response.getString("page");

                        JSONObject o = new JSONObject(pageinfo);
                        totalPage = o.getInt("total_Pages");
                        currentPage = o.getInt("this_page");


                        rList = new ArrayList<Trip>();
                        if( com.zalvolor.lovefamily.tools.Util.checknotNull(result)) {
                            if (rList == null) {
                                rList = JSON.parseArray(result, Trip.class);
                            } else {
                                List<Trip> newGet = JSON.parseArray(result, Trip.class);
                                for(int i=0;i<newGet.size();i++){
                                    rList.add(newGet.get(i));
                                }
                            }
                            if(rList != null && rList.size() > 0) {

                                if (noDataPage.getVisibility() == View.VISIBLE) {
                                    noDataPage.setVisibility(View.GONE);
                                }

                                if(mAdapter == null){
                                    mAdapter = new TripListAdapter(getActivity(),rList,false);
                                    mWeiKanList.setAdapter(mAdapter);
                                }else{
                                    mAdapter.addList(rList);
                                }
                            }
                            // After rows are added, the footer is shown or hidden by comparing the
                            // reply's page numbers.
                            toggleFooter();
                        } else {
                            // For an empty result the adapter still gets the empty list, then the
                            // blank page is shown and the footer is hidden.
                            if(mAdapter == null){
                                mAdapter = new TripListAdapter(getActivity(),rList,false);
                                mWeiKanList.setAdapter(mAdapter);
                            }else{
                                mAdapter.addList(rList);
                            }
                            noDataPage.setVisibility(View.VISIBLE);
                            mWeiKanList.getFooter().hide();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The String and JSONObject variants of onFailure are overridden here. They tell the
            // user the network request failed.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                showFailure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showFailure();
            }

            // Undoes the increment made in onLoadMore so that the same page is requested again.
            // For example, a failed request for page 3 sets currentPage back to 2, and the next
            // load-more retries page 3; a failure on page 1 changes nothing.
            private void showFailure() {
                if (whichPage > 1) {
                    currentPage = whichPage - 1;
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CustomProgressDialog.stopDialog(getActivity());
                // onLoad formats the date with the activity, so it is skipped once the fragment is
                // detached.
                if (getActivity() == null) {
                    return;
                }
                onLoad();
            }
        });
    }

    /**
     * Ends both pull indicators and shows the current date and time as the last refresh time.
     */
    private void onLoad(){
        mWeiKanList.stopRefresh();
        mWeiKanList.stopLoadMore();
        String dateTime = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL
                        | DateUtils.FORMAT_SHOW_DATE);
        mWeiKanList.setRefreshTime(dateTime);
    }

    private void toggleFooter() {
        // For example, this_page 3 with total_Pages 3 hides the footer; any other pair shows it.
        if (currentPage == totalPage) {
            mWeiKanList.getFooter().hide();
        } else {
            mWeiKanList.getFooter().show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rList != null) {
            rList.clear();
        }
        // Each return to the screen reloads page 1.
        getData(pageCount, 1);
    }

    @Override
    public void onRefresh() {
        rList = null;
        // Pull-to-refresh also restarts at page 1.
        getData(pageCount, 1);
    }

    @Override
    public void onLoadMore() {
        // currentPage is advanced before the request is sent. For example, totalPage 3 and
        // currentPage 1 request page 2, and showFailure rolls the value back if that request
        // fails.
        if (totalPage > currentPage) {
            currentPage ++;
            mWeiKanList.getFooter().show();
            getData(pageCount, currentPage);
        } else {
            mWeiKanList.stopRefresh();
            mWeiKanList.stopLoadMore();
            mWeiKanList.getFooter().hide();
        }
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // rList holds the rows shown; it is null or cleared while a reload is under way.
            if (rList == null || position < 1 || position > rList.size()) {
                return;
            }
            Intent intent = new Intent(getActivity(),RouteDetailActivity.class);
            intent.putExtra("from","weikan");
            // the list has a header row, so positions are offset by one
            intent.putExtra("route",(Serializable)rList.get(position - 1));

            intent.putExtra("route_status","0");// 未看房

            startActivity(intent);
        }
    }
}
