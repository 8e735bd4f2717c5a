/*
 * Shows three full-screen introduction pages in a ViewPager. Each page is a layout whose first
 * child image is loaded from a drawable resource through Universal Image Loader. The open button
 * on the last page writes isFirst = false to the "BALETOO" preferences, then starts MainActivity
 * if a user id and name are stored, or NewLoginActivity if not, and finishes.
 */
package com.bradevik.agency.activity;

import android.app.Activity;
import android.content.Context;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradevik.agency.R;
import com.bradevik.agency.adapter.TourGuidPagerAdapter;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.StringUtils2;

import java.util.LinkedList;

public class TourGuideActivity extends Activity {

	private ImageLoader imageLoader;
	private ViewPager viewPager;
	private TourGuidPagerAdapter pagerAdapter;
	/**
	 * Filled in page order by initPages and handed to the adapter, so it must be complete before
	 * the adapter is created.
	 */
	private LinkedList<View> pageViews = new LinkedList<>();
	private int[] pageLayouts = { R.layout.tour_guide_page1,
			R.layout.tour_guide_page2, R.layout.tour_guide_page3 };

	/**
	 * Entries 0 to 2 give the images for pages 1 to 3, in order.
	 */
	private int[] pageDrawables = { R.drawable.tour_guide1,
			R.drawable.tour_guide2, R.drawable.tour_guide3 };
	private SharedPreferences prefs;
	private LayoutInflater inflater;
	private ImageView openButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Title removal and the fullscreen flag are set before super.onCreate and setContentView,
		// because window features must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_guide);
		prefs = this.getSharedPreferences(
				"BALETOO", Context.MODE_PRIVATE);
		imageLoader = ImageLoader.getInstance();
		// Must run before initPages, which uses the inflater set up here.
		initViews();
		initPages();
		pagerAdapter = new TourGuidPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

	}

	private void initViews() {
		inflater = LayoutInflater.from(this);
		viewPager = (ViewPager) findViewById(R.id.tour_guide_pager);
	}

	private void initPages() {
		// Shows the blank_white drawable while each page image loads.
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(getResources().getDrawable(
						R.drawable.blank_white)).build();

		RelativeLayout main = (RelativeLayout) inflater.inflate(
				R.layout.tour_guide_page1, null);
		// Each page layout must have the ImageView as its first child, since getChildAt(0) is cast
		// without a type check.
		ImageView page1 = (ImageView) main.getChildAt(0);
		String uri1 = "drawable://" + pageDrawables[0];
		page1.setTag(uri1);
		// Any exception from displayImage is swallowed, so the page is still added even if its
		// image is missing.
		try {
			imageLoader.displayImage(uri1, page1, options);
		} catch (Exception e) {

		}
		pageViews.add(main);

		RelativeLayout home = (RelativeLayout) inflater.inflate(
				R.layout.tour_guide_page2, null);
		ImageView page2 = (ImageView) home.getChildAt(0);
		String uri2 = "drawable://" + pageDrawables[1];
		page2.setTag(uri2);
		try {
			imageLoader.displayImage(uri2, page2, options);
		} catch (Exception e) {

		}
		pageViews.add(home);

		RelativeLayout contact = (RelativeLayout) inflater.inflate(
				R.layout.tour_guide_page3, null);
		ImageView page3 = (ImageView) contact.getChildAt(0);
		String uri3 = "drawable://" + pageDrawables[2];
		page3.setTag(uri3);
		try {
			imageLoader.displayImage(uri3, page3, options);
		} catch (Exception e) {

		}
		// Only the third layout is searched for the open button, so only the last page can leave
		// the guide.
		openButton = (ImageView) contact.findViewById(R.id.open);
		openButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// set flag to false; so that next time will not show tour
				// guide.
				prefs.edit().putBoolean("isFirst", false).commit();
				Intent intent = null;
				UserInfo userBean = UserStore.getInstance().getUserInfo(TourGuideActivity.this);
				// Uses the same logged-in rule as NewLoginActivity: both the agency user id and
				// the name must be non-empty.
				if (StringUtils2.isNotEmpty(userBean.getAgency_user_id()) && StringUtils2.isNotEmpty(userBean.getName())) {
					intent = new Intent(TourGuideActivity.this, MainActivity.class);
				}else{
					intent = new Intent(TourGuideActivity.this,
							NewLoginActivity.class);
				}
				startActivity(intent);
				// Finishing removes the guide from the back stack, so Back from the next screen
				// does not return here.
				finish();
			}
		});
		pageViews.add(contact);

	}

}
