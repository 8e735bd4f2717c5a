/*
 * Lets the user pick an agency company from a list fetched from the server and hands the choice
 * back to the caller. onCreate builds the title bar and list listener first, then posts the
 * request; a successful reply fills data and attaches a new adapter. Tapping a row returns that
 * company as the "company" extra with RESULT_OK and closes the screen, so the caller receives it
 * only if it started this screen for a result.
 */
package com.zalvolor.lovefamily.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.adapter.CompanyAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.AgencyCompany;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCompanyActivity extends BaseActivity{
	private TitleBar mTitleBar;
	private ListView mListView;
	private CompanyAdapter mAdapter;
	private List<AgencyCompany> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_company);
		BaletooApplication.getInstance().addActivity(this);
		initViews();
		initData();
	}

	private void initViews() {
		mTitleBar = (TitleBar) findViewById(R.id.choose_company_titlebar);
		mTitleBar.setTitleText("中介公司");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChooseCompanyActivity.this.finish();
			}
		});
		mListView = (ListView) findViewById(R.id.choose_company_listview);
		// Rows exist only after a successful reply sets data and the adapter together, so position
		// always indexes into a filled data list.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The cast requires AgencyCompany to be Serializable; otherwise putExtra is never
				// reached and a ClassCastException is thrown.
				intent.putExtra("company", (Serializable) data.get(position));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
	private void initData() {
		RequestParams params = new RequestParams();
		params.put("v", Util.getVersionCode(this));
		params.put("from", "3");
		HttpUtil.post("Agency/Index/getAgencyCompanyList.html", params, new JsonResponse(this){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only code "0" with a non-empty result fills the list; any other reply leaves
					// the list empty, and since this request sets no onFinish, nothing else on
					// screen changes.
					if(response.getString("code").equals("0")){
						String result=response.getString("result");
						if(Util.checknotNull(result)){
							// Each successful reply replaces data and builds a fresh adapter
							// instead of updating an existing one.
							data=JSON.parseArray(result, AgencyCompany.class);
							mAdapter = new CompanyAdapter(ChooseCompanyActivity.this, data);
							mListView.setAdapter(mAdapter);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
