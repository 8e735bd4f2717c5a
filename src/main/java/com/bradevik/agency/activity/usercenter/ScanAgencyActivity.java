/*
 * Displays a static layout under a title bar with a fixed title and a visible back arrow that
 * finishes the activity. The window title feature is dropped before super.onCreate so the custom
 * bar takes its place.
 */
package com.bradevik.agency.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.view.TitleBar;

public class ScanAgencyActivity extends BaseActivity {

	private TitleBar titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_agency);
		titleBar = (TitleBar) findViewById(R.id.scan_agency_titlebar);
		titleBar.setTitleText("屋巢");
		titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setBackArrowVisibility(View.VISIBLE);
		
	}

}
