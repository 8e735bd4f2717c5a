/*
 * Lets an agent create a tenant demand or edit an existing one. When launched with a "demand_id"
 * extra, onCreate builds the form and then getDatas fetches that demand's detail; updateUI copies
 * it into the fields, maps server codes onto picker indices and locks the form for entries whose
 * source is "0". The area and subway rows open picker screens, and their results come back through
 * onActivityResult into area_id and subway_id. pushDatas validates the form, maps the picker
 * indices back to server codes and posts everything to the save endpoint, closing the screen once
 * the server reports code "0".
 */
package com.zalvolor.lovefamily.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.common.ChooseAreaActivity;
import com.zalvolor.lovefamily.activity.common.ChooseSubWayActivity;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.Source;
import com.zalvolor.lovefamily.db.bean.SourceDetail;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.PhoneUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ClearEditText;
import com.zalvolor.lovefamily.view.CoolButton;
import com.zalvolor.lovefamily.view.CustomCheckButtons;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 新建或编辑客源信息
 */
public class AddSourceActivity extends BaseActivity implements View.OnClickListener {
	private TitleBar mTitleBar;
	private ClearEditText et_name, et_phone, et_start_price, et_end_price,
			et_time, et_peo_num;
	private EditText et_remark;
	private TextView tv_place, tv_mate;
	private CoolButton rl_go;
	private CustomCheckButtons rg_gender, rg_house_num, rg_time;
	private LinearLayout ll_place, ll_mate;
	/**
	 * Request codes that tell onActivityResult which picker screen is returning.
	 */
	private final static int REQUEST_CODE_AREA = 2;
	private final static int REQUEST_CODE_SUBWAY = 3;
	private Intent intent;
	private Source source;
	private SourceDetail sourceDetail;
	/**
	 * Overwritten in onCreate by the launch extra, so it is null for a new demand. pushDatas sends
	 * it only when it is neither null nor a single space, and a save that creates a record stores
	 * the returned id here.
	 */
	private String demand_id = " ";
	/**
	 * Server ids of the chosen area and subway line, filled either from the loaded detail or from
	 * the picker results, and posted as house_area and subway.
	 */
	private String area_id, subway_id;

