/*
 * Shows a user's points flow as two swipeable pages, income and outgoing, each a pull-to-refresh
 * list that loads more rows when scrolled to the bottom. loadPointsFlow sends two requests to the
 * same endpoint, one for each direction. Each response either starts its list afresh, when a
 * refresh or resume has set it to null, or appends the new page, and then hands the list to that
 * page's adapter. The page counters and the load generation are shared state: resume and either
 * pull-to-refresh reset both lists and start again at page 1, while reaching the bottom of either
 * list asks for the next page of both. The two tab labels and the pager stay in step through the
 * pager adapter's page listener and the activity's click handler.
 */
package com.bradevik.agency.activity.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.adapter.InOutAdapter;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.InOut;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.TitleBar;
import com.bradevik.agency.view.zlistview.AutoLoadListView;
import com.bradevik.agency.view.zlistview.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Acts as the refresh listener for both swipe layouts and the click listener for both tab labels,
 * so one onRefresh and one onClick serve the two pages.
 */
public class InOutDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

	private TitleBar titleBar;
	
	private ViewPager viewPager;
	private TextView textIn, textOut;
	private AutoLoadListView incomeListView, outgoingListView;
	private InOutAdapter incomeAdapter, outgoingAdapter;
	/**
	 * Null means the next successful response starts that list afresh instead of appending to it;
	 * onRefresh and onResume set both to null.
	 */
	private List<InOut> incomeList, outgoingList;
	
	private View incomeView, outgoingView;
	private SwipeRefreshLayout incomeRefreshLayout,outgoingRefreshLayout;
	/**
	 * All start negative so that a list's "total > currentPage" is false until the first response
	 * arrives; scrolling to the bottom before then marks the list as ended instead of requesting a
	 * page. Both lists load the same page, and each keeps its own page count.
	 */
	private int currentPage = -1, incomeTotalPages = -2, outgoingTotalPages = -2;
	/**
	 * Rows per page, sent as the S parameter.
	 */
	private int pageSize = 10;
	/** Raised each time both lists are cleared; responses to earlier loads are then ignored. */
	private int loadGeneration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features cannot be requested once the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inoutdetails);

		initTitleBar();
		
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Inflated without a parent because the pager adds and removes them itself in
		// instantiateItem and destroyItem.
		incomeView = mInflater.inflate(R.layout.inout_income, null);
		outgoingView = mInflater.inflate(R.layout.inout_outgoing, null);
		// Must follow the inflation, since it looks up the list views inside these two pages, and
		// must come before setAdapter, since it is also what assigns viewPager.
		initListViews();

		List<View> pageViews = new ArrayList<View>();
		pageViews.add(incomeView);
		pageViews.add(outgoingView);
		InOutPagerAdapter pagerAdapter = new InOutPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		// Closes a loading dialog that an unfinished request may still be showing.
		LoadingDialog.dismiss(InOutDetailsActivity.this);
	}

	@Override
	public void onRefresh() {
		outgoingList = null;
		incomeList = null;
		loadGeneration++;
		loadPointsFlow(pageSize, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, which is where the initial
		// page 1 is fetched; returning to the screen therefore discards the loaded pages and
		// reloads from the start.
		incomeList = null;
		outgoingList = null;
		loadGeneration++;
		loadPointsFlow(pageSize, 1);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	/**
	 * Serves the fixed list of page views and also recolors the tab labels when a page is
	 * selected.
	 */
	class InOutPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener{

		private List<View> views;

		public InOutPagerAdapter(List<View> views) {
			super();
			this.views = views;
		}

		/**
		 * PagerAdapter
		 */

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the page key, so an identity comparison
			// is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view objects stay in the list for reuse; only their attachment to the container
			// changes between instantiateItem and destroyItem.
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		/**
		 * OnPageChangeListener
		 */

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int page) {
			// Page 0 is income: the selected label gets the title-bar colour with white text, and
			// the other label goes white with black text.
			if(page == 0){
				textIn.setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
				textIn.setTextColor(Color.WHITE);
				textOut.setBackgroundColor(getResources().getColor(R.color.white));
				textOut.setTextColor(Color.BLACK);
			} else {
				textOut.setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
				textOut.setTextColor(Color.WHITE);
				textIn.setBackgroundColor(getResources().getColor(R.color.white));
				textIn.setTextColor(Color.BLACK);
			}
		}

	}

	/**
	 * s is the page size and p the page number; both requests send them unchanged.
	 */
	private void loadPointsFlow(int s,int p){
		// 分别加载收入 (IO_type 1) 和支出 (IO_type -1) 流水
		UserInfo ui=UserStore.getInstance().getUserInfo(InOutDetailsActivity.this);
		RequestParams params=new RequestParams();
		// Without stored user info, the request goes out with no agency_user_id.
		if(ui!=null){
			params.put("agency_user_id",ui.getAgency_user_id());
		}
		params.put("S", ""+s);
		params.put("P", ""+p);
		params.put("IO_type", 1);
		// Captured once, so both handlers can tell whether a refresh or resume happened while they
		// were in flight.
		final int generation = loadGeneration;


		HttpHelper.sendRequest("User/getPointsFlow.html", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Only the data handling is skipped for a stale response; onFinish still runs and
				// clears the dialog and the spinners.
				if (generation != loadGeneration) return;
				try{
				  // Any missing field or unparsable JSON below ends in the catch, which only
				  // prints the trace and leaves the list and adapter as they were.
				  if(response.get("code").equals("0")){
					String rs= response.getString("result");
					String page=response.getString("Page");
					String payments_list= new JSONObject(rs).getString("payments_list");
					JSONObject jo=new JSONObject(page);

					// Both handlers write the same currentPage, so it holds the CP of whichever
					// response came last.
					incomeTotalPages = jo.getInt("TP");
					currentPage = jo.getInt("CP");
					if(StringUtils2.isNotEmpty(rs)){
						// A null list marks a fresh load from refresh or resume; otherwise the new
						// page's rows are appended after the rows already held.
						if (incomeList == null) {
							incomeList = JSON.parseArray(payments_list, InOut.class);
						} else {
							List<InOut> l = JSON.parseArray(payments_list, InOut.class);
							for (int x = 0; x < l.size(); x++) {
								incomeList.add(l.get(x));
							}
						}
						// The adapter is built once and later handed the current list through
						// setRecords, whether or not the list has rows, so a fresh load with no
						// rows still reaches the adapter.
						if(incomeList!=null&&incomeList.size()>0){
							if (incomeAdapter == null){
								incomeAdapter = new InOutAdapter(InOutDetailsActivity.this, incomeList);
								incomeListView.setAdapter(incomeAdapter);
							}else{
								incomeAdapter.setRecords(incomeList);
							}
						}else{
							if (incomeAdapter == null){
								incomeAdapter = new InOutAdapter(InOutDetailsActivity.this, incomeList);
								incomeListView.setAdapter(incomeAdapter);
							}else{
								incomeAdapter.setRecords(incomeList);
							}
						}
					}
				  }
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				super.onFailure(statusCode, headers, response, throwable);
				// Shows a short toast; the lists keep whatever they already held.
				Toast.makeText(InOutDetailsActivity.this,"网络不给力,稍后试试吧",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
				super.onStart();
				// Both requests show the same loading dialog, and each onFinish dismisses it.
				LoadingDialog.show(InOutDetailsActivity.this);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss(InOutDetailsActivity.this);
				// onFinish follows both success and failure, so the footer and spinner are reset
				// whichever way the request ends.
				incomeListView.setState(LoadingFooter.State.Idle);
				incomeRefreshLayout.setRefreshing(false);
			}
		});




		UserInfo ui1=UserStore.getInstance().getUserInfo(InOutDetailsActivity.this);
		RequestParams params1=new RequestParams();
		if(ui1!=null){
			params1.put("agency_user_id",ui1.getAgency_user_id());
		}
		params1.put("S", ""+s);
		params1.put("P", ""+p);
		params1.put("IO_type", -1);
		HttpHelper.sendRequest("User/getPointsFlow.html", params1, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (generation != loadGeneration) return;
				try{
					if(response.get("code").equals("0")){
						String rs= response.getString("result");
						String page=response.getString("Page");
						String payments_list= new JSONObject(rs).getString("payments_list");
						JSONObject jo=new JSONObject(page);

						outgoingTotalPages = jo.getInt("TP");
						currentPage = jo.getInt("CP");
						if(StringUtils2.isNotEmpty(rs)){
							if (outgoingList == null) {
								outgoingList = JSON.parseArray(payments_list, InOut.class);
							} else {
								List<InOut> l = JSON.parseArray(payments_list, InOut.class);
								for (int x = 0; x < l.size(); x++) {
									outgoingList.add(l.get(x));
								}
							}
							if(outgoingList!=null&&outgoingList.size()>0){
								if (outgoingAdapter == null){
									outgoingAdapter = new InOutAdapter(InOutDetailsActivity.this, outgoingList);
									outgoingListView.setAdapter(outgoingAdapter);
								}else{
									outgoingAdapter.setRecords(outgoingList);
								}
							}else{
								if (outgoingAdapter == null){
									outgoingAdapter = new InOutAdapter(InOutDetailsActivity.this, outgoingList);
									outgoingListView.setAdapter(outgoingAdapter);
								}else{
									outgoingAdapter.setRecords(outgoingList);
								}
							}
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				super.onFailure(statusCode, headers, response, throwable);
				Toast.makeText(InOutDetailsActivity.this,"网络不给力,稍后试试吧",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
				super.onStart();
				LoadingDialog.show(InOutDetailsActivity.this);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss(InOutDetailsActivity.this);
				outgoingListView.setState(LoadingFooter.State.Idle);
				// Resets both pages' footers and spinners, not only the outgoing ones.
				incomeListView.setState(LoadingFooter.State.Idle);
				incomeRefreshLayout.setRefreshing(false);
				outgoingRefreshLayout.setRefreshing(false);
			}
		});
	}
	
	private void initListViews() {
		viewPager = (ViewPager) findViewById(R.id.inout_viewpager);
		textIn = (TextView) findViewById(R.id.text_in);
		textIn.setOnClickListener(this);
		textOut = (TextView) findViewById(R.id.text_out);
		textOut.setOnClickListener(this);
		
		// These live in the inflated page layouts, not in the activity layout, so they are looked
		// up on incomeView and outgoingView.
		incomeListView = (AutoLoadListView) incomeView.findViewById(R.id.income_listview);
		outgoingListView = (AutoLoadListView) outgoingView.findViewById(R.id.outgoing_listview);
		incomeRefreshLayout = (SwipeRefreshLayout) incomeView.findViewById(R.id.in_swipeLayout);
		outgoingRefreshLayout = (SwipeRefreshLayout) outgoingView.findViewById(R.id.out_swipeLayout);
		incomeRefreshLayout.setColorSchemeResources(R.color.title_bar_bg);
		outgoingRefreshLayout.setColorSchemeResources(R.color.title_bar_bg);
		// Both layouts share onRefresh, so pulling either one reloads both lists.
		incomeRefreshLayout.setOnRefreshListener(this);
		outgoingRefreshLayout.setOnRefreshListener(this);
		
		incomeListView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
			@Override
			public void onLoadNext() {
				// Example: after a response with TP 3 and CP 1, reaching the bottom requests page
				// 2 for both lists; once CP reaches 3, 3 > 3 is false and the footer shows the end
				// state instead.
				if(incomeTotalPages > currentPage){
					loadPointsFlow(pageSize, currentPage + 1);
				}else{
					incomeListView.setState(LoadingFooter.State.TheEnd);
				}
			}
		});
		
		outgoingListView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
			@Override
			public void onLoadNext() {
				// Checks this list's own page total against the shared currentPage, yet the load
				// it starts also fetches that page for the income list.
				if(outgoingTotalPages > currentPage){
					loadPointsFlow(pageSize, currentPage + 1);
				}else{
					outgoingListView.setState(LoadingFooter.State.TheEnd);
				}
			}
		});
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.inout_titlebar);
		titleBar.setTitleText("收支明细");
		titleBar.setBackArrowVisibility(View.VISIBLE);
		titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Moving the pager fires onPageSelected, which recolors the labels, so a click only needs
		// to change the page.
		switch (v.getId()) {
		case R.id.text_in:
			viewPager.setCurrentItem(0);
			break;
		case R.id.text_out:
			viewPager.setCurrentItem(1);
			break;
		}
	}
}
