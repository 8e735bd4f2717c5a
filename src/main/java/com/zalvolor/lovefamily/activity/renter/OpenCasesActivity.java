/*
 * Shows a paged list of complaint cases of type "1" for the logged-in agent, filtered by a status
 * that the filter sheet switches between ongoing "0" and finished "1". Every onResume,
 * pull-to-refresh and filter change drops the list and asks for page 1. Scrolling to the end asks
 * for the next page while the total page count reported by the server is above the current page.
 * getDatas keeps currentPage and totalPage in step with the response's "Page" object, and either
 * replaces or extends data before handing it to the adapter.
 */
package com.zalvolor.lovefamily.activity.renter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.adapter.OpenCasesAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.CasesBean;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ActionSheetDialog;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.zalvolor.lovefamily.view.zlistview.AutoLoadListView;
import com.zalvolor.lovefamily.view.zlistview.LoadingFooter;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenCasesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

	private AutoLoadListView mListView;
	private List<CasesBean> data;
	private RelativeLayout blank_page;
	private RelativeLayout titlebar_house_back;
	private RelativeLayout rl_filtrate;
	private OpenCasesAdapter mAdapter;

	/**
	 * currentPage -1 and totalPage -2 mean nothing has loaded yet: since -2 > -1 is false, a
	 * load-next before the first response only marks the footer as at the end.
	 */
	private int currentPage = -1; // 当前页码
	private int pageCount = 10;
	private int totalPage = -2;

	private SwipeRefreshLayout swipeLayout;
	private String complain_status = "0"; //0:进行中的投诉,1:已结束的投诉

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_cases);
		BaletooApplication.getInstance().addActivity(this);
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setting data to null makes the next response start a fresh list even if it reports a
		// page other than 1.
		data = null;
		getDatas(pageCount, 1,complain_status);
	}

	private void initEvent() {
		blank_page = (RelativeLayout) findViewById(R.id.source_no_content_page);
		mListView = (AutoLoadListView) findViewById(R.id.mListView);
		swipeLayout = (SwipeRefreshLayout)findViewById(R.id.open_cases_swipe_refresh);
		swipeLayout.setColorSchemeResources(R.color.title_bar_bg);
		swipeLayout.setOnRefreshListener(this);
		rl_filtrate = (RelativeLayout)findViewById(R.id.rl_filtrate);
		rl_filtrate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				filtrateDialog(OpenCasesActivity.this);
			}
		});

		titlebar_house_back = (RelativeLayout) findViewById(R.id.titlebar_house_back);
		titlebar_house_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		mListView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
			@Override
			public void onLoadNext() {
				// Example: with TP 3 and CP 2 from the last response, page 3 is requested; once CP
				// reaches 3, the footer shows the end.
				if (totalPage > currentPage) {
					getDatas(pageCount, currentPage + 1,complain_status);
				} else {
					mListView.setState(LoadingFooter.State.TheEnd);
				}
			}
		});
	}

	private void filtrateDialog(Context context){
		new ActionSheetDialog(context).builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("进行中的申请", ActionSheetDialog.SheetItemColor.Green, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {

						complain_status = "0";

						// Clearing and notifying first empties the rows at once, before the page-1
						// reload for the new status arrives.
						if(data != null && data.size() > 0){
							data.clear();
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						onRefresh();
					}
				})
				.addSheetItem("已结束的申请", ActionSheetDialog.SheetItemColor.Green, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						complain_status = "1";

						if(data != null && data.size() > 0){
							data.clear();
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						onRefresh();
					}
				}).show();
	}

	/**
	 * The complain_status parameter shadows the field; callers pass the field's current value.
	 */
	private void getDatas(int pageSize, final int whichPage, String complain_status) {
		UserInfo user = UserCache.getInstance().getUser(this);
		RequestParams params = new RequestParams();
		// With no cached user, the agency_user_id key is simply left out of the request.
		if (user != null) {
			String userId = user.getId();
			params.put("agency_user_id", userId);
		}
		params.put("S", pageSize + "");
		params.put("P", whichPage + "");
		params.put("complain_type","1");
		params.put("complain_status",complain_status);
		HttpUtil.post("Agency20/TradeComplain/getList.html", params, new JsonResponse(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getString("code").equals("0")) {
						String result = response.getString("result");
						String pageinfo = response.getString("Page");
						JSONObject o = new JSONObject(pageinfo);
						// The page counters are updated from every successful response, even when
						// result is empty and the list is left unchanged.
						totalPage = o.getInt("TP");
						currentPage = o.getInt("CP");
						if (Util.checknotNull(result)) {
							// Page 1 or a null list means a fresh first page; otherwise the new
							// page is appended to what is already shown.
							if (whichPage == 1 || data == null) {
								data = JSON.parseArray(result, CasesBean.class);
							} else {
								List<CasesBean> list = JSON.parseArray(result, CasesBean.class);
								for (int i = 0; i < list.size(); i++) {
									data.add(list.get(i));
								}
							}
							// Whether or not data has rows, the adapter is created and set on the
							// list on the first load; later loads give it the list through
							// setList.
							if (data != null && data.size() > 0) {
								if (mAdapter == null) {
									mAdapter = new OpenCasesAdapter(OpenCasesActivity.this, data);
									mListView.setAdapter(mAdapter);
								} else {
									mAdapter.setList(data);
								}
							} else {
								if (mAdapter == null) {
									mAdapter = new OpenCasesAdapter(OpenCasesActivity.this, data);
									mListView.setAdapter(mAdapter);
								} else {
									mAdapter.setList(data);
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
				// onFinish runs after both success and failure, so the progress dialog, the swipe
				// spinner and the loading footer are reset either way.
				super.onFinish();
				CustomProgressDialog.stopDialog(OpenCasesActivity.this);
				swipeLayout.setRefreshing(false);
				mListView.setState(LoadingFooter.State.Idle);
			}

		});

	}

	@Override
	public void onRefresh() {
		data = null;
		getDatas(pageCount, 1,complain_status);
	}

}
