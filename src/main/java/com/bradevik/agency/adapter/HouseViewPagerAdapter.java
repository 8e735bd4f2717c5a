package com.bradevik.agency.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Photo pages of a house: page i is views[i] showing the picture at urls[i].
 */
public class HouseViewPagerAdapter extends PagerAdapter {
    private ImageView[] views;
    private String[] urls;

    public HouseViewPagerAdapter(ImageView[] views, String[] urls) {
        this.views = views;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = views[position];
        container.addView(view);
        ImageLoader.getInstance().displayImage(urls[position], view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
