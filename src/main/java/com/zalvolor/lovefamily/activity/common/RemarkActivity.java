/*
 * Edits one piece of text and returns the trimmed text as the "content" extra with RESULT_OK. The
 * "from" extra chooses whether that text is a note, a listing title or a listing description.
 * initFrom sets the title, the prefilled text and the length limits that commitRemark later
 * checks. For a note whose "need_status" is "1", the field is locked and the save button is
 * hidden.
 */
package com.zalvolor.lovefamily.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.TitleBar;

/**
 * 备注界面，包含备注，房源描述，房源标题
 * 
 */
public class RemarkActivity extends BaseActivity {

	private TitleBar mTitleBar;
	private EditText content;
	/**
	 * Both limits stay 0 for a note, so any length is accepted, because a max of 0 switches the
	 * upper check off.
	 */
	private int inputLenghtMin = 0;
	private int inputLenghtMax = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remark);
		BaletooApplication.getInstance().addActivity(this);
		initTitleBar();
		initViews();
		initFrom();
	}
	
	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.remark_titlebar);
		mTitleBar.setTitleText("备注");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.setRightButtonVisibility(View.VISIBLE);
		mTitleBar.setRightButtonText("保存");

		mTitleBar.getBackArrow().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		mTitleBar.getRightButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commitRemark();
					}
				});
	}

	private void initFrom() {
		String from = getIntent().getStringExtra("from");
		String s = getIntent().getStringExtra("content");
		// The "from" extra must be present. An unmatched value keeps the default title and sets no
		// limits.
		if (from.equals("need_detail")) {
			mTitleBar.setTitleText("备注");
			if (Util.checknotNull(s)) {
				content.setText(s);
			} else {
				content.setHint("");
			}
			// "need_status" must be present when from is "need_detail"; it is read only in that
			// case.
			if (getIntent().getStringExtra("need_status").equals("1")) {
				// 不可编辑，不显示保存按钮
				content.setClickable(false);
				content.setFocusable(false);
				content.setFocusableInTouchMode(false);
				content.setEnabled(false);

				mTitleBar.setRightButtonVisibility(View.GONE);
			}
		} else if (from.equals("house_title")) {
			mTitleBar.setTitleText("房源标题");
			inputLenghtMax = 30;
			if (Util.checknotNull(s)) {
				content.setText(s);
			}
		} else if (from.equals("house_desc")) {
			mTitleBar.setTitleText("房源描述");
			inputLenghtMax = 500;
			inputLenghtMin = 10;
			if (Util.checknotNull(s)) {
				content.setText(s);
			}
		}
	}
	
	private void commitRemark() {
		String contentString = content.getText().toString().trim();
		// Checks the trimmed length. For example, a 5-character description fails the minimum of
		// 10 and shows "请输入10-500个字". A title has a minimum of 0, so only text longer than 30
		// fails.
		if (contentString.length() < inputLenghtMin
				|| (inputLenghtMax > 0 && contentString.length() > inputLenghtMax)) {
			Toast.makeText(this, "请输入" + inputLenghtMin + "-" + inputLenghtMax + "个字", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("content", contentString);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void initViews() {
		content = (EditText) findViewById(R.id.remark_content);
	}
}
