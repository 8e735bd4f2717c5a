/*
 * Supplies pages for a tabbed pager: position 0 builds a NeedUndoFragment and position 1 a
 * NeedDownFragment. Titles come from s and icons from res. The page count is s.length, while
 * getItem builds a fragment only for positions 0 and 1.
 */
package com.zalvolor.lovefamily.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvolor.lovefamily.fragment.NeedDownFragment;
import com.zalvolor.lovefamily.fragment.NeedUndoFragment;
import com.zalvolor.lovefamily.view.viewpagerindicator.IconPagerAdapter;

public class NeedPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

	private String[] s;
	private int[] res;

	public NeedPagerAdapter(FragmentManager fm, String[] s, int[] res) {
		super(fm);
		this.s = s;
		this.res = res;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment mFragment = null;
		switch (position) {
		case 0:
			mFragment = new NeedUndoFragment();
			break;
		case 1:
			mFragment = new NeedDownFragment();
			break;
		}
		return mFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside s; with two titles, position 3 gives s[1].
		return s[position % s.length];
	}

	@Override
	public int getCount() {
		return s.length;
	}

	@Override
	public int getIconResId(int index) {
		return res[index];
	}

}
