/*
 * A screen that loads the list of agency companies and returns the one the user taps. onCreate
 * wires the views and then requests the list. The JSON "result" string is parsed into
 * AgencyCompany objects and shown through AgencyCompanyAdapter. The companies field is filled by
 * the response handler and read by the row click listener. The chosen company goes back to the
 * caller as a Serializable "company" extra with RESULT_OK.
 */
package com.bradevik.agency.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.adapter.AgencyCompanyAdapter;
import com.bradevik.agency.config.bean.AgencyCompany;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.TitleBar;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCompanyActivity extends BaseActivity {
	private TitleBar titleBar;
	/**
	 * Stays null until a successful response arrives. The list has no adapter, and so no rows to
	 * click, until it is filled.
	 */
	private List<AgencyCompany> companies;
	private AgencyCompanyAdapter adapter;
	private ListView companyList;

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
		companyList = (ListView) findViewById(R.id.choose_company_listview);
		companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent();
				// The row position indexes companies directly, because the adapter is built from
				// this same list. The cast needs the AgencyCompany instance to be Serializable at
				// runtime.
				intent.putExtra("company", (Serializable) companies.get(arg2));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	private void loadCompanies() {
		RequestParams params = new RequestParams();
		HttpHelper.sendRequest("Index/getAgencyCompanyList.html", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				Toast.makeText(ChooseCompanyActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
				super.onSuccess(arg0, arg1, arg2);
				try {
					String code = arg2.getString("code");
					// A non-"0" code is ignored without a message and leaves the list empty.
					if (code.equals("0")) {
						String result = arg2.getString("result");
						// An empty result also leaves the list without an adapter.
						if (StringUtils2.isNotEmpty(result)) {
							companies = JSON.parseArray(result, AgencyCompany.class);
							adapter = new AgencyCompanyAdapter(ChooseCompanyActivity.this, companies);
							companyList.setAdapter(adapter);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				LoadingDialog.show(ChooseCompanyActivity.this);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss(ChooseCompanyActivity.this);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_company);
		initViews();
		// This comes after initViews because the success handler sets the adapter on companyList.
		loadCompanies();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the loading dialog from staying up while the screen is paused; onFinish also
		// dismisses it.
		LoadingDialog.dismiss(this);
	}
}
