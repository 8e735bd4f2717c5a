/*
 * Lets the user type a keyword and lists matching houses from the agency user's own house list. An
 * editor action on the input calls searchForHouse, which posts the keyword together with the
 * cached user's id. On a response with code "0", the result array is parsed into data, which the
 * adapter displays and the item-click handler reads by position. A non-empty list shows the list
 * view and hides the blank page; otherwise the blank page is shown. Tapping a row opens the house
 * detail screen with that row and closes this screen.
 */
package com.zalvolor.lovefamily.activity.house;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.adapter.SwipHouseListAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.InputTools;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索房源
 */
public class SearchHouseActivity extends BaseActivity implements TextView.OnEditorActionListener {
	private EditText mEditText;
	private ListView mListView;
	private TitleBar mTitleBar;
	private SwipHouseListAdapter mAdapter;
	private List<AgencyHouse> data = new ArrayList<AgencyHouse>();
	private UserInfo user;
	private RelativeLayout blankPage;

	/**
	 * Treats each img src as a drawable resource id, so the source must be a decimal integer or
	 * parseInt throws NumberFormatException. The drawable is drawn at 40x40 pixels.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int rId = Integer.parseInt(source);
			Drawable drawable = getResources().getDrawable(rId);
			drawable.setBounds(0, 0, 40, 40);
			return drawable;
		}
	};

	// 生命周期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_house);
		BaletooApplication.getInstance().addActivity(this);
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.search_house_titlebar);
		mTitleBar.setTitleText("搜索房源");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.setRightButtonVisibility(View.VISIBLE);
		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initViews() {
		blankPage = (RelativeLayout) findViewById(R.id.serarch_no_content_page);
		mEditText = (EditText) findViewById(R.id.search_house_edittext);
		mListView = (ListView) findViewById(R.id.search_result_listview);
		// The img src is the resource id of R.drawable.search_icon written as a number, which
		// imageGetter parses back into that drawable.
		mEditText.setHint(Html
				.fromHtml("<img src=\"" + R.drawable.search_icon + "\" /> 根据关键词搜索", imageGetter, null));
		mEditText.setGravity(Gravity.CENTER);
		mEditText.setBackgroundResource(R.drawable.edittext_bg);
		mEditText.setOnEditorActionListener(this);
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		// Focusing the field and showing the keyboard lets the user type straight away on opening.
		mEditText.requestFocus();
		mEditText.performClick();
		InputTools.ShowKeyboard(mEditText);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchHouseActivity.this, AgencyHouseinfoActivity.class);
				Bundle bundle = new Bundle();
				// data is the list from the latest successful search, the same one handed to the
				// adapter, so position indexes the row that was tapped.
				bundle.putSerializable("house_info", data.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing here means going back from the detail screen does not return to this
				// search screen.
				finish();
			}
		});
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action with non-empty text starts a search, because actionId is not checked.
		// Empty input is ignored.
		if (v.getText() != null && v.getText().length() > 0) {
			searchForHouse(v.getText().toString());
		}
		// Returning false leaves the action unconsumed, so the default editor handling still runs.
		return false;
	}

	private void searchForHouse(String text) {
		// The user is read from the cache on every search; its id is sent as agency_user_id.
		user = UserCache.getInstance().getUser(this);
		RequestParams params = new RequestParams();
		params.put("v", "1.34");
		params.put("from", "3");
		params.put("agency_user_id", user.getId());
		params.put("searchStr", text);

		HttpUtil.post("Agency20/AgencyHouse/getMyHouseList.html", params, new JsonResponse(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only code "0" updates the screen; any other code leaves the previous results
					// showing.
					if (response.getString("code").equals("0")) {
						String result = response.getString("result");
						Log.e("list data", result);
						if (Util.checknotNull(result)) {
							// data is replaced with a new list, not refilled, so the click handler
							// reads the new rows from then on.
							data = JSON.parseArray(result, AgencyHouse.class);
							if (data != null && data.size() > 0) {
								blankPage.setVisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
								// The adapter is built on the first non-empty result; later
								// results go through setList.
								if (mAdapter == null) {
									mAdapter = new SwipHouseListAdapter(SearchHouseActivity.this, data, false,
											null, false, false);
									mListView.setAdapter(mAdapter);
								} else {
									mAdapter.setList(data);
								}

							} else {
								blankPage.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							}
						} else {
							blankPage.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					// On a malformed response the exception is only printed, and the view keeps
					// its previous state.
					e.printStackTrace();
				}
			}
		});
	}

}
