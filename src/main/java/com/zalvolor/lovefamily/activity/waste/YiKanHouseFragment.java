/*
 * Lists the logged-in agency's routes with status "1" and opens a route's detail on tap.
 * onCreateView binds an adapter to an empty list straight away. onResume and pull-down call
 * getData, which clears rList and calls initData to post to Agency/Agency/getRouteList. On a
 * "true" result, the "msg" array is parsed into RouteInfo objects, stored as the new rList and
 * handed to the adapter's addList. The click listener indexes the same rList field, so it always
 * sees the last successful response.
 */
package com.zalvolor.lovefamily.activity.waste;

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
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.route.RouteDetailActivity;
import com.zalvolor.lovefamily.adapter.RouteListAdapter;
import com.zalvolor.lovefamily.db.bean.RouteInfo;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.platform.component.pulltorefresh.PullToRefreshBase;
import com.zalvolor.platform.component.pulltorefresh.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class YiKanHouseFragment extends Fragment {

	private PullToRefreshListView mYiKanList;
	private RouteListAdapter mAdapter;
	private List<RouteInfo> rList;
	private String userId;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
			, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_yikan, container, false);
		mYiKanList = (PullToRefreshListView) view.findViewById(R.id.yikan_listview);
		mYiKanList.setOnRefreshListener(new MyRefreshListener());
		mYiKanList.setOnItemClickListener(new MyOnItemClickListener());
		// Starting with an empty, non-null list lets the click check call rList.size() before any
		// response has arrived.
		rList=new ArrayList<RouteInfo>();
		mAdapter = new RouteListAdapter(getActivity(), rList);
		mYiKanList.setAdapter(mAdapter);

		return view;
	}
	private void initData() {
		UserInfo userInfo = UserCache.getInstance().getUser(getActivity());
        userId=userInfo.getId();
        RequestParams params=new RequestParams();
        params.put("status", "1");
        params.put("from","android");
        // An id that fails Util.checknotNull is sent as an empty string, but the agencyId key is
        // still sent.
        params.put("agencyId",(Util.checknotNull(userId))? userId:"");
        params.put("version", Util.getVersionCode(getActivity()));
		HttpUtil.post("Agency/Agency/getRouteList", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("result ","=============================");
				Log.e("result ",response.toString());
				Log.e("result ","=============================");
				try{
					// Only a "true" result changes the data. A missing key raises JSONException,
					// which is printed and otherwise ignored.
					if(response.getString("result").equals("true")){
						String result=response.getString("msg");
						JSON.parseArray(result);
						// After this line rList points to the parsed list, not to the list the
						// adapter was built with, so the next getData clears this new list.
						rList = JSON.parseArray(result, RouteInfo.class);
						mAdapter.addList(rList);
					}
				}
				catch(JSONException e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(getActivity(), "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
				// onFinish also ends the refresh, so on a failure onRefreshComplete is called
				// twice.
				mYiKanList.onRefreshComplete();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mYiKanList.onRefreshComplete();
			}
		});
	}

	private class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Only pull-down reloads the list; the pull-up handler below does nothing.
			getData();

		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent=new Intent(getActivity(),RouteDetailActivity.class);
			intent.putExtra("from", "yikan");
			// Position 1 maps to index 0, while position 0 and positions above rList.size() are
			// ignored. For example, with 2 routes only positions 1 and 2 open a detail.
			if(position<1||position>rList.size()){
				return;
			}
			intent.putExtra("route", (Serializable)rList.get(position-1));
			// The detail screen gets the route object and status "1"; no separate routeId extra is
			// added here.
			intent.putExtra("route_status","1");
			startActivity(intent);
		}
	}

	private void getData(){
		if(rList!=null){
			rList.clear();
		}
		initData();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, including the first display, so the list refreshes after
		// returning from a detail screen.
		getData();
	}
}
