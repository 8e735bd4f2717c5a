/*
 * Shows the signed-in agent's own houses as a paged list, loaded from getMyHouseList with the
 * current filter, search keyword, page size (S) and page number (P). onResume, pull-to-refresh and
 * clearing the search each reload page 1. Scrolling to the end asks for the next page while the
 * last response's total page count is above its current page. Each response either starts a new
 * list (when data is null) or appends to it, and the one adapter is handed that list. Swipe
 * actions delete a house or flip its publish status on the server, and change the local list only
 * when the server answers code "0". The filter buttons open MainActivity's filter popup, and
 * updateETTitle takes the keyword back from the search screen.
 */
package com.zalvolor.lovefamily.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.MainActivity;
import com.zalvolor.lovefamily.activity.common.NewSearchActivity;
import com.zalvolor.lovefamily.activity.house.HouseDetailActivity;
import com.zalvolor.lovefamily.adapter.SwipHouseListAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.Filter;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.fragment.base.BaseFragment;
import com.zalvolor.lovefamily.listener.MyHouseItemDeleteListener;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.PopMenuUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.zalvolor.lovefamily.view.zlistview.AutoLoadListView;
import com.zalvolor.lovefamily.view.zlistview.LoadingFooter;
import com.zalvolor.lovefamily.view.zlistview.ZSwipeItem;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(14)
public class NewMyHouseFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, MyHouseItemDeleteListener {
	private View mView;
	private LayoutInflater mInflater;
	/**
	 * 列表底部加载更多状态
	 */
	public static final int MSG_LOAD_MORE = 0;
	/**
	 * 下拉刷新
	 */
	public static final int MSG_REFRESH = 1;
	private AutoLoadListView mList;
	private RelativeLayout blank_page;
	private TextView title;
	private RelativeLayout back;
	private RelativeLayout add;
	private RelativeLayout search;
	private Context mContext;
	/**
	 * Backing list for the adapter. Null means the next successful response starts a fresh list;
	 * non-null means the new page is appended to it.
	 */
	private List<AgencyHouse> data;
	private SwipHouseListAdapter mAdapter;
	private RelativeLayout titlebar;
	private LinearLayout et_ll;
	private EditText et;
	private TextView et_cancel;
	private View mTitleBar;
	private SwipeRefreshLayout swipeLayout;

