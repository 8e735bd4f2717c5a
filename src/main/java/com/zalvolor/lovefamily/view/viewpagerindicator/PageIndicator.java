package com.zalvolor.lovefamily.view.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Indicator that follows the pages of a ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Binds the indicator to the pager, whose adapter must already be set.
	 */
	void setViewPager(ViewPager view);
}
