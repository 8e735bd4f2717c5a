/*
 * Lets the user pick house-environment labels and hands the choice back to the calling screen.
 * Labels already chosen arrive as a JSON string extra and are parsed first. The full label list is
 * then fetched from the server, entries whose id matches an incoming label are marked checked, and
 * each label becomes a toggleable TextView in the flow layout. Clicks keep labels_select in step
 * with what is shown. Save returns the selection as JSON, falling back to the incoming list when
 * the server list was never shown.
 */
package com.zalvolor.lovefamily.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.Label;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.TitleBar;
import com.zalvolor.lovefamily.view.flowlayout.FlowLayout;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseEnvirActivity extends BaseActivity {
	private TitleBar mTitleBar;
	private FlowLayout labels_layout;
	private List<Label> labels = new ArrayList<Label>();
	private List<Label> from_edit_house_page;
	/**
	 * Seeded in initlabels with the pre-checked labels and then changed by each click, so it
	 * always matches the selected state of the TextViews.
	 */
	private List<Label> labels_select = new ArrayList<Label>();
	/**
	 * Set only in initlabels; commitEnvirInfo uses it to choose between labels_select and the
	 * incoming selection.
	 */
	private boolean labels_loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_house_envir);
		BaletooApplication.getInstance().addActivity(this);

		initTitleBar();
		initViews();
		// initData runs last because its response callback adds views to labels_layout, which
		// initViews must have assigned first.
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 从编辑界面而来
		String data = getIntent().getStringExtra("labels_checked");
		if (Util.checknotNull(data)) {
			from_edit_house_page = JSON.parseArray(data, Label.class);
		}

		RequestParams params = new RequestParams();
		params.put("label_type", "1");

		HttpUtil.post("Agency/Index/getLabelsList.html", params,
				new JsonResponse(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Only code "0" shows labels; any other code leaves the layout empty
							// and labels_loaded false, so Save returns the incoming labels
							// unchanged.
							if (response.getString("code").equals("0")) {
								String result = response.getString("result");
								labels = JSON.parseArray(result, Label.class);
								Log.e("labels", labels.toString());
								initlabels();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.house_envir_titlebar);
		mTitleBar.setTitleText("房源环境");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.setRightButtonVisibility(View.VISIBLE);
		mTitleBar.setRightButtonText("保存");
		mTitleBar.getBackArrow().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleBar.getRightButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commitEnvirInfo();
			}
		});
	}

	private void initViews() {
		labels_layout = (FlowLayout) findViewById(R.id.house_envir_labels_ll);
	}

	/**
	 * 初始化标签
	 */
	private void initlabels() {
		labels_loaded = true;
		// Matching is by id. With incoming ids 3 and 7 and server ids 1, 3 and 5, only label 3 is
		// checked, and after loading only 3 can end up in the saved result.
		if (from_edit_house_page != null && from_edit_house_page.size() > 0) {
			// 设置选中标签
			for (int i = 0; i < labels.size(); i++) {
				for (int j = 0; j < from_edit_house_page.size(); j++) {
					if (from_edit_house_page.get(j).getId()
							.equals(labels.get(i).getId())) {
						labels.get(i).setChecked(true);
					}
				}
			}
		}

		for (int i = 0; i < labels.size(); i++) {
			final Label label = labels.get(i);
			View labelView = LayoutInflater.from(this).inflate(
					R.layout.item_label, null);
			final TextView textView = (TextView) labelView
					.findViewById(R.id.label_tv);
			if (label.isChecked()) {
				textView.setSelected(true);
			} else {
				textView.setSelected(false);
			}

			textView.setText(label.getName());
			if (textView.isSelected()) {
				// Adding pre-checked labels here lets Save return them even if the user never taps
				// anything.
				labels_select.add(label);
			}
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (textView.isSelected()) {
						textView.setSelected(false);
						// The label captured by this listener is the same object added earlier, so
						// the removal finds it.
						labels_select.remove(label);
					} else {
						textView.setSelected(true);
						labels_select.add(label);
					}
				}
			});
			labelView.setTag(label.getId());
			labels_layout.addView(labelView);
		}
	}

	private void commitEnvirInfo() {
		Intent intent = new Intent();
		// Until the label list has been shown, the labels chosen on the edit page are kept.
		List<Label> selected = labels_select;
		if (!labels_loaded && from_edit_house_page != null) {
			selected = from_edit_house_page;
		}
		intent.putExtra("labels", JSON.toJSONString(selected));
		Log.e("labels", JSON.toJSONString(selected));
		// The caller reads the "labels" extra after seeing this result code.
		setResult(Constant.resultForLebels, intent);
		finish();
	}
}
