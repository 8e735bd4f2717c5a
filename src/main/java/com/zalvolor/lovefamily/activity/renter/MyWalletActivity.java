/*
 * Shows the wallet balance handed over in the launching intent, with a paged, pull-to-refresh list
 * of points-flow entries fetched from the server. Every load goes through getDatas. It posts a
 * page size and page number and, on code "0", stores the server's total-page and current-page
 * counts in totalPage and currentPage before filling mDatas and the adapter. onResume and
 * onRefresh both clear mDatas and request page 1. The list's load-next callback compares the two
 * counts to decide whether to request the following page.
 */
package com.zalvolor.lovefamily.activity.renter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.adapter.MyWalletAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.PointsFlow;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.zalvolor.lovefamily.view.TitleBar;
import com.zalvolor.lovefamily.view.zlistview.AutoLoadListView;
import com.zalvolor.lovefamily.view.zlistview.LoadingFooter;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity implements  SwipeRefreshLayout.OnRefreshListener{
	private TitleBar mTitleBar;
	private Intent intent;
	private TextView tv_balance;
	
	private SwipeRefreshLayout swipeLayout;
	private AutoLoadListView mListView;
	private MyWalletAdapter mAdapter;
	
	/**
	 * Starts at -1 while totalPage starts at -2, so before any response arrives totalPage >
	 * currentPage is false (-2 > -1) and a load-next shows the end footer instead of requesting a
	 * page.
	 */
	private int currentPage=-1;
	private int pageCount=10;
	private int totalPage=-2;
	private List<PointsFlow> mDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet);
		BaletooApplication.getInstance().addActivity(this);
		intent = getIntent();
		// 初始化导航栏
		mTitleBar = (TitleBar) findViewById(R.id.about_us_titlebar);
		mTitleBar.setTitleText("我的钱包");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initEvent();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Clearing mDatas here makes the page-1 response rebuild the list, so each return to the
		// screen reloads from the first page.
		mDatas=null;
		getDatas(pageCount,1);
	}
	
	private void initEvent(){
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		// The balance comes only from the "total" extra; the points requests below never update
		// it.
		tv_balance.setText(intent.getStringExtra("total"));
		mListView = (AutoLoadListView) findViewById(R.id.mListView);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeLayout.setColorSchemeResources(
				com.zalvolor.lovefamily.R.color.title_bar_bg);
		swipeLayout.setOnRefreshListener(this);
		
		mListView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
			@Override
			public void onLoadNext() {
				// Asks for the next page only while the server reported more pages than the current
				// one. Only the response sets currentPage, to its CP value.
				if (totalPage > currentPage) {
					getDatas(pageCount, currentPage + 1);
				} else {
					mListView.setState(LoadingFooter.State.TheEnd);
				}
			}
		});
				
	}
	
	/**
	 * Posts one page request. Without a cached user the request goes out without agency_user_id. A
	 * page-1 response or a null mDatas replaces the list; otherwise the new entries are appended.
	 */
	private void getDatas(int pageSize, final int whichPage) {
		UserInfo user = UserCache.getInstance().getUser(MyWalletActivity.this);
		RequestParams params = new RequestParams();
		if(user!=null){
			String userId=user.getId();
			params.put("agency_user_id",userId);
		}
		// Page size and page number go out as strings under "S" and "P"; pages are counted from 1.
		params.put("S", pageSize+"");
		params.put("P", whichPage+"");
		
		HttpUtil.post("Agency/User/getPointsFlow.html", params,
				new JsonResponse(
						MyWalletActivity.this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers,
								response);
						try {
							if (response.getString("code").equals(
									"0")) {
								String result = response
										.getString("result");
								String pageinfo = response
										.getString("Page");
								JSONObject obj = new JSONObject(
										result);
								String payments_list = obj.getString("payments_list");
								JSONObject o = new JSONObject(
										pageinfo);
								// For example, TP 3 and CP 2 make the next load-next request page
								// 3. That response sets CP to 3, and the following load-next shows
								// the end footer.
								totalPage = o.getInt("TP");
								currentPage = o.getInt("CP");
								
								if (Util
										.checknotNull(result)) {
									if(whichPage==1 || mDatas==null){
										mDatas = JSON.parseArray(payments_list,
												PointsFlow.class);
									}else{
										List<PointsFlow> list = JSON.parseArray(payments_list,
												PointsFlow.class);
										// Appended in server order, so the list grows page by page
										// behind the entries already shown.
										for(int i=0;i<list.size();i++){
											mDatas.add(list.get(i));
										}
									}
									// The adapter is created on the first successful response and
									// is later given the current mDatas through setList, including
									// when that list is null or empty.
									if (mDatas == null
											|| mDatas.size() <= 0) {
										if (mAdapter == null) {
											mAdapter = new MyWalletAdapter(
													MyWalletActivity.this,
													mDatas);
											mListView
													.setAdapter(mAdapter);
										} else {
											mAdapter.setList(mDatas);
										}
									} else {
										if (mAdapter == null) {
											mAdapter = new MyWalletAdapter(
													MyWalletActivity.this,
													mDatas);
											mListView
													.setAdapter(mAdapter);
										} else {
											mAdapter.setList(mDatas);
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
						CustomProgressDialog
								.stopDialog(MyWalletActivity.this);
						swipeLayout
								.setRefreshing(false);
						mListView.setState(LoadingFooter.State.Idle);
					}

				});

	}
	
	

	@Override
	public void onRefresh() {
		mDatas=null;
		getDatas(pageCount, 1);	
	}
	
}
