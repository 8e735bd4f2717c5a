/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more at the
 * bottom. Every resume and every pull clears the list and asks for page 1, and reaching the bottom
 * asks for the next page while TP is above CP. loadRecords sends the page size as S and the page
 * number as P, and stores TP and CP from the reply's Page object. It then either builds a new
 * adapter or appends the rows to the list the current adapter holds.
 */
package com.bradevik.agency.activity.usercenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.adapter.WithdrawRecordsAdapter;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.config.bean.WithdrawRecords;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.TitleBar;
import com.bradevik.agency.view.zlistview.AutoLoadListView;
import com.bradevik.agency.view.zlistview.LoadingFooter;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class WithdrawRecordsActivity extends BaseActivity  implements
		SwipeRefreshLayout.OnRefreshListener{
	private WithdrawRecordsAdapter adapter;
	private TitleBar titleBar;
	private AutoLoadListView listView;
	private SwipeRefreshLayout refreshLayout;
	private List<WithdrawRecords> records;
	/**
	 * Paging state from the last reply. The starting -1 and -2 make totalPages > currentPage
	 * false, so load-more before any reply only shows the end footer.
	 */
	private int currentPage = -1;
	private int totalPages = -2;
	/**
	 * Records requested per page, sent as S.
	 */
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_records);
		initTitleBar();
		initListView();
	}
	/**
	 * 加载提现记录
	 */
	private void loadRecords(int s,int p){
		UserInfo userInfo = UserStore.getInstance().getUserInfo(this);
		RequestParams params = new RequestParams();
		if(userInfo!=null){
			params.put("agency_user_id", userInfo.getAgency_user_id());
		}
		params.put("S",s+"");
		params.put("P", p+"");
		HttpHelper.sendRequest("AgencyPointsApply/getList.html", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable throwable) {
						super.onFailure(statusCode, headers, response, throwable);
						Toast.makeText(WithdrawRecordsActivity.this, "网络不给力,稍后试试吧",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Only a code equal to the string "0" is handled. The Page field is
							// itself a JSON string and is parsed again for TP and CP.
							if(response.get("code").equals("0")){
							String result= response.getString("result");
							String NP=response.getString("Page");
							JSONObject object=new JSONObject(NP);
							totalPages=object.getInt("TP");
							currentPage=object.getInt("CP");
								if (StringUtils2
										.isNotEmpty(result)&& !result.equals("[]")) {
									// records is null after a resume or refresh, so this page
									// replaces the list and adapter is cleared to force a new one.
									// Otherwise rows are appended to the list the adapter already
									// holds, so 10 rows plus a second page of 10 gives 20.
									if (records==null) {
											records = JSON
													.parseArray(result, WithdrawRecords.class);
											adapter = null;
										} else {
											List<WithdrawRecords> oldRecords = JSON
													.parseArray(result, WithdrawRecords.class);
											for (int i = 0; i < oldRecords.size(); i++) {
												records.add(oldRecords.get(i));
											}
										}
									if (records.size()>0&&records != null) {
										// A new adapter is attached on the first fill, and later
										// pages only notify the existing one.
										if(adapter==null){
											adapter=new WithdrawRecordsAdapter(WithdrawRecordsActivity.this, records);
											listView.setAdapter(adapter);
										}else{
											adapter.notifyDataSetChanged();
										}
									} else {
										if(adapter==null){
											adapter=new WithdrawRecordsAdapter(WithdrawRecordsActivity.this, records);
											listView.setAdapter(adapter);
										}else{
										    listView.setAdapter(adapter=new WithdrawRecordsAdapter(WithdrawRecordsActivity.this, records));
										}
									}	
								}else{
									Toast.makeText(WithdrawRecordsActivity.this, "抱歉，您没有提现记录", Toast.LENGTH_LONG).show();
								} 	
							}  	
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						LoadingDialog.show(WithdrawRecordsActivity.this);
					}

					@Override
					public void onFinish() {
						// Runs after both success and failure, so the footer goes back to idle and
						// the refresh spinner stops either way.
						super.onFinish();
						LoadingDialog.dismiss(WithdrawRecordsActivity.this);
						 listView.setState(LoadingFooter.State.Idle);
			             refreshLayout.setRefreshing(false);

					}
				});
	}
	private void initListView() {
		listView=(AutoLoadListView) findViewById(R.id.withdraw_records_lv);
		refreshLayout=(SwipeRefreshLayout) findViewById(R.id.withdraw_records_swipeLayout);
		refreshLayout.setOnRefreshListener(this);
		listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
			@Override
			public void onLoadNext() {
				// Suppose a reply gave TP 3 and CP 1: reaching the bottom requests P=2. Once CP
				// reaches 3 the test fails and the footer shows TheEnd.
				if (totalPages > currentPage) {
					loadRecords(pageSize,currentPage + 1);
				} else {
					 listView.setState(LoadingFooter.State.TheEnd);
				}

			}
		});
	}
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.house_titlebar);
		titleBar.setTitleText("提现记录");
		titleBar.setBackArrowVisibility(View.VISIBLE);
		titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	// 友盟
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Dismissing the loading dialog here keeps it from staying up after the screen is left
		// mid-request.
		LoadingDialog.dismiss(WithdrawRecordsActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing records makes the next reply start a new list, so coming back to the screen
		// always reloads from page 1.
		records=null; 
		loadRecords(pageSize, 1);
		MobclickAgent.onResume(this);
	}
	@Override
	public void onRefresh() {
        // A pull restarts from page 1 the same way a resume does.
        records = null;
		loadRecords(pageSize, 1);
	}
}
