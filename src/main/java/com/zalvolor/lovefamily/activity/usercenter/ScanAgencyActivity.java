/*
 * Shows the activity_scan_agency layout under a title bar with a fixed title and a visible back
 * arrow whose click finishes the screen. Like the other screens, it registers itself with the
 * application instance.
 */
package com.zalvolor.lovefamily.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.view.TitleBar;

public class ScanAgencyActivity extends BaseActivity {
	
	private TitleBar mTitlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_agency);
		BaletooApplication.getInstance().addActivity(this);
		mTitlebar = (TitleBar) findViewById(R.id.scan_agency_titlebar);
		mTitlebar.setTitleText("巴乐兔中介版");
		mTitlebar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitlebar.setBackArrowVisibility(View.VISIBLE);
		
	}
	
}
