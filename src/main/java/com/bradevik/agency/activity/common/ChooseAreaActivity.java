/*
 * Lets the user pick a region in two levels and returns the choice to the calling activity.
 * onCreate sets up the title bar and both lists, requests the second-level areas and wires the
 * click handlers. Each loaded list starts with a synthetic "不限" entry whose id and parent id are
 * both "0". Picking that entry at the second level returns at once, while any other second-level
 * pick loads its third-level areas. A third-level pick builds the combined name and id and returns
 * them. selectedArea carries the second-level choice from one click handler to the other.
 */
package com.bradevik.agency.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.adapter.LevelThreeAreaAdapter;
import com.bradevik.agency.adapter.LevelTwoAreaAdapter;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.TitleBar;
import com.bradevik.agency.view.greendao.District2;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择区域
 */
public class ChooseAreaActivity extends BaseActivity {
    /** 自定义标题栏 */
    private TitleBar titleBar;
    private ListView levelTwoList;
    private ListView levelThreeList;
    private ArrayList<District2> levelTwoItems;
    private ArrayList<District2> levelThreeItems;
    private LevelTwoAreaAdapter levelTwoAdapter;
    private LevelThreeAreaAdapter levelThreeAdapter;
    /**
     * Set by the second-level click. The third-level click reads it to prefix the returned name
     * and to build the id for the "不限" case.
     */
    private District2 selectedArea;
    private StringBuilder selectedText = new StringBuilder();
    private int selectedIndex = -1;
    private int pendingIndex = -1;
    /**
     * 初始化自定义标题栏
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.choose_area_titlebar);
        titleBar.setTitleText("选择区域");
        titleBar.setBackArrowVisibility(View.VISIBLE);
        /* 后退按钮的点击事件 */
        titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseAreaActivity.this.finish();
            }
        });
    }
    /**
     * 初始化二、三级区域的ListView控件
     */
    private void initListViews(){
        levelTwoList = (ListView)findViewById(R.id.area_level_two_list);
        levelThreeList = (ListView)findViewById(R.id.area_level_three_list);
    }
    /**
     * 创建"不限"选项
     */
    private District2 createAllOption() {
        // Both ids are "0", which the click handlers use to recognise this entry. The loaders
        // always insert it at position 0.
        District2 optionAll = new District2();
        optionAll.setId("0");
        optionAll.setParentId("0");
        optionAll.setName("不限");
        return optionAll;
    }
    /**
     * 加载二级区域
     */
    private void loadLevelTwo() {
        // Asks for level 2 under area_id "1" and also sends the app version name and from "3". The
        // third-level request sends neither of these.
        RequestParams params = new RequestParams();
        params.put("v", StringUtils2.getVersionName(this));
        params.put("from", "3");
        params.put("level","2");
        params.put("area_id", "1");
        HttpHelper.sendRequest("Index/getAreaList.html", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only code "0" counts as success. Any other code, or an empty result string,
                    // leaves the list without an adapter. A JSONException from a missing field is
                    // logged and ignored.
                    if (response.getString("code").equals("0")) {
                        String areaList = response.getString("result");
                        if (StringUtils2.isNotEmpty(areaList)) {
                            levelTwoItems = new ArrayList<District2>();
                            District2 optionAll = createAllOption();
                            levelTwoItems.add(optionAll);
                            // fastjson maps each element of the result array onto District2 and
                            // appends it after the "不限" entry.
                            levelTwoItems.addAll(JSON.parseArray(areaList, District2.class));

                            if (levelTwoItems != null && levelTwoItems.size() > 0) {
                                levelTwoAdapter = new LevelTwoAreaAdapter(ChooseAreaActivity.this, levelTwoItems);
                                levelTwoList.setAdapter(levelTwoAdapter);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is shown when the request starts and dismissed in onFinish,
                // which runs once the request has ended.
                LoadingDialog.show(ChooseAreaActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(ChooseAreaActivity.this);
            }
        });
    }
    /**
     * 加载三级区域
     * @param  twoLevelAreaId 二级区域ID
     */
    private void loadLevelThree(String twoLevelAreaId) {
        // Empties the current third-level list before the request, so entries from the previous
        // second-level area do not stay visible while new ones load or if the request fails.
        if (levelThreeAdapter != null) {
            levelThreeItems = new ArrayList<District2>();
            levelThreeAdapter.setAreas(levelThreeItems);
            levelThreeAdapter.notifyDataSetChanged();
        }
        RequestParams params = new RequestParams();
        params.put("level", "3");
        params.put("area_id", twoLevelAreaId);
        HttpHelper.sendRequest("Index/getAreaList.html", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("code").equals("0")) {
                        String areaList = response.getString("result");
                        if (StringUtils2.isNotEmpty(areaList)) {
                            levelThreeItems = new ArrayList<District2>();
                            District2 optionAll = createAllOption();
                            levelThreeItems.add(optionAll);
                            levelThreeItems.addAll(JSON.parseArray(areaList, District2.class));

                            if (levelThreeItems != null && levelThreeItems.size() > 0) {
                                // The adapter is created on the first successful load and reused
                                // afterwards, with its data swapped and refreshed.
                                if (levelThreeAdapter == null) {
                                    levelThreeAdapter = new LevelThreeAreaAdapter(levelThreeItems, ChooseAreaActivity.this);
                                    levelThreeList.setAdapter(levelThreeAdapter);
                                } else {
                                    levelThreeAdapter.setAreas(levelThreeItems);
                                    levelThreeAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog.show(ChooseAreaActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(ChooseAreaActivity.this);
            }
        });
    }

    /**
     * Hands the name and id back as the "area_name" and "area_id" extras with RESULT_OK and closes
     * the activity.
     */
    private void returnSelectedArea(String areaName,String areaId){
        Intent intent = new Intent();
        intent.putExtra("area_name",areaName);
        intent.putExtra("area_id",areaId);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
    private void bindListeners(){
        levelTwoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                District2 area = levelTwoItems.get(position);
                // Resets the running text to this area's name plus a space, so a later third-level
                // pick can append to it.
                selectedText.delete(0,selectedText.length());
                selectedText.append(area.getName()+" ");
                selectedArea = levelTwoItems.get(position);
                // The "不限" entry at this level returns name "不限" and id "0" directly, without
                // loading a third level.
                if(area.getId().equals("0") && area.getParentId().equals("0")){
                    returnSelectedArea(area.getName(),area.getId());
                }else if (area != null && StringUtils2.isNotEmpty(area.getId())) {
                    loadLevelThree(area.getId());
                }
            }
        });
        levelThreeList.setOnItemClickListener(new  AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                District2 area = levelThreeItems.get(position);
                if(area != null && StringUtils2.isNotEmpty(area.getName()) && !area.getId().equals("0")){
                    selectedText.append(area.getName());
                }
                // The combined name is the second-level name, a space, then the third-level name.
                // For example, "A" and "B" give "A B".
                String areaName = selectedArea.getName()+" "+ levelThreeItems.get(position).getName();
                // Picking "不限" at the third level returns the second-level id joined with "0",
                // such as "12,0" for second-level id "12". Any other pick returns only the
                // third-level id.
                String areaId = levelThreeItems.get(position).getId().equals("0")?
                        selectedArea.getId()+","+levelThreeItems.get(position).getId():levelThreeItems.get(position).getId();
                returnSelectedArea(areaName,areaId);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_area);
        // 初始化自定义标题栏
        initTitleBar();
        // The lists must be looked up before loadLevelTwo, whose callback sets the adapter on
        // levelTwoList.
        initListViews();
        loadLevelTwo();
        bindListeners();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume so MobclickAgent records how long this screen is in the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