	/** 房源列表筛选栏 */
	private LinearLayout filter_type;
	private LinearLayout filter_rent;
	private LinearLayout filter_more;
	private LinearLayout filter_container;
	private Filter filter;
	/**
	 * Holds the three filter buttons in the order type, rent, more, the same order as the index
	 * onClick passes to showFilterPop.
	 */
	private List<LinearLayout> filters_buttons = new ArrayList<LinearLayout>(3);
	/**
	 * Page state comes from the last response's CP and TP. The start values -1 and -2 make
	 * totalPage > currentPage false until a response arrives, so scrolling before then only shows
	 * the end footer.
	 */
	private int currentPage = -1;
	/**
	 * Page size, sent as S on every request.
	 */
	private int pageCount = 10;
	private int totalPage = -2;
	/** 搜索关键字 */
	private String searchStr;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mInflater = inflater;
		mView = inflater.inflate(R.layout.fragment_my_house, container, false);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
        // Builds the default filter on first resume, with house_status and outofdate both "1". A
        // filter already given through setFilter is kept.
        if(filter==null){
            filter= new Filter();
            filter.setHouse_status("1");
            filter.setOutofdate("1");

        }
        // Each resume drops the loaded pages and reloads page 1, so the list is fresh after
        // returning from another screen.
        data=null;
        getData(pageCount, 1,filter);


	}

	@Override
	public void initBundleData() {

	}

	@Override
	protected void setupViews() {

        filter_container = (LinearLayout) mView.findViewById(R.id.my_house_filter_pop_ll);
		mContext = getActivity();

		blank_page = (RelativeLayout) mView
				.findViewById(R.id.myhouse_no_content_page);
		mList = (AutoLoadListView) mView.findViewById(R.id.my_house_listview);
		swipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.my_house_swipe_refresh);
		swipeLayout.setColorSchemeResources(R.color.title_bar_bg);
		swipeLayout.setOnRefreshListener(this);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked house goes to the detail screen with from set to "mine".
				Bundle bundle = new Bundle();
				AgencyHouse hosue = (AgencyHouse) parent
						.getItemAtPosition(position);
				bundle.putSerializable("house_info", hosue);
				bundle.putString("from", "mine");
				Intent intent = new Intent(getActivity(),
						HouseDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		mList.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
			@Override
			public void onLoadNext() {

                // Both values come from the last response's TP and CP. With TP=3 and CP=1 this
                // requests page 2; the response's CP then sets currentPage.
                if (totalPage > currentPage) {

                    getData(pageCount, currentPage + 1,filter);
                } else {
                    // Past the last page no request is sent and the footer shows the end state.
                    mList.setState(LoadingFooter.State.TheEnd);
                }
            }

		});
		initTitleBar();
		initFilterLayout();
	}

    private void initFilterLayout() {
        filter_type = (LinearLayout) mView.findViewById(R.id.myhouse_filter_type);
        filter_rent = (LinearLayout) mView.findViewById(R.id.myhouse_filter_rent);
        filter_more = (LinearLayout) mView.findViewById(R.id.myhouse_filter_more);
        // All three buttons route to this fragment's onClick, which switches on the view id.
        filter_type.setOnClickListener(this);
        filter_rent.setOnClickListener(this);
        filter_more.setOnClickListener(this);
        filter_type.setTag("white");
        filter_rent.setTag("white");
        filter_more.setTag("white");
        filters_buttons.add(filter_type);
        filters_buttons.add(filter_rent);
        filters_buttons.add(filter_more);

    }

	private void initTitleBar() {

		et_ll = (LinearLayout) mView.findViewById(R.id.my_house_titlebar_et);

		titlebar = (RelativeLayout) mView.findViewById(R.id.my_house_titlebar);

		et = (EditText) mView.findViewById(R.id.title_et);
		// Reopens search with the current keyword. It is started from the activity, so the result
		// reaches the activity rather than this fragment.
		et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						NewSearchActivity.class);
				intent.putExtra("searchStr", searchStr);
				getActivity().startActivityForResult(intent, Constant.requestHouseSearch);
			}
		});
		et_cancel = (TextView) mView
				.findViewById(R.id.union_titlebar_et_cancel);
		et_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The list is emptied, not nulled, so the reloaded page 1 is appended into the
				// same list object.
				if (null != data && data.size() > 0) {
					data.clear();
				}
				// Set to an empty string rather than null, so getData still sends searchStr, with
				// an empty value.
				searchStr = "";
				getData(pageCount, 1, filter);

				// Swaps the search bar back for the normal title bar.
				et_ll.setVisibility(View.GONE);
				titlebar.setVisibility(View.VISIBLE);
			}
		});
		back = (RelativeLayout) mView.findViewById(R.id.titlebar_house_back);
		back.setVisibility(View.GONE);
		title = (TextView) mView.findViewById(R.id.titlebar_house_title);
		search = (RelativeLayout) mView
				.findViewById(R.id.titlebar_house_search);
		add = (RelativeLayout) mView.findViewById(R.id.titlebar_house_add);

		// 设置图标
		ImageView searchIcon = (ImageView) search.getChildAt(0);
		ImageView addIcon = (ImageView) add.getChildAt(0);
		searchIcon.setImageResource(R.drawable.titlebar_house_search);
		addIcon.setImageResource(R.drawable.titlebar_house_add);

		title.setText("房源");
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopMenuUtil.showAddHouseMenu(getActivity(), add);
			}
		});
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						NewSearchActivity.class);
				// Started from the fragment and with no keyword, unlike the edit text's click,
				// which starts search from the activity and passes searchStr.
				startActivityForResult(intent, Constant.requestHouseSearch);
			}
		});
	}

	/**
	 * Posts a request for one page. The handler appends to data or replaces it, so callers choose
	 * reload or append by nulling data or keeping it before the call. The filter parameter hides
	 * the field of the same name.
	 */
	public void getData(int pageSize, int whichPage,Filter filter) {

		UserInfo user = UserCache.getInstance().getUser(getActivity());
		RequestParams params = new RequestParams();
		params.put("v", Util.getVersionCode(getActivity()));
		params.put("from", "3");
		// With no cached user, no agency_user_id is sent.
		if (user != null) {
			String userId = user.getId();
			params.put("agency_user_id", userId);
		}

        if(filter!=null){

            // The whole filter is serialized with fastjson and sent as a single JSON string
            // parameter.
            params.put("filter", JSON.toJSONString(filter));
        }

        if(searchStr!=null){
            params.put("searchStr", searchStr);
        }

		// P is the page number, and 1 asks for the first page.
		params.put("S", pageSize + "");
		params.put("P", whichPage + "");
		Log.e("params", params.toString());

		HttpUtil.post("Agency20/AgencyHouse/getMyHouseList.html"
                , params, new JsonResponse(getActivity()) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("ffffffff", response.toString());
						try {
							// Only code "0" is handled. Any other code leaves data, page state and
							// the list as they were.
							if (response.getString("code").equals("0")) {
								String result = response.getString("result");
								// Page is read with getString and parsed again to reach TP and CP.
								String pageinfo = response.getString("Page");
								JSONObject o = new JSONObject(pageinfo);
                                totalPage = o.getInt("TP");
                                currentPage = o.getInt("CP");
								Log.e("list data", result);
								// When Util.checknotNull rejects result, the list and the blank
								// page are left unchanged.
								if (Util.checknotNull(result)) {
									// Example: after onRefresh nulls data, page 1's ten items
									// become the new list. A following page 2 with ten items is
									// appended, giving twenty rows.
									if (data == null) {
										data = JSON.parseArray(result,
												AgencyHouse.class);
									} else {
										List<AgencyHouse> newGet = JSON
												.parseArray(result,
														AgencyHouse.class);

										for (int i = 0; i < newGet.size(); i++) {
											data.add(newGet.get(i));
										}

									}
									if (data != null && data.size() > 0) {
										blank_page.setVisibility(View.GONE);
										// The adapter is created and set on the list only once.
										// Later responses pass the current list through setList,
										// which matters after data was replaced by a new list
										// object.
										if (mAdapter == null) {
											mAdapter = new SwipHouseListAdapter(
                                                    mContext, data, false,NewMyHouseFragment.this,true,false);
											mList.setAdapter(mAdapter);
										} else {

											mAdapter.setList(data);
										}
									} else {
										// An empty result still reaches the adapter, so rows from
										// an earlier list are cleared before the blank page is
										// shown.
										if (mAdapter == null) {
											mAdapter = new SwipHouseListAdapter(
                                                    mContext, data, false,NewMyHouseFragment.this,true,false);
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

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after success and after failure, so the progress dialog,
						// the refresh spinner and the footer's loading state always end.
						CustomProgressDialog.stopDialog(getActivity());
						swipeLayout.setRefreshing(false);
						mList.setState(LoadingFooter.State.Idle);
					}
				});
	}

	@Override
	protected void initDate() {

	}

	@Override
	public void onClick(View v) {
		// Index 0, 1 or 2 picks the type, rent or more popup. The cast needs this fragment to be
		// hosted by MainActivity.
		switch (v.getId()) {
		case R.id.myhouse_filter_type:
            ((MainActivity) getActivity()).showFilterPop(0,filters_buttons);
            break;
		case R.id.myhouse_filter_rent:
            ((MainActivity) getActivity()).showFilterPop(1,filters_buttons);
            break;
		case R.id.myhouse_filter_more:
            ((MainActivity) getActivity()).showFilterPop(2,filters_buttons);
            break;
		default:
			break;
		}
	}

    /**将三个筛选按钮背景设置为白色*/
    private void toggleFilterButtonBackgroud() {
        for (int i = 0; i < filters_buttons.size(); i++) {
            filters_buttons.get(i).setBackgroundColor(getActivity().getResources()
                .getColor(R.color.white));
        }
    }


    @Override
	public void initResult(HashMap<String, Bundle> result) {

	}

	@Override
	public void onRefresh() {

		// Nulling data makes the response start a new list, so page 1 is not appended to the rows
		// already shown.
		data = null;
		getData(pageCount, 1,filter);

	}

	@Override
	public void delete(final ZSwipeItem swipeItem, final int position) {
		 // position is captured when the item is swiped. The callback removes the captured house
		 // itself, so a reload or reorder while the request is pending removes no other row.
		 final AgencyHouse h = data.get(position);
        if(h!=null){

            RequestParams params = new RequestParams();
            // The server removes the house by its agency_house_id.
            params.put("agency_house_id", data.get(position).getAgency_house_id());
            HttpUtil.post("Agency20/AgencyHouse/remove.html"
                    , params, new JsonResponse(getActivity()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // On success the swiped row closes, the house leaves the list, and the
                        // blank page appears if the list is now empty. Other codes change nothing
                        // locally.
                        if (response.getString("code").equals("0")) {
                            swipeItem.close();
                            if (data != null) {
                                data.remove(h);
                            }
                            mAdapter.notifyDataSetChanged();
                            if (data != null && data.size() == 0) {
                                blank_page.setVisibility(View.VISIBLE);

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });

        }


	}

    @Override
	public void mark(final ZSwipeItem swipeItem, final int position) {

        // Sends the opposite of the house's current status. "0" becomes "1", and any other value
        // becomes "0".
        final AgencyHouse h = data.get(position);
        RequestParams params=new RequestParams();
        String code = data.get(position).getHouse_status();
        String changeCadeString="0";
        if(code.equals("0")){
            changeCadeString="1";
        }

        params.put("house_status",changeCadeString);
		params.put("house_publish_id",
				data.get(position).getHouse_publish_id());
				// The publish id and the agency house id together identify the record whose status
				// is changed.
				params.put("agency_house_id", data.get(position).getAgency_house_id());
				HttpUtil.post("Agency20/AgencyHouse/updatePublishStatus.html"
                        ,params, new JsonResponse(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if(response.getString("code").equals("0")){
                        swipeItem.close();
                        // The local status of the house sent is flipped again from its current
                        // value rather than set to the value that was sent.
                        String code=h.getHouse_status().equals("0")?
                                "1" : "0";

                        h.setHouse_status(code);
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "更新成功！",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

	}

    /**
     * Makes the next successful getData start a new list instead of appending to the current one.
     * It sends no request itself.
     */
    public void clearDataFirst() {

        data=null;


    }

    public Filter getFilter() {
        return filter;
    }

    /**
     * Does not reload. The new filter is used by the next getData, for example on resume, on
     * refresh or when the search is cleared.
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
    }
    /**
     * Reads searchStr from the search screen's result intent. A non-empty keyword swaps the title
     * bar for the search bar and shows the keyword there. The field is made unfocusable, so a tap
     * fires its click listener and reopens search. This method does not reload; the next getData
     * sends the keyword.
     */
    public void updateETTitle(Intent data) {
        if(data!=null&&data.hasExtra("searchStr")){
            this.searchStr=data.getStringExtra("searchStr");
            if(searchStr!=null&&searchStr.length()>0){
                titlebar.setVisibility(View.GONE);
                et_ll.setVisibility(View.VISIBLE);
                et.setText(searchStr);
                et.setFocusable(false);
                et.setFocusableInTouchMode(false);
            }
        }

    }

}
