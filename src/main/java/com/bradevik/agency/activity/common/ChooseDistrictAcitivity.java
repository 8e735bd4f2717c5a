/*
 * Lets the user pick an area in two steps and returns the choice to the calling activity. On
 * creation it requests level-2 areas under area id "1" and builds the list adapter from them.
 * Tapping a level-2 row fetches that area's level-3 children into the same adapter and starts a
 * name prefix. Tapping a level-3 row adds its name and finishes with the District and the combined
 * name. The districts list and nameBuilder carry state from one tap to the next.
 */
package com.bradevik.agency.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.adapter.DistrictAdapter;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.bean.District;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseDistrictAcitivity extends BaseActivity {
	private TitleBar titleBar;
	private ListView listView;
	private DistrictAdapter adapter;
	/**
	 * Each successful response replaces this list. The click listener looks rows up here by
	 * position, so it must match what the adapter shows.
	 */
	private List<District> districts = new ArrayList<District>();
	/**
	 * Builds the display name across two taps: after a level-2 tap on "A" it holds "A-", and a
	 * level-3 tap on "B" makes it "A-B".
	 */
	private StringBuilder nameBuilder = new StringBuilder();

	private void returnSelectedArea(District district) {
		if (null == district)
			return;

		Intent intent = new Intent();
		intent.putExtra("area", district);
		// Sends a snapshot String of the builder, so later changes to the builder do not affect
		// the extra.
		intent.putExtra("area_name", new String(nameBuilder));
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Reuses the adapter built by loadTopLevelAreas and only swaps its data, so the ListView keeps
	 * the same adapter instance.
	 */
	private void loadAreaList(String areaId) {
		RequestParams params = new RequestParams();
		params.put("level", "3");
		params.put("area_id", areaId);
		HttpHelper.sendRequest("Index/getAreaList.html", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						Toast.makeText(ChooseDistrictAcitivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Only code "0" counts as success. Any other code, or an empty result,
							// leaves the current list and adapter as they were, with no message to
							// the user.
							if (response.getString("code").equals("0")) {
								String result = response.getString("result");
								if (StringUtils2.isNotEmpty(result)) {
									districts = JSON.parseArray(result, District.class);
									adapter.setDistricts(districts);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog is shown when the request starts and dismissed in
						// onFinish, which runs after either success or failure.
						LoadingDialog.show(ChooseDistrictAcitivity.this);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						LoadingDialog.dismiss(ChooseDistrictAcitivity.this);
					}

				});
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.choose_district_titlebar);
		titleBar.setTitleText("选择区域");
		titleBar.setBackArrowVisibility(View.VISIBLE);
		// Finishing without setResult gives the caller RESULT_CANCELED with no data.
		titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.district_listview);
		listView.setOnItemClickListener(new DistrictItemClickListener());
	}

	private void loadTopLevelAreas() {
		RequestParams params = new RequestParams();
		params.put("level", "2");
		params.put("area_id", "1");
		// Same endpoint and response handling as loadAreaList, but level "2" under area "1". This
		// is the only place the adapter is created and attached.
		HttpHelper.sendRequest("Index/getAreaList.html", params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(ChooseDistrictAcitivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getString("code").equals("0")) {
						String result = response.getString("result");
						if (StringUtils2.isNotEmpty(result)) {
							districts = JSON.parseArray(result, District.class);
							adapter = new DistrictAdapter(ChooseDistrictAcitivity.this, districts);
							listView.setAdapter(adapter);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				LoadingDialog.show(ChooseDistrictAcitivity.this);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss(ChooseDistrictAcitivity.this);
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws an exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_district);
		initTitleBar();
		initListView();
		loadTopLevelAreas();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics onPause here and onResume below are paired to track this screen's session.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private class DistrictItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Levels are compared as strings. A row whose level is neither "2" nor "3" does
			// nothing when tapped.
			if (districts.get(position).getLevel().equals("2")) {
				// 二级区域，则加载三级区域
				loadAreaList(districts.get(position).getId());
				// The builder is cleared so that choosing a different level-2 area replaces the
				// earlier prefix instead of adding to it.
				nameBuilder.setLength(0);
				nameBuilder.append(districts.get(position).getName()+"-");
			} else if (districts.get(position).getLevel().equals("3")) {
				// The name is appended to the "Parent-" prefix left by the level-2 tap, and
				// returnSelectedArea then ends the activity.
				nameBuilder.append(districts.get(position).getName());
				returnSelectedArea(districts.get(position));
			}
		}

	}
}
