/*
 * Search entry screen. The typed query, or a tapped history entry, goes back to the caller under
 * "searchStr" with result code AppConfig.resultHouseSearch, and the screen closes. Recent queries
 * are kept newest-first and stored as a JSON array under "search_data" in the ACHE_USER_KEY
 * preferences; the add paths cap the list at ten. Each change is followed by notifyDataSetChanged
 * and a commit, so the list view and the stored copy match. onPositionSelected, the
 * PositionCallback given to SearchHistoryAdapter2, removes a single entry.
 */
package com.bradevik.agency.activity.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.adapter.SearchHistoryAdapter2;
import com.bradevik.agency.callback.PositionCallback;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class NewSearchActivity extends BaseActivity implements View.OnClickListener,
		PositionCallback {

	private RelativeLayout backLayout;
	private ClearEditText searchInput;
	private Button searchButton;
	private Button clearButton;
	private ListView historyList;
	private SearchHistoryAdapter2 historyAdapter;
	/**
	 * Newest first; saved to preferences as JSON after every change.
	 */
	private List<String> searchHistory;

	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_search);

		initViews();
		bindListeners();

		// Must be set before initData, which reads the saved history from it.
		preferences = getSharedPreferences("ACHE_USER_KEY",
				MODE_PRIVATE);

		initData();

	}

	private void initData() {

		Intent intent = getIntent();
		if (intent.hasExtra("searchStr")) {
			searchInput.setText(intent.getStringExtra("searchStr"));
		}

		// No saved value means no history yet, so an empty list is used; otherwise the stored JSON
		// array is parsed back into strings.
		String searchData = preferences.getString("search_data", null);

		if (searchData == null) {
			searchHistory = new ArrayList<String>();
		} else {
			searchHistory = JSON.parseArray(searchData, String.class);
		}

		historyAdapter = new SearchHistoryAdapter2(searchHistory, this, this);
		historyList.setAdapter(historyAdapter);
	}

	private void bindListeners() {
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// finish() only schedules the close, so the lines after it still run: the tapped
				// entry moves to the front and is saved, e.g. [a, b, c] with b tapped becomes [b,
				// a, c].
				String item = (String) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("searchStr", item);
				setResult(AppConfig.resultHouseSearch, intent);
				finish();

				searchHistory.remove(position);
				searchHistory.add(0, item);
				historyAdapter.notifyDataSetChanged();
				preferences.edit()
						.putString("search_data",
								JSON.toJSONString(searchHistory)).commit();

			}
		});

	}

	private void initViews() {
		// 设置搜索栏的开始状态
		backLayout = (RelativeLayout) findViewById(R.id.new_search_back);
		searchInput = (ClearEditText) findViewById(R.id.new_search_input);
		searchInput.requestFocus();
		searchButton = (Button) findViewById(R.id.new_search_button);
		clearButton = (Button) findViewById(R.id.new_search_clear);
		searchInput.setHint("请输入小区名或地址");
		historyList = (ListView) findViewById(R.id.search_history_list);

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action submits; returning false lets the editor go on
				// with its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏系统键盘
					((InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					// An empty query is still returned to the caller but is not added to history.
					String input = searchInput.getText().toString().trim();

					Intent intent = new Intent();
					intent.putExtra("searchStr", input);
					// 设置返回数据
					setResult(AppConfig.resultHouseSearch, intent);
					finish();

					if (StringUtils2.isNotEmpty(input)) {
						// At ten entries the oldest (index 9) is dropped before the new one goes
						// in at the front, keeping the size at ten; repeats are not removed, so
						// the same query can appear twice.
						if (searchHistory.size() == 10) {
							searchHistory.remove(9);
						}
						searchHistory.add(0, input);
						historyAdapter.notifyDataSetChanged();
						preferences
								.edit()
								.putString("search_data",
										JSON.toJSONString(searchHistory))
								.commit();
					}
				}
				return false;
			}

		});

	}

	@Override
	public void onPositionSelected(int position) {
		// Deletes the entry at the given position and saves the shortened list.
		if (searchHistory != null && searchHistory.size() > 0) {
			if (searchHistory.size() >= position) {
				searchHistory.remove(position);
				historyAdapter.notifyDataSetChanged();
				preferences
						.edit()
						.putString("search_data",
								JSON.toJSONString(searchHistory))
						.commit();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_search_back:
			finish();
			break;
		case R.id.new_search_button:
			// Same flow as the keyboard search action: return the trimmed query, then record it in
			// history if non-empty.
			String searchStr = searchInput.getText().toString().trim();
			Intent intent = new Intent();
			intent.putExtra("searchStr", searchStr);
			setResult(AppConfig.resultHouseSearch, intent);
			finish();

			if (StringUtils2.isNotEmpty(searchStr)) {
				if (searchHistory.size() == 10) {
					searchHistory.remove(9);
				}
				searchHistory.add(0, searchStr);
				historyAdapter.notifyDataSetChanged();
				preferences.edit()
						.putString("search_data",
								JSON.toJSONString(searchHistory)).commit();
			}
			break;
		case R.id.new_search_clear:
			// Clearing saves an empty JSON array rather than removing the key, so initData later
			// parses it to an empty list.
			if (searchHistory != null && searchHistory.size() > 0) {
				searchHistory.clear();
				historyAdapter.notifyDataSetChanged();
				preferences.edit()
						.putString("search_data",
								JSON.toJSONString(searchHistory)).commit();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
