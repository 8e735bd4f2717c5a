/*
 * Shows one list of name-and-id entries and returns the tapped entry to the caller. Depending on
 * the "from" extra, the list holds provinces, cities or banks. onCreate finds the views, then
 * handleIntent picks the source. Provinces come from built-in arrays, while cities and banks come
 * from server requests whose callbacks fill banks and replace the adapter. All three kinds are
 * stored as Bank objects. One click handler returns the tapped entry's name and id as "bank_name"
 * and "bank_id". Without a "from" extra nothing is loaded and the list stays empty.
 */
package com.bradevik.agency.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.adapter.BankAdapter;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.bean.Bank;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择银行
 */
public class ChooseBankActivity extends BaseActivity {

	/** 自定义标题栏 */
	private TitleBar titleBar;
	/** 银行列表 */
	private ListView listView;
	/** 银行列表适配器 */
	private BankAdapter bankAdapter;
	/** 银行列表 */
	private List<Bank> banks = null;
	/** JSON数据 */
	private JSONArray result;
	/** 标记:列表类型(省份/城市/银行) */
	private String from;
	/** 选中的银行实体 */
	private Bank selectedBank = null;
	/** 上下文句柄 */
	private Context context;
	private Handler handler = new Handler();

	/** 方法:加载城市列表 */
	private void loadCities(String provinceId) {
		// Requests the cities under one province code. On code "0" the result array is bound with
		// each entry's "code" field as its id.
		RequestParams params = new RequestParams();
		params.put("parent_code", provinceId);
		HttpHelper.sendRequest("UserAccount/SelectCity.html", params,new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable t) {
						super.onFailure(statusCode, headers, responseString, t);
						Toast.makeText(context, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getString("code").equals(
									"0")) {
								result = response.getJSONArray("result");
								bindBanksByCode(result);
							}
							// The server's msg is toasted whenever it is non-empty, whether or not
							// the code was "0".
							String msg = response.getString("msg");
							if (StringUtils2.isNotEmpty(msg)) {
								StringUtils2.showToast(context, "" + msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/** 方法:绑定城市CODE */
	private void bindBanksByCode(JSONArray result) {
		// Builds entries from the name and code fields. An element missing either field is logged
		// and skipped, and the rest are still added. Each call replaces the old adapter with a new
		// one.
		banks = new ArrayList<Bank>();
		for (int i = 0; i < result.length(); i++) {
			try {
				JSONObject object = result.getJSONObject(i);
				Bank mBank = new Bank(object.getString("name"));
				mBank.setId(object.getString("code"));
				banks.add(mBank);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		bankAdapter = new BankAdapter(context, banks);
		listView.setAdapter(bankAdapter);
	}

	/** 方法:绑定银行ID */
	private void bindBanksById(JSONArray result) {
		// Same as bindBanksByCode, except that the id comes from the "id" field returned by the
		// bank list request.
		banks = new ArrayList<Bank>();
		for (int i = 0; i < result.length(); i++) {
			try {
				JSONObject object = result.getJSONObject(i);
				Bank mBank = new Bank(object.getString("name"));
				mBank.setId(object.getString("id"));
				banks.add(mBank);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		bankAdapter = new BankAdapter(context, banks);
		listView.setAdapter(bankAdapter);
	}

	/** 根据"from"标记加载对应列表 */
	private void handleIntent() {
		Intent intent = getIntent();
		if (intent == null || !intent.hasExtra("from")) {
			return;
		}

		// 获取"标记"
		from = intent.getStringExtra("from");
		// The title is set only inside a matching case, so an unknown value leaves the title bar
		// empty. A "city" request without a non-empty province_id sets the title but loads
		// nothing.
		switch (from) {
		case "province":
			titleBar.setTitleText("选择省份");
			loadProvinces();
			break;
		case "city":
			titleBar.setTitleText("选择城市");
			String provinceId = intent.getStringExtra("province_id");
			if (StringUtils2.isNotEmpty(provinceId)) {
				loadCities(provinceId);
			}
			break;

		case "bank_list":
			titleBar.setTitleText("选择银行");
			loadBankList();
			break;
		}
	}

	/** 读取省份 */
	private void loadProvinces() {
		// Built-in provinces: the two comma-separated strings are split and paired by index. Each
		// holds 31 entries, so the loop bound matches both arrays.
		banks = new ArrayList<Bank>();
		String[] provinceNames = ("北京市," + "天津市," + "河北省," + "山西省,"
				+ "内蒙古自治区," + "辽宁省," + "吉林省," + "黑龙江省," + "上海市," + "江苏省,"
				+ "浙江省," + "安徽省," + "福建省," + "江西省," + "山东省," + "河南省,"
				+ "湖北省," + "湖南省," + "广东省," + "广西壮族自治区," + "海南省," + "重庆市,"
				+ "四川省," + "贵州省," + "云南省," + "西藏自治区," + "陕西省," + "甘肃省,"
				+ "青海省," + "宁夏回族自治区," + "新疆维吾尔自治区").split(",");
		String[] provinceIds = ("110000," + "120000," + "130000," + "140000,"
				+ "150000," + "210000," + "220000," + "230000," + "310000,"
				+ "320000," + "330000," + "340000," + "350000," + "360000,"
				+ "370000," + "410000," + "420000," + "430000," + "440000,"
				+ "450000," + "460000," + "500000," + "510000," + "520000,"
				+ "530000," + "540000," + "610000," + "620000," + "630000,"
				+ "640000," + "650000").split(",");

		for (int i = 0; i < 31; i++) {
			Bank tempBank = new Bank(provinceNames[i]);
			tempBank.setId(provinceIds[i]);
			banks.add(tempBank);
		}
		bankAdapter = new BankAdapter(context, banks);
		listView.setAdapter(bankAdapter);
	}

	/** 绑定单击事件 */
	private void bindItemClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads banks when the item is tapped, so it returns an entry from whichever list
				// was bound last.
				selectedBank = banks.get(position);
				String name = selectedBank.getName();
				String bankId = selectedBank.getId();
				Intent intent = new Intent();
				intent.putExtra("bank_name", name);
				intent.putExtra("bank_id", bankId);
				setResult(Activity.RESULT_OK, intent);
				ChooseBankActivity.this.finish();
			}
		});
	}

	/** 方法:加载银行列表 */
	private void loadBankList() {
		// Sends no params. A code other than "0" leaves the list empty and shows no message.
		HttpHelper.sendRequest("Data/getBankList.html", null,new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable t) {
						super.onFailure(statusCode, headers, responseString, t);
						Toast.makeText(context, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getString("code").equals(
									"0")) {
								result = response.getJSONArray("result");
								bindBanksById(result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/** 初始化界面 */
	private void initViews() {
		// context is set first because the toasts and adapters built in the callbacks use it.
		context = this;

		// 自定义标题栏
		titleBar = (TitleBar) findViewById(R.id.choose_area_titlebar);
		titleBar.setBackArrowVisibility(View.VISIBLE);
		// 点击返回按钮
		titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseBankActivity.this.finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv_bank);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_bank);
		// initViews must run before handleIntent, which sets the title on titleBar and fills
		// listView.
		initViews();
		handleIntent();
		bindItemClick();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent pairs this with onPause to time how long the screen is in the foreground.
		MobclickAgent.onResume(this);
	}
}
