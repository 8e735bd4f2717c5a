/*
 * Shows a three-page swipe guide, and on the last page offers a button that ends the guide.
 * initView must run before initData, because initData inflates with the inflater set there, and
 * the adapter is built only after all three pages are in data. The button clears the "isFirst"
 * flag in the "BALETOO" preferences that LoadingActivity reads, so the guide is not shown again.
 * It then routes to the main or login screen by the same user test LoadingActivity uses.
 */
package com.zalvolor.lovefamily.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.usercenter.NewLoginActivity;
import com.zalvolor.lovefamily.adapter.TourGuidPagerAdapter;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.Util;

import java.util.LinkedList;

public class TourGuideActivity extends BaseActivity {

	private ViewPager mViewPager;
	
	private SharedPreferences preferences;
	
	private TourGuidPagerAdapter mAdapter;//适配器
	
	/**
	 * Pages are shown in the order they are added here.
	 */
	private LinkedList<View> data = new LinkedList<View>();
	
	private LayoutInflater inflater;
	
	private ImageView open;
	
	private int[] layouts = {
			R.layout.tour_guide_page1,
			R.layout.tour_guide_page2,
			R.layout.tour_guide_page3
	};
	
	private int[] images = {
			R.drawable.tour_guide1,
			R.drawable.tour_guide2,
			R.drawable.tour_guide3
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_guide);
		BaletooApplication.getInstance().addActivity(this);
		preferences = getSharedPreferences(
				"BALETOO", MODE_PRIVATE);
		initView();
		initData();
		mAdapter = new TourGuidPagerAdapter(data);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
	}
	
	private void initData(){
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.tour_guide_page1, null);
		ImageView img = (ImageView) view.getChildAt(0);
		img.setTag("drawable://" + R.drawable.tour_guide1);
		
		img.setImageResource(R.drawable.tour_guide1);
		
		data.add(view);
		
		view = (RelativeLayout) inflater.inflate(R.layout.tour_guide_page2, null);
		img = (ImageView) view.getChildAt(0);
		img.setTag("drawable://" + R.drawable.tour_guide2);
		img.setImageResource(R.drawable.tour_guide2);
		data.add(view);
		
		view = (RelativeLayout) inflater.inflate(R.layout.tour_guide_page3, null);
		img = (ImageView) view.getChildAt(0);
		img.setTag("drawable://" + R.drawable.tour_guide3);
		img.setImageResource(R.drawable.tour_guide3);
		
		// Only the third page's layout has the open button, so only it gets a click listener.
		open = (ImageView)view.findViewById(R.id.open);
		open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// commit writes synchronously, so the flag is saved before this screen finishes.
				preferences.edit().putBoolean(
						"isFirst", false)
						.commit();
				UserInfo user = UserCache.getInstance().getUser(TourGuideActivity.this);
				Intent intent;
				// This needs both a non-null id and name from the cached user. Otherwise it goes
				// to login, as LoadingActivity.changeActivity does.
				if(Util.checknotNull(user.getId()) && Util.checknotNull(user.getName())){
					intent = new Intent(TourGuideActivity.this, MainActivity.class);
				}else{
					intent = new Intent(TourGuideActivity.this, NewLoginActivity.class);
				
				}
				
				startActivity(intent);
				finish();
			}
		});
		
		// The last page is added after its listener is attached. Adding it earlier would show it
		// just the same, since the view object is shared.
		data.add(view);
	}
	
	private void initView(){
		inflater = LayoutInflater.from(TourGuideActivity.this);
		mViewPager = (ViewPager) findViewById(R.id.tour_guide_pager);
	}
}
