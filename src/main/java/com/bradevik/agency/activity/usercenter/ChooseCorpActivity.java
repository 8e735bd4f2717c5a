/*
 * A searchable company picker with a letter index. loadCorps fetches the company list as SortModel
 * objects and gives each a sort letter and pinyin tokens. It then sorts them with
 * SortModelComparator and hands them to SortAdapter. Typing in the search box replaces the
 * adapter's items with filterCorps results, and clearing the box restores the full sortModels
 * list. Tapping a row first saves that company to the user's profile via selectCorp. Only after
 * the server answers code "0" does the screen return the model as the "company" extra.
 */
package com.bradevik.agency.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.activity.usercenter.company.CharacterParser;
import com.bradevik.agency.activity.usercenter.company.PinyinUtil;
import com.bradevik.agency.activity.usercenter.company.SideBar;
import com.bradevik.agency.activity.usercenter.company.SortAdapter;
import com.bradevik.agency.activity.usercenter.company.SortModel;
import com.bradevik.agency.activity.usercenter.company.SortModelComparator;
import com.bradevik.agency.activity.usercenter.company.SortToken;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCorpActivity extends BaseActivity {
	private TitleBar titleBar;
	private ListView listView;
	/**
	 * Holds the full, unfiltered list. It starts empty in initViews, so filtering and the adapter
	 * work before loading finishes.
	 */
	private List<SortModel> sortModels;
	private SortAdapter adapter;
	private EditText searchInput;
	private ImageView clearButton;

	private CharacterParser characterParser;
	private SortModelComparator pinyinComparator;
	private SideBar sideBar;
	private TextView dialogText;
	String chinesePattern = "[\\u4E00-\\u9FA5]+";

	// Upper-case first pinyin letter of the name, or "#" if it is not A-Z
	private String getSortLetter(String name) {
		String sortKey = "#";
		if (name != null) {
			// Takes the first character of characterParser's spelling of the name, upper-cased. A
			// spelling starting with "b" yields "B", and one starting with "3" fails the A-Z test
			// and keeps "#".
			String simpleSpell = characterParser.getSelling(name).substring(0, 1).toUpperCase(Locale.CHINESE);
			if (simpleSpell.matches("[A-Z]")) {
				sortKey = simpleSpell.toUpperCase(Locale.CHINESE);
			}
		}
		return sortKey;
	}

	/**
	 * This updates the user's company on the server before returning it. On a non-"0" code the
	 * screen stays open with no message.
	 */
	private void selectCorp(final SortModel sortModel) {
		RequestParams params = new RequestParams();
		params.put("agency_user_id", UserStore.getInstance().getUserInfo(this).getAgency_user_id());
		params.put("agency_company_id", sortModel.getId());
		HttpHelper.sendRequest("User/updateInformation.html", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				Toast.makeText(ChooseCorpActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
				super.onSuccess(arg0, arg1, arg2);
				try {
					String code = arg2.getString("code");
					if (code.equals("0")) {
						Intent intent = new Intent();
						intent.putExtra("company", sortModel);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				LoadingDialog.show(ChooseCorpActivity.this);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss(ChooseCorpActivity.this);
			}
		});
	}

	// Matches by name, or for non-numeric input also by sort key and pinyin spellings
	private List<SortModel> filterCorps(String filterText) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		// Input starting with a digit, "+" or "/" is matched only against names, after dashes and
		// whitespace are removed. For example, "1 2-3" is searched as "123".
		if (filterText.matches("^([0-9]|[/+]).*")) {
			filterText = filterText.replaceAll("\\-|\\s", "");
			for (SortModel model : sortModels) {
				if (model.name != null && model.name.contains(filterText)) {
					// The result keeps the order of sortModels, so it stays sorted.
					if (!filterDateList.contains(model)) {
						filterDateList.add(model);
					}
				}

			}
		} else {
			// The rest is matched without case against the name, the sort key and both spellings.
			// Because sortKey is a single letter or "#", typing "b" matches every company filed
			// under B.
			for (SortModel sortModel : sortModels) {
				String name = sortModel.name;
				// sortToken is set only for non-null names in loadCorps, so this check also guards
				// the sortToken reads below.
				if (name != null) {
					if (name.toLowerCase(Locale.CHINESE).contains(filterText.toLowerCase(Locale.CHINESE))
							|| sortModel.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "")
									.contains(filterText.toLowerCase(Locale.CHINESE))
							|| sortModel.sortToken.simpleSpell.toLowerCase(Locale.CHINESE)
									.contains(filterText.toLowerCase(Locale.CHINESE))
							|| sortModel.sortToken.wholeSpell.toLowerCase(Locale.CHINESE)
									.contains(filterText.toLowerCase(Locale.CHINESE))) {
						if (!filterDateList.contains(sortModel)) {
							filterDateList.add(sortModel);
						}
					}
				}
			}
		}
		return filterDateList;
	}

	private void loadCorps() {
		HttpHelper.sendRequest("Index/getAgencyCompanyList.html", new RequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				Toast.makeText(ChooseCorpActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
				super.onSuccess(arg0, arg1, arg2);
				try {
					String code = arg2.getString("code");
					if (code.equals("0")) {
						String result = arg2.getString("result");
						if (StringUtils2.isNotEmpty(result)) {
							// Replaces the empty list from initViews. The adapter only sees the
							// new list through setModels below.
							sortModels = JSON.parseArray(result, SortModel.class);
							for (int i = 0; i < sortModels.size(); i++) {
								// A null name still gets sort key "#", but it gets no sort letters
								// or token.
								String name = sortModels.get(i).getName() == null ? null : sortModels.get(i).getName().trim();
								String pinyin = getSortLetter(name);
								sortModels.get(i).setSortKey(pinyin);
								if (name != null) {
									sortModels.get(i).setSortLetters(getSortLetter(name));
									SortToken sortToken = new SortToken();
									sortToken.simpleSpell = PinyinUtil.toPinyinInitials(name.trim());
									sortToken.wholeSpell = PinyinUtil.toPinyin(name.trim());
									sortToken.chName = name;
									sortModels.get(i).setSortToken(sortToken);
								}
							}
							// Sorting and the adapter update are posted to the UI thread, so the
							// adapter never shows an unsorted list.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Collections.sort(sortModels, pinyinComparator);
									adapter.setModels(sortModels);
								}
							});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				LoadingDialog.show(ChooseCorpActivity.this);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss(ChooseCorpActivity.this);
			}
		});
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.choose_company_titlebar);
		titleBar.setTitleText("中介公司");
		titleBar.setBackArrowVisibility(View.VISIBLE);
		titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		clearButton = (ImageView) findViewById(R.id.ivClearText);
		searchInput = (EditText) findViewById(R.id.et_search);
		listView = (ListView) findViewById(R.id.lv_contacts);
		characterParser = CharacterParser.getInstance();
		// Sorting here has no effect because the list is empty; the real sort happens when data
		// arrives.
		sortModels = new ArrayList<SortModel>();
		pinyinComparator = new SortModelComparator();
		Collections.sort(sortModels, pinyinComparator);
		adapter = new SortAdapter(this, sortModels);
		listView.setAdapter(adapter);
	}

	private void bindListeners() {
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchInput.setText("");
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String filterText = searchInput.getText().toString();
				if ("".equals(filterText)) {
					// INVISIBLE hides the clear button but keeps its space in the layout.
					clearButton.setVisibility(View.INVISIBLE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
				if (filterText.length() > 0) {
					List<SortModel> filterDateList = filterCorps(filterText);
					// The cast holds because filterCorps always builds an ArrayList.
					adapter.setModels((ArrayList<SortModel>) filterDateList);
				} else {
					adapter.setModels(sortModels);
				}
				// Scrolls back to the top after each change so the first match is visible.
				listView.setSelection(0);
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Jumps to the first row under the touched letter. -1 means no company has that
				// letter, so the list stays put.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The item is read through the list's adapter instead of by index into sortModels,
				// which would not line up with a filtered list.
				SortModel modal = (SortModel) arg0.getItemAtPosition(arg2);
				selectCorp(modal);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_companys);
		// initViews must run first because it creates sortModels, the adapter and the views that
		// the listeners and the load callback use.
		initViews();
		bindListeners();
		loadCorps();
	}
}
