/*
 * Shows the activity_scan_code layout under a title bar with a fixed title. The back arrow is made
 * visible, and tapping it finishes the screen. It also registers itself with the application
 * instance, as the other screens do.
 */
package com.zalvolor.lovefamily.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.view.TitleBar;

public class ScanImageActivity extends BaseActivity {

	private TitleBar mTitleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_code);
		BaletooApplication.getInstance().addActivity(this);
		mTitleBar = (TitleBar)findViewById(R.id.scan_renter_titlebar);
		mTitleBar.setTitleText("巴乐兔租客版");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
