/*
 * Lets the user pick a city from the list saved in UserStore and returns it to the screen that
 * started this one. The same cities list backs both the CityAdapter and the click handler, so a
 * row's position maps straight to its CityBean. A tapped city is sent back as fastjson text under
 * the "cityBean" extra with RESULT_OK.
 */
package com.bradevik.agency.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.adapter.CityAdapter;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.CityBean;
import com.bradevik.agency.view.TitleBar;

import java.util.ArrayList;

/**
 * 选择城市界面
 */
public class CityChioseActivity extends BaseActivity {
    /**
     * 城市列表
     */
    private ListView listView;
    /**
     * 标题栏
     */
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//must invoke it before setContentView
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_chiose);
        listView = (ListView)findViewById(R.id.city_lv);
        titleBar = (TitleBar)findViewById(R.id.titlebar);
        titleBar.setTitleText("选择城市");
        titleBar.setBackArrowVisibility(View.VISIBLE);
        titleBar.getBackArrow().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // No result is set on this path, so the caller receives RESULT_CANCELED with no
                // data.
                finish();
            }
        });
        // Declared final so the click listener below can read it; the clicked position indexes
        // into this list.
        final ArrayList<CityBean> cities = UserStore.getInstance().getCityList(this);
        //设置适配器
        CityAdapter cityAdapter = new CityAdapter(this,cities);
        listView.setAdapter(cityAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean cityBean = cities.get(position);
                // A null entry ignores the tap and the screen stays open.
                if(cityBean != null){
                    Intent result = new Intent();
                    // The bean travels as a JSON string, so the caller has to parse it back into a
                    // CityBean with fastjson.
                    result.putExtra("cityBean", JSON.toJSONString(cityBean));
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });
    }
}
