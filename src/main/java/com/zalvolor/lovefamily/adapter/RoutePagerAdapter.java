/*
 * Supplies two fragment pages, each with a title and an indicator icon. Titles come from s and
 * icons from res at the same index. getCount is s.length.
 */
package com.zalvolor.lovefamily.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvolor.lovefamily.fragment.WeiKanTripFragment;
import com.zalvolor.lovefamily.fragment.YiKanTripFragment;
import com.zalvolor.lovefamily.view.viewpagerindicator.IconPagerAdapter;

/**
 * 行程页面适配器，包含未看和已看两个Fragment
 */
public class RoutePagerAdapter extends FragmentPagerAdapter implements
        IconPagerAdapter {

    private String[] s;
    private int[] res;

    public RoutePagerAdapter(FragmentManager fm, String[] s, int[] res) {
        super(fm);
        this.s = s;
        this.res = res;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
        // position yet. Positions 0 and 1 build the two trip fragments, and any other position
        // returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new WeiKanTripFragment();
                break;
            case 1:
                fragment = new YiKanTripFragment();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps any index past the end of the array back into range.
        return s[position % s.length];
    }

    @Override
    public int getCount() {
        return s.length;
    }

    @Override
    public int getIconResId(int index) {
        // res must have an entry for every index up to s.length - 1.
        return res[index];
    }

}
