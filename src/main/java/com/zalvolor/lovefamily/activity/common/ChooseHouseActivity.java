/*
 * Shows an agency user's houses from a paged server list, lets the user tick some, and posts the
 * ticked ids to a trip or demand endpoint before returning them to the caller as JSON. onCreate
 * wires the views, and onResume (re)loads page 1 through initData using the shared filter and
 * searchStr. Later pages from scrolling, and every filter, refresh or search change, go back
 * through initData. Whether a response replaces the list or appends to it depends on whether data
 * was first set to null. The tick state lives on each AgencyHouse, with SELECTED_HOUSE kept as a
 * running count beside it.
 */
package com.zalvolor.lovefamily.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.house.EditHouseActivity;
import com.zalvolor.lovefamily.adapter.SwipHouseListAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.Filter;
import com.zalvolor.lovefamily.db.bean.Need;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.listener.ChooseHouseFilterListener;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.PopMenuUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.zalvolor.lovefamily.view.zlistview.AutoLoadListView;
import com.zalvolor.lovefamily.view.zlistview.AutoLoadListView.OnLoadNextListener;
import com.zalvolor.lovefamily.view.zlistview.LoadingFooter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseHouseActivity extends BaseActivity implements OnRefreshListener, OnClickListener, ChooseHouseFilterListener {

	private RelativeLayout back, add, search;
	private RelativeLayout et_back;
	private RelativeLayout titlebar;
	private TextView et_cancel;
	private EditText et;
	private RelativeLayout blank_page;
	private SwipeRefreshLayout swipeLayout;
	private AutoLoadListView mListView;
	private TextView title;

	private LinearLayout et_ll;
	private LinearLayout bottom_ll;
	private Button save, clear;

	private List<AgencyHouse> data;
	private List<AgencyHouse> resultData = new ArrayList<AgencyHouse>();
	/**
	 * Set from the "from" extra; "trip" and "mach" add request parameters, and any value other
	 * than "trip" saves through the demand endpoint.
	 */
	private String from = "default";
	private String demand_id;
	private Filter filter;
	private Need need;
	private String trip_id;

	private SwipHouseListAdapter mAdapter;
	private UserInfo user;

	/**
	 * currentPage -1 and totalPage -2 hold until the first response arrives; -2 > -1 is false, so
	 * a load-next before then shows the end footer instead of requesting.
	 */
	private int currentPage = -1;
	private int pageCount = 10;
	private int totalPage = -2;

	private String searchStr;
	/**
	 * Only filled by searchForHouse.
	 */
	private List<AgencyHouse> searchResult;

	private LinearLayout filter_type, filter_rent, filter_more;
	private LinearLayout filter_container;
	/**
	 * Order matters: index 0 is type, 1 is rent and 2 is more, matching the indices passed to
	 * rollBackNowPop.
	 */
	private List<LinearLayout> filters_buttons = new ArrayList<LinearLayout>(3);

	/**
	 * Running count of ticked houses, raised and lowered by item clicks; reset to 0 by clear and
	 * whenever a fresh first page replaces data, but not when a page is appended.
	 */
	private int SELECTED_HOUSE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose_house);
		BaletooApplication.getInstance().addActivity(this);

		// initViews must run before any initData call because initData reads user.getId();
		// onResume, which follows onCreate, makes the first such call.
		initTitleBar();
		initFilterLayout();
		initViews();
		// Runs last, after the views exist, and before onResume, so from, demand_id and trip_id
		// are set before the first request.
		initFrom();
	}

	private void initFilterLayout() {
		filter_container = (LinearLayout) findViewById(R.id.choose_house_filter_ll);
		filter_type = (LinearLayout) findViewById(R.id.myhouse_filter_type);
		filter_rent = (LinearLayout) findViewById(R.id.myhouse_filter_rent);
		filter_more = (LinearLayout) findViewById(R.id.myhouse_filter_more);

		filter_type.setOnClickListener(this);
		filter_rent.setOnClickListener(this);
		filter_more.setOnClickListener(this);

		// Every filter button starts tagged "white"; PopMenuUtil receives the list and may read or
		// change these tags.
		filter_type.setTag("white");
		filter_rent.setTag("white");
		filter_more.setTag("white");

		filters_buttons.add(filter_type);
		filters_buttons.add(filter_rent);
		filters_buttons.add(filter_more);
	}

	private void initFrom() {
		Intent intent = getIntent();
		if (intent.hasExtra("from")) {
			from = intent.getStringExtra("from");
			if (from.equals("trip")) {
				demand_id = intent.getStringExtra("demand_id");
				trip_id = intent.getStringExtra("trip_id");
			} else if (from.equals("mach")) {
				demand_id = intent.getStringExtra("demand_id");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The default filter is built only once, so filters picked later survive further resumes,
		// since each one only adds fields to this object.
		if (filter == null) {
			filter = new Filter();
			filter.setHouse_status("1");
			filter.setOutofdate("1");
		}

		// Dropping data makes the next response replace the list and reset the tick count, so
		// every return to this screen reloads page 1 and loses earlier ticks.
		data = null;
		initData(pageCount, 1, filter);
	}

	private void initData(int pageSize, int whichPage, Filter filter) {
		RequestParams params = new RequestParams();
		// S is the page size and P the 1-based page number; filter is sent as fastjson text and
		// searchStr only when a search is active.
		params.put("v", Util.getVersionCode(this));
		params.put("from", "android");
		params.put("agency_user_id", user.getId());

		if (from.equals("mach")) {
			params.put("switch", "1");
			params.put("demand_id", demand_id);
		} else if (from.equals("trip")) {
			params.put("trip_id", trip_id);
		}

		if (filter != null) {
			params.put("filter", JSON.toJSONString(filter));
		}

		if (searchStr != null) {
			params.put("searchStr", searchStr);
		}

		params.put("S", pageSize + "");
		params.put("P", whichPage + "");

		Log.e("params", params.toString());

		HttpUtil.post("Agency20/AgencyHouse/getMyHouseList.html", params, new JsonResponse(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only code "0" is handled; any other code leaves the list, paging state and
					// selection as they were.
					if (response.getString("code").equals("0")) {
						String result = response.getString("result");
						String pageinfo = response.getString("Page");
						JSONObject pageObject = new JSONObject(pageinfo);
						// TP and CP are stored before the result is checked, so paging follows the
						// server even when the result is empty.
						totalPage = pageObject.getInt("TP");
						currentPage = pageObject.getInt("CP");

						Log.e("list data", result);

						if (Util.checknotNull(result)) {

							// A null data marks a first page: the list is replaced and the count
							// is reset. Otherwise the new page is appended, e.g. 10 loaded plus 10
							// new gives 20.
							if (data == null) {
								data = JSON.parseArray(result, AgencyHouse.class);
								SELECTED_HOUSE = 0;
								save.setText("保存(已选中" + SELECTED_HOUSE + "套)");
							} else {
								List<AgencyHouse> newGet = JSON.parseArray(result, AgencyHouse.class);
								for (int i = 0; i < newGet.size(); i++) {
									data.add(newGet.get(i));
								}
							}

							if (data != null) {
								if (data.size() > 0) {
									blank_page.setVisibility(View.GONE);
									// The adapter is built once on the first non-null list and
									// only given the new list afterwards; an empty list still gets
									// an adapter so the old rows go away behind the blank page.
									if (mAdapter == null) {
										mAdapter = new SwipHouseListAdapter(ChooseHouseActivity.this, data, true, null, true, false);
										mListView.setAdapter(mAdapter);
									} else {
										mAdapter.setList(data);
									}

								} else {
									if (mAdapter == null) {
										mAdapter = new SwipHouseListAdapter(ChooseHouseActivity.this, data, true, null, true, false);
										mListView.setAdapter(mAdapter);
									} else {
										mAdapter.setList(data);
									}
									blank_page.setVisibility(View.VISIBLE);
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
				CustomProgressDialog.stopDialog(ChooseHouseActivity.this);
				swipeLayout.setRefreshing(false);
				mListView.setState(LoadingFooter.State.Idle);
			}

		});
	}

	private void initTitleBar() {
		et_ll = (LinearLayout) findViewById(R.id.choose_house_titlebar_et);
		et_back = (RelativeLayout) findViewById(R.id.union_titlebar_et_back);
		ImageView et_back_iv = (ImageView) et_back.getChildAt(0);
		et_back_iv.setImageResource(R.drawable.titlebar_house_back);
		et_cancel = (TextView) findViewById(R.id.union_titlebar_et_cancel);
		et = (EditText) findViewById(R.id.title_et);

		titlebar = (RelativeLayout) findViewById(R.id.choose_house_titlebar);
		title = (TextView) findViewById(R.id.titlebar_house_title);
		title.setText("选择房源");
		back = (RelativeLayout) findViewById(R.id.titlebar_house_back);
		add = (RelativeLayout) findViewById(R.id.titlebar_house_add);
		search = (RelativeLayout) findViewById(R.id.titlebar_house_search);

		ImageView backicon = (ImageView) back.getChildAt(0);
		ImageView searchicon = (ImageView) search.getChildAt(0);
		ImageView addicon = (ImageView) add.getChildAt(0);
		backicon.setImageResource(R.drawable.titlebar_house_back);
		searchicon.setImageResource(R.drawable.titlebar_house_search);
		addicon.setImageResource(R.drawable.titlebar_house_add);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseHouseActivity.this.finish();
			}
		});
		add.setOnClickListener(this);
		search.setOnClickListener(this);

		et_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseHouseActivity.this.finish();
			}
		});

		et_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Leaving search drops the query and the list, then reloads page 1 with only the
				// filter.
				searchStr = null;
				// The old list is emptied before being dropped, so notifyDataSetChanged shows no
				// stale rows while page 1 loads.
				if (data != null && data.size() > 0) {
					data.clear();
				}
				data = null;

				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				et_ll.setVisibility(View.GONE);
				titlebar.setVisibility(View.VISIBLE);
				initData(pageCount, 1, filter);
			}
		});

		et.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the current query so the search screen can show it; the answer arrives in
				// onActivityResult.
				Intent intent = new Intent(ChooseHouseActivity.this, NewSearchActivity.class);
				intent.putExtra("searchStr", searchStr);
				startActivityForResult(intent, Constant.requestChooseSearch);
			}
		});

	}

	private void initViews() {

		user = UserCache.getInstance().getUser(this);

		bottom_ll = (LinearLayout) findViewById(R.id.choose_house_bottom_ll);
		save = (Button) findViewById(R.id.choose_house_save);
		save.setOnClickListener(this);
		save.setText("保存(已选中0套)");
		clear = (Button) findViewById(R.id.choose_house_clear);
		clear.setOnClickListener(this);

		blank_page = (RelativeLayout) findViewById(R.id.choosehouse_no_content_page);
		mListView = (AutoLoadListView) findViewById(R.id.choose_house_listview);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AgencyHouse house = (AgencyHouse) parent.getItemAtPosition(position);

				// Toggles the house's own checked flag and keeps SELECTED_HOUSE in step with it;
				// the button text then changes to a different wording from the one used after a
				// reset.
				if (!house.isChecked()) {
					house.setChecked(true);
					SELECTED_HOUSE = SELECTED_HOUSE + 1;
					save.setText("您选择了" + SELECTED_HOUSE + "套房源");
				} else {
					house.setChecked(false);
					SELECTED_HOUSE = SELECTED_HOUSE - 1;
					save.setText("您选择了" + SELECTED_HOUSE + "套房源");
				}

				mAdapter.notifyDataSetChanged();
			}
		});

		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.choose_house_swipe_refresh);
		swipeLayout.setColorSchemeResources(R.color.title_bar_bg);
		swipeLayout.setOnRefreshListener(this);

		// Called by AutoLoadListView when it wants more rows.
		mListView.setOnLoadNextListener(new OnLoadNextListener() {

			@Override
			public void onLoadNext() {
				// TP and CP from the last response decide paging; e.g. TP 3 and CP 1 load page 2
				// next. currentPage changes only when a response brings the server's CP, so a
				// failed page is asked for again.
				if (totalPage > currentPage) {
					initData(pageCount, currentPage + 1, filter);
				} else {
					mListView.setState(LoadingFooter.State.TheEnd);
				}
			}
		});
	}

	@SuppressWarnings("unused")
	private void jumpToPublish() {
		Intent intent = new Intent(this, EditHouseActivity.class);
		startActivity(intent);
	}

	/**
	 * Precondition: data is non-null, which the save branch of onClick checks. Ticked houses are
	 * also appended to resultData, and ids are joined with commas, e.g. 12 and 15 give "12,15".
	 * Nothing ticked gives an empty string.
	 */
	private StringBuilder getHouseIds() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isChecked()) {
				resultData.add(data.get(i));
				sb.append(data.get(i).getAgency_house_id()).append(",");
			}
		}

		// Removes the trailing comma left by the loop.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}

		return sb;
	}

	/**
	 * Requires trip_id and demand_id, which initFrom sets only when from is "trip".
	 */
	private void addHouseToTrip() {
		StringBuilder sb = getHouseIds();

		RequestParams params = new RequestParams();

		params.put("v", Util.getVersionCode(this));
		params.put("from", "3");
		params.put("trip_id", trip_id);
		params.put("demand_id", demand_id);
		params.put("agency_house_ids", new String(sb));

		Log.e("ids", new String(sb));
		Log.e("paramsssssssss", params.toString());

		HttpUtil.post("Agency20/Trip/addAgencyHouse.html", params, new JsonResponse(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					if (response.getString("code").equals("0")) {
						String result = response.getString("result");

						if (Util.checknotNull(result)) {
							// The server returns the added houses; each is matched by
							// agency_house_id to copy its trip_house_id into the matching
							// resultData entry, so the caller gets trip ids as well.
							List<AgencyHouse> houses = JSON.parseArray(result, AgencyHouse.class);
							for (int j = 0; j < houses.size(); j++) {
								for (int k = 0; k < resultData.size(); k++) {
									if (houses.get(j).getAgency_house_id().equals(resultData.get(k).getAgency_house_id())) {
										resultData.get(k).setTrip_house_id(houses.get(j).getTrip_house_id());
									}
								}
							}
						}

						Log.e("result", result);

						// Even when the result is empty, the caller still gets resultData, just
						// without trip_house_id values.
						Intent intent = new Intent();
						intent.putExtra("house_selected", JSON.toJSONString(resultData));
						setResult(Activity.RESULT_OK, intent);
						finish();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Used for "mach", "default" and any other from value.
	 */
	private void addHouseToDemand() {
		StringBuilder sb = getHouseIds();

		RequestParams params = new RequestParams();

		params.put("v", Util.getVersionCode(this));
		params.put("from", "3");
		params.put("agency_user_id", user.getId());
		params.put("demand_id", demand_id);
		params.put("demand_agency_house_ids", new String(sb));

		Log.e("ids", new String(sb));
		Log.e("params", params.toString());

		HttpUtil.post("Agency/Demand/saveHouseToDemand.html", params, new JsonResponse(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i("0123456789", response.toString());
				try {
					if (response.getString("code").equals("0")) {
						String result = response.getString("result");
						Log.e("555555555555", result);
						// from starts as "default" and is only replaced from the intent, so this
						// usually passes and the screen closes with RESULT_OK.
						if (Util.checknotNull(from)) {
							Intent intent = new Intent();
							intent.putExtra("house_selected", JSON.toJSONString(resultData));
							setResult(Activity.RESULT_OK, intent);
							finish();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void saveHouseSelect() {

		// A fresh list is needed because getHouseIds appends to resultData; otherwise a second
		// save would send duplicates back to the caller.
		resultData = new ArrayList<AgencyHouse>();

		if (from.equals("trip"))
			addHouseToTrip();
		else
			addHouseToDemand();
	}

	@SuppressWarnings("unused")
	private void searchForHouse(String text) {
		RequestParams params = new RequestParams();
		params.put("v", "1.34");
		params.put("from", "3");
		params.put("agency_user_id", user.getId());
		params.put("searchStr", text);

		HttpUtil.post("Agency20/AgencyHouse/getMyHouseList.html", params, new JsonResponse(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getString("code").equals("0")) {
						String result = response.getString("result");
						Log.e("list data", result);

						if (Util.checknotNull(result)) {

							searchResult = JSON.parseArray(result, AgencyHouse.class);
							if (searchResult != null && searchResult.size() > 0) {
								blank_page.setVisibility(View.GONE);
								if (mAdapter == null) {
									mAdapter = new SwipHouseListAdapter(ChooseHouseActivity.this, searchResult, true, null, true, false);
									mListView.setAdapter(mAdapter);
								} else {
									mAdapter.setList(searchResult);
								}

							}

						} else {

							blank_page.setVisibility(View.VISIBLE);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh drops the list so page 1 replaces it, which also clears all ticks.
		data = null;
		initData(pageCount, 1, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_house_save:
			// Guards getHouseIds, which would fail on a null data.
			if (SELECTED_HOUSE == 0 || data == null) {
				Toast.makeText(this, "请先选择房源~!", Toast.LENGTH_SHORT).show();
			} else {
				saveHouseSelect();
			}
			break;
		case R.id.choose_house_clear:
			// Does nothing when nothing is ticked; otherwise it clears every loaded house,
			// including ones on appended pages.
			if (SELECTED_HOUSE > 0 && (data != null && data.size() > 0)) {
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setChecked(false);
				}
				SELECTED_HOUSE = 0;
				save.setText("保存(已选中" + SELECTED_HOUSE + "套)");
				mAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.myhouse_filter_type:
			// Each filter popup gets this activity as its ChooseHouseFilterListener and calls back
			// one of the onHouse*Choose methods.
			PopMenuUtil.showChooseTypeFilter(this, filter_container, filters_buttons, filter, this);
			break;
		case R.id.myhouse_filter_rent:
			PopMenuUtil.showChooseRentFilter(this, filter_container, filters_buttons, filter, this);
			break;
		case R.id.myhouse_filter_more:
			PopMenuUtil.showChooseMoreFilter(this, filter_container, filters_buttons, filter, this);
			break;
		case R.id.titlebar_house_add:
			PopMenuUtil.showAddHouseMenu(this, add);
			break;
		case R.id.titlebar_house_search:
			Intent intent = new Intent(this, NewSearchActivity.class);
			startActivityForResult(intent, Constant.requestChooseSearch);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);

		// Only a result coded resultHouseSearch with data is taken. The list is not reloaded here;
		// onResume runs after this, sets data to null and requests page 1 with the new searchStr.
		if (requestCode == Constant.requestChooseSearch && resultCode == Constant.resultHouseSearch && resultIntent != null) {
			searchStr = resultIntent.getStringExtra("searchStr");
			if (data != null && data.size() > 0)
				data.clear();
			// An empty query still replaces searchStr, but the search bar is shown only for a
			// non-empty one.
			if (Util.checknotNull(searchStr)) {
				et_ll.setVisibility(View.VISIBLE);
				titlebar.setVisibility(View.GONE);
				et_back.setVisibility(View.VISIBLE);
				et.setText(searchStr);
				// The field is made unfocusable so a tap reaches its click listener and reopens
				// the search screen instead of editing here.
				et.setFocusable(false);
				et.setFocusableInTouchMode(false);

			}
		}
	}

	private void closePopIfShowing() {

		// The static flags say which popup is open; its index (0 type, 1 rent, 2 more) tells
		// rollBackNowPop which button to restore. Only the first open one found is closed.
		if (PopMenuUtil.isChooseTypeFilterShowing) {
			PopMenuUtil.rollBackNowPop(this, 0, filter_container, filters_buttons, 2);
		} else if (PopMenuUtil.isChooseRentFilterShowing) {
			PopMenuUtil.rollBackNowPop(this, 1, filter_container, filters_buttons, 2);
		} else if (PopMenuUtil.isChooseMoreFilterShowing) {
			PopMenuUtil.rollBackNowPop(this, 2, filter_container, filters_buttons, 2);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open filter popup and is consumed; only with none open does it
			// reach the default handling, which leaves the screen.
			if (PopMenuUtil.isChooseMoreFilterShowing || PopMenuUtil.isChooseRentFilterShowing || PopMenuUtil.isChooseTypeFilterShowing) {
				closePopIfShowing();
			} else {
				return super.onKeyDown(keyCode, event);
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onHouseTypeChoose(int position) {
		if (filter == null)
			filter = new Filter();

		// The position is sent as the house type text. Like the other filter callbacks, this
		// reloads page 1 from scratch, folds the popup and clears its showing flag.
		filter.setHouse_type(position + "");
		data = null;
		initData(pageCount, 1, filter);
		PopMenuUtil.rollBackNowPop(ChooseHouseActivity.this, 0, filter_container, filters_buttons, 2);
		PopMenuUtil.isChooseTypeFilterShowing = false;
	}

	@Override
	public void onHouseRentChoose(String min, String max) {

		if (filter == null)
			filter = new Filter();

		filter.setStart_price(min);
		// A max of "20000" is sent as an empty end price; any other max is sent as given.
		if (max.equals("20000")) {
			filter.setEnd_price("");
		} else {
			filter.setEnd_price(max);
		}

		data = null;
		initData(pageCount, 1, filter);
		PopMenuUtil.rollBackNowPop(ChooseHouseActivity.this, 1, filter_container, filters_buttons, 2);
		PopMenuUtil.isChooseRentFilterShowing = false;
	}

	@Override
	public void onHouseMoreChoose(String source, String rentway) {
		if (filter == null)
			filter = new Filter();

		// Both values are stored as given, including null or empty ones, and sent with the next
		// request.
		filter.setSource_type(source);
		filter.setHire_way(rentway);
		data = null;
		initData(pageCount, 1, filter);
		PopMenuUtil.rollBackNowPop(ChooseHouseActivity.this, 2, filter_container, filters_buttons, 2);
		PopMenuUtil.isChooseMoreFilterShowing = false;
	}

	/***** 按资源 id 加载图片 ****/
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {

		public Drawable getDrawable(String source) {
			// The source must be a decimal resource id; any other text makes parseInt throw
			// NumberFormatException. Each drawable is given fixed bounds of 40 by 40 pixels.
			int rId = Integer.parseInt(source);
			Drawable drawable = getResources().getDrawable(rId);
			drawable.setBounds(0, 0, 40, 40);
			return drawable;
		}

	};

}
