/*
 * Shows two tabs in a FragmentTabHost, each taking its label from CONTENT and its fragment class
 * from fragmentArray at the same index. initView sets up the host, then builds one tab per label
 * with a custom indicator view and background.
 */
package com.zalvolor.lovefamily.activity.waste;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.common.function.headtoptool.ReturnBackToolView;
import com.zalvolor.lovefamily.config.BaletooApplication;

/**
 * 我的行程
 */
public class MyRouteActivity extends FragmentActivity {
	private FragmentTabHost mFragmentTabHost;
	/**
	 * The labels double as tab ids, so the tab-changed listener compares against these strings.
	 */
	private static final String[] CONTENT = new String[] { "未看", "已看" };
	/**
	 * Must keep the same length and order as CONTENT, since the loop indexes both with the same i.
	 */
	private Class[] fragmentArray = {WeiKanHouseFragment.class, YiKanHouseFragment.class };
	private ImageView back;

	@Override
	protected void onCreate(Bundle saveInstance) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(saveInstance);
		setContentView(R.layout.activity_my_route);
		BaletooApplication.getInstance().addActivity(this);
		ReturnBackToolView.showCommonBottomTool(this, getWindow().getDecorView());
		initView();
	}

	private void initView() {
		mFragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab; it binds the host to the fragment manager and to the
		// container that shows each tab's fragment.
		mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals(CONTENT[0])) {
				} else if (tabId.equals(CONTENT[1])) {
				}
			}
		});
		
		int count = CONTENT.length;
		for (int i = 0; i < count; i++) {
			// 给每个Tab按钮设置标签和Fragment
			TabHost.TabSpec tabSpec = mFragmentTabHost.newTabSpec(CONTENT[i]).setIndicator(getTabItemView(i));
			mFragmentTabHost.addTab(tabSpec, fragmentArray[i], null);
			// 设置Tab按钮的背景
			mFragmentTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.vpi__tab_indicator);
		}
	}

	private View getTabItemView(int index) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.my_route_tab, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tab);
		tv.setText(CONTENT[index]);
		tv.setGravity(Gravity.CENTER);
		// Padding is in pixels and text size in sp, the default unit of setTextSize(float).
		tv.setPadding(0, 20, 0, 20);
		tv.setTextSize(16);
		tv.setTextColor(Color.BLACK);
		return view;
	}

	
}