	@Override
	protected void onCreate(Bundle saveInstance) {
		// Called before setContentView, because Android requires window features to be requested
		// before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(saveInstance);
		setContentView(R.layout.add_source);
		BaletooApplication.getInstance().addActivity(this);
		intent = getIntent();
		demand_id = intent.getStringExtra("demand_id");
		initTitleBar();
		// Views are bound before getDatas runs, because its asynchronous callback writes into them
		// through updateUI.
		initFind();
		if (demand_id != null) {
			// 有需求id就是点击进入编辑了
			getDatas();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 
	 * @Title: getDatas
	 * @Description: 获取当前需求的详细数据
	 */
	private void getDatas() {
		UserInfo user = UserCache.getInstance().getUser(AddSourceActivity.this);

		RequestParams params = new RequestParams();
		if (user != null) {
			String userId = user.getId();
			params.put("agency_user_id", userId);
		}
		params.put("demand_id", intent.getStringExtra("demand_id"));

		// Asynchronous request whose callback acts only when code is "0" and result is non-empty.
		// In that case it parses result with fastjson into SourceDetail; any other reply leaves
		// the form with its initFind defaults.
		HttpUtil.post("Agency20/Renters/getDetail.html", params,
				new JsonResponse(AddSourceActivity.this) {
					// 请求成功回调
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getString("code").equals("0")) {
								String result = response
										.getString("result");
								if (Util.checknotNull(result)) {
									sourceDetail = JSON.parseObject(result,
											SourceDetail.class);
									if (sourceDetail != null)
										updateUI(sourceDetail);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 将数据填入各个控件中并且如果是后台推送的条目设置成不可编辑
	private void updateUI(SourceDetail sourceDetail) {
		// Server gender "0" selects the second button and any other value selects the first.
		// pushDatas reverses this, sending item 1 back as "0" and item 0 as "1", so an unchanged
		// form round-trips the same code.
		if (!sourceDetail.getGender().isEmpty()) {
			if (sourceDetail.getGender().equals("0")) {
				rg_gender.setItemChecked(1);
			} else {
				rg_gender.setItemChecked(0);
			}
		}

			// A detail whose source is "0" gets its text fields, check groups and picker rows
			// disabled, and a notice is shown.
			if (Util.checknotNull(sourceDetail.getSource())
					&& sourceDetail.getSource().equals("0")) {
				rg_gender.setEnabled(false);
				rg_house_num.setEnabled(false);
				rg_time.setEnabled(false);
				et_name.setEnabled(false);
				et_phone.setEnabled(false);
				et_start_price.setEnabled(false);
				et_end_price.setEnabled(false);
				et_time.setEnabled(false);
				et_remark.setEnabled(false);
				ll_mate.setEnabled(false);
				ll_place.setEnabled(false);
				et_peo_num.setEnabled(false);
				Toast.makeText(getApplicationContext(), "后台推送需求不可编辑！",
						Toast.LENGTH_SHORT).show();
			}
		

		// House type codes "1" to "4" map to items 0 to 3, and any other code keeps the default
		// item 0. pushDatas sends item + 1, so item 2 goes back as "3".
		if (!sourceDetail.getHouse_type().isEmpty()) {
			if (sourceDetail.getHouse_type().equals("1")) {
				rg_house_num.setItemChecked(0);
			} else if (sourceDetail.getHouse_type().equals("2")) {
				rg_house_num.setItemChecked(1);
			} else if (sourceDetail.getHouse_type().equals("3")) {
				rg_house_num.setItemChecked(2);
			} else if (sourceDetail.getHouse_type().equals("4")) {
				rg_house_num.setItemChecked(3);
			}
		}
		// Same code-to-index mapping as house type: check-in codes "1" to "4" select items 0 to 3,
		// and pushDatas sends item + 1.
		if (!sourceDetail.getCheckin_date().isEmpty()) {
			if (sourceDetail.getCheckin_date().equals("1")) {
				rg_time.setItemChecked(0);
			} else if (sourceDetail.getCheckin_date().equals("2")) {
				rg_time.setItemChecked(1);
			} else if (sourceDetail.getCheckin_date().equals("3")) {
				rg_time.setItemChecked(2);
			} else if (sourceDetail.getCheckin_date().equals("4")) {
				rg_time.setItemChecked(3);
			}
		}
		et_name.setText(Util.checknotNull(sourceDetail.getName()) ? sourceDetail
				.getName() : "");
		et_phone.setText(Util.checknotNull(sourceDetail.getMobile()) ? sourceDetail
				.getMobile() : "");
		// updateUI only runs when a demand_id was passed, so the phone field is locked for every
		// edited demand; a tap on it just shows a notice.
		if (!demand_id.isEmpty()) {
			et_phone.setFocusable(false);
			et_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(), "手机号码不可更改！",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		// Splitting on a literal dot keeps the integer part, so "1500.00" fills the field with
		// "1500". The field has to hold a whole number because pushDatas compares prices with
		// Integer.parseInt.
		String strArrSta[] = sourceDetail.getStart_price().split("[.]");
		String strArrEnd[] = sourceDetail.getEnd_price().split("[.]");
		et_start_price.setText(strArrSta[0]);
		et_end_price.setText(strArrEnd[0]);
		et_time
				.setText(Util.checknotNull(sourceDetail.getCheckhouse_time()) ? sourceDetail
						.getCheckhouse_time()
						: "");
		et_remark.setText(Util.checknotNull(sourceDetail.getRequirement()) ? sourceDetail
				.getRequirement()
				: "");
		tv_mate.setText(Util.checknotNull(sourceDetail.getSubway()) ? sourceDetail
				.getSubway()
				: "");
		tv_place.setText(Util.checknotNull(sourceDetail.getHouse_area()) ? sourceDetail
				.getHouse_area()
				: "");
		et_peo_num
				.setText(Util.checknotNull(sourceDetail.getPerson_number()) ? sourceDetail
						.getPerson_number()
						: "");
		// Ids are copied only when present, so saving without reopening the pickers resends the
		// loaded area and subway.
		if (Util.checknotNull(sourceDetail.getHouse_area_id()))
			area_id = sourceDetail.getHouse_area_id();
		if (Util.checknotNull(sourceDetail.getSubway_id()))
			subway_id = sourceDetail.getSubway_id();

	}

	/**
	 * 初始化titlebar
	 */
	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.add_house_titlebar);
		mTitleBar.setTitleText("租客需求");
		mTitleBar
				.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initFind() {
		ll_place = (LinearLayout) findViewById(R.id.ll_place);
		ll_place.setOnClickListener(this);

		ll_mate = (LinearLayout) findViewById(R.id.ll_mate);
		ll_mate.setOnClickListener(this);

		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_mate = (TextView) findViewById(R.id.tv_mate);

		et_name = (ClearEditText) findViewById(R.id.et_name);
		et_phone = (ClearEditText) findViewById(R.id.et_phone);
		et_start_price = (ClearEditText) findViewById(R.id.et_start_price);
		et_end_price = (ClearEditText) findViewById(R.id.et_end_price);
		et_time = (ClearEditText) findViewById(R.id.et_time);
		et_remark = (EditText) findViewById(R.id.et_remark);
		et_peo_num = (ClearEditText) findViewById(R.id.et_peo_num);

		rl_go = (CoolButton) findViewById(R.id.rl_go);
		rl_go.setOnClickListener(this);

		// Each CustomCheckButtons group is built from its Constant option set, added to its
		// placeholder layout and defaulted to item 0. That default is what a new demand submits
		// unless the user changes it.
		LinearLayout add_source_gender = (LinearLayout) findViewById(R.id.add_source_gender);
		rg_gender = new CustomCheckButtons(AddSourceActivity.this,
				Constant.ADD_SOURCE_GENDER);
		add_source_gender.addView(rg_gender);
		rg_gender.setItemChecked(0);

		LinearLayout add_source_house_num = (LinearLayout) findViewById(R.id.add_source_house_num);
		rg_house_num = new CustomCheckButtons(AddSourceActivity.this,
				Constant.ADD_SOURCE_HOUSE_NUM);
		add_source_house_num.addView(rg_house_num);
		rg_house_num.setItemChecked(0);

		LinearLayout add_source_time = (LinearLayout) findViewById(R.id.add_source_time);
		rg_time = new CustomCheckButtons(AddSourceActivity.this,
				Constant.ADD_SOURCE_TIME);
		add_source_time.addView(rg_time);
		rg_time.setItemChecked(0);
	}

	private void pushDatas() {
		String name = et_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String start_price = et_start_price.getText().toString().trim();
		String end_price = et_end_price.getText().toString().trim();
		String time = et_time.getText().toString().trim();
		String remark = et_remark.getText().toString().trim();
		String person_number = et_peo_num.getText().toString();
		// Name, phone presence and phone format are checked in that order, and only the first
		// failure is shown; nothing is sent until all three pass.
		if (!Util.checknotNull(name)) {
			Toast.makeText(AddSourceActivity.this, "租客姓名为必填项",
					Toast.LENGTH_SHORT).show();
		} else if (!Util.checknotNull(phone)) {
			Toast.makeText(AddSourceActivity.this, "租客手机号码为必填项",
					Toast.LENGTH_SHORT).show();
		} else if (!PhoneUtil.isMobileNO(phone)) {
			Toast.makeText(AddSourceActivity.this, "请输入正确的手机号码",
					Toast.LENGTH_LONG).show();
		} else {
			UserInfo user = UserCache.getInstance().getUser(
					AddSourceActivity.this);

			RequestParams params = new RequestParams();
			if (user != null) {
				String userId = user.getId();
				params.put("agency_user_id", userId);
			}
			if (demand_id != null && !demand_id.equals(" ")) {
				params.put("demand_id", demand_id);

			}
			params.put("name", name);
			// Prices must be given both or neither. When both are present the lower must not
			// exceed the higher, so 3000 to 2000 is rejected while 2000 to 3000 is sent.
			if (Util.checknotNull(start_price)
					&& !Util.checknotNull(end_price)) {
				Toast.makeText(getApplicationContext(), "最高价格不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (!Util.checknotNull(start_price)
					&& Util.checknotNull(end_price)) {
				Toast.makeText(getApplicationContext(), "最低价格不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (Util.checknotNull(start_price)
					&& Util.checknotNull(end_price)
					&& Integer.parseInt(start_price) > Integer
							.parseInt(end_price)) {
				Toast.makeText(getApplicationContext(), "开始价格不能高于结束价格",
						Toast.LENGTH_SHORT).show();
			} else {
				params.put("start_price", start_price);
				params.put("end_price", end_price);
				params.put("checkhouse_time", time);
				params.put("mobile", phone);
				params.put("house_area", area_id);
				params.put("subway", subway_id);
				params.put("requirement", remark);
				String house_type = String.valueOf(rg_house_num
						.getItemChecked() + 1);
				params.put("house_type", house_type);
				String gender = String.valueOf(rg_gender
						.getItemChecked());
				if (gender.equals("0"))
					params.put("gender", "1");
				else
					params.put("gender", "0");
				params.put("person_number", person_number);
				String checkin_date = String.valueOf(rg_time
						.getItemChecked() + 1);
				params.put("checkin_date", checkin_date);
				HttpUtil.post("Agency20/Renters/doSave.html", params,
						new JsonResponse(AddSourceActivity.this) {
							// 请求成功回调
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								try {
									if (response.getString("code").equals("0")) {
										// A result of 1 means an existing demand was updated; any
										// other value is taken as the id of a newly created
										// demand. Both paths close the screen.
										if (response.getInt("result") == 1) {
											Toast.makeText(AddSourceActivity.this,
													"保存成功", 0).show();
											finish();
										} else {
											int intd = response.getInt("result");
											demand_id = String.valueOf(intd);
											Toast.makeText(AddSourceActivity.this,
													"新建成功", 0).show();
											finish();

										}
									} else {
										// Any non-zero code shows the server's result text as the
										// message and keeps the form open for correction.
										Toast.makeText(
												getApplicationContext(),
												response.getString("result"),
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Routes clicks from the area row, the subway row and the submit button. The pickers are
		// started for a result so their choice arrives in onActivityResult.
		switch (v.getId()) {
		case R.id.ll_place:
			Intent intent = new Intent(AddSourceActivity.this,
					ChooseAreaActivity.class);
			startActivityForResult(intent, REQUEST_CODE_AREA);
			break;
		case R.id.ll_mate:
			Intent intent1 = new Intent(AddSourceActivity.this,
					ChooseSubWayActivity.class);
			startActivityForResult(intent1, REQUEST_CODE_SUBWAY);
			break;
		case R.id.rl_go:
			pushDatas();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a non-null data intent updates the label and id, so a picker that returns no data
		// keeps the previous choice.
		if (requestCode == REQUEST_CODE_AREA) {
			if (intent != null) {
				tv_place.setText(intent.getExtras().get("area_name").toString());
				area_id = intent.getExtras().get("area_id").toString();
			}
		} else if (requestCode == REQUEST_CODE_SUBWAY) {
			if (intent != null) {
				// Subway extras are cast to String, while area extras above are converted with
				// toString.
				String subway = (String) intent.getExtras().get("subway");
				subway_id = (String) intent.getExtras().get("subway_id");
				tv_mate.setText(subway);
			}
		}
	}

}
