/*
 * Lets the user type a search string or pick one from a stored history, returns it to the caller
 * through setResult with Constant.resultHouseSearch, and closes. The history is a JSON array of
 * strings kept under "search_data" in the "ACHE_USER_KEY" preferences. It is read once in
 * initSearchData, shared as the data list with SearchHistoryAdapter, and written back after each
 * change. onCreate must run initViews before initOnClick and initSearchData, because both use the
 * views it finds.
 */
package com.zalvolor.lovefamily.activity.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.adapter.SearchHistoryAdapter;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.listener.DeleteHistoryListener;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class NewSearchActivity extends BaseActivity implements
		OnClickListener, DeleteHistoryListener {

	private RelativeLayout back;
	private ClearEditText input;
	private Button clear, search;
	private SharedPreferences sp;
	/**
	 * Newest entry first. The adapter holds this same list instance, so edits show once
	 * notifyDataSetChanged is called.
	 */
	private List<String> data;
	private ListView history;
	private SearchHistoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_search);
		BaletooApplication.getInstance().addActivity(this);

		initViews();
		initOnClick();
		sp = getSharedPreferences("ACHE_USER_KEY", Context.MODE_PRIVATE);
		initSearchData();
	}

	private void initSearchData() {
		Intent intent = getIntent();
		if (intent.hasExtra("searchStr")) {
			input.setText(intent.getStringExtra("searchStr"));
		}
		String search_data = sp.getString("search_data", null);

		// With no stored history the list starts empty, so the later size checks and adds never
		// see null.
		if (search_data == null) {
			data = new ArrayList<String>();
		} else {
			data = JSON.parseArray(search_data, String.class);
		}

		adapter = new SearchHistoryAdapter(data, this, this);
		history.setAdapter(adapter);
	}

	private void initOnClick() {

		search.setOnClickListener(this);
		clear.setOnClickListener(this);
		back.setOnClickListener(this);

		history.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String str = (String) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("searchStr", str);
				setResult(Constant.resultHouseSearch, intent);
				// finish() only schedules the close, so the lines after it still reorder and save
				// the history.
				finish();
				// Moves the picked entry to the front without changing the count, e.g. picking
				// index 3 of [a,b,c,d] gives [d,a,b,c].
				data.remove(position);
				data.add(0, str);
				adapter.notifyDataSetChanged();
				sp.edit().putString("search_data", JSON.toJSONString(data))
						.commit();
			}
		});

	}

	private void initViews() {
		back = (RelativeLayout) findViewById(R.id.new_search_back);
		input = (ClearEditText) findViewById(R.id.new_search_input);
		input.requestFocus();
		search = (Button) findViewById(R.id.new_search_button);
		clear = (Button) findViewById(R.id.new_search_clear);

		input.setHint("请输入小区名或地址");
		history = (ListView) findViewById(R.id.search_history_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_search_back:
			finish();
			break;
		case R.id.new_search_button:
			String searchStr = input.getText().toString().trim();
			Intent intent = new Intent();
			intent.putExtra("searchStr", searchStr);
			setResult(Constant.resultHouseSearch, intent);
			finish();
			// Blank input is still returned to the caller but is not stored in the history.
			if (Util.checknotNull(searchStr)) {
				// Caps the history at ten: with ten entries the oldest (index 9) is dropped before
				// the new one goes in at index 0, so the size stays 10. Text already in the list
				// is added again as a new entry.
				if (data.size() == 10) {
					data.remove(9);
				}
				data.add(0, searchStr);
				adapter.notifyDataSetChanged();
				sp.edit().putString("search_data", JSON.toJSONString(data))
						.commit();
			}
			break;
		case R.id.new_search_clear:
			if (data != null && data.size() > 0) {
				data.clear();
				adapter.notifyDataSetChanged();
				sp.edit().putString("search_data", JSON.toJSONString(data))
						.commit();
			}
			break;
		}
	}

	@Override
	public void onHistoryDelete(int position) {
		if (data != null && data.size() > 0 && data.size() >= position) {
			data.remove(position);
			adapter.notifyDataSetChanged();
			sp.edit().putString("search_data", JSON.toJSONString(data))
					.commit();
		}
	}

}
