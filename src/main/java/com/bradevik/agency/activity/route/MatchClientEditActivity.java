/*
 * An Android activity, shown as a window pinned to the bottom of the screen, for editing or
 * creating a renter demand record. onCreate reads the demand id and an optional serialized Source
 * from the launching intent, builds the form in initView, and, when an id is present, fetches the
 * record from Renters/getDetail.html and pours it into the form through fillDetail. The user picks
 * a price range from a wheel dialog, picks area and subway through child activities (request codes
 * 2 and 3), and picks viewing times with checkboxes whose texts are kept in the et_timeN fields
 * and joined into et_time. Saving checks the name, then posts everything to Renters/doSave.html
 * and mirrors part of it into the "match" SharedPreferences. The price bounds, area and subway
 * ids, sourceId and the date fields are shared state that both loading and user actions overwrite.
 */
package com.bradevik.agency.activity.route;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.common.ChooseAreaActivity;
import com.bradevik.agency.activity.common.ChooseSubWayActivity;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.Source;
import com.bradevik.agency.config.bean.SourceDetail;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.CheckBoxGroupView;
import com.bradevik.agency.view.ClearEditText;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.ActionSheetDialog2;
import com.bradevik.agency.view.wheelview.ArrayWheelAdapter;
import com.bradevik.agency.view.wheelview.WheelView;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchClientEditActivity extends Activity implements View.OnClickListener {

	private RelativeLayout title;

	private TextView tv_name,tv_money,tv_num;
	private TextView iv_photo;
	private LinearLayout ll_place,ll_mate;
	private TextView tv_place,tv_mate;
	private TextView cb_go;

	private ClearEditText et_name,et_time,et_peo_num;
	private TextView tv_price;
	private EditText et_remark;

	private Intent intent;
	private Source rs;
	private SourceDetail sd1;

	private CheckBoxGroupView cbg1,cbg3,cbg4;

	private CheckBox cb_today_one,cb_today_two,cb_today_three,cb_today_four,
			cb_today_five,cb_today_six,cb_next_one,cb_next_two,
			cb_next_three,cb_next_four;

	// “随时”选项的文本
	private String et_time7;
	// 各看房时间选项对应的文本
	private String et_time2 = "";
	private String et_time3 = "";
	private String et_time4 = "";
	private String et_time5 = "";
	private String et_time6 = "";
	private String et_time8 = "";
	private String et_time9 = "";
	private String et_time10 = "";
	private String et_time11 = "";

	/**
	 * " " is the starting value for both fields; sendMsg treats a sourceId of " " like null and
	 * then omits demand_id from the request.
	 */
	private String phone =" ";
	private String sourceId =" ";

	/**
	 * These hold the values that are sent when saving. fillDetail sets them from the server
	 * record, the price picker sets the two prices, and onActivityResult sets the area and subway
	 * ids.
	 */
	private String areaId,subwayId,min_price,max_price;

	/**
	 * Preferences file "match". The editor is created once in onCreate and reused by sendMsg and
	 * its response handler.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	/**
	 * Today's date from Calendar, set at the end of onCreate. monthInt is 1-based, and weekInt
	 * uses Calendar.DAY_OF_WEEK, so 1 is Sunday and 7 is Saturday.
	 */
	private int yearInt,monthInt,dayInt,weekInt;

	private WheelView priceView;
	private ArrayWheelAdapter<String> priceAdapter;
	/**
	 * Wheel labels. The index chosen on the wheel is mapped to min_price and max_price in the OK
	 * handler of showPricePicker, so the order here must match that mapping.
	 */
	private String priceRanges[] = { "全部", "2000以下", "2000-3000元", "3000-4000元", "4000-5000元",
			"5000-6000元", "6000-7000元", "7000-8000元", "8000-10000元", "10000-20000元" };

	private String playPhone;
	private ActionSheetDialog2 pricePopUpWindow;
	private Button priceCancleBtn;
	private Button priceOkBtn;
	private View views;

	/**
	 * Gives the number of days in a 1-based month; any month outside 1..12 falls through to 31.
	 * February uses the Gregorian leap rule: 2024 and 2000 give 29, 1900 gives 28.
	 */
	private int daysInMonth(int year, int month) {
		int len = 31;
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
			len = 31;
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			len = 30;
		} else if (month == 2) {
			if (year % 400 == 0 || year % 4 == 0 && year % 100 != 0) {
				len = 29;
			} else {
				len = 28;

			}
		}
		return len;
	}

	/**
	 * Turns a DAY_OF_WEEK value into a bracketed weekday label. Taking i % 7 lets callers pass
	 * weekInt + 1 or weekInt + 2 past Saturday: 7 + 1 = 8 gives 1, which is Sunday, and 6 + 2 = 8
	 * also gives Sunday.
	 */
	private String matchDate(int i) {

		String date = "";

		if (i % 7 == 1) {
			date = "( 周日 )";
		} else if (i % 7 == 2) {
			date = "( 周一 )";
		} else if (i % 7 == 3) {
			date = "( 周二 )";
		} else if (i % 7 == 4) {
			date = "( 周三 )";
		} else if (i % 7 == 5) {
			date = "( 周四 )";
		} else if (i % 7 == 6) {
			date = "( 周五 )";
		} else if (i % 7 == 0) {
			date = "( 周六 )";
		}


		return date;
	}

	/**
	 * Builds the save request from the form and posts it. The request creates a new record when
	 * demand_id is absent and updates the existing one otherwise; the response's result field
	 * tells which happened.
	 */
	private void sendMsg(String name, String timeAndCon, String remark, String peopleNum) {

			//发送条目修改的请求
			UserInfo userInfo = UserStore.getInstance().getUserInfo(
					MatchClientEditActivity.this);
			RequestParams params = new RequestParams();

			if (userInfo != null) {
			     params.put("agency_user_id", userInfo.getAgency_user_id());
			}

		    if (sourceId != null && !sourceId.equals(" ")) {
				params.put("demand_id", sourceId);
			}

			params.put("name", name);
			params.put("start_price", min_price);
			params.put("end_price", max_price);
			params.put("checkhouse_time", timeAndCon);
			params.put("house_area", areaId);
			params.put("subway", subwayId);
			params.put("requirement", remark);
			// The house type group's checked index is sent 1-based (index 0 becomes "1"), the
			// inverse of the mapping in fillDetail.
			String num = "" + (cbg3.getItemChecked() + 1);
			params.put("house_type",num);
			String gender;
			// Gender option 0 is sent as "1" and any other option as "0". fillDetail reverses this
			// by checking option 1 for "0" and option 0 for "1" or "2".
			if (("" + cbg1.getItemChecked()).equals("0")) {
				gender = "1";
			} else {
				gender = "0";
			}
			params.put("gender", gender);
			params.put("person_number", peopleNum);
			// The check-in urgency is also sent as a 1-based index.
			params.put("checkin_date", "" + (cbg4.getItemChecked() + 1));

			// 存入SharedPreference中
			editor.putString("start_price", min_price);
			editor.putString("end_price", max_price);
			editor.putString("name", name);
			editor.putString("house_type", num);
			editor.putString("gender", gender);
			editor.commit();

			// Final copies so the anonymous response handler can read these values.
			final String finalnum = num;
			final String finalgender = gender;
			final String timeAndConB = timeAndCon;
			final String remarkB = remark;
			final String nameB = name;
			Log.e("edit_params", params.toString());
			HttpHelper.sendRequest("Renters/doSave.html", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							Toast.makeText(MatchClientEditActivity.this,
									"网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.e("edit_response", response.toString());
							try {
								String code = response.getString("code");
								if (code.equals("0")) {
									// A result of 1 means an existing record was updated; any
									// other value is taken as the id of a newly created record.
									int res = response.getInt("result");
										if (res == 1) {
											// Keys are prefixed with sourceId. The "edit" value is
											// comma-joined as name,min,max,gender,houseType; for
											// example "Li,2000,3000,1,2".
											editor.putString(sourceId+"match_title_remark",timeAndConB+remarkB)
													.commit();
											editor.putString(sourceId+"edit",nameB+","+min_price+","+max_price+","
													+finalgender+","+finalnum).commit();
											Toast.makeText(MatchClientEditActivity.this, "保存成功",
													Toast.LENGTH_SHORT).show();
											finish();
										}else {
											int saveId = response.getInt("result");
											sourceId = "" + saveId;
											Toast.makeText(MatchClientEditActivity.this, "新建成功",
													Toast.LENGTH_SHORT).show();
											finish();
									}
								} else {
									// A non-zero code carries the server's message in result, and
									// that message is shown as-is.
									Toast.makeText(getApplicationContext(),
											response.getString("result"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onStart() {
							super.onStart();
							// The loading dialog is shown in onStart and dismissed in onFinish,
							// and onPause also dismisses it.
							LoadingDialog.show(MatchClientEditActivity.this);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							LoadingDialog.dismiss(MatchClientEditActivity.this);
						}
					});
	}

	/**
	 * Fills the header card from the Source passed as "source_info" and takes the phone number and
	 * the demand id from it. It returns quietly when the extra is missing or null.
	 */
	private void loadSource() {
		if (intent.getExtras() == null|| !intent.hasExtra("source_info")) {
			return;
		}
		// 获取Bundle中的信息
		rs = (Source) intent.getExtras().getSerializable("source_info");
		if (rs == null) {
			return;
		}

		// 加载列表头
		if (StringUtils2.isNotEmpty(rs.getName())) {
			// The avatar shows the first character of the renter's name.
			iv_photo.setText(rs.getName().subSequence(0, 1) + "");
		}
		tv_name.setText(StringUtils2.isNotEmpty(rs.getName()) ? rs.getName()
				: "租客");
		// Splitting on a literal dot keeps only the integer part, so "2500.00" is shown as "2500".
		// An empty price gives [""], which is then replaced by "0".
		String[] split = rs.getStart_price().split("[.]");
		String[] split2 = rs.getEnd_price().split("[.]");
		if (!StringUtils2.isNotEmpty(split[0])) {
			split[0] = "0";
		}

		if (!StringUtils2.isNotEmpty(split2[0])) {
			split2[0] = "0";
		}
		tv_money.setText(split[0] + "-" + split2[0] + "元/月");
		tv_num.setText(StringUtils2.isNotEmpty(rs.getHouse_type()) ? rs
				.getHouse_type() + "室" : "0室");
		phone = rs.getMobile();
		// This overwrites the sourceId taken from the intent in onCreate. loadDetail reads the
		// intent extra directly, so its request is not affected by this.
		sourceId = rs.getDemand_id();

		// 判断性别并置入图标
		if (StringUtils2.isNotEmpty(rs.getGender())) {
			if (rs.getGender().equals("0")) {
				iv_photo.setBackgroundResource(R.drawable.source_item_women);
			} else if (rs.getGender().equals("1")) {
				iv_photo.setBackgroundResource(R.drawable.source_item_man);
			} else if (rs.getGender().equals("2")) {
				iv_photo.setBackgroundResource(R.drawable.source_item_unknow);
			}
		}


	}

	/**
	 * Copies a server record into the form. Codes are mapped to checkbox group indexes, the
	 * integer parts of the prices become min_price and max_price, and the area and subway ids are
	 * kept only when they are not empty, so earlier values survive.
	 */
	private void fillDetail(SourceDetail sd) {
		// 性别
		if (StringUtils2.isNotEmpty(sd.getGender()) && !sd.getGender().isEmpty()) {
			if (sd.getGender().equals("0")) {
				cbg1.setItemChecked(1);
			} else if (sd.getGender().equals("1")) {
				cbg1.setItemChecked(0);
			} else if (sd.getGender().equals("2")) {
				cbg1.setItemChecked(0);
			}
		}

		// 户型
		if (StringUtils2.isNotEmpty(sd.getHouse_type()) && !sd.getHouse_type().isEmpty()) {
			// House type codes "1".."4" select options 0..3; any other code leaves the default
			// option 0 from initView in place.
			if (sd.getHouse_type().equals("1")) {
				cbg3.setItemChecked(0);
			} else if (sd.getHouse_type().equals("2")) {
				cbg3.setItemChecked(1);
			} else if (sd.getHouse_type().equals("3")) {
				cbg3.setItemChecked(2);
			} else if (sd.getHouse_type().equals("4")) {
				cbg3.setItemChecked(3);
			}
		}

		// 入住时间
		if (StringUtils2.isNotEmpty(sd.getCheckin_date()) && !sd.getCheckin_date().isEmpty()) {
			if (sd.getCheckin_date().equals("1")) {
				cbg4.setItemChecked(0);
			} else if (sd.getCheckin_date().equals("2")) {
				cbg4.setItemChecked(1);
			} else if (sd.getCheckin_date().equals("3")) {
				cbg4.setItemChecked(2);
			} else if (sd.getCheckin_date().equals("4")) {
				cbg4.setItemChecked(3);
			}
		}
		et_name.setText(StringUtils2.isNotEmpty(sd.getName()) ? sd.getName()
				: "");


		// Same integer-part handling as loadSource. For example, "3000.5" and "" give min 3000 and
		// max 0, and the label reads "3000-0".
		String[] split = sd.getStart_price().split("[.]");
		String[] split2 = sd.getEnd_price().split("[.]");
		if (!StringUtils2.isNotEmpty(split[0])) {
			split[0] = "0";
		}

		if (!StringUtils2.isNotEmpty(split2[0])) {
			split2[0] = "0";
		}
		min_price = split[0];
		max_price = split2[0];
		tv_price.setText(split[0] + "-" + split2[0]);
		et_time.setText(StringUtils2.isNotEmpty(sd.getCheckhouse_time()) ? sd
				.getCheckhouse_time() : "");
		et_remark.setText(StringUtils2.isNotEmpty(sd.getRequirement()) ? sd
				.getRequirement() : "");
		tv_mate.setText(StringUtils2.isNotEmpty(sd.getSubway()) ? sd
				.getSubway() : "");
		tv_place.setText(StringUtils2.isNotEmpty(sd.getHouse_area()) ? sd
				.getHouse_area() : "");
		et_peo_num.setText(StringUtils2.isNotEmpty(sd.getPerson_number()) ? sd
				.getPerson_number() : "");

		if (StringUtils2.isNotEmpty(sd.getHouse_area_id())) {
			areaId = sd.getHouse_area_id();
		}
		if (StringUtils2.isNotEmpty(sd.getSubway_id())) {
			subwayId = sd.getSubway_id();
		}
	}

	/**
	 * Fetches the full record for the intent's demand_id. On code "0" the JSON string in result is
	 * parsed with fastjson into a SourceDetail and passed to fillDetail. Other codes and parse
	 * exceptions leave the form with its defaults.
	 */
	private void loadDetail() {
		UserInfo userInfo = UserStore.getInstance().getUserInfo(this);
		RequestParams params = new RequestParams();
		if (userInfo != null) {
			params.put("agency_user_id", userInfo.getAgency_user_id());
		}
		params.put("demand_id", intent.getStringExtra("demand_id"));
		HttpHelper.sendRequest("Renters/getDetail.html", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int status, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(status, headers, responseString,
								throwable);
						Toast.makeText(MatchClientEditActivity.this,
								"网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int status, Header[] headers,
							JSONObject response) {
						super.onSuccess(status, headers, response);
						try {
							String code = response.getString("code");
							if (code.equals("0")) {

								String obj = response.getString("result");

								if (StringUtils2.isNotEmpty(obj)) {
									sd1 = JSON.parseObject(obj,
											SourceDetail.class);

									if (sd1 != null) {
										fillDetail(sd1);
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
						LoadingDialog.show(MatchClientEditActivity.this);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						LoadingDialog.dismiss(MatchClientEditActivity.this);
					}
				});
	}

	/**
	 * Looks up the views and registers this activity as click listener for the dial header, the
	 * pickers, the save button and every time checkbox. It also adds three CheckBoxGroupViews,
	 * each with option 0 preselected, so the save request always has a selection to send.
	 */
	private void initView() {
		title = (RelativeLayout) findViewById(R.id.title);
		title.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_num = (TextView) findViewById(R.id.tv_num);
		iv_photo = (TextView) findViewById(R.id.iv_photo);
		ll_place = (LinearLayout) findViewById(R.id.ll_place);
		ll_place.setOnClickListener(this);
		ll_mate = (LinearLayout) findViewById(R.id.ll_mate);
		ll_mate.setOnClickListener(this);

		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_mate = (TextView) findViewById(R.id.tv_mate);
		cb_go = (TextView) findViewById(R.id.cb_go);
		cb_go.setOnClickListener(this);

		et_name = (ClearEditText) findViewById(R.id.et_name);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_price.setOnClickListener(this);
		et_time = (ClearEditText) findViewById(R.id.et_time);
		et_remark = (EditText) findViewById(R.id.et_remark);
		et_peo_num = (ClearEditText) findViewById(R.id.et_peo_num);

		// 添加CheckBoxGroupView
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.add_source_gender);
		cbg1 = new CheckBoxGroupView(this, AppConfig.genderOptions);
		ll1.addView(cbg1);
		cbg1.setItemChecked(0);

		// 添加户型备选
		LinearLayout ll3 = (LinearLayout) findViewById(R.id.add_source_house_num);
		cbg3 = new CheckBoxGroupView(this, AppConfig.roomOptions);
		ll3.addView(cbg3);
		cbg3.setItemChecked(0);


		// 添加入住备选
		LinearLayout ll4 = (LinearLayout) findViewById(R.id.add_source_time);
		cbg4 = new CheckBoxGroupView(this, AppConfig.urgencyOptions);
		ll4.addView(cbg4);
		cbg4.setItemChecked(0);

		cb_today_one = (CheckBox) findViewById(R.id.cb_today_one);
		cb_today_one.setOnClickListener(this);
		cb_today_two = (CheckBox) findViewById(R.id.cb_today_two);
		cb_today_two.setOnClickListener(this);
		cb_today_three = (CheckBox) findViewById(R.id.cb_today_three);
		cb_today_three.setOnClickListener(this);
		cb_today_four = (CheckBox) findViewById(R.id.cb_today_four);
		cb_today_four.setOnClickListener(this);
		cb_today_five = (CheckBox) findViewById(R.id.cb_today_five);
		cb_today_five.setOnClickListener(this);
		cb_today_six = (CheckBox) findViewById(R.id.cb_today_six);
		cb_today_six.setOnClickListener(this);

		cb_next_one = (CheckBox) findViewById(R.id.cb_next_one);
		cb_next_one.setOnClickListener(this);
		cb_next_two = (CheckBox) findViewById(R.id.cb_next_two);
		cb_next_two.setOnClickListener(this);
		cb_next_three = (CheckBox) findViewById(R.id.cb_next_three);
		cb_next_three.setOnClickListener(this);
		cb_next_four = (CheckBox) findViewById(R.id.cb_next_four);
		cb_next_four.setOnClickListener(this);
	}
	/**
	 * The name is the only required field, and a blank name only shows a toast. The name, time and
	 * remark are trimmed; the people count is passed as typed.
	 */
	private void save() {
		String et_name_str = et_name.getText().toString().trim();
		String et_time_str = et_time.getText().toString().trim();
		String et_remark_str = et_remark.getText().toString().trim();
		String et_peo_num_str=et_peo_num.getText().toString();

		if (!StringUtils2.isNotEmpty(et_name_str)) {
			Toast.makeText(MatchClientEditActivity.this, "租客姓名为必填项", Toast.LENGTH_SHORT).show();
		}else {
			sendMsg(et_name_str, et_time_str, et_remark_str, et_peo_num_str);
		}

	}

	/**
	 * 出租价格范围选择
	 */
	private void showPricePicker(){
		// The picker is rebuilt every time it opens. Because it is cyclic and reset to item 0, it
		// does not show the previous choice.
		views = LayoutInflater.from(this).inflate(R.layout.pop_addsource, null);
		pricePopUpWindow = new ActionSheetDialog2(this).showFromBottom(views ).setCanceledOnTouchOutside(false);
		priceCancleBtn = (Button) views.findViewById(R.id.pop_house_cancle);
		priceOkBtn = (Button) views.findViewById(R.id.pop_house_ok);
		pricePopUpWindow.show();
		priceView = (WheelView) views.findViewById(R.id.wheel_price);
		priceView.setCyclic(true);
		priceAdapter = new ArrayWheelAdapter<String>(priceRanges);
		priceView.setAdapter(priceAdapter);
		priceView.setCurrentItem(0);
		priceCancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pricePopUpWindow.dismiss();
			}
		});
		priceOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The wheel index selects the bounds. For example, index 3 ("3000-4000元") sets min
				// 3000 and max 4000, and index 0 ("全部") covers 0 to 20000.
				int i = priceView.getCurrentItem();
				tv_price.setText(priceRanges[i]);

				if (i == 0) {
					min_price = "0";
					max_price = "20000";
				} else if (i == 1) {
					min_price = "0";
					max_price = "2000";
				} else if (i == 2) {
					min_price = "2000";
					max_price = "3000";
				} else if (i == 3) {
					min_price = "3000";
					max_price = "4000";
				} else if (i == 4) {
					min_price = "4000";
					max_price = "5000";
				} else if (i == 5) {
					min_price = "5000";
					max_price = "6000";
				} else if (i == 6) {
					min_price = "6000";
					max_price = "7000";
				} else if (i == 7) {
					min_price = "7000";
					max_price = "8000";
				} else if (i == 8) {
					min_price = "8000";
					max_price = "10000";
				} else if (i == 9) {
					min_price = "10000";
					max_price = "20000";
				}
				pricePopUpWindow.dismiss();
			}
		});
	}
	/**
	 * Removes duplicate dates. When "today", "tomorrow" or "day after" lands on the same date as
	 * the Saturday or Sunday option, both produce the same text, and one copy is blanked so the
	 * date appears once. The entry of a checked specific-day box is kept. For example, on a
	 * Saturday, et_time2 and et_time5 both become "M/D( 周六 );", and et_time5 is cleared if the
	 * today box is checked.
	 */
	private void isHave() {
		if (et_time2.equals(et_time5)) {
			if (cb_today_two.isChecked()) {
				et_time5 = "";
			} else if (cb_today_five.isChecked()) {
				et_time2 = "";
			}
		}
		if (et_time2.equals(et_time6)) {
			if (cb_today_two.isChecked()) {
				et_time6 = "";
			} else if (cb_today_six.isChecked()) {
				et_time2 = "";
			}
		}
		if (et_time3.equals(et_time5)) {
			if (cb_today_three.isChecked()) {
				et_time5 = "";
			} else if (cb_today_five.isChecked()) {
				et_time3 = "";
			}
		}
		if (et_time3.equals(et_time6)) {
			if (cb_today_three.isChecked()) {
				et_time6 = "";
			} else if (cb_today_six.isChecked()) {
				et_time3 = "";
			}
		}
		if (et_time4.equals(et_time5)) {
			if (cb_today_four.isChecked()) {
				et_time5 = "";
			} else if (cb_today_five.isChecked()) {
				et_time4 = "";
			}
		}
		if (et_time4.equals(et_time6)) {
			if (cb_today_four.isChecked()) {
				et_time6 = "";
			} else if (cb_today_six.isChecked()) {
				et_time4 = "";
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The picked area or subway is applied whenever data is returned; resultCode is not
		// checked. Code 2 comes from ChooseAreaActivity and code 3 from ChooseSubWayActivity, as
		// started in onClick.
		if (requestCode == 2) {
			if (data != null) {
				tv_place.setText(data.getExtras().get("area_name").toString());
				areaId = data.getExtras().get("area_id").toString();
			}
		} else if (requestCode == 3 && data != null) {
			String subwayName = (String) data.getExtras().get("subway");
			subwayId = (String) data.getExtras().get("subway_id");
			tv_mate.setText(subwayName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title:
				//跳转到执行拨号界面
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + phone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (Exception e) {
				}
				break;
			case R.id.tv_price:
				showPricePicker();
				break;

			case R.id.ll_place:
				Intent one = new Intent(MatchClientEditActivity.this,
						ChooseAreaActivity.class);
				startActivityForResult(one, 2);
				break;

			case R.id.ll_mate:
				Intent two = new Intent(MatchClientEditActivity.this,
						ChooseSubWayActivity.class);
				startActivityForResult(two, 3);
				break;

			case R.id.cb_today_one:
				// "Anytime" is exclusive. Checking it unchecks every other time box, clears their
				// texts and replaces the time field with its label. Unchecking it only clears
				// et_time7 and leaves the field's text as it is.
				if (cb_today_one.isChecked() == true) {
					et_time7 = "随时";
					cb_today_two.setChecked(false);
					cb_today_three.setChecked(false);
					cb_today_four.setChecked(false);
					cb_today_five.setChecked(false);
					cb_today_six.setChecked(false);
					cb_next_one.setChecked(false);
					cb_next_two.setChecked(false);
					cb_next_three.setChecked(false);
					cb_next_four.setChecked(false);


					et_time2 = "";
					et_time3 = "";
					et_time4 = "";
					et_time5 = "";
					et_time6 = "";
					et_time8 = "";
					et_time9 = "";
					et_time10 = "";
					et_time11 = "";

					et_time.setText(et_time7);
				} else {
					et_time7 = "";
				}
				break;
			case R.id.cb_today_two:
				if (cb_today_two.isChecked() == true) {
					cb_today_one.setChecked(false);
					String match = matchDate(weekInt);
					// Today's entry, for example "5/14( 周二 );". Each entry ends with ";" so that
					// cb_temWrite can join the entries directly.
					et_time2 = "" + monthInt + "/" + dayInt + match+";";
					isHave();
					cb_temWrite();
				} else {
					et_time2 = "";
					isHave();
					cb_temWrite();
				}
				break;
			case R.id.cb_today_three:
				if (cb_today_three.isChecked() == true) {
					cb_today_one.setChecked(false);
					String match = matchDate(weekInt + 1);
					int len = daysInMonth(yearInt, monthInt);
					// Tomorrow may fall past the month's end. For example, on Jan 31, 32 > 31
					// gives "2/1". On Dec 31, month 13 wraps to 13 - 11 = 1, giving "1/1".
					if (dayInt + 1 <= len) {
						et_time3 = "" + monthInt + "/" + (dayInt + 1) + match+";";
					} else {
						if (monthInt+1 > 12) {
							et_time3 = ""+(monthInt-11) + "/" + (dayInt + 1-len) + match+";";
							yearInt++;
						}else {
							et_time3 = ""+(monthInt+1) + "/" + (dayInt + 1-len) + match+";";
						}
					}
					isHave();
					cb_temWrite();
				} else {
					et_time3 = "";
					isHave();
					cb_temWrite();
				}
				break;
			case R.id.cb_today_four:
				if (cb_today_four.isChecked() == true) {
					cb_today_one.setChecked(false);
					String match = matchDate(weekInt + 2);
					int len = daysInMonth(yearInt, monthInt);
					if (dayInt + 2 <= len) {
						et_time4 = "" + monthInt + "/" + (dayInt + 2) + match+";";
					} else {
						if (monthInt+1 > 12) {
							et_time4 = ""+(monthInt-11)+ "/" + (dayInt + 2-len) + match+";";
							yearInt++;
						}else {
							et_time4 = ""+(monthInt+1) + "/" + (dayInt + 2-len) + match+";";
						}
					}
					isHave();
					cb_temWrite();
				} else {
					et_time4 = "";
					isHave();
					cb_temWrite();
				}
				break;
			case R.id.cb_today_five:
				if (cb_today_five.isChecked() == true) {
					cb_today_one.setChecked(false);
					int len = daysInMonth(yearInt, monthInt);
					// The next Saturday is 7 - weekInt days ahead. For example, a Wednesday (4) on
					// the 10th gives the 13th, and a Saturday uses today's date.
					if (weekInt==7) {
						String match = matchDate(weekInt);

						if (cb_today_one.isChecked()==true){
							et_time5 = "";
						}else{
							et_time5 = monthInt + "/" + dayInt+match + ";";
						}

					}else {
						if (dayInt + 7-weekInt <= len) {
							et_time5 = "" + monthInt + "/" + (dayInt + 7-weekInt) + "( 周六 );";
						} else {
							if (monthInt+1 > 12){
								et_time5 = "" + (monthInt-11) + "/" + (dayInt + 7-weekInt-len) + "( 周六 );";
								yearInt++;
							}else{
								et_time5 = "" + (monthInt+1) + "/" + (dayInt + 7-weekInt-len) + "( 周六 );";
							}
						}
					}
					isHave();
					cb_temWrite();
				} else {
					et_time5 = "";
					isHave();
					cb_temWrite();
				}
				break;
			case R.id.cb_today_six:
				if (cb_today_six.isChecked() == true) {
					cb_today_one.setChecked(false);
					int len = daysInMonth(yearInt, monthInt);
					// The next Sunday is 8 - weekInt days ahead. For example, a Monday (2) on the
					// 28th of a 30-day month gives 34 - 30 = 4 of the next month, and a Sunday
					// uses today's date.
					if (weekInt==1) {
						String match = matchDate(weekInt);

						if (cb_today_one.isChecked()==true){
							et_time6 = "";
						}else{
							et_time6 = monthInt + "/" + dayInt+match + ";";
						}
					}else {
						if (dayInt + 8 - weekInt <= len) {
							et_time6 = "" + monthInt + "/" + (dayInt + 8 - weekInt) + "( 周日 );";
						} else {
							if (monthInt+1 > 12){

								et_time6 = "" + (monthInt-11) + "/" + (dayInt + 8 -weekInt - len) + "( 周日 );";
								yearInt++;
							}else{
								et_time6 = "" + (monthInt+1) + "/" + (dayInt + 8 -weekInt - len) + "( 周日 );";
							}

						}
					}

					isHave();
					cb_temWrite();
				} else {
					et_time6 = "";
					isHave();
					cb_temWrite();
				}
				break;

			case R.id.cb_next_one:
					if (cb_next_one.isChecked() == true) {
						cb_today_one.setChecked(false);
						// The time-of-day options only add a label and clear "anytime"; they can
						// be combined with any date option.
						et_time8 = "上午;";
						isHave();
						cb_temWrite();
					}else{
						et_time8 = "";
						isHave();
						cb_temWrite();
					}
				break;

			case R.id.cb_next_two:
					if (cb_next_two.isChecked() == true) {
						cb_today_one.setChecked(false);
						et_time9 = "中午;";
						isHave();
						cb_temWrite();
					}else {
						et_time9 = "";
						isHave();
						cb_temWrite();
					}
				break;

			case R.id.cb_next_three:
					if (cb_next_three.isChecked() == true) {
						cb_today_one.setChecked(false);
						et_time10 = "下午;";
						isHave();
						cb_temWrite();
					}else{
						et_time10 = "";
						isHave();
						cb_temWrite();
					}
				break;

			case R.id.cb_next_four:
					if (cb_next_four.isChecked() == true) {
						cb_today_one.setChecked(false);
						et_time11 = "晚上;";
						isHave();
						cb_temWrite();
					}else{
						et_time11 = "";
						isHave();
						cb_temWrite();
					}
				break;
			case R.id.cb_go:
				save();
				break;
			default:
				break;
		}
	}

	// 拼接所选的看房时间并显示
	private void cb_temWrite() {

		// The field is rebuilt in a fixed order: the five date entries first, then morning, noon,
		// afternoon and evening. Any typed text is replaced, and "anytime" (et_time7) is never
		// part of this join.
		String et_time_str = et_time2 + et_time3 + et_time4 + et_time5 + et_time6 + et_time8 + et_time9 + et_time10 + et_time11;
		et_time.setText(et_time_str);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        //去掉系统默认标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_client_edit);
		// Full width, content height and bottom gravity make the activity appear as a bottom sheet
		// over the previous screen.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


		intent = getIntent();
		sourceId = intent.getStringExtra("demand_id");
		if (StringUtils2.isNotEmpty(intent.getStringExtra("play_phone"))) {
			playPhone = getIntent().getStringExtra("play_phone");
		}

		sp = getSharedPreferences("match", MODE_PRIVATE);
		editor = sp.edit();

		initView();

		// The detail request uses the intent's demand_id. loadSource may then replace sourceId
		// with the Source's own id.
		if (sourceId != null) {
			loadDetail();
		}

		loadSource();

		// 获取日期
		Calendar calendar = Calendar.getInstance();
		yearInt = calendar.get(Calendar.YEAR);
		monthInt = calendar.get(Calendar.MONTH) + 1;
		dayInt = calendar.get(Calendar.DAY_OF_MONTH);
		weekInt = calendar.get(Calendar.DAY_OF_WEEK);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics calls in onPause and onResume are paired to bracket the session.
		// Dismissing the loading dialog here keeps it from outliving the visible activity.
		MobclickAgent.onPause(this);
		LoadingDialog.dismiss(MatchClientEditActivity.this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
