/*
 * Lists tenant demands with status "1" for the signed-in agency user in a paged XListView.
 * Selecting one opens NeedDetailActivity with "from" set to "down". setupViews binds an adapter to
 * an empty needList at once. onResume, pull-to-refresh and load-more then go through getData,
 * whose response handler replaces or appends to needList, updates the adapter, and switches the
 * footer and the no-data page. The same currentPage and totalPage fields carry paging state
 * between responses and onLoadMore.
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

public class NeedDownFragment extends BaseFragment implements XListView.IXListViewListener{

	private View mView;
	private LayoutInflater mInflater;
	
	private XListView mDownListView;
    private RelativeLayout noDataPage;
	private List<SimpleNeed> needList;
	private NeedListAdapter mAdapter;
	private UserInfo userInfo;
	private String userId;
	
	/**
	 * The sentinels -1 and -2 make onLoadMore do nothing but stop the indicators until a response
	 * has set real paging values.
	 */
	private int currentPage = -1;
	private int pageCount = 10;
	private int totalPage = -2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mInflater = inflater;
		mView = inflater.inflate(R.layout.fragment_need_down, container, false);
		return mView;
	}

	@Override
	public void initBundleData() {
		
	}

	@Override
	protected void setupViews() {
		mDownListView = (XListView) mView.findViewById(R.id.fragment_down_listview);
		mDownListView.setPullLoadEnable(true);
		mDownListView.setXListViewListener(this);
		mDownListView.setOnItemClickListener(new MyOnItemClickListener());
		noDataPage = (RelativeLayout) mView.findViewById(R.id.need_down_no_content_page);
		needList = new ArrayList<SimpleNeed>();
		// Because the adapter exists from setup onward, the response handler normally takes its
		// setList branches rather than creating a new adapter.
		mAdapter = new NeedListAdapter(getActivity(),needList);
		mDownListView.setAdapter(mAdapter);
	}
	
	private void getData(int pageSize, final int whichPage){
		UserInfo user = UserCache.getInstance().getUser(getActivity());
		RequestParams params = new RequestParams();
		params.put("v" , Util.getVersionCode(getActivity()));
		params.put("from" , "3");
		// The user's id is read without a null check, so getData needs UserCache to return a user.
		params.put("agency_user_id",user.getId());
		params.put("status", "1");
		params.put("list_rows",pageSize+"");
		params.put("p",whichPage+"");
		HttpUtil.post("Agency/Demand/getList.html", params, new JsonResponse(getActivity()){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try{
					// Responses with any code other than "0" leave needList, the adapter and the
					// footer unchanged.
					if(response.getString("code").equals("0")){
						String result = response.getString("result");
						String pageinfo = response.getString("page");
					    JSONObject o = new JSONObject(pageinfo);
						totalPage = o.getInt("total_Pages");
						currentPage = o.getInt("this_page");
						// A page-1 response starts a new list; later pages are appended to the
						// same list instance.
						if(whichPage == 1){
							needList = new ArrayList<SimpleNeed>();
						}
						if(Util.checknotNull(result)){
							if(needList == null){
								needList = JSON.parseArray(result , SimpleNeed.class);
							}else{
			        		    List<SimpleNeed> newGet = JSON.parseArray(result , SimpleNeed.class);
			        		    for(int i =0;i<newGet.size();i++){
			        			    needList.add(newGet.get(i));
			        		    }
							}
							// needList is non-null at this point, so the no-data page is hidden
							// whenever result is present, even if it parses to zero items.
							if(needList != null){
								noDataPage.setVisibility(View.GONE);
								if(mAdapter == null){
					               mAdapter = new NeedListAdapter(getActivity(),needList);
								   mDownListView.setAdapter(mAdapter);
								}else{
									mAdapter.setList(needList);
								}
							}
							toggleFooter();
						} else {
							// For an empty page-1 result needList is the fresh empty list, so the
							// adapter is cleared before the no-data page is shown and the footer
							// is hidden.
							if(mAdapter == null){
				               mAdapter = new NeedListAdapter(getActivity(),needList);
							   mDownListView.setAdapter(mAdapter);
							}else{
								mAdapter.setList(needList);
							}
							noDataPage.setVisibility(View.VISIBLE);
							mDownListView.getFooter().hide();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// The progress dialog is stopped before the list indicators, on success and on
				// failure alike.
				CustomProgressDialog.stopDialog(getActivity());
				onLoad();
			}
		});
	}

	private void onLoad() {
		mDownListView.stopRefresh();
		mDownListView.stopLoadMore();
		String label = DateUtils.formatDateTime(mDownListView.getContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		mDownListView.setRefreshTime(label);
	}
	private void toggleFooter(){
	 if(currentPage == totalPage){
			mDownListView.getFooter().hide();
		}else{
			mDownListView.getFooter().show();
		}
	}
	public void onResume(){
		// Clearing shows an empty list until the page-1 response arrives, and that response then
		// replaces the list anyway. Here getData runs before super.onResume.
		if(needList != null)
		   needList.clear();
		getData(pageCount , 1);
		super.onResume();
	}
	@Override
	protected void initDate() {

	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void initResult(HashMap<String, Bundle> result) {

	}
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			Intent intent = new Intent(getActivity(), NeedDetailActivity.class);
			// The list position is shifted down by one before indexing needList; the extra "from"
			// = "down" goes to NeedDetailActivity with the selected demand.
			intent.putExtra("need_detail", (Serializable) needList.get(position - 1));
			intent.putExtra("from", "down");
			startActivity(intent);
			
		}
	}

	@Override
	public void onRefresh() {
		// A successful page-1 response builds a new list instead of appending.
		getData(pageCount , 1);
	}

	@Override
	public void onLoadMore() {
		// The next page is requested; currentPage is replaced by the server's this_page
		// when the response arrives.
		if(totalPage > currentPage){
			mDownListView.getFooter().show();
			getData(pageCount , currentPage + 1);
		}else{
			mDownListView.stopRefresh();
			mDownListView.stopLoadMore();
			mDownListView.getFooter().hide();
		}
	}
	
}
