/*
 * Provides a two-level area picker that hands the chosen area back to its caller. Level-two areas
 * load when the activity starts. Tapping one loads its level-three children into the second list,
 * and tapping a child returns a name and an id through returnData. Each list starts with a
 * generated 不限 entry whose id and fid are "0". levelTwoClicked holds the current level-two choice,
 * and level-three replies for any other id are dropped.
 */
package com.zalvolor.lovefamily.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.adapter.LevelThreeAreaAdapter;
import com.zalvolor.lovefamily.adapter.LevelTwoAreaAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.District;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择区域Activity
 */
public class ChooseAreaActivity extends BaseActivity {
	private TitleBar mTitleBar;
	private ListView levelTwoList;
	private ListView levelThreeList;
	private LevelThreeAreaAdapter level3Adapter;
	private LevelTwoAreaAdapter level2Adapter;
	
	private ArrayList<District> levelTwoData;
	private ArrayList<District> levelThreeData;
	
	// 记录选择地区名
	private StringBuilder sb = new StringBuilder();
	// 二级城区点击项
	private District levelTwoClicked;
	
	private int currentArea = -1;
	private int lastArea = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_area);
        BaletooApplication.getInstance().addActivity(this);
        
        initTitleBar();
        initViews();
        // The level-two request is sent once at creation; the list stays empty until its reply
        // sets the adapter.
        grabLevel2Data();
        initEvent();
	}

	
	/**
	 * 初始化各组件点击事件
	 */
	private void initEvent() {
		levelTwoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Positions index levelTwoData, where index 0 is the generated 不限 entry.
				District district = levelTwoData.get(position);
				sb.delete(0, sb.length());
				sb.append(district.getName() + " ");

				levelTwoClicked = levelTwoData.get(position);
				
				// Picking 不限 at level two returns at once with area_id "0" and sends no
				// level-three request.
				if(district.getId().equals("0")&&district.getFid().equals("0")){
					returnData(district.getName(), district.getId());
				}
				else if (district != null && Util.checknotNull(district.getId())) {
					// The old children are cleared before the request, so they are not shown while
					// the new list loads. This applies only once the adapter exists.
					levelThreeData = new ArrayList<District>();
					if (level3Adapter != null) {
						level3Adapter.setData(levelThreeData);
						level3Adapter.notifyDataSetChanged();
					}
					getLevel3Data(district.getId());
				}
			}
		});

		levelThreeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Index 0 here is again the generated 不限 entry.
				District district = levelThreeData.get(position);
				
				if(district !=null && Util.checknotNull(district.getName())&&!district.getId().equals("0")){
					sb.append(district.getName());
				}
				
				// The display name joins both levels with a space, for example "<level-two name>
				// 不限".
				String name = levelTwoClicked.getName() + " "
						+ levelThreeData.get(position).getName();
				String twoid;
				// 选择“不限”时回传二级id与三级id
				if(levelThreeData.get(position).getId().equals("0")){
					twoid=levelTwoClicked.getId()+","+levelThreeData.get(position).getId();
				}else{
					twoid=levelThreeData.get(position).getId();
				}
				
				returnData(name, twoid);
			}
		});
	}


	private void initTitleBar() {
		mTitleBar=(TitleBar) findViewById(R.id.choose_area_titlebar);
		mTitleBar.setTitleText("选择区域");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		
		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	private void initViews() {
		levelTwoList=(ListView) findViewById(R.id.area_level_two_list);
		levelThreeList=(ListView) findViewById(R.id.area_level_three_list);
	}
	
	/**
	 * 生成不限区域
	 * @return
	 */
	private District getNoLimitDistrict(){
		// A new object is built on each call, so each list gets its own 不限 entry.
		District mDistrict=new District();
		mDistrict.setId("0");
		mDistrict.setFid("0");
		mDistrict.setName("不限");
		return mDistrict;
	}
	
	/**
	 * 请求二级地区数据
	 */
	private void grabLevel2Data(){
		RequestParams params = new RequestParams();
		params.put("v", Util.getVersionCode(this));
		params.put("from", "3");
		// The level-two request asks for level "2" under area_id "1".
		params.put("level", "2");
		params.put("area_id", "1");
		
		HttpUtil.post("Agency/Index/getAreaList.html", params, new JsonResponse(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getString("code").equals("0")) {
						Log.e("result", response.getString("result"));
						String result=response.getString("result");
						if(Util.checknotNull(result)){
							// The list is rebuilt with 不限 first and the parsed entries after it,
							// so it always holds at least one item.
							levelTwoData=new ArrayList<District>();
							District mDistrict=getNoLimitDistrict();
							levelTwoData.add(mDistrict);
							// fastjson maps the result's JSON array into District objects.
							levelTwoData.addAll(JSON.parseArray(result, District.class));
							Log.e("levelTwoData", levelTwoData.toString());
							if(levelTwoData!=null&&levelTwoData.size()>0){
								level2Adapter=new LevelTwoAreaAdapter(ChooseAreaActivity.this, levelTwoData);
								levelTwoList.setAdapter(level2Adapter);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 获取三级地区列表数据
	 * @param level3Id
	 */
	private void getLevel3Data(final String level3Id) {
		RequestParams params = new RequestParams();
		params.put("v", Util.getVersionCode(this));
		params.put("from", "3");
		params.put("level", "3");
		params.put("area_id", level3Id);

		HttpUtil.post("Agency/Index/getAreaList.html", params,
				new JsonResponse(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// The guard drops stale replies. If A is tapped, then B, and A's reply
						// arrives last, level3Id A differs from B's id and the reply is ignored.
						if (levelTwoClicked == null || !level3Id.equals(levelTwoClicked.getId())) {
							return;
						}
						try {
							if (response.getString("code").equals("0")) {
								String result = response.getString("result");
								Log.e("result222", response.getString("result"));
								if(Util.checknotNull(result)){
									levelThreeData=new ArrayList<District>();
									District mDistrict=getNoLimitDistrict();
									levelThreeData.add(mDistrict);
									levelThreeData.addAll(JSON.parseArray(result, District.class));
									
									if(levelThreeData!=null&&levelThreeData.size()>0){
										// The adapter is created on the first reply and reused
										// with setData after that.
										if(level3Adapter ==null){
											level3Adapter=new LevelThreeAreaAdapter(levelThreeData, ChooseAreaActivity.this);
											levelThreeList.setAdapter(level3Adapter);
										}else{
											level3Adapter.setData(levelThreeData);
											level3Adapter.notifyDataSetChanged();
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * 回传地区信息
	 * @param name 地区名称
	 * @param id 地区ID
	 */
	private void returnData(String name, String id) {
		Intent intent = new Intent();
		intent.putExtra("area_name", name);
		intent.putExtra("area_id", id);
		// RESULT_OK is what AddCommunityActivity checks before reading area_id and area_name.
		setResult(RESULT_OK, intent);
		finish();
	}
}
