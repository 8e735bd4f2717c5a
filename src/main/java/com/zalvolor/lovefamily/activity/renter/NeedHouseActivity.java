/*
 * Shows the houses attached to one demand, the Need passed in the intent, as a swipeable list.
 * From it the agent can add houses, remove houses not yet scheduled, or send the checked ones on
 * to plan a viewing route. onCreate builds the title bar and the views first. initData then reads
 * the cached user and the need, hides the add and arrange controls for demand status "1", and
 * posts a request whose JSON result becomes the list. The data list is shared by the fetch
 * callback, onActivityResult, the delete callback and arrangeRoute, and list rows are matched to
 * it by position.
 */
package com.zalvolor.lovefamily.activity.renter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.common.ChooseHouseActivity;
import com.zalvolor.lovefamily.adapter.SwipeAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.Need;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.SwipeListView;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedHouseActivity extends BaseActivity {

	private TitleBar mTitleBar;
	private SwipeListView mListView;
	private SwipeAdapter mAdapter;

	private LinearLayout arrangeRoute;
	/**
	 * Starts empty so that arrangeRoute and deleteButtonOnClick see size 0, not null, before the
	 * fetch answers; a successful fetch replaces it with the parsed list.
	 */
	private List<AgencyHouse> data = new ArrayList<AgencyHouse>();

	private Need need; // 上一个页面传过来的需求对象
	private String demandStatus; // 需求状态

	private UserInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or Android throws
		// because the content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_need_house);

		BaletooApplication.getInstance().addActivity(this);
		initTitleBar();
		initViews();
		// initData must run after initTitleBar and initViews, because
		// updateUIWhenDemandStatusEquals1 uses mTitleBar and arrangeRoute.
		initData();
	}

	private void initData() {
		user = UserCache.getInstance().getUser(NeedHouseActivity.this);
		need = (Need) getIntent().getSerializableExtra("need");

		if (need != null) {
			demandStatus = need.getDemand_status();
		}

		// Status "1" hides the add button and the arrange bar; any other value, including null
		// when no need was passed, leaves them visible.
		updateUIWhenDemandStatusEquals1(demandStatus);

		RequestParams params = new RequestParams();
		params.put("agency_user_id", user.getId());
		params.put("demand_id", need.getDemand_id());
		HttpUtil.post("Agency20/AgencyHouse/getMyHouseList.html", params, new JsonResponse(NeedHouseActivity.this) {
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getString("code").equals("0")) {
						String result = response.getString("result");
						Log.e("result", result);
						if (Util.checknotNull(result)) {
							data = JSON.parseArray(result, AgencyHouse.class);
							// The adapter is created only when the parsed list has at least one
							// house; with an empty result mAdapter stays null until
							// onActivityResult creates it.
							if (data != null && data.size() > 0) {
								mAdapter = new SwipeAdapter(NeedHouseActivity.this, data, mListView.getRightViewWidth(), new SwipeAdapter.IOnItemRightClickListener() {

									@Override
									public void onRightClick(View v, int position) {
										// The position reported by the adapter indexes into data,
										// so deleting relies on the list order matching the rows.
										deleteButtonOnClick(position);
									}
								}, true);
								mListView.setAdapter(mAdapter);
							}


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

	private void deleteButtonOnClick(int position) {
		if (data != null && data.size() > 0) {
			final AgencyHouse delete_house = data.get(position);
			// trip_arranged "0" sends the delete request and "1" shows a toast that the house
			// already has a viewing trip; any other non-empty value does nothing.
			if (Util.checknotNull(delete_house.getTrip_arranged())) {
				//代表 房源没有排入行程，可以直接删除
				if (delete_house.getTrip_arranged().equals("0")) {
					deleteHouseFromDemandPool(delete_house);
				}
				// 代表房源已经被排入行程，不能删除
				else if (delete_house.getTrip_arranged().equals("1")) {
					Toast toast = Toast.makeText(NeedHouseActivity.this, "当前房源已安排看房行程，不能删除~！", Toast.LENGTH_LONG);
					toast.show();
				}
			}
		}
	}

	/**
	 * 从该需求的需求池中移除这个房源
	 * @param house
	 */
	private void deleteHouseFromDemandPool(final AgencyHouse house) {
		RequestParams params = new RequestParams();
		params.put("agency_user_id", user.getId());
		params.put("demand_id", need.getDemand_id());
		// The server identifies the house by its agency_house_id, sent under the
		// demand_agency_house_id key.
		params.put("demand_agency_house_id", house.getAgency_house_id());
		Log.e("params", params.toString());
		HttpUtil.post("Agency20/AgencyDemandHouse/delAgencyDemandHouse.html", params, new JsonResponse(NeedHouseActivity.this) {
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getString("code").equals("0")) {
						String result = response.getString("result");
						Log.e("result", result);
						// A house is removed locally only after the server answers code "0", and
						// it is matched by agency_house_id rather than by the clicked position.
						for (int i = 0; i < data.size(); i++) {
							if (house.getAgency_house_id().equals(data.get(i).getAgency_house_id())) {
								data.remove(i);
								if (i < mAdapter.getCount()) {
									// Closes the swiped-open delete area on that row if the index
									// is still within the adapter's rows.
									mListView.hiddenRight(i);
								}
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 根据需求状态更新UI
	private void updateUIWhenDemandStatusEquals1(String status) {
		if ("1".equals(status)) {
			mTitleBar.setRightButtonVisibility(View.GONE);
			arrangeRoute.setVisibility(View.GONE);
		}
	}

	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.need_house_titlebar);
		mTitleBar.setTitleText("匹配房源");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.setRightButtonVisibility(View.VISIBLE);
		mTitleBar.setRightButtonText("添加");

		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addMyHouseToNeed();

			}
		});
	}

	private void initViews() {
		mListView = (SwipeListView) findViewById(R.id.need_house_listview);

		arrangeRoute = (LinearLayout) findViewById(R.id.need_house_arrange_layout);
		arrangeRoute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				arrangeRoute();
			}
		});
	}

	private void arrangeRoute() {
		// Only houses with isChecked set are sent on; when none are checked, or the list is empty,
		// a toast asks the user to choose houses first.
		if (data != null && data.size() >= 1) {
			List<AgencyHouse> arrangelist = new ArrayList<AgencyHouse>();
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).isChecked()) {
					arrangelist.add(data.get(i));
				}
			}
			if (arrangelist != null && arrangelist.size() >= 1) {
				Intent intent = new Intent(this, ArrangeRouteActivity.class);
				// The houses go to ArrangeRouteActivity as a JSON string and the need as a
				// serializable extra, and then this screen finishes.
				intent.putExtra("house_list", JSON.toJSONString(arrangelist));
				intent.putExtra("need", need);
				startActivity(intent);
				finish();
			}
			else {
				Toast.makeText(NeedHouseActivity.this, "请先选择您要安排的房源", Toast.LENGTH_LONG).show();
			}
		}
		else {
			Toast.makeText(NeedHouseActivity.this, "请先选择您要安排的房源", Toast.LENGTH_LONG).show();
		}
	}


	// 添加选择房源到需求池中
	private void addMyHouseToNeed() {
		Intent intent = new Intent(this, ChooseHouseActivity.class);
		intent.putExtra("from", "need_house");
		intent.putExtra("need", need);
		// onActivityResult matches this same request code to pick up the houses chosen in
		// ChooseHouseActivity.
		startActivityForResult(intent, 0x7E9);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Intent parameter shadows the data field, so the house list is reached through
		// this.data below.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0x07E9: // ChooseHouseActivity返回
				if (data != null) {
					String result = data.getStringExtra("house_selected");
					if (Util.checknotNull(result)) {
						List<AgencyHouse> housesGet = JSON.parseArray(result, AgencyHouse.class);
						if (housesGet != null) {
							if (housesGet.size() > 0) {
								for (int i = 0; i < housesGet.size(); i++) {
									// Newly added houses start unchecked, so they are not sent for
									// a route until the user ticks them.
									housesGet.get(i).setChecked(false);
								}
							}
							this.data.addAll(housesGet);
							// 列表初始为空时尚未创建适配器
							if (mAdapter == null) {
								mAdapter = new SwipeAdapter(NeedHouseActivity.this, this.data, mListView.getRightViewWidth(), new SwipeAdapter.IOnItemRightClickListener() {

									@Override
									public void onRightClick(View v, int position) {
										deleteButtonOnClick(position);
									}
								}, true);
								mListView.setAdapter(mAdapter);
							} else {
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
