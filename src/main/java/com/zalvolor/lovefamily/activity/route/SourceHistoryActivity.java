/*
 * Shows one client demand, passed in the intent as a Source under "source_info", in a header and
 * lists the houses the server returns for that demand. onCreate binds the views, then fills the
 * header from the intent extras and keeps the demand id. onResume and pull-to-refresh both clear
 * the list and request page 1, so the list is rebuilt each time the screen returns. Each
 * successful response stores the page info and either replaces or extends the data list that the
 * adapter shows, and the finish callback then stops every loading indicator.
 */
package com.zalvolor.lovefamily.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.adapter.SwipHouseListAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.Source;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.listener.HouseListItemtClickListener;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.zalvolor.lovefamily.view.zlistview.AutoLoadListView;
import com.zalvolor.lovefamily.view.zlistview.LoadingFooter;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceHistoryActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
HouseListItemtClickListener{

	private TextView iv_photo;
	private TextView tv_name;
	private TextView tv_money;
	private TextView tv_num;
	private TextView tv_house_num;
	private TextView tv_history_num;
	private RelativeLayout rl_back;
	private AutoLoadListView mListView;
	private SwipHouseListAdapter mAdapter;
	private List<AgencyHouse> data;
	private UserInfo user;
	private Source source;
	private Intent intent;
	/**
	 * Sent as the demand_id parameter; it keeps this single space unless the intent carries a
	 * Source, whose demand id then replaces it.
	 */
	private String demand_id=" ";
	private SwipeRefreshLayout swipeLayout;
	private RelativeLayout blank_page;
	
	// 现在加载到的页数
	private int currentPage=-1;
   // 在此处写死
	private int pageCount=10;
	// 总页数
	private int totalPage=-2;

	@Override
	protected void onCreate(Bundle saveInstance) {
		// Android only accepts window features before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(saveInstance);
		setContentView(R.layout.source_history);
		BaletooApplication.getInstance().addActivity(this);
		intent=getIntent();
		// initEvent must run first: initBundleData writes into the text views it looks up, which
		// are null until then.
		initEvent();
		initBundleData();
	}

	private void initBundleData() {
		Bundle bundle = intent.getExtras();
		if(bundle!=null&&intent.hasExtra("source_info")){
			source=(Source) bundle.getSerializable("source_info");
			if(source!=null){

				// The avatar shows the first character of the name, e.g. "王五" gives "王", and is
				// blank when the name is null or empty.
				iv_photo.setText(source.getName()!=null&&source.getName().length()>0?source.getName().subSequence(0,1):"");
				tv_name.setText(Util.checknotNull(source.getName())?source.getName():"");
				// Splitting on a literal dot drops the decimal part, so "1500.00" and "3000.00"
				// show as "1500-3000元/月".
				String[] str_sta=source.getStart_price().split("[.]");
				String[] str_end=source.getEnd_price().split("[.]");
				tv_money.setText(str_sta[0]+"-"+str_end[0]+"元/月");
				if(Util.checknotNull(source.getHouse_type())){
					tv_num.setText(source.getHouse_type()+"室");
				}else{
					tv_num.setText("0室");
				}
				demand_id=source.getDemand_id();
				Log.e("sdada", String.valueOf(source.getGender()));
				// Gender "0" picks the women background and any other non-empty value the man one;
				// an empty gender leaves the layout's own background.
				if(Util.checknotNull(source.getGender())){
					if(source.getGender().equals("0")){
						iv_photo.setBackgroundResource(R.drawable.source_item_women);
					}else{
						iv_photo.setBackgroundResource(R.drawable.source_item_man);
					}
				}
			}
		}
		
	}

	private void initEvent() {
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_money=(TextView) findViewById(R.id.tv_money);
		tv_num=(TextView) findViewById(R.id.tv_num);
		tv_house_num=(TextView) findViewById(R.id.tv_house_num);
		iv_photo=(TextView) findViewById(R.id.iv_photo);
		tv_history_num= (TextView) findViewById(R.id.tv_history_num);
		// The cached user supplies agency_user_id for every list request.
		user = UserCache.getInstance().getUser(this);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.source_history_swipe_refresh);
		mListView=(AutoLoadListView) findViewById(R.id.mListView);
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		swipeLayout.setColorSchemeResources(R.color.title_bar_bg);
		swipeLayout.setOnRefreshListener(this);

	 	// 空白界面
		blank_page = (RelativeLayout) findViewById(R.id.choosehouse_no_content_page);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the list makes the coming response replace the rows instead of appending to the
		// old ones.
		data=null;
		initData(pageCount, 1);
	}

	private void initData(int pageSize, int whichPage) {
		RequestParams params = new RequestParams();
		params.put("v", Util.getVersionCode(this));
		params.put("from", "android");
		params.put("agency_user_id", user.getId());
		params.put("switch", "3");
		params.put("demand_id", demand_id);
		// S is the page size and P the page number, starting at 1.
		params.put("S", pageSize+"");
		params.put("P", whichPage+"");
		HttpUtil.post("Agency20/AgencyHouse/getMyHouseList.html", params, new JsonResponse(this){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {	
					// Only code "0" updates the list; any other code leaves it unchanged, and
					// onFinish still resets the indicators.
					if(response.getString("code").equals("0")){					
						String result=response.getString("result");
						String pageinfo=response.getString("Page");
						JSONObject page=new JSONObject(pageinfo);
						totalPage=page.getInt("TP");
						currentPage=page.getInt("CP");
						
						if(Util.checknotNull(result)){
							// A null list means a fresh load, so the parsed page becomes the list;
							// otherwise the page's items are appended to it.
							if(data==null){
								data=JSON.parseArray(result, AgencyHouse.class);	
							}else{
								List<AgencyHouse>newGet=JSON.parseArray(result, AgencyHouse.class);
								for (int i = 0; i < newGet.size(); i++) {
									data.add(newGet.get(i));
								}
							}
							if(data!=null){
								if (data.size()>0) {
									blank_page.setVisibility(View.GONE);
									// The adapter is created once on the first response; later
									// responses hand it the new list through setList.
									if(mAdapter==null){
										mAdapter = new SwipHouseListAdapter(SourceHistoryActivity.this, data,false,null, false,false);
										mListView.setAdapter(mAdapter);
									}else{
										mAdapter.setList(data);
									}
								} else {
									// An empty result still goes to the adapter so stale rows
									// disappear before the blank page is shown.
									if(mAdapter==null){
										mAdapter = new SwipHouseListAdapter(SourceHistoryActivity.this, data,false,null, false,false);
										mListView.setAdapter(mAdapter);
									}else{
										mAdapter.setList(data);
									}
									blank_page.setVisibility(View.VISIBLE);
								}							
							} 
							// The count shown is the number of rows loaded so far, not the
							// server's total.
							upDateUi(data.size());
						}
					}	

				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
			@Override
			public void onFinish() {
				super.onFinish();
				CustomProgressDialog.stopDialog(SourceHistoryActivity.this);
				swipeLayout.setRefreshing(false);
				mListView.setState(LoadingFooter.State.Idle);
			}
		});
	}

	private void upDateUi(int num) {
		tv_history_num.setText(num+"");
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Selection callbacks from the list listener interface have no effect on this screen.
	 */
	@Override
	public void Check(int position) {
		
	}

	@Override
	public void unCheck(int position) {
		
	}



	@Override
	public void onRefresh() {
		data=null;
		initData(pageCount, 1);
	}
}
