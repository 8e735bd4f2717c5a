/*
 * Shows the union house list, paged, with filters, a keyword and the user's coin balance. getData
 * posts one page request built from the shared filter and searchStr, and its response both fills
 * data and stores the server's total page (TP) and current page (CP). Scrolling to the end asks
 * for CP + 1 while TP is greater than CP. Every filter change, pull-to-refresh and onResume sets
 * data to null and reloads page 1, so the response replaces the rows instead of appending to them.
 * The keyword comes back from NewSearchActivity in onActivityResult, and the onResume that follows
 * reloads the list with it.
 */
package com.zalvolor.lovefamily.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.common.NewSearchActivity;
import com.zalvolor.lovefamily.adapter.SwipHouseListAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.Filter;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.listener.UnionFilterListener;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.PopMenuUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.zalvolor.lovefamily.view.zlistview.AutoLoadListView;
import com.zalvolor.lovefamily.view.zlistview.LoadingFooter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟房源
 */
public class UnionHouseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, UnionFilterListener {
	public final static int MSG_LOAD_MORE = 0;
	public final static int MSG_REFRESH = 1;
	private TextView coin;
	private String searchStr;
	/**
	 * With the starting values -1 and -2, totalPage > currentPage is false, so a load-next before
	 * any response only shows the end footer.
	 */
	private int currentPage = -1;
	/**
	 * Rows per request, sent as "S".
	 */
	private int pageCount = 10;
	private int totalPage = -2;
	/**
	 * A null list tells the next response to replace the rows rather than append.
	 */
	private List<AgencyHouse> data;
	private SwipHouseListAdapter mAdapter;
	private AutoLoadListView mList;
	private SwipeRefreshLayout swipeLayout;
	private UserInfo user;
	private RelativeLayout blank_page;

	private RelativeLayout et_back;
	private EditText et;
	private RelativeLayout titlebar;
	// titlebar相关
	private RelativeLayout back;
	private TextView title;
	private RelativeLayout search;
	private RelativeLayout add;
	private LinearLayout et_ll;
	private TextView et_cancel;

	// 筛选区
	private LinearLayout filter_area, filter_rent, filter_more, filter_container;

	/**
	 * The order is area, rent, more, matching the indexes 0, 1 and 2 passed to rollBackNowPop.
	 */
	private List<LinearLayout> filters_buttons = new ArrayList<LinearLayout>(3);

