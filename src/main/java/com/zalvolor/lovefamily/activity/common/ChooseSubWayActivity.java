/*
 * Lets the user choose a subway line and then a station, and returns the choice as display text
 * plus an id string. initData posts to the server, and on success initTwoLevelData fills the left
 * list with a "不限" entry followed by each line. Tapping a line feeds its "sub" array to
 * initThreeLevelData, which fills the right list. Tapping the "不限" line, or any entry in the right
 * list, ends in backActivity. mArray and data must stay aligned with a one-row offset for the
 * header, and mTwoClikedSubWay carries the chosen line into the second click handler.
 */
package com.zalvolor.lovefamily.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.adapter.SubAdapter;
import com.zalvolor.lovefamily.adapter.SubWayAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.SubWay;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseSubWayActivity extends BaseActivity{
	
	private TitleBar mTitleBar;		//标题栏
	private Context mContext;		//上下文环境
	private ListView levelTwoList;	//二级列表 
	private ListView levelThreeList;//三级列表
	private SubWayAdapter mAdapter;
	private List<SubWay> data = null;
	private List<SubWay> data2 = null;
	private SubAdapter subAdapter;
	private JSONArray mArray; 
	private SubWay mTwoClikedSubWay = null;
	
	@Override
	protected void onCreate(Bundle arg0) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		// Reuses the area-picker layout and its list ids for the two subway lists.
		setContentView(R.layout.activity_choose_area);
		BaletooApplication.getInstance().addActivity(this);
		initTitleBar();
		initView();
		initData();
		initEvent();
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.choose_area_titlebar);
		mTitleBar.setTitleText("选择地铁");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Both adapters receive the application context.
		mContext = getApplicationContext();
		levelTwoList = (ListView)findViewById(R.id.area_level_two_list);
		levelThreeList = (ListView) findViewById(R.id.area_level_three_list);
	}
	
	/**
	 * 初始化事件监听
	 */
	private void initEvent() {
		levelTwoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked line is remembered for the station click, which prefixes the line's
				// name to the result and, for a "不限" station, its id as well.
				mTwoClikedSubWay = data.get(position);
				// Row 0 is the header built by getNoLimitSubWay(0); picking it returns "不限" with
				// id "0" right away.
				if(data.get(position).getId() == 0){
					backActivity(data.get(position).getName(), String.valueOf(data.get(position).getId()));
				}
				try {
					JSONArray mArray2 = mArray.getJSONObject(position-1).getJSONArray("sub");//position-1,是因为有一个头部，也就是“不限”条目
					initThreeLevelData(mArray2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		levelThreeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The text is the line name, then a space, then the station name; for example, a
				// line named A and a station named B give "A B".
				StringBuffer stringBuffer = new StringBuffer(mTwoClikedSubWay.getName());
				stringBuffer.append(" ");
				stringBuffer.append(data2.get(position).getName());
				String subway_id = String.valueOf(data2.get(position).getId());
				if(data2.get(position).getId() == 0){
					subway_id = String.valueOf(mTwoClikedSubWay.getId()) + "," + subway_id;
				}else{
					subway_id = String.valueOf(data2.get(position).getId());
				}
				backActivity(stringBuffer.toString(),subway_id);
			}
		});
	}
	
	
	
	/**
	 * Hands the name and id back under subway and subway_id with RESULT_OK, then closes the
	 * activity.
	 */
	protected void backActivity(String name,String id) {
		Intent intent = new Intent();
		intent.putExtra("subway", name);
		intent.putExtra("subway_id", id);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 下载数据
	 */
    private void initData() {
		HttpUtil.post("/Index/getSubwayList.html", null, new JsonResponse(this){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {				
				super.onSuccess(statusCode, headers, response);
				try {
					// code is compared as a string; any value other than "0" leaves both lists
					// empty and shows a message.
					if(response.getString("code").equals("0")){
						// The raw array is kept so a later line click can read that line's sub
						// array.
						mArray = response.getJSONArray("result");
						initTwoLevelData(mArray);	
					}else{
						Toast.makeText(ChooseSubWayActivity.this, "获取地铁数据失败,稍后试试吧", Toast.LENGTH_SHORT).show();
					}											
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});		
		
	}

    /**
     * 获取二级列表数据
     */
	private void initTwoLevelData(JSONArray mSubwayArray) {
		// Index 0 is always the "不限" header, so line i of the server array sits at index i+1 when
		// every entry parses.
		data = new ArrayList<SubWay>();
		data.add(getNoLimitSubWay(0));
		JSONArray mListedArray = new JSONArray();
		for (int i = 0; i <mSubwayArray.length(); i++) {
			try {
				JSONObject jsonObject = mSubwayArray.getJSONObject(i);
				String name = jsonObject.getString("name");			
				SubWay subWay = new SubWay(name);
				int id = jsonObject.getInt("id");
				subWay.setId(id);
				data.add(subWay);
				// Only entries that parsed are copied, and mArray is replaced with this copy
				// below. A skipped entry therefore drops out of both lists, and position-1 still
				// finds the matching line.
				mListedArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		mArray = mListedArray;
		mAdapter = new SubWayAdapter(mContext, data);
		levelTwoList.setAdapter(mAdapter);
		
	}

	protected SubWay getNoLimitSubWay(int id) {
		SubWay mNoLimitsubWay = new SubWay();
		mNoLimitsubWay.setId(id);
		mNoLimitsubWay.setName("不限");
		return mNoLimitsubWay;
	}

	/**
	 * 获取第三级列表数据
	 */
	private void initThreeLevelData(JSONArray mSubwayArray) {
			// Rebuilt on every line click, again with a "不限" row of id 0 first; any entry missing
			// a name or id is skipped.
			data2 = new ArrayList<SubWay>();
			data2.add(getNoLimitSubWay(0));
			for (int i = 0; i <mSubwayArray.length(); i++) {
				try {
					JSONObject jsonObject = mSubwayArray.getJSONObject(i);
					String name = jsonObject.getString("name");
					int id = jsonObject.getInt("id");
					SubWay subWay = new SubWay(name);
					subWay.setId(id);
					data2.add(subWay);
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
			subAdapter = new SubAdapter(mContext, data2);
			levelThreeList.setAdapter(subAdapter);
			
		}
}
