/*
 * Lists the viewing trips for one demand and opens a trip's detail when it is tapped. onCreate
 * sets up the title bar, the list and the cached user. onResume then calls initData, so the trips
 * are fetched again and a new adapter is built each time the screen comes back to the front. The
 * demand id comes from the launching intent's "demand_id" extra.
 */
package com.zalvolor.lovefamily.activity.renter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.route.RouteDetailActivity;
import com.zalvolor.lovefamily.adapter.TripListAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.Trip;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedRouteActivity extends BaseActivity {

	private TitleBar mTitleBar;
	private ListView mListView;
	private List<Trip> trips;
	private TripListAdapter mAdapter;
	private String demand_id;

	private UserInfo user;

	@Override
	protected void onResume() {
		// By this point onCreate's initViews has already read the user, which the request needs.
		initData();
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_need_route);

		BaletooApplication.getInstance().addActivity(this);
		initTitleBar();
		initViews();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("demand_id")) {
			// Without a "demand_id" extra the field keeps its previous value, which is null on
			// first load, and the request is still sent.
			demand_id = intent.getStringExtra("demand_id");
		}

		RequestParams params = new RequestParams();
		params.put("v", Util.getVersionCode(this));
		params.put("from", "3");
		params.put("agency_user_id", user.getId());
		params.put("demand_id", demand_id);
		HttpUtil.post("Agency/Trip/getList.html", params, new JsonResponse(NeedRouteActivity.this) {
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getString("code").equals("0")) {
						String result = response.getString("result");
						Log.e("result", result);
						if (Util.checknotNull(result)) {
							// The trips field is replaced on each successful load, and the click
							// handler reads it by position, so it has to match the adapter's rows.
							trips = JSON.parseArray(result, Trip.class);
							
							mAdapter = new TripListAdapter(NeedRouteActivity.this, trips, true);
							mListView.setAdapter(mAdapter);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}

	private void initViews() {
		mListView = (ListView) findViewById(R.id.need_route_listview);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NeedRouteActivity.this, RouteDetailActivity.class);
				// The whole Trip is passed as a Serializable extra together with its agency
				// status. Status "0" adds from=weikan, "1" adds from=yikan, and any other status
				// sends no "from" extra.
				intent.putExtra("route", (Serializable) trips.get(position));
				intent.putExtra("route_status", trips.get(position).getStatus_agency());
				if(trips.get(position).getStatus_agency().equals("0")) {
					intent.putExtra("from", "weikan");
				}
				else if(trips.get(position).getStatus_agency().equals("1")) {
					intent.putExtra("from", "yikan");
				}
				startActivity(intent);
			}
		});

		// The user is read during onCreate so it is set before onResume triggers the first
		// request.
		user = UserCache.getInstance().getUser(NeedRouteActivity.this);
	}

	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.need_route_titlebar);
		mTitleBar.setTitleText("需求行程");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);

		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
