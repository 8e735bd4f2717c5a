/*
 * Shows the signed-in agency user's house listings in a pull-to-refresh, load-more XListView that
 * is fed by paged POST requests. onResume empties the accumulated list and asks for page 1,
 * onRefresh drops the list reference and asks for page 1, and onLoadMore asks for the page after
 * currentPage while the server reports more. The response handler in getData records the server's
 * paging, parses and appends items to data, creates or updates the adapter, and switches the
 * footer and the blank page. onFinish then stops the list's loading indicators. Tapping a row
 * hands the selected house to MainActivity, which switches to a detail fragment.
 */
package com.zalvolor.lovefamily.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.MainActivity;
import com.zalvolor.lovefamily.adapter.SwipHouseListAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.fragment.base.BaseFragment;
import com.zalvolor.lovefamily.fragment.base.FragmentModel;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.PopMenuUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.xlistview.XListView;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHouseFragment extends BaseFragment implements XListView.IXListViewListener{

	private View mView;
	private Context mContext;
	private LayoutInflater mInflater;
	
	private XListView mList;
	private SwipHouseListAdapter mAdapter;
	
	private RelativeLayout blank_page;
	private LinearLayout filter_type , filter_rent , filter_more;
	
	private List<LinearLayout> filters_buttons = new ArrayList<LinearLayout>(3);
	private List<AgencyHouse> data;
	
	/**
	 * currentPage and totalPage start at -1 and -2, so before any response arrives totalPage >
	 * currentPage is false and onLoadMore only stops the indicators. After a response with
	 * this_page 1 and total_Pages 3, load-more requests page 2.
	 */
	private int currentPage = -1;
	private int pageCount = 10;
	private int totalPage = -2;
	
	private View mTitleBar;
	private RelativeLayout back,search,add;
	private TextView title;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mInflater = inflater;
		mView = inflater.inflate(R.layout.fragment_old_my_house, container, false);
		return mView;
	}
	public void onResume(){
		super.onResume();
		// Clearing keeps the same list instance, so the adapter that was given data shows it empty
		// until page 1 arrives and is appended to it.
		if(data != null && data.size() > 0){
			data.clear();
		}
		getData(pageCount , 1);
	}
	@Override
	public void initBundleData() {
		
	}

	@Override
	protected void setupViews() {
		mContext = getActivity();
		blank_page = (RelativeLayout) mView.findViewById(R.id.myhouse_no_content_page);
		
		mList = (XListView) mView.findViewById(R.id.my_house_listview);
		mList.setPullLoadEnable(true);
		mList.setXListViewListener(this);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// data is null before the first successful load and after onRefresh, so taps in
				// that window do nothing.
				if(data == null){
					return;
				}
				Bundle bundle = new Bundle();
				// The list position is shifted down by one before indexing data, so position 1
				// maps to data's first item.
				bundle.putSerializable("house_info", (Serializable) data.get(position -1));
				((MainActivity)getActivity()).SwitchFragment(new FragmentModel("HOUSE_DETAIL", "房源详情", new HouseDetailFragment()), bundle);
				
			}
		});
		initTitleBar();
		initFilterLayout();
	}
	
	private void initFilterLayout(){
		
		filter_type = (LinearLayout)mView.findViewById(R.id.myhouse_filter_type);
		filter_rent = (LinearLayout)mView.findViewById(R.id.myhouse_filter_rent);
		filter_more = (LinearLayout)mView.findViewById(R.id.myhouse_filter_more);
		
		// All three filter clicks go to this fragment's onClick(View), whose switch has only a
		// default branch.
		filter_type.setOnClickListener(this);
		filter_rent.setOnClickListener(this);
		filter_more.setOnClickListener(this);
		
		// The insertion order here is the order in which toggleFilterButtonBackgroud walks the
		// buttons.
		filters_buttons.add(filter_type);
		filters_buttons.add(filter_rent);
		filters_buttons.add(filter_more);
		
	}
	private void initTitleBar(){
		back = (RelativeLayout) mView.findViewById(R.id.titlebar_house_back);
		back.setVisibility(View.GONE);
		title = (TextView) mView.findViewById(R.id.titlebar_house_title);
		search = (RelativeLayout)mView.findViewById(R.id.titlebar_house_search);
		add = (RelativeLayout)mView.findViewById(R.id.titlebar_house_add);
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
				
			}
		});
	}
	private void getData(int pageSize,int whichPage){
		// When no user is cached, agency_user_id is left out of the request rather than sent
		// empty.
		UserInfo user = UserCache.getInstance().getUser(getActivity());
		RequestParams params = new RequestParams();
		
		params.put("v", "1.34");
		params.put("from", "android");
		if(user != null){
			String userId=user.getId();
			params.put("agency_user_id",userId);
		}
		
		// Page size and page number are sent as strings, and the first page requested is p=1.
		params.put("list_rows", pageSize+"");
		params.put("p", whichPage+"");
        Log.e("params",params.toString());
		HttpUtil.post("Agency20/AgencyHouse/getMyHouseList.html", params, new JsonResponse(getActivity()){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					
					// Only code "0" changes data or views; any other code leaves them as they
					// were, while onFinish still stops the indicators.
					if (response.getString("code").equals("0")) {
					  String result = response.getString("result");
					  String pageinfo = response.getString("page");
					  JSONObject o = new JSONObject(pageinfo);
					  // These record the server's paging, so the server's this_page is what
					  // the next load-more builds on.
					  totalPage = o.getInt("total_Pages");
					  currentPage = o.getInt("this_page");
					  Log.e("list data", result);
					  // An empty or missing result skips parsing and takes the else branch, which
					  // shows the blank page and hides the footer.
					  if(Util.checknotNull(result)){
						 
						  // A null data, after the first load or onRefresh, gets a freshly parsed
						  // list; otherwise new items are appended to the existing instance, so
						  // load-more grows one list.
						  if(data == null ){
						    data = JSON.parseArray(result, AgencyHouse.class);
						  }else{
			        		  List<AgencyHouse> newGet = JSON.parseArray(result , AgencyHouse.class);
			        		  for(int i =0;i<newGet.size();i++){
			        			  data.add(newGet.get(i));
			        		  }
						  }
					    
					    if(data != null &&  data.size() >0 ){
						    blank_page.setVisibility(View.GONE);
						    
							// The adapter is built once. Later responses pass the current data
							// through setList, which matters after onRefresh replaces the list
							// instance.
							if(mAdapter == null){
								mAdapter = new SwipHouseListAdapter(mContext, data, false,null,false,false);
								mList.setAdapter(mAdapter);
							}else{
								mAdapter.setList(data);
							}
					    }
						toggleFooter();
						
				   }else{
					   // data may still be null or hold earlier pages here; the adapter is bound
					   // to it as it stands before the blank page is shown.
					   if(mAdapter == null){
							mAdapter = new SwipHouseListAdapter(mContext, data, false,null,false,false);
							mList.setAdapter(mAdapter);
						}else{
							mAdapter.setList(data);
						}
					   blank_page.setVisibility(View.VISIBLE);
					   mList.getFooter().hide();
				   }
					
				  }

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			@Override
			public void onFinish() {
				// In the loopj handler onFinish runs after success or failure, so the pull and
				// load-more indicators stop either way.
				super.onFinish();
				onLoad();
			}

			
			});
	}

	@Override
	protected void initDate() {

		

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		default:
			break;
		}
	}
    /**
     * Resets every filter button in filters_buttons to white, reading the colour from the
     * activity's resources, so it needs an attached activity.
     */
    private void toggleFilterButtonBackgroud(){
    	for(int i = 0 ; i < filters_buttons.size() ; i ++ ){
    		filters_buttons.get(i).setBackgroundColor(getActivity().getResources().getColor(R.color.white));
    	}
    }
	@Override
	public void initResult(HashMap<String, Bundle> result) {

	}
	@Override
	public void onRefresh() {
		// With data null, the next successful response builds a new list instead of appending to
		// the old one.
		data = null;
		getData(pageCount , 1);
	}
	@Override
	public void onLoadMore() {
		// Example: with totalPage 3, currentPage 2 requests page 3, while currentPage 3 hides the
		// footer and stops both indicators at once.
		if(totalPage > currentPage ){
			mList.getFooter().show();
			getData(pageCount , currentPage + 1);
		}else{
			mList.stopRefresh();
			mList.stopLoadMore();
			mList.getFooter().hide();
		}
	}
	private void onLoad() {
		mList.stopRefresh();
		mList.stopLoadMore();
		// The label holds abbreviated date and time, and XListView shows it as the last refresh
		// time.
		String label = DateUtils.formatDateTime(mList.getContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		mList.setRefreshTime(label);
	}
	private void toggleFooter(){
		
	  // The footer is hidden only when the loaded page equals the total; for example, 2 of 3 keeps
	  // it shown and 3 of 3 hides it.
	  if(currentPage == totalPage){
			mList.getFooter().hide();
		}else{
			mList.getFooter().show();
		}
	}
	
}
