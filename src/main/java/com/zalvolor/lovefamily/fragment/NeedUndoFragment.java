/*
 * Shows a paged list of needs with status "0" for the current agency user, fetched from
 * Agency/Demand/getList.html. Each onResume clears the list and reloads page 1, pull-to-refresh
 * drops the list and reloads page 1, and load-more asks for the page after the server's this_page
 * while total_Pages is larger. Each successful response appends the parsed SimpleNeed items to
 * needList, which the adapter and the item click listener also read, then sets the empty-data page
 * and footer. The response callbacks use the views found in setupViews.
 */
package com.zalvolor.lovefamily.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.renter.NeedDetailActivity;
import com.zalvolor.lovefamily.adapter.NeedListAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.db.bean.SimpleNeed;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.fragment.base.BaseFragment;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.zalvolor.lovefamily.view.xlistview.XListView;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需求信息——待沟通、承接
 * 
 */
public class NeedUndoFragment extends BaseFragment implements XListView.IXListViewListener {

	private LayoutInflater mInflater;
	private View mView;
	private XListView mUndoListView;

	private int currentPage = -1;// 当前页码
	private int pageCount = 10;// 每页显示的数量
	/**
	 * Both page values are overwritten from the "page" object of every successful response;
	 * toggleFooter hides the footer only when they are equal.
	 */
	private int totalPage = -2;// 总页数

	/**
	 * Set to null by onRefresh and recreated by the response callback, so the click listener's
	 * null check covers the time between the two.
	 */
	private List<SimpleNeed> needList;
	private NeedListAdapter mAdapter;

	private UserInfo userInfo;
	private String userId;
	private RelativeLayout noDataPage;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mInflater = inflater;
		mView = mInflater.inflate(R.layout.fragment_need_undo, container, false);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needList != null) {
			// Cleared rather than replaced because the response appends to this list; without the
			// clear, reloading page 1 would duplicate the items already shown.
			needList.clear();
		}
		getData(pageCount, 1);
	}

	@Override
	public void initBundleData() {
	}

	@Override
	protected void setupViews() {
		mUndoListView = (XListView) mView.findViewById(R.id.fragment_undo_listview);
		mUndoListView.setPullLoadEnable(true);
		mUndoListView.setXListViewListener(this);
		mUndoListView.setOnItemClickListener(new MyOnItemClickListener());
		noDataPage = (RelativeLayout) mView.findViewById(R.id.need_undo_no_content_page);
	}

	@Override
	protected void initDate() {
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void initResult(HashMap<String, Bundle> result) {

	}

	private void getData(int pageSize, int whichPage) {
		UserInfo user = UserCache.getInstance().getUser(getActivity());
		RequestParams params = new RequestParams();
		params.put("v", Util.getVersionCode(getActivity()));
		params.put("from", "3");
		params.put("agency_user_id", user.getId());
		params.put("status", "0");
		// list_rows is the page size and p the page number, which starts at 1 as onResume and
		// onRefresh pass it.
		params.put("list_rows", String.valueOf(pageSize));
		params.put("p", String.valueOf(whichPage));
        HttpUtil.post("Agency/Demand/getList.html", params, new JsonResponse(getActivity()){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A code other than "0" leaves the list and views unchanged; onFinish still
					// closes the dialog and stops the indicators.
					if (response.getString("code").equals("0")) {
						String result = response.getString("result");
						String pageinfo = response.getString("page");
						JSONObject o = new JSONObject(pageinfo);
						totalPage = o.getInt("total_Pages");
						currentPage = o.getInt("this_page");
						// Creating the list here means a refresh, which nulled it, refills a fresh
						// list through the append path.
						if (needList == null) {
							needList = new ArrayList<>();
						}
						if (Util.checknotNull(result)) {
							if (needList == null) {
								needList = JSON.parseArray(result, SimpleNeed.class);
							} else {
								List<SimpleNeed> newGet = JSON.parseArray(result, SimpleNeed.class);
								for (int i = 0; i < newGet.size(); i++) {
									needList.add(newGet.get(i));
								}
							}

							// An empty parsed page leaves the no-data page's visibility as it was
							// and skips rebinding the adapter.
							if (needList != null && needList.size() > 0) {
								noDataPage.setVisibility(View.GONE);
								if (mAdapter == null) {
									mAdapter = new NeedListAdapter(getActivity(), needList);
									mUndoListView.setAdapter(mAdapter);
								} else {
									mAdapter.setList(needList);
								}
							}
							// For example, this_page 3 of total_Pages 3 hides the footer, while
							// this_page 2 of 3 shows it for loading more.
							toggleFooter();
						} else {
							// With no result, the adapter is still bound to the current list so
							// earlier items stay listed beneath the no-data page.
							if (mAdapter == null) {
								mAdapter = new NeedListAdapter(getActivity(), needList);
								mUndoListView.setAdapter(mAdapter);
							} else {
								mAdapter.setList(needList);
							}
							noDataPage.setVisibility(View.VISIBLE);
							mUndoListView.getFooter().hide();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish follows both success and failure, so the dialog closes and the refresh
				// and load-more indicators stop either way.
				CustomProgressDialog.stopDialog(getActivity());
				onLoad();
			}
        });
	}

	private void onLoad() {
		mUndoListView.stopRefresh();
		mUndoListView.stopLoadMore();
		// The current date and time, abbreviated, become the list's last-refresh label.
		String label = DateUtils.formatDateTime(mUndoListView.getContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		mUndoListView.setRefreshTime(label);
	}

	private void toggleFooter() {
		if (currentPage == totalPage) {
			mUndoListView.getFooter().hide();
		} else {
			mUndoListView.getFooter().show();
		}
	}

	@Override
	public void onRefresh() {
		// Nulling instead of clearing drops the list the adapter holds until the response rebinds
		// it through setList.
		needList = null;
		getData(pageCount, 1);
	}

	@Override
	public void onLoadMore() {
		// Before any response currentPage is -1 and totalPage is -2, so -2 > -1 is false and no
		// further page is requested. currentPage is updated from the server's this_page when the
		// page arrives.
		if (totalPage > currentPage) {
			mUndoListView.getFooter().show();
			getData(pageCount, currentPage + 1);
		} else {
			mUndoListView.stopRefresh();
			mUndoListView.stopLoadMore();
			mUndoListView.getFooter().hide();
		}

	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// needList is indexed by position minus one, so position 0 and any position past the
			// end of the list are ignored.
			if (needList == null || position < 1 || position > needList.size()) {
				return;
			}
			Intent intent = new Intent(getActivity(), NeedDetailActivity.class);
			// The chosen need goes to the detail screen with "from" set to "undo".
			intent.putExtra("need_detail", (Serializable) needList.get(position - 1));
			intent.putExtra("from", "undo");
			startActivity(intent);
		}

	}
}
