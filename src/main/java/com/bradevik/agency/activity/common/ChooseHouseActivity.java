/*
 * Lists the agency user's houses page by page from the server, lets the user tick houses, and
 * sends the ticked ids either to a trip or to a demand. onCreate builds the views and reads the
 * intent's "from" extra. onResume then resets the list and loads page 1, and each further page
 * requested by the auto-load list is appended. Swipe refresh, the three filter popups and the
 * search screen all null houses and reload page 1 with the shared filter and searchKeyword. On
 * save, buildCheckedIds gathers the ticked houses; the trip path returns them as a JSON result,
 * and the demand path sets MatchActivity.needReload and finishes.
 */
package com.bradevik.agency.activity.common;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.bradevik.agency.activity.route.MatchActivity;
import com.bradevik.agency.adapter.MyHouseListAdapter;
import com.bradevik.agency.callback.TextCallback;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.AgencyHouse;
import com.bradevik.agency.config.bean.Filter;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.tools.FilterPopups;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.zlistview.AutoLoadListView;
import com.bradevik.agency.view.zlistview.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseHouseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TextCallback {
	private SwipeRefreshLayout swipeRefreshLayout;
	private Button saveButton, clearButton;
	private RelativeLayout emptyLayout, titleBackLayout, titleAddLayout, titleSearchLayout;
	private AutoLoadListView houseListView;
	private MyHouseListAdapter houseAdapter;
	/**
	 * houses is null from each reset until the next response arrives; selectedHouses is rebuilt by
	 * submit for each save attempt.
	 */
	private List<AgencyHouse> houses, selectedHouses;
	private UserInfo userInfo;
	private TextView titleText;
	private EditText searchEditText;
	private LinearLayout filterLayout, filterMoreLayout, searchBarLayout, typeFilterLayout, rentFilterLayout, bottomLayout;
	private RelativeLayout searchBackLayout, searchTitleBar;
	private TextView searchCancelView;
	/**
	 * sourceType "mach" or "trip" selects the extra request parameters and the save endpoint; any
	 * other value, including the initial "default", saves to the demand. A null searchKeyword
	 * means no search string is sent.
	 */
	private String sourceType, demandId, tripId, searchKeyword;
	/**
	 * currentPage and totalPages are overwritten from the "Page" object of each list response;
	 * pageSize stays 10.
	 */
	private int currentPage, pageSize, totalPages;
	private Filter filter;
	private List<LinearLayout> filterLayouts;
	/**
	 * Counts ticked rows. Item clicks change it, while clear and the first response after a reset
	 * set it to 0. A save tap is refused while it is 0.
	 */
	private int selectedCount;
	private boolean saving;
	private ImageView typeDot, rentDot, moreDot;

	public ChooseHouseActivity() {
		selectedHouses = new ArrayList<AgencyHouse>();
		sourceType = "default";
		// With -1 and -2, totalPages > currentPage is false, so a load-next before any response
		// marks the list as ended instead of requesting a page.
		currentPage = -1;
		pageSize = 10;
		totalPages = -2;

		filterLayouts = new ArrayList<LinearLayout>(3);
		selectedCount = 0;
		// saving is cleared on an accepted save tap and set back when that request finishes. So
		// only one save runs at a time.
		saving = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content view is set, so this
		// call comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_house);
		initTitleBar();
		initFilterViews();
		initViews();
		// The intent is read here, and onResume runs after onCreate, so sourceType, demandId and
		// tripId are set before the first loadHouses request goes out.
		readIntent();
	}

	/**
	 * Sends one list request for page currentPage of size pageSize. The response either replaces
	 * houses (when houses is null) or is appended to it, and then the adapter is rebound.
	 */
	private void loadHouses(int pageSize, int currentPage, Filter filter) {
		RequestParams params = new RequestParams();
		params.put("agency_user_id", userInfo.getAgency_user_id());
		// "mach" adds switch=1 and the demand id; "trip" adds only the trip id, although
		// readIntent also stores a demand id for trips.
		if (sourceType.equals("mach")) {
			params.put("switch", "1");
			params.put("demand_id", demandId);
		} else if (sourceType.equals("trip")) {
			params.put("trip_id", tripId);
		}
		if (filter != null) {
			// The whole Filter bean is sent as one fastjson string in the "filter" parameter.
			params.put("filter", JSON.toJSONString(filter));
		}
		if (searchKeyword != null) {
			params.put("searchStr", searchKeyword);
		}
		params.put("S", pageSize + "");
		params.put("P", currentPage + "");

		HttpHelper.sendRequest("AgencyHouse/getMyHouseList.html", params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(ChooseHouseActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only code "0" changes the list; any other code leaves houses untouched,
					// while onFinish still hides the dialog and stops the refresh.
					if (response.getString("code").equals("0")) {
						String result = response.getString("result");
						String page = response.getString("Page");
						JSONObject page_json = new JSONObject(page);
						// TP and CP drive onLoadNext. For example, TP 3 and CP 1 let the next
						// scroll request page 2, while TP 3 and CP 3 mark the list as ended.
						totalPages = page_json.getInt("TP");
						ChooseHouseActivity.this.currentPage = page_json.getInt("CP");
						if (StringUtils2.isNotEmpty(result)) {
							// A null list means a reset, so the parsed page replaces it and the
							// counter and button label go back to 0. Otherwise the rows of the new
							// page are appended to the existing list.
							if (houses == null) {
								houses = JSON.parseArray(result, AgencyHouse.class);
								selectedCount = 0;
								saveButton.setText("保存(已选中" + selectedCount + "套)");
							} else {
								List<AgencyHouse> houses2 = JSON.parseArray(result, AgencyHouse.class);
								for (int i = 0; i < houses2.size(); i++) {
									houses.add(houses2.get(i));
								}
							}
							// Both branches create the adapter only once and afterwards hand it
							// the same list; they differ only in whether the empty page is shown.
							if (houses != null) {
								if (houses.size() > 0) {
									emptyLayout.setVisibility(View.GONE);
									if (houseAdapter == null) {
										houseAdapter = new MyHouseListAdapter(ChooseHouseActivity.this, houses, true, null, true, false);
										houseListView.setAdapter(houseAdapter);
									} else {
										houseAdapter.setHouses(houses);
									}
								} else {
									if (houseAdapter == null) {
										houseAdapter = new MyHouseListAdapter(ChooseHouseActivity.this, houses, true, null, true, false);
										houseListView.setAdapter(houseAdapter);
									} else {
										houseAdapter.setHouses(houses);
									}
									emptyLayout.setVisibility(View.VISIBLE);
								}
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				LoadingDialog.show(ChooseHouseActivity.this);
			}

			// onFinish runs after both success and failure. It sets the footer back to Idle so the
			// list can ask for the next page again.
			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss(ChooseHouseActivity.this);
				swipeRefreshLayout.setRefreshing(false);
				houseListView.setState(LoadingFooter.State.Idle);
			}
		});
	}

	private void initFilterViews() {
		filterLayout = (LinearLayout) findViewById(R.id.choose_house_filter_ll);

		typeFilterLayout = (LinearLayout) findViewById(R.id.myhouse_filter_type);
		rentFilterLayout = (LinearLayout) findViewById(R.id.myhouse_filter_rent);
		filterMoreLayout = (LinearLayout) findViewById(R.id.myhouse_filter_more);

		typeFilterLayout.setOnClickListener(this);
		rentFilterLayout.setOnClickListener(this);
		filterMoreLayout.setOnClickListener(this);
		typeFilterLayout.setTag("white");
		rentFilterLayout.setTag("white");
		filterMoreLayout.setTag("white");

		// The tabs are stored in the order type, rent, more, which matches the indexes 0, 1 and 2
		// that dismissFilter passes to FilterPopups.resetPanel.
		filterLayouts.add(typeFilterLayout);
		filterLayouts.add(rentFilterLayout);
		filterLayouts.add(filterMoreLayout);
	}

	@SuppressWarnings("deprecation")
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable drawable = getResources().getDrawable(id);
			drawable.setBounds(0, 0, 40, 40);
			return drawable;
		}
	};

	/**
	 * Without a "from" extra, sourceType stays "default" and no ids are read. "trip" reads both
	 * ids, and "mach" reads only demand_id.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (intent.hasExtra("from")) {
			sourceType = intent.getStringExtra("from");
			if (sourceType.equals("trip")) {
				demandId = intent.getStringExtra("demand_id");
				tripId = intent.getStringExtra("trip_id");
			} else if (sourceType.equals("mach")) {
				demandId = intent.getStringExtra("demand_id");
			}
		}
	}

	private void initTitleBar() {
		searchBarLayout = (LinearLayout) findViewById(R.id.choose_house_titlebar_et);
		searchBackLayout = (RelativeLayout) findViewById(R.id.union_titlebar_et_back);
		ImageView bil = (ImageView) searchBackLayout.getChildAt(0);
		bil.setImageResource(R.drawable.titlebar_house_back);
		searchCancelView = (TextView) findViewById(R.id.union_titlebar_et_cancel);
		searchEditText = (EditText) findViewById(R.id.title_et);
		searchTitleBar = (RelativeLayout) findViewById(R.id.choose_house_titlebar);

		titleText = (TextView) findViewById(R.id.titlebar_house_title);
		titleText.setText("选择房源");
		titleBackLayout = (RelativeLayout) findViewById(R.id.titlebar_house_back);
		titleAddLayout = (RelativeLayout) findViewById(R.id.titlebar_house_add);
		titleSearchLayout = (RelativeLayout) findViewById(R.id.titlebar_house_search);
		ImageView il1 = (ImageView) titleBackLayout.getChildAt(0);
		ImageView il2 = (ImageView) titleSearchLayout.getChildAt(0);
		ImageView il3 = (ImageView) titleAddLayout.getChildAt(0);
		il1.setImageResource(R.drawable.titlebar_house_back);
		il2.setImageResource(R.drawable.titlebar_house_search);
		il3.setImageResource(R.drawable.titlebar_house_add);
		titleBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleAddLayout.setOnClickListener(this);
		titleSearchLayout.setOnClickListener(this);

		searchBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchCancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel action drops only the keyword; the current filter stays in force for
				// the reload.
				searchKeyword = null;
				if (houses != null && houses.size() > 0) {
					houses.clear();
				}
				if (houseAdapter != null) {
					houseAdapter.notifyDataSetChanged();
				}
				searchBarLayout.setVisibility(View.GONE);
				searchTitleBar.setVisibility(View.VISIBLE);
				// houses is nulled, so the page-1 response replaces the list and resets selectedCount.
				houses = null;
				loadHouses(pageSize, 1, filter);
			}
		});

		searchEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current keyword is passed so the search screen can start from it. Request
				// code 2035 is the one onActivityResult checks.
				Intent intent = new Intent(ChooseHouseActivity.this, NewSearchActivity.class);
				intent.putExtra("searchStr", searchKeyword);
				startActivityForResult(intent, 2035);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The search screen must return AppConfig.resultHouseSearch as its result code for the keyword
		// to be taken. No reload is made here: onResume runs after this and reloads page 1 with the
		// new keyword.
		if (requestCode == 2035 && resultCode == AppConfig.resultHouseSearch && data != null) {
			searchKeyword = data.getStringExtra("searchStr");
			if (houses != null && houses.size() > 0) {
				houses.clear();
			}
			// An empty keyword leaves the title bar unchanged, but searchKeyword is then non-null,
			// so loadHouses still sends an empty searchStr.
			if (StringUtils2.isNotEmpty(searchKeyword)) {
				searchBarLayout.setVisibility(View.VISIBLE);
				searchTitleBar.setVisibility(View.GONE);
				searchBackLayout.setVisibility(View.VISIBLE);
				searchEditText.setText(searchKeyword);
				// Making the field unfocusable sends taps to its click listener, which reopens the
				// search screen instead of opening the keyboard here.
				searchEditText.setFocusable(false);
				searchEditText.setFocusableInTouchMode(false);
			}
		}
	}

	private void initViews() {
		// The user info is read once; loadHouses and saveHouseToDemand both send its
		// agency_user_id.
		userInfo = UserStore.getInstance().getUserInfo(this);

		bottomLayout = (LinearLayout) findViewById(R.id.choose_house_bottom_ll);
		saveButton = (Button) findViewById(R.id.choose_house_save);
		saveButton.setOnClickListener(this);
		saveButton.setText("保存(已选中0套)");
		clearButton = (Button) findViewById(R.id.choose_house_clear);
		clearButton.setOnClickListener(this);

		emptyLayout = (RelativeLayout) findViewById(R.id.choosehouse_no_content_page);
		houseListView = (AutoLoadListView) findViewById(R.id.choose_house_listview);
		houseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tick is stored on the AgencyHouse object inside houses. It therefore
				// survives adapter refreshes and appended pages, but is lost when houses is
				// replaced by a reset.
				AgencyHouse house = (AgencyHouse) parent.getItemAtPosition(position);
				if (!house.isChecked()) {
					house.setChecked(true);
					selectedCount = selectedCount + 1;
					saveButton.setText("您选择了" + selectedCount + "套房源");
				} else {
					house.setChecked(false);
					selectedCount = selectedCount - 1;
					saveButton.setText("您选择了" + selectedCount + "套房源");
				}
				houseAdapter.notifyDataSetChanged();
			}
		});
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.choose_house_swipe_refresh);
		swipeRefreshLayout.setColorSchemeResources(R.color.title_bar_bg);
		swipeRefreshLayout.setOnRefreshListener(this);
		houseListView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {

			@Override
			public void onLoadNext() {
				// Another page is requested only while the server's total page count is above the
				// current page; otherwise the footer shows the end state.
				if (totalPages > currentPage) {
					loadHouses(pageSize, currentPage + 1, filter);
				} else {
					houseListView.setState(LoadingFooter.State.TheEnd);
				}
			}
		});

		typeDot = (ImageView) findViewById(R.id.type_dot);
		rentDot = (ImageView) findViewById(R.id.rent_dot);
		moreDot = (ImageView) findViewById(R.id.more_dot);
	}

	/**
	 * Appends each ticked house to selectedHouses and builds its id list; the final comma is
	 * removed. For example, ticked ids 12 and 15 give "12,15", and no ticks give an empty builder.
	 */
	private StringBuilder buildCheckedIds() {
		StringBuilder ids = new StringBuilder();
		if (houses != null && houses.size() > 0) {
			for (int j = 0; j < houses.size(); j++) {
				if (houses.get(j).isChecked()) {
					selectedHouses.add(houses.get(j));
					ids.append(houses.get(j).getAgency_house_id()).append(",");
				}
			}
		}
		if (ids.length() > 0) {
			ids.deleteCharAt(ids.length() - 1);
		}
		return ids;
	}

	/** 提交旅程选择的房源 */
	private void submitTripHouses() {
		StringBuilder ids = buildCheckedIds();
		RequestParams params = new RequestParams();
		params.put("trip_id", tripId);
		params.put("demand_id", demandId);
		params.put("agency_house_ids", new String(ids));
		// params_match carries the string form of the parameters added so far (trip id, demand id
		// and house ids) as one more parameter.
		params.put("params_match", params.toString());
		HttpHelper.sendRequest("Trip/addAgencyHouse.html", params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(ChooseHouseActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject rootObj) {
				super.onSuccess(statusCode, headers, rootObj);
				try {
					if (rootObj.getString("code").equals("0")) {
						String result = rootObj.getString("result");
						if (StringUtils2.isNotEmpty(result)) {
							// Each returned house is matched to the selected houses by
							// agency_house_id, and its trip_house_id is copied onto the selected
							// copy, so the caller receives the new trip ids.
							List<AgencyHouse> houseArray = JSON.parseArray(result, AgencyHouse.class);
							for (int i = 0; i < houseArray.size(); i++) {
								for (int j = 0; j < selectedHouses.size(); j++) {
									if (houseArray.get(i).getAgency_house_id().equals(selectedHouses.get(j).getAgency_house_id())) {
										selectedHouses.get(j).setTrip_house_id(houseArray.get(i).getTrip_house_id());
									}
								}
							}
						}
						Log.e("select", JSON.toJSONString(selectedHouses));
						Intent returnIntent = new Intent();
						// The caller receives the selected houses as a JSON array under
						// "house_selected", with RESULT_OK.
						returnIntent.putExtra("house_selected", JSON.toJSONString(selectedHouses));
						ChooseHouseActivity.this.setResult(RESULT_OK, returnIntent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				LoadingDialog.show(ChooseHouseActivity.this);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss(ChooseHouseActivity.this);
				// Resetting saving on finish, for success and for failure alike, allows the next
				// save tap.
				saving = true;
			}

		});
	}

	private void saveHouseToDemand() {
		StringBuilder ids = buildCheckedIds();
		RequestParams params = new RequestParams();
		params.put("agency_user_id", userInfo.getAgency_user_id());
		params.put("demand_id", demandId);
		params.put("demand_agency_house_ids", new String(ids));
		HttpHelper.sendRequest("Demand/saveHouseToDemand.html", params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(ChooseHouseActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject rootObj) {
				super.onSuccess(statusCode, headers, rootObj);
				try {
					if (rootObj.getString("code").equals("0")) {
						// The static MatchActivity.needReload flag is set before finishing, so the
						// match screen can see that its data changed.
						if (StringUtils2.isNotEmpty(sourceType)) {
							MatchActivity.needReload = true;
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				LoadingDialog.show(ChooseHouseActivity.this);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss(ChooseHouseActivity.this);
				saving = true;
			}

		});
	}

	private void submit() {
		// A fresh list keeps buildCheckedIds from adding to houses collected by an earlier
		// attempt, for example one whose request failed.
		selectedHouses = new ArrayList<AgencyHouse>();
		if (sourceType.equals("trip")) {
			submitTripHouses();
		} else {
			saveHouseToDemand();
		}
	}

	/**
	 * Only one panel is closed, checked in the order type, budget, more; the index chosen matches
	 * the panel's position in filterLayouts.
	 */
	private void dismissFilter() {
		if (FilterPopups.typePanelOpen) {
			FilterPopups.resetPanel(this, 0, filterLayout, filterLayouts, 2);
		} else if (FilterPopups.budgetPanelOpen) {
			FilterPopups.resetPanel(this, 1, filterLayout, filterLayouts, 2);
		} else if (FilterPopups.chooseMorePanelOpen) {
			FilterPopups.resetPanel(this, 2, filterLayout, filterLayouts, 2);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With a panel open, back only closes that panel and consumes the event, so the
			// activity stays open.
			if (FilterPopups.chooseMorePanelOpen || FilterPopups.budgetPanelOpen || FilterPopups.typePanelOpen) {
				dismissFilter();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		// Every key other than back goes to the base class.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_house_save: {
			// The check uses selectedCount, not the list. A tap while a save is in flight is
			// ignored because saving is false.
			if (selectedCount == 0) {
				Toast.makeText(this, "请先选择房源~!", Toast.LENGTH_SHORT).show();
			} else if (saving) {
				saving = false;
				submit();
			}
			break;
		}
		case R.id.choose_house_clear: {
			// clear all selected
			if (selectedCount > 0 && houses != null && houses.size() > 0) {
				for (int i = 0; i < houses.size(); i++) {
					houses.get(i).setChecked(false);
				}
				selectedCount = 0;
				saveButton.setText("保存(已选中" + selectedCount + "套)");
				houseAdapter.notifyDataSetChanged();
			}
			break;
		}

		case R.id.myhouse_filter_type: {
			// The popup gets this activity as its callback, and the chosen values return through
			// onPositionSelected, onTextSubmitted or onValueChanged.
			FilterPopups.toggleHouseTypeFilter(this, filterLayout, filterLayouts, filter, this);
			break;
		}

		case R.id.myhouse_filter_rent: {
			FilterPopups.toggleBudgetFilter(this, filterLayout, filterLayouts, filter, this);
			break;
		}

		case R.id.myhouse_filter_more: {
			FilterPopups.toggleChooseMoreFilter(this, filterLayout, filterLayouts, filter, this);
			break;
		}
		case R.id.titlebar_house_add:
			FilterPopups.showAddMenu(this, titleAddLayout);
			break;
		case R.id.titlebar_house_search:
			// Opened from the title bar, the search screen gets no current keyword, unlike a tap
			// on the search field.
			startActivityForResult(new Intent(this, NewSearchActivity.class), 2035);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Swipe refresh reloads page 1 with the current filter and keyword; ticks are lost because
		// houses is replaced.
		houses = null;
		loadHouses(pageSize, 1, filter);
	}

	@Override
	public void onPositionSelected(int housePosition) {
		if (filter == null) {
			filter = new Filter();
		}
		filter.setHouse_type("" + housePosition);

		houses = null;
		loadHouses(pageSize, 1, filter);
		FilterPopups.resetPanel(ChooseHouseActivity.this, 0, filterLayout, filterLayouts, 2);
		// The shown flag is cleared here as well as by resetPanel, so back and dismissFilter do
		// not try to close the popup again.
		FilterPopups.typePanelOpen = false;

		if (filter.getHouse_type().equals("0") || filter.getHouse_type().equals("")) {
			typeDot.setVisibility(View.INVISIBLE);
		} else {
			typeDot.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTextSubmitted(String minPrice, String maxPrice) {
		if (filter == null) {
			filter = new Filter();
		}
		filter.setStart_price(minPrice);
		// A maximum of "20000" is sent as an empty end price, meaning no upper bound. For example,
		// 1000 and 20000 give start "1000" and end "", so the dot is shown because the start is
		// not "0".
		if (maxPrice.equals("20000")) {
			filter.setEnd_price("");
		} else {
			filter.setEnd_price(maxPrice);
		}

		houses = null;
		loadHouses(pageSize, 1, filter);
		FilterPopups.resetPanel(this, 1, filterLayout, filterLayouts, 2);
		FilterPopups.budgetPanelOpen = false;

		// The dot is hidden only when both ends are unset or at their limits; each of the next two
		// checks can show it again on its own.
		if ((filter.getStart_price().equals("0") || filter.getStart_price().equals(""))
				&& (filter.getEnd_price().equals("20000") || filter.getEnd_price().equals(""))) {
			rentDot.setVisibility(View.INVISIBLE);
		}
		if (StringUtils2.isNotEmpty(filter.getStart_price())) {
			if (!filter.getStart_price().equals("0")) {
				rentDot.setVisibility(View.VISIBLE);
			}
		}
		if (StringUtils2.isNotEmpty(filter.getEnd_price())) {
			if (!filter.getEnd_price().equals("20000")) {
				rentDot.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onValueChanged(String houseSource, String houseRent) {
		if (filter == null) {
			filter = new Filter();
		}
		// Both values are stored as given; "0" or "" in both fields counts as no extra filter and
		// hides the dot.
		filter.setSource_type(houseSource);
		filter.setHire_way(houseRent);

		houses = null;
		loadHouses(pageSize, 1, filter);
		FilterPopups.resetPanel(this, 2, filterLayout, filterLayouts, 2);
		FilterPopups.chooseMorePanelOpen = false;

		if ((filter.getSource_type().equals("0") || filter.getSource_type().equals("")) && (filter.getHire_way().equals("0") || filter.getHire_way().equals(""))) {
			moreDot.setVisibility(View.INVISIBLE);
		} else {
			moreDot.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// MobclickAgent pause and resume calls are paired with the activity lifecycle for
		// analytics session tracking.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The filter is created with house_status "1" only on the first resume and is kept after
		// that. Every resume, including the return from the search screen, reloads page 1 and
		// drops the current ticks.
		if (filter == null) {
			filter = new Filter();
			filter.setHouse_status("1");
		}
		houses = null;
		loadHouses(pageSize, 1, filter);
		MobclickAgent.onResume(this);
	}
}
