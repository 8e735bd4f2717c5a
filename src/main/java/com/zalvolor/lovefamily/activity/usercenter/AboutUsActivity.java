/*
 * Shows the app's about page: a title bar whose back arrow closes the screen, two rows that open
 * ScanImageActivity and ScanAgencyActivity, and the app's version string.
 */
package com.zalvolor.lovefamily.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.TitleBar;

public class AboutUsActivity extends BaseActivity{
	private TitleBar mTitleBar;
	private ImageView back;
	private TextView edition;
	private RelativeLayout toDownload;
	private RelativeLayout toDownloadAgency;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Here the window feature is requested after super.onCreate but before setContentView,
		// which is the point Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);
		BaletooApplication.getInstance().addActivity(this);
		mTitleBar = (TitleBar) findViewById(R.id.about_us_titlebar);
		mTitleBar.setTitleText("关于我们");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AboutUsActivity.this.finish();
			}
		});
		edition = (TextView)findViewById(R.id.about_us_edition);
		toDownload = (RelativeLayout)findViewById(R.id.about_us_to_download);
		toDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutUsActivity.this, ScanImageActivity.class);
				startActivity(intent);
			}
		});
		toDownloadAgency = (RelativeLayout)findViewById(R.id.about_us_to_download_agency);
		toDownloadAgency.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutUsActivity.this,ScanAgencyActivity.class);
				startActivity(intent);
			}
		});
		// The version is set only when Util.checknotNull accepts it; otherwise the layout's
		// default text stays.
		String version = Util.getVersionCode(this);
		if(Util.checknotNull(version)){
			edition.setText(version);	
		}
	}
}
