package com.zalvolor.lovefamily.view.viewpagerindicator;

/**
 * Pager adapter whose pages have an icon, shown by TabPageIndicator beside the page title.
 */
public interface IconPagerAdapter {

	/** Drawable resource id of the icon of the page at index. */
	int getIconResId(int index);

	int getCount();
}
