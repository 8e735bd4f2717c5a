/*
 * Lists the user's complaint cases of type "1", filtered by status "0" (in progress) or "1"
 * (ended), with pull-to-refresh and page-by-page loading as the list reaches its end. Every page-1
 * load first resets cases to null. The reply then replaces the list (page 1) or appends to it. The
 * adapter is created once and is handed the list on later replies. The server's TP and CP values
 * decide whether the next scroll requests another page or shows the end footer. Both onResume and
 * onRefresh start a page-1 load, so the list reloads each time the screen returns.
 */
package com.bradevik.agency.activity.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.adapter.CasesAdapter;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.CasesBean;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ActionSheetDialog;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.zlistview.AutoLoadListView;
import com.bradevik.agency.view.zlistview.LoadingFooter;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenCasesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	
	private AutoLoadListView listView;
	private SwipeRefreshLayout refreshLayout;
	private RelativeLayout filterLayout;
	private RelativeLayout backLayout;
	private RelativeLayout emptyLayout;
	
	/**
	 * complain_status filter sent with each request; starts at "0".
	 */
	private String status = "0";
	/**
	 * Before the first reply currentPage is -1 and totalPages is -2, so the next-page test
	 * totalPages > currentPage (-2 > -1) is false and the footer shows the end.
	 */
	private int currentPage = -1;
	/**
	 * Rows per page, sent as S.
	 */
	private int pageSize = 10;
	private int totalPages = -2;
	
	private List<CasesBean> cases;
	private CasesAdapter adapter;

	/**
	 * 筛选申请状态
	 */
	private void installApk(final Context context) {
		// Each item sets the filter and empties the shown list, then notifies the adapter so old
		// rows vanish at once. It then calls onRefresh to fetch page 1 for the new status.
		new ActionSheetDialog(context).builder().setCanceledOnTouchOutside(true).setCancelable(true).addSheetItem("进行中的申请", ActionSheetDialog.SheetItemColor.Main, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				status = "0";
				if (cases != null && cases.size() > 0) {
					cases.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				onRefresh();
			}
		}).addSheetItem("已结束的申请", ActionSheetDialog.SheetItemColor.Main, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				status = "1";
				if (cases != null && cases.size() > 0) {
					cases.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				onRefresh();
			}
		}).show();
	}
	
	/**
	 * 加载个案
	 */
	private void loadCases(int pageSize, final int currentPage, String filter) {
		UserInfo user = UserStore.getInstance().getUserInfo(this);
		RequestParams params = new RequestParams();
		// agency_user_id is sent only when a stored user exists. S and P carry the page size and
		// the requested page as strings.
		if (user != null) {
			params.put("agency_user_id", user.getAgency_user_id());
		}
		params.put("S", pageSize + "");
		params.put("P", currentPage + "");
		params.put("complain_type", "1");
		params.put("complain_status", filter);
		HttpHelper.sendRequest("TradeComplain/getList.html", params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					if (code.equals("0")) {
						String result = response.getString("result");//封装体结果
						// The page block is a JSON string inside the reply and is parsed again for
						// TP (total pages) and CP (current page). For example, TP 3 with CP 1
						// leaves two more pages to load.
						String page = response.getString("Page");//分页结果
						JSONObject pageJson = new JSONObject(page);
						totalPages = pageJson.getInt("TP");
						OpenCasesActivity.this.currentPage = pageJson.getInt("CP");
						
						// An empty result leaves the list and adapter untouched, though TP and CP
						// were already updated above.
						if (StringUtils2.isNotEmpty(result)) {
							//加载更多
							if (currentPage == 1 || cases == null) {
								// The parameter currentPage (the requested page) is checked here,
								// not the field. Page 1, or a list set to null by onRefresh or
								// onResume, replaces the list; later pages append in reply order.
								cases = JSON.parseArray(result, CasesBean.class);
							}else {
								List<CasesBean> loads = JSON.parseArray(result, CasesBean.class);
								for (int i = 0; i < loads.size(); i++) {
									cases.add(loads.get(i));
								}
							}
							// Whether or not the list is empty, the adapter is created and
							// attached on first use, and on later replies it is given the current
							// list.
							if (cases != null && cases.size() > 0) {
								if (adapter == null) {
									adapter = new CasesAdapter(OpenCasesActivity.this, cases);
									listView.setAdapter(adapter);
								} else {
									adapter.setCases(cases);
								}
							} else {
								if (adapter == null) {
									adapter = new CasesAdapter(OpenCasesActivity.this, cases);
									listView.setAdapter(adapter);
								} else {
									adapter.setCases(cases);
								}
							}
							
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(OpenCasesActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onStart() {
				super.onStart();
				LoadingDialog.show(OpenCasesActivity.this);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss(OpenCasesActivity.this);
				// Stops the swipe spinner and resets the footer to idle after success or failure.
				refreshLayout.setRefreshing(false);
				listView.setState(LoadingFooter.State.Idle);
			}
		});
	}
	
	
	/**
	 * 初始化
	 */
	private void initViews() {
		emptyLayout = (RelativeLayout) findViewById(R.id.source_no_content_page);
		listView = (AutoLoadListView) findViewById(R.id.mListView);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.open_cases_swipe_refresh);
		refreshLayout.setColorSchemeResources(R.color.title_bar_bg);
		refreshLayout.setOnRefreshListener(this);
		filterLayout = (RelativeLayout) findViewById(R.id.rl_filtrate);
		filterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				installApk(OpenCasesActivity.this);
			}
		});
		backLayout = (RelativeLayout) findViewById(R.id.titlebar_house_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {

			@Override
			public void onLoadNext() {
				// For example, with TP 3 and CP 2 this asks for page 3; once CP reaches TP, the
				// footer shows TheEnd instead.
				if (totalPages > currentPage) {
					// The next page is requested; currentPage is only set from the reply's CP.
					loadCases(pageSize, currentPage + 1, status);
				}else {
					listView.setState(LoadingFooter.State.TheEnd);
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_cases);
		// No load starts here; onResume follows onCreate and requests page 1.
		initViews();
	}
	
	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
        LoadingDialog.dismiss(OpenCasesActivity.this);
	}
	
	@Override
	public void onRefresh() {
		// A null list makes the reply replace the list rather than append to it.
		cases = null;
		loadCases(pageSize, 1, status);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 with the current filter each time the screen returns to the foreground.
		cases = null;
		loadCases(pageSize, 1, status);
        MobclickAgent.onResume(this);
	}
	

}
