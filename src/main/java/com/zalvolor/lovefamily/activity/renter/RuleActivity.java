/*
 * Displays the static rules page from the mine_rule layout, under a title bar whose back arrow
 * finishes the activity.
 */
package com.zalvolor.lovefamily.activity.renter;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.view.TitleBar;

public class RuleActivity extends BaseActivity {

	private TitleBar mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_rule);

		BaletooApplication.getInstance().addActivity(this);
		initTitleBar();

	}

	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.add_house_titlebar);
		// Only the title text is set in code; the whole page body comes from the layout.
		mTitleBar.setTitleText("规则说明");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
