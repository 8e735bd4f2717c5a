/*
 * Shows a two-level picker and returns the chosen text and id to the caller with RESULT_OK.
 * Level-two rows come from a JSON array of objects with "name", "id" and a "sub" array, and
 * tapping one fills the level-three list from its "sub". The array is read from a
 * SharedPreferences cache, or fetched from the server and cached when no cached string exists.
 * Both lists start with a "不限" row of id 0, which puts each list position one above its JSON
 * index, so subWayJsonArray is kept aligned with levelTwoItems.
 */
package com.bradevik.agency.activity.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.adapter.SubWayAdapter;
import com.bradevik.agency.adapter.DistrictSubWayAdapter;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.bean.SubWay;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.TitleBar;
import com.bradevik.agency.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseSubWayActivity extends BaseActivity {
	private Context context;
	private TitleBar titleBar;
	// 二级、三级地铁列表
	private ListView levelTwoList, levelThreeList;
	private SubWayAdapter levelThreeAdapter;
	private DistrictSubWayAdapter levelTwoAdapter;
	/**
	 * Index 0 of each list is the 不限 row, and index i ≥ 1 of levelTwoItems matches JSON object i -
	 * 1. levelThreeItems stays null until the first level-two tap.
	 */
	private List<SubWay> levelTwoItems = null, levelThreeItems = null;
	/**
	 * Set on every level-two tap before level three is bound. It is therefore never null when a
	 * level-three row can be tapped.
	 */
	private SubWay selectedLevelTwo = null;
	/**
	 * After bindLevelTwo it holds only the objects that parsed, so it lines up with levelTwoItems.
	 */
	private JSONArray subWayJsonArray;
	private SharedPreferences prefs4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_area);
		initTitleBar();
		initViews();
		// initViews must run first because binding uses context and levelTwoList. loadSubWayData
		// also opens prefs4, which saveCache needs later.
		loadSubWayData();
		setListeners();
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.choose_area_titlebar);
		titleBar.setTitleText("选择地铁");
		titleBar.setBackArrowVisibility(View.VISIBLE);
		titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		context = this;
		levelTwoList = (ListView) findViewById(R.id.area_level_two_list);
		levelThreeList = (ListView) findViewById(R.id.area_level_three_list);
	}

	// 为列表控件设置监听
	private void setListeners() {
		// 二级点击
		levelTwoList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				selectedLevelTwo = levelTwoItems.get(arg2);
				// 如果用户点击的是不限项目
				if (levelTwoItems.get(arg2).getId() == 0) {
					finishWithResult(levelTwoItems.get(arg2).getName(), String.valueOf(levelTwoItems.get(arg2).getId()));
				}
				try {
					// Shifted by one for the 不限 row, so tapping position 3 reads the "sub" array
					// of JSON object 2.
					JSONArray threeItems = subWayJsonArray.getJSONObject(arg2 - 1).getJSONArray("sub");
					bindLevelThree(threeItems);
				} catch (JSONException e) {
					e.printStackTrace();
				} // 需减1，因为添加了一个不限
			}
		});
		// 三级点击
		levelThreeList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Joins the level-two and level-three names with a space. For example, level two
				// "A" with level three "B" gives "A B".
				StringBuffer strBuffer = new StringBuffer(selectedLevelTwo.getName()).append(" ")
						.append(levelThreeItems.get(position).getName());
				String levelThreeId = String.valueOf(levelThreeItems.get(position).getId());
				String combined_id = "";
				// For example, level-two id 5 with the 不限 row gives "5,0", while a station row
				// with id 12 gives "12".
				if (levelThreeItems.get(position).getId() == 0) {// 用户点击的是不限，带上二级的id
					combined_id = String.valueOf(selectedLevelTwo.getId()) + "," + levelThreeId;
				} else {
					combined_id = String.valueOf(levelThreeItems.get(position).getId());
				}
				finishWithResult(strBuffer.toString(), combined_id);
			}
		});
	}

	private void loadSubWayData() {
		prefs4 = getSharedPreferences("SUBWAY_CACHE", Context.MODE_PRIVATE);
		// A non-empty cached string means no network request is made. A cached string that fails
		// to parse leaves the lists unbound.
		String jsonData = prefs4.getString("SUBWAY_CACHE", null);
		if (StringUtils2.isNotEmpty(jsonData)) {
			try {
				subWayJsonArray = new JSONArray(jsonData);
				bindLevelTwo(subWayJsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			fetchSubWayList();
		}
	}

	// 将不限的二级选项加进去并绑定到二级列表
	private void bindLevelTwo(JSONArray subWayJsonArray) {
		levelTwoItems = new ArrayList<SubWay>();
		levelTwoItems.add(createUnlimitedItem(0));// 添加不限项目
		// Objects missing "name" or "id" are skipped in both levelTwoItems and listedArray, which
		// keeps positions aligned. For example, if object 1 of 3 fails, the list has 不限 plus 2
		// rows and listedArray holds 2 objects.
		JSONArray listedArray = new JSONArray();
		for (int i = 0; i < subWayJsonArray.length(); i++) {
			try {
				JSONObject jsonObject = subWayJsonArray.getJSONObject(i);
				String subWayName = jsonObject.getString("name");
				SubWay subWay = new SubWay(subWayName);
				subWay.setId(jsonObject.getInt("id"));
				levelTwoItems.add(subWay);
				listedArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Replaces the field so that level-two taps index the filtered array.
		this.subWayJsonArray = listedArray;
		// 绑定到列表
		levelTwoAdapter = new DistrictSubWayAdapter(context, levelTwoItems);
		levelTwoList.setAdapter(levelTwoAdapter);
	}

	// 将不限的三级选项加进去并绑定到适配器
	private void bindLevelThree(JSONArray threeItems) {
		levelThreeItems = new ArrayList<SubWay>();
		levelThreeItems.add(createUnlimitedItem(0));// 添加不限项目
		// Entries lacking a name or id are skipped. Level-three positions are never mapped back to
		// JSON, so no alignment is needed here.
		for (int i = 0; i < threeItems.length(); i++) {
			try {
				JSONObject jsonObject = threeItems.getJSONObject(i);
				String subWayName = jsonObject.getString("name");
				int subWayId = jsonObject.getInt("id");
				SubWay subWay = new SubWay(subWayName);
				subWay.setId(subWayId);
				levelThreeItems.add(subWay);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		levelThreeAdapter = new SubWayAdapter(context, levelThreeItems);
		levelThreeList.setAdapter(levelThreeAdapter);
	}

	private void saveCache(JSONArray jsonArray) {
		String jsonData = jsonArray.toString();
		// Stores the raw server array, and filtering happens again on every bind. commit writes
		// synchronously before returning.
		prefs4.edit().putString("SUBWAY_CACHE", jsonData).commit();
	}

	private void fetchSubWayList() {
		HttpHelper.sendRequest("/Index/getSubwayList.html", null, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(context, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only the string "0" in "code" counts as success. A missing "code" or
					// "result" throws JSONException, which is caught below.
					if (response.getString("code").equals("0")) {
						subWayJsonArray = response.getJSONArray("result");
						// The array is cached before binding, so the next open of this screen
						// skips the network.
						saveCache(subWayJsonArray);
						bindLevelTwo(subWayJsonArray);
					} else {
						Toast.makeText(context, "获取地铁数据失败,稍后试试吧", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// The loading dialog stays up from request start until onFinish, on success and on
				// failure alike.
				LoadingDialog.show(context);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss(context);
			}
		});
	}

	// 将用户选择的地铁以Intent的方式返回上一个Activity
	protected void finishWithResult(String subway, String selectedId) {
		Intent intent = new Intent();
		intent.putExtra("subway", subway);
		intent.putExtra("subway_id", selectedId);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Every caller here passes 0, which is the id both click handlers test for the 不限 row.
	 */
	protected SubWay createUnlimitedItem(int id) {
		SubWay unlimitedItem = new SubWay();
		unlimitedItem.setId(id);
		unlimitedItem.setName("不限");
		return unlimitedItem;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

}
