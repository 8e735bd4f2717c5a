/*
 * Shows the image URLs passed in the "imgs" extra as pages in a ViewPager, with a current/total
 * counter. One ImageView per URL is built up front and loaded through ImageLoader; the adapter
 * only adds and removes these same views, and tapping any image closes the screen.
 */
package com.bradevik.agency.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.tools.StringUtils2;

/**
 * 显示大图的activity
 */
public class ImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    private TextView counterText;
    private Context context;
    private ViewPager viewPager;
    /**
     * Index-aligned with imageUrls: view i shows URL i, and the adapter returns view i for
     * position i.
     */
    private ImageView[] imageViews;
    private String[] imageUrls;
    private ImageLoader imageLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogbigimg);
        context = this;
        imageLoader = ImageLoader.getInstance();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        counterText = (TextView) findViewById(R.id.bigimg_tv);
        imageUrls = getIntent().getStringArrayExtra("imgs");
        imageViews = new ImageView[imageUrls.length];

        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(this);

            // Each view is the screen's width and half its height.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(StringUtils2.getScreenWidth(context), StringUtils2.getScreenHeight(context) / 2));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageActivity.this.finish();
                }
            });
            imageViews[i] = imageView;
            imageLoader.displayImage(imageUrls[i], imageView);
        }
        viewPager.setAdapter(new MyAdapter());
        // The first page shows at start, so the counter begins at 1/N; onPageSelected keeps it in
        // step afterwards.
        counterText.setText("1/" + imageViews.length);

        viewPager.setOnPageChangeListener(this);
    }

    public class MyAdapter extends PagerAdapter {

        /**
         * Detaches the prebuilt view instead of discarding it, so an image loaded once stays
         * loaded when the user pages back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViews[position]);
        }

        @Override
        public int getCount() {
            return imageViews.length;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViews[position]);
            return imageViews[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, and the addition runs before the string concatenation, so
        // position 2 of 5 shows "3/5".
        counterText.setText(position + 1 + "/" + imageViews.length);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are reported to Umeng's MobclickAgent so it can track sessions.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
