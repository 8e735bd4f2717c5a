/*
 * Shows a titled screen that holds two tabbed pages in a ViewPager with a TabPageIndicator.
 * setupViews sets the title and finds the pager and indicator. initDate builds a NeedPagerAdapter
 * from the tab labels and icons, so it needs setupViews to have run first.
 */
package com.zalvolor.lovefamily.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.adapter.NeedPagerAdapter;
import com.zalvolor.lovefamily.fragment.base.BaseFragment;
import com.zalvolor.lovefamily.view.TitleBar;
import com.zalvolor.lovefamily.view.viewpagerindicator.TabPageIndicator;

import java.util.HashMap;

public class NeedFragment extends BaseFragment{
	
	private View mView;
	private Context mContext;
	private LayoutInflater mInflater;
	private TitleBar mTitleBar;
	
	private ViewPager pager;
	private TabPageIndicator indicator;
	private FragmentPagerAdapter adapter;
	/**
	 * CONTENT and DRAWABLES are parallel arrays of two entries each, and entry i of one pairs with
	 * entry i of the other for the same tab.
	 */
	private static final String[] CONTENT = new String[] { "未完成", "已完成"};
	private static final int[] DRAWABLES = new int[] {R.drawable.route_tab_no, R.drawable.route_tab_yes };
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mInflater = inflater;
		// Inflating with a null parent means the root view's XML layout parameters are not
		// resolved against a container.
		mView = mInflater.inflate(R.layout.fragment_my_need, null);
		return mView;
	}

	@Override
	public void initBundleData() {

	}

	@Override
	protected void setupViews() {
		mTitleBar = (TitleBar) mView.findViewById(R.id.need_titlebar);
		mTitleBar.setTitleText("租客需求");
		
		pager = (ViewPager) mView.findViewById(R.id.need_viewpager);
		indicator = (TabPageIndicator) mView.findViewById(R.id.need_tab_indicator);
	}
	public void onResume(){
		super.onResume();
	}
	@Override
	protected void initDate() {
	    // The pages are managed by this fragment's child fragment manager.
	    adapter =  new NeedPagerAdapter(getChildFragmentManager(), CONTENT, DRAWABLES);
	    pager.setAdapter(adapter);
        // The adapter is set before the indicator is attached, so the pager already has its pages
        // when the indicator receives it.
        indicator.setViewPager(pager);
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void initResult(HashMap<String, Bundle> result) {

	}

}
