/*
 * Shows the image URLs passed in the imgs extra as a swipeable gallery with a page counter.
 * onCreate builds one ImageView per URL up front, sized to the full screen width and half the
 * screen height, and starts ImageLoader on each one. A tap on any image closes the activity.
 * MyAdapter only adds and removes these prebuilt views, and onPageSelected rewrites the counter
 * text.
 */
package com.zalvolor.lovefamily.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.tools.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	
	private ViewPager viewPager;
	private ImageView[] mImageViews;
	private Context mContext;
	private TextView mTextView;
	private String[] imgs;	
	private ImageLoader mImageLoader;
	
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogbigimg);		
		BaletooApplication.getInstance().addActivity(this);
		mContext = this;		
		mImageLoader = ImageLoader.getInstance();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		mTextView = (TextView) findViewById(R.id.bigimg_tv);
		imgs = getIntent().getStringArrayExtra("imgs");
		mImageViews = new ImageView[imgs.length];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.getScreenWidth(mContext),Util.getScreenHeight(mContext)/2);
			imageView.setLayoutParams(lp);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ImageActivity.this.finish();
				}
			});
			mImageViews[i] = imageView;
			mImageLoader.displayImage(imgs[i], imageView);
		}
		viewPager.setAdapter(new MyAdapter());
		// Pages are zero-based, so the counter starts at 1 and onPageSelected shows position+1;
		// for example, the third of five pages reads 3/5.
		mTextView.setText("1/" + mImageViews.length);
		viewPager.setOnPageChangeListener(this);
	}
	
    public class MyAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return mImageViews.length;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as its key, so a reference comparison is
			// enough here.
			return arg0 == arg1;
		}
		
		/**
		 * The view is only detached here; the array keeps it, so swiping back re-adds the same,
		 * already loaded image.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(mImageViews[position]);
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(mImageViews[position]);
			return mImageViews[position];
		}
	}
	
	
	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		mTextView.setText((position+1)+"/"+mImageViews.length);
	}

	

}
