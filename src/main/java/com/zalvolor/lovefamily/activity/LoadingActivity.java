/*
 * Runs the splash screen, which starts push registration, the pay-way download and the update
 * service, then leaves after 2.5 seconds. The delayed changeActivity chooses the next screen from
 * the "isFirst" flag in the "BALETOO" preferences and from the cached user. getPayways fills the
 * shared Constant pay-way tables, which other screens read later.
 */
package com.zalvolor.lovefamily.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.zalvolor.baidu.push.Utils;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.usercenter.NewLoginActivity;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.PayWay;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.service.UpdateVersionService;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {

	private ImageView imageview;
	
	/**
	 * Hides the inherited sp, so in this class sp means the "BALETOO" preferences and not
	 * "CACHE_USER_KEY".
	 */
	private SharedPreferences sp;
	private boolean isFirst = true;
	
	private Intent intent;
	
	private UserInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title and fullscreen requests come before setContentView, since window features must
		// be set before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		BaletooApplication.getInstance().addActivity(this);

		Constant.screenWidth = getResources().getDisplayMetrics().widthPixels;
		
		imageview = (ImageView) findViewById(R.id.loading_activity_image);		
		initBaiduPush();
		getPayways();
		
		Handler handler = new Handler();
		// changeActivity runs 2500 ms later on the main thread, whether or not the pay-way request
		// has finished.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				changeActivity();
			}
		}, 2500);

		initUpdateService();
	}
	
	private void changeActivity() {

		sp = getSharedPreferences("BALETOO", MODE_PRIVATE);

		isFirst = sp.getBoolean("isFirst", true);

		// isFirst stays true until TourGuideActivity's open button writes false. After that, a
		// cached user with both id and name goes to MainActivity, and any other user goes to
		// login.
		if (isFirst) {
			intent = new Intent(LoadingActivity.this, TourGuideActivity.class);				
		} else {
			userInfo = UserCache.getInstance().getUser(LoadingActivity.this);
			
			if(Util.checknotNull(userInfo.getId()) && Util.checknotNull(userInfo.getName())){
				intent = new Intent(LoadingActivity.this, MainActivity.class);
			}else{
				intent = new Intent(LoadingActivity.this, NewLoginActivity.class);
			}
		}

		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		// Finishing here means Back from the next screen does not return to the splash.
		finish();
	}

	private void initBaiduPush() {
		// The api key is read by Utils.getMetaValue under the name "api_key".
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(getApplicationContext(), "api_key"));
	}
	
	private void initUpdateService() {

		 MyTask task = new MyTask();
		 task.execute();
	}

	private void getPayways(){
		RequestParams params = new RequestParams();
		params.put("v", Util.getVersionCode(this));
		params.put("from", "3");
		
		HttpUtil.post("Agency/Index/getWayRentList.html", params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				try {
					// Only code "0" with a non-empty result replaces the tables. On any other
					// reply, or an empty list, the earlier Constant values stay.
					if(response.getString("code").equals("0")){
						String result = response.getString("result");
						if(Util.checknotNull(result)){
							List<PayWay> payways = JSON.parseArray(result, PayWay.class);
							if(payways!=null&&payways.size()>0){
								// PAY_WAY keeps the names in server order. CURRENT_PAY_WAY maps id
								// to name, so if an id repeats, the later name wins.
								Constant.PAY_WAY = new String[payways.size()];
								Constant.CURRENT_PAY_WAY = new HashMap<String, String>();
								for(int i = 0; i < payways.size(); i++){
									Constant.PAY_WAY[i] = payways.get(i).getName();
									Constant.CURRENT_PAY_WAY.put(payways.get(i).getId(), payways.get(i).getName());
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Only starts UpdateVersionService. The task returns nothing and has no result callback.
	 */
	private class MyTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			Intent startService = new Intent(LoadingActivity.this,
					UpdateVersionService.class);
			startService(startService);
			return null;
		}

	}
}
