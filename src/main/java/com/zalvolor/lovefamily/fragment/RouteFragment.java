/*
 * Shows a titled screen with two tabs, "未看" and "已看", each with its own icon, paged by a ViewPager
 * and linked to a TabPageIndicator. setupViews finds the views, and initDate builds the adapter
 * and attaches it, so setupViews must run first.
 */
package com.zalvolor.lovefamily.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.adapter.RoutePagerAdapter;
import com.zalvolor.lovefamily.fragment.base.BaseFragment;
import com.zalvolor.lovefamily.view.TitleBar;
import com.zalvolor.lovefamily.view.viewpagerindicator.TabPageIndicator;

import java.util.HashMap;

public class RouteFragment extends BaseFragment {
	private View mView;
	private LayoutInflater mInflater;
	private TitleBar mTitleBar;
	private ViewPager pager;
	private TabPageIndicator indicator;

	/**
	 * Titles and icons are matched by index, so both arrays must keep the same length and order.
	 */
	private static final String[] CONTENT = new String[] { "未看", "已看" ,};
	private static final int[] DRAWABLES = new int[] { R.drawable.route_tab_no, R.drawable.route_tab_yes };

	private FragmentPagerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mInflater = inflater;
		mView = inflater.inflate(R.layout.fragment_route, container, false);
		return mView;
	}

	@Override
	public void initBundleData() {

	}

	@Override
	protected void setupViews() {
		mTitleBar = (TitleBar) mView.findViewById(R.id.route_titlebar);
		mTitleBar.setTitleText("看房行程");
		pager = (ViewPager) mView.findViewById(R.id.route_viewpager);
		indicator = (TabPageIndicator) mView.findViewById(R.id.route_tab_indicator);
	}

	@Override
	protected void initDate() {

		// The pager adapter uses the fragment's child manager, not the activity's support fragment
		// manager.
		adapter = new RoutePagerAdapter(getChildFragmentManager(), CONTENT
				,DRAWABLES);

		pager.setAdapter(adapter);
		// The indicator builds its tabs from the pager's adapter, so the adapter is set first.
		indicator.setViewPager(pager);
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void initResult(HashMap<String, Bundle> result) {

	}

}