	// 默认为无限制
	private Filter filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_union_house);
		BaletooApplication.getInstance().addActivity(this);
		initViews();
	}

	public void onResume() {
		// onResume also runs after returning from the detail or search screens, so the list always
		// restarts at page 1. The user is reloaded first because both requests read it.
		super.onResume();
		data = null;
		getUser_2();
		getData(pageCount, 1, filter, searchStr);
		getCoin();
	};

	private void getUser_2() {
		user = UserCache.getInstance().getUser(this);

	}

	private void initViews() {
		et = (EditText) findViewById(R.id.title_et);
		titlebar = (RelativeLayout) findViewById(R.id.union_house_titlebar);
		et_ll = (LinearLayout) findViewById(R.id.union_house_titlebar_et);
		et_back = (RelativeLayout) findViewById(R.id.union_titlebar_et_back);
		et_cancel = (TextView) findViewById(R.id.union_titlebar_et_cancel);
		coin = (TextView) findViewById(R.id.current_coin_count);
		blank_page = (RelativeLayout) findViewById(R.id.unionhouse_no_content_page);
		mList = (AutoLoadListView) findViewById(R.id.union_house_listview);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.union_house_swipe_refresh);
		swipeLayout.setColorSchemeResources(R.color.title_bar_bg);
		swipeLayout.setOnRefreshListener(this);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row comes from the adapter, and a null item opens nothing.
				AgencyHouse house = (AgencyHouse) parent.getItemAtPosition(position);
				if (house != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("house_info", house);
					// The extra "from" = "union" tells the detail screen where it was opened from.
					bundle.putString("from", "union");
					Intent intent = new Intent(UnionHouseActivity.this, HouseDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		mList.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {

			@Override
			public void onLoadNext() {
				// Example: after a response with TP 3 and CP 2, page 3 is requested. Once CP
				// reaches 3, the footer shows TheEnd.
				if (totalPage > currentPage) {
					getData(pageCount, currentPage + 1, filter, searchStr);
				} else {
					mList.setState(LoadingFooter.State.TheEnd);
				}

			}
		});
		initTitleBar();
		initFilterLayout();
	}

	private void initFilterLayout() {
		filter_container = (LinearLayout) findViewById(R.id.union_house_filter_ll);
		filter_area = (LinearLayout) findViewById(R.id.unionhouse_filter_area);
		filter_rent = (LinearLayout) findViewById(R.id.unionhouse_filter_rent);
		filter_more = (LinearLayout) findViewById(R.id.unionhouse_filter_more);
		filter_area.setOnClickListener(this);
		filter_rent.setOnClickListener(this);
		filter_more.setOnClickListener(this);
		// Each filter button starts tagged "white"; this file sets the tag and does not read it.
		filter_area.setTag("white");
		filter_rent.setTag("white");
		filter_more.setTag("white");
		filters_buttons.add(filter_area);
		filters_buttons.add(filter_rent);
		filters_buttons.add(filter_more);

	}

	private void initTitleBar() {
		// The layout must have an ImageView as the first child of et_back, or this cast fails.
		ImageView etBackIcon = (ImageView) et_back.getChildAt(0);
		etBackIcon.setImageResource(R.drawable.titlebar_house_back);
		back = (RelativeLayout) findViewById(R.id.titlebar_house_back);
		ImageView backIcon = (ImageView) back.getChildAt(0);
		backIcon.setImageResource(R.drawable.titlebar_house_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnionHouseActivity.this.finish();
			}
		});
		title = (TextView) findViewById(R.id.titlebar_house_title);
		search = (RelativeLayout) findViewById(R.id.titlebar_house_search);
		// The stock search button is hidden. The add button is given the search icon and opens the
		// search screen in its place.
		search.setVisibility(View.GONE);
		add = (RelativeLayout) findViewById(R.id.titlebar_house_add);
		ImageView addIcon = (ImageView) add.getChildAt(0);
		addIcon.setImageResource(R.drawable.titlebar_house_search);
		title.setText("联盟房源");
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UnionHouseActivity.this, NewSearchActivity.class);
				startActivityForResult(intent, Constant.requestUnionSearch);
			}
		});
		et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UnionHouseActivity.this, NewSearchActivity.class);
				// The current keyword goes to the search screen as the "searchStr" extra.
				intent.putExtra("searchStr", searchStr);
				startActivityForResult(intent, Constant.requestUnionSearch);
			}
		});
	}

	private void getCoin() {
		RequestParams params = new RequestParams();
		params.put("v", Util.getVersionCode(this));
		params.put("from", "3");
		// With no cached user, agency_user_id is left out of the request.
		if (user != null) {
			params.put("agency_user_id", user.getId());
		}
		HttpUtil.post("Agency/User/getCountInfo.html", params, new JsonResponse(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// The balance text changes only for code "0" with a non-empty balance;
					// otherwise the old text stays.
					if (response.getString("code").equals("0")) {
						String result = response.getString("result");
						if (Util.checknotNull(result)) {
							JSONObject job = new JSONObject(result);
							String balance = job.getString("balance");
							if (Util.checknotNull(balance)) {
								coin.setText("您当前剩余" + balance + "兔币");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * whichPage is final because the callback reads it to choose between replacing and appending.
	 * Page size and number are sent as "S" and "P".
	 */
	private void getData(int pageSize, final int whichPage, Filter filter, String searchStr) {
		RequestParams params = new RequestParams();
		params.put("v", Util.getVersionCode(this));
		params.put("from", "3");
		if (user != null) {
			String userId = user.getId();
			params.put("agency_user_id", userId);
		}
		if (filter != null) {
			params.put("filter", JSON.toJSONString(filter));
		}
		if (searchStr != null) {
			params.put("searchStr", searchStr);
		}
		params.put("S", String.valueOf(pageSize));
		params.put("P", String.valueOf(whichPage));
		Log.e("params", params.toString());
		HttpUtil.post("Agency20/AgencyHouse/getHouseList.html", params, new JsonResponse(this) {

			// onFinish follows success or failure, so the progress dialog, the refresh spinner and
			// the footer state are reset either way.
			public void onFinish() {
				super.onFinish();
				CustomProgressDialog.stopDialog(UnionHouseActivity.this);
				swipeLayout.setRefreshing(false);
				mList.setState(LoadingFooter.State.Idle);
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				String result;
				try {
					if (response.getString("code").equals("0")) {
						result = response.getString("result");
						// TP and CP from the "Page" object drive onLoadNext. If either is missing,
						// a JSONException skips the rest and leaves the list unchanged.
						String pageinfo = response.getString("Page");
						JSONObject pageJson = new JSONObject(pageinfo);
						totalPage = pageJson.getInt("TP");
						currentPage = pageJson.getInt("CP");

						Log.e("list data", result);
						if (Util.checknotNull(result)) {
							// Page 1 or a null list means a fresh load, so it takes the parsed rows.
							// Otherwise this is a later page and the rows are appended.
							if (whichPage == 1 || data == null) {
								data = JSON.parseArray(result, AgencyHouse.class);
							} else {
								List<AgencyHouse> newGet = JSON.parseArray(result, AgencyHouse.class);
								for (int i = 0; i < newGet.size(); i++) {
									data.add(newGet.get(i));
								}
							}
							// The list and blank page are toggled by whether the merged list has
							// rows.
							if (data != null && data.size() > 0) {
								blank_page.setVisibility(View.GONE);
								if (mAdapter == null) {
									mAdapter = new SwipHouseListAdapter(UnionHouseActivity.this, data, false,
											null, false, true);
									mList.setAdapter(mAdapter);
								} else {
									mAdapter.setList(data);
								}

							} else {
								// An empty result still goes to the adapter, so the rows from
								// earlier requests are removed before the blank page is shown.
								if (mAdapter == null) {
									mAdapter = new SwipHouseListAdapter(UnionHouseActivity.this, data, false,
											null, false, true);
									mList.setAdapter(mAdapter);
								} else {
									mAdapter.setList(data);
								}
								blank_page.setVisibility(View.VISIBLE);
							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}

	// 刷新
	@Override
	public void onRefresh() {
		// Nulling data makes the page-1 response replace the rows.
		data = null;
		getData(pageCount, 1, filter, searchStr);
	}

	@Override
	public void onClick(View v) {
		// Each filter button opens its popup with the current filter, and this activity is passed
		// as the listener that receives the chosen values.
		switch (v.getId()) {
		case R.id.unionhouse_filter_area:
			PopMenuUtil.showUnionAreaFilter(this, filter_container, filters_buttons, this, filter);
			break;
		case R.id.unionhouse_filter_rent:
			PopMenuUtil.showUnionRentFilter(this, filter_container, filters_buttons, this, filter);
			break;
		case R.id.unionhouse_filter_more:
			PopMenuUtil.showUnionMoreFilter(this, filter_container, filters_buttons, this, filter);
			break;
		default:
			break;
		}

	}

	/**
	 * The flags are static fields of PopMenuUtil. Only the first popup found showing is rolled
	 * back, using its button index.
	 */
	private void closePopIfShowing() {
		if (PopMenuUtil.isUnionAreaFilterShowing) {
			PopMenuUtil.rollBackNowPop(this, 0, filter_container, filters_buttons, 1);
		} else if (PopMenuUtil.isUnionMoreFilterShowing) {
			PopMenuUtil.rollBackNowPop(this, 2, filter_container, filters_buttons, 1);
		} else if (PopMenuUtil.isUnionRentFilterShowing) {
			PopMenuUtil.rollBackNowPop(this, 1, filter_container, filters_buttons, 1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open filter popup and is consumed; with no popup open, the default back
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (PopMenuUtil.isUnionAreaFilterShowing || PopMenuUtil.isUnionMoreFilterShowing
					|| PopMenuUtil.isUnionRentFilterShowing) {
				closePopIfShowing();
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 区域筛选
	 */
	@Override
	public void areaFilter(String level, String id, String fid) {
		// Both null clears the district and level to "" but leaves fid as it was. Otherwise all
		// three are set. The area popup is then rolled back and its flag cleared.
		if (filter == null) {
			filter = new Filter();
		}
		if (level == null && id == null) {
			filter.setDistrict_id("");
			filter.setLevel("");
		} else {
			filter.setLevel(level);
			filter.setDistrict_id(id);
			filter.setFid(fid);
		}
		data = null;
		getData(pageCount, 1, filter, searchStr);
		PopMenuUtil.rollBackNowPop(this, 0, filter_container, filters_buttons, 1);
		PopMenuUtil.isUnionAreaFilterShowing = false;
	}

	/**
	 * 租金筛选
	 */
	@Override
	public void rentFilter(String min, String max) {

		if (filter == null) {
			filter = new Filter();
		}
		filter.setStart_price(min);
		// "20000" is sent as an empty end price, so it is not used as an upper bound. Example:
		// ("3000", "20000") gives start 3000 and end "".
		if (max.equals("20000")) {
			filter.setEnd_price("");
		} else {
			filter.setEnd_price(max);
		}
		data = null;
		getData(pageCount, 1, filter, searchStr);
	}

	/**
	 * 更多筛选
	 */
	@Override
	public void moreFilter(String type, String share, String rentway) {

		if (filter == null) {
			filter = new Filter();
		}
		// The three values are stored as given, with no checks.
		filter.setHouse_type(type);
		filter.setSource_type(share);
		filter.setHire_way(rentway);
		data = null;
		getData(pageCount, 1, filter, searchStr);
	}

	@Override
	protected void onActivityResult(int requestCode, int resuldCode, Intent mData) {
		super.onActivityResult(requestCode, resuldCode, mData);
		// Only a result from the union search request that carries the house-search result code is
		// handled here.
		if (requestCode == Constant.requestUnionSearch && resuldCode == Constant.resultHouseSearch) {
			if (mData != null && mData.hasExtra("searchStr")) {
				searchStr = mData.getStringExtra("searchStr");
				// The old rows are cleared here; the onResume that comes after this result reloads
				// page 1 with the new keyword.
				if (data != null && data.size() > 0) {
					data.clear();
				}
				// A non-empty keyword swaps the title bar for the keyword bar. The field is made
				// unfocusable, so a tap only fires its click listener and reopens the search
				// screen.
				if (Util.checknotNull(searchStr)) {
					et_ll.setVisibility(View.VISIBLE);
					titlebar.setVisibility(View.GONE);
					et.setText(searchStr);
					et.setFocusable(false);
					et.setFocusableInTouchMode(false);
					// These listeners are set again for each keyword that comes back, replacing
					// the earlier ones.
					et_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clears the keyword and reloads page 1. data is emptied rather than
							// nulled; the page-1 response replaces it.
							UnionHouseActivity.this.searchStr = null;
							if (data != null && data.size() > 0) {
								data.clear();
							}
							et_ll.setVisibility(View.GONE);
							titlebar.setVisibility(View.VISIBLE);
							getData(pageCount, 1, filter, searchStr);
						}
					});

					// Back on the keyword bar closes the screen, the same as the title bar's back
					// button.
					et_back.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UnionHouseActivity.this.finish();
						}
					});
				}
			}
		}
	}
}
