package com.bradevik.agency.activity.route;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.activity.common.ChooseAreaActivity;
import com.bradevik.agency.activity.common.ChooseSubWayActivity;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.SourceDetail;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ActionSheetDialog2;
import com.bradevik.agency.view.CheckBoxGroupView;
import com.bradevik.agency.view.ClearEditText;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.TitleBar;
import com.bradevik.agency.view.wheelview.ArrayWheelAdapter;
import com.bradevik.agency.view.wheelview.WheelView;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the price, area, subway and submit views and for all ten
 * time checkboxes, so one onClick dispatches on the view id.
 */
public class AddSourceActivity extends BaseActivity implements OnClickListener {

	private TitleBar titleBar;
	private LinearLayout placeLayout, mateLayout;
	private TextView placeText, mateText, submitText, priceText;
	private ClearEditText nameEdit, phoneEdit, timeEdit, peopleNumEdit;
	private EditText remarkEdit;
	private CheckBox checkBoxTodayOne, checkBoxTodayTwo, checkBoxTodayThree, checkBoxTodayFour, checkBoxTodayFive, checkBoxTodaySix;
	private CheckBox checkBoxNextOne, checkBoxNextTwo, checkBoxNextThree, checkBoxNextFour;
	private CheckBoxGroupView genderPicker, houseNumPicker, checkinPicker;
	
	private Intent intent;
	/**
	 * Replaced in onCreate by the demand_id extra, which is null for a new demand; saveSource
	 * sends demand_id only when the value is neither null nor " ".
	 */
	private String demandId = " ";
	/**
	 * startPrice and endPrice stay null until the price popup's OK is pressed, and saveSource
	 * sends them only as a pair. houseAreaId and subwayId are set by populateForm or
	 * onActivityResult.
	 */
	private String startPrice, endPrice, houseAreaId, subwayId, anytimeLabel;
	/**
	 * Each field belongs to one date checkbox (Two to Six) and holds either "" or
	 * "month/day(weekday);". Every time handler joins them in this fixed order, followed by the
	 * four period fields, and writes the result into timeEdit.
	 */
	private String dateToday2 = "", dateToday3 = "", dateToday4 = "", dateToday5 = "", dateToday6 = "";
	/**
	 * Each field is either "" or a period label plus ";". They are appended after the dates in
	 * morning, noon, afternoon, evening order, whatever order the boxes were clicked in.
	 */
	private String periodMorning = "", periodNoon = "", periodAfternoon = "", periodEvening = "";
	private View popupView;
	private Button popupCancelButton, popupOkButton;
	private WheelView pricePicker;
	private ArrayWheelAdapter<String> priceAdapter;
	/**
	 * The array index is the wheel position that the OK handler in showPricePopup maps to bounds.
	 * For example, index 3 gives "3000-4000元", which becomes start 3000 and end 4000.
	 */
	private String[] priceOptions = new String[] {
			"全部",
			"2000以下",
			"2000-3000元",
			"3000-4000元",
			"4000-5000元",
			"5000-6000元",
			"6000-7000元",
			"7000-8000元",
			"8000-10000元",
			"10000-20000元"
	};
	
	/**
	 * Filled once in onCreate: month is 1-based (Calendar.MONTH + 1) and weekday is
	 * Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday. The date handlers in onClick read
	 * these values, and some of them increment year.
	 */
	private int year, month, day, weekday;
	private SourceDetail sourceDetail;
	private ActionSheetDialog2 popupWindow;

	/**
	 * The "match" preferences file. After a successful save, saveSource writes time + remark into
	 * it under demandId + "match_title_remark".
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	/**
	 * Takes a 1-based month and applies the Gregorian leap rule for February. For example, 2000
	 * (divisible by 400) gives 29, 1900 (divisible by 100 but not 400) gives 28, and 2024 gives
	 * 29. Any month outside 1-12 falls to 31.
	 */
	private int daysInMonth(int year, int month) {
	    switch (month) {
	      case 1:
	      case 3:
	      case 5:
	      case 7:
	      case 8:
	      case 10:
	      case 12:
	        return 31;
	      case 4:
	      case 6:
	      case 9:
	      case 11:
	        return 30;
	      case 2:
	            if (year % 400 == 0|| (year % 4 == 0 && year % 100 != 0)) return 29;
	            // 如果是闰年则该月有29天
	        return 28;
	      default:
	        return 31;
	    }
	  }

    /**
     * Maps the server codes back to picker positions: gender "0" checks item 1 and any other
     * non-empty value checks item 0, which mirrors saveSource. house_type and checkin_date "1" to
     * "4" check items 0 to 3, and any other value keeps the item 0 default set in initViews. It
     * expects gender, house_type and checkin_date to be non-null, since isEmpty() is called on
     * them directly.
     */
    private void populateForm(SourceDetail sourceDetail) {

        if (!sourceDetail.getGender().isEmpty()) {
			if (sourceDetail.getGender().equals("0")) {
				genderPicker.setItemChecked(1);
				
			} else {
				genderPicker.setItemChecked(0);
			}
        }
        
        // A source of "0" disables every input, including the submit view, and shows a toast
        // saying pushed demands can't be edited. The code below still fills the values in so they
        // can be read.
        if(StringUtils2.isNotEmpty(sourceDetail.getSource()) && sourceDetail.getSource().equals("0")) {
        	genderPicker.setEnabled(false);
        	houseNumPicker.setEnabled(false);
        	checkinPicker.setEnabled(false);
        	nameEdit.setEnabled(false);
        	phoneEdit.setEnabled(false);
        	timeEdit.setEnabled(false);
        	remarkEdit.setEnabled(false);
        	mateLayout.setEnabled(false);
        	placeLayout.setEnabled(false);
        	peopleNumEdit.setEnabled(false);
        	priceText.setEnabled(false);
        	submitText.setEnabled(false);
        	checkBoxTodayOne.setEnabled(false);
        	checkBoxTodayTwo.setEnabled(false);
        	checkBoxTodayThree.setEnabled(false);
        	checkBoxTodayFour.setEnabled(false);
        	checkBoxTodayFive.setEnabled(false);
        	checkBoxTodaySix.setEnabled(false);
        	checkBoxNextOne.setEnabled(false);
        	checkBoxNextTwo.setEnabled(false);
        	checkBoxNextThree.setEnabled(false);
        	checkBoxNextFour.setEnabled(false);
        	Toast.makeText(getApplicationContext(), "后台推送需求不可编辑！", Toast.LENGTH_SHORT).show();
        }
        
    	if (!sourceDetail.getHouse_type().isEmpty()) {
    		if (sourceDetail.getHouse_type().equals("1")) {
    			houseNumPicker.setItemChecked(0);
    			
    		} else if (sourceDetail.getHouse_type().equals("2")) {
    			houseNumPicker.setItemChecked(1);
    			
    		} else if (sourceDetail.getHouse_type().equals("3")) {
    			houseNumPicker.setItemChecked(2);
    			
    		} else if (sourceDetail.getHouse_type().equals("4")) {
    			houseNumPicker.setItemChecked(3);
    		}
        }
    	if (!sourceDetail.getCheckin_date().isEmpty()) {
    		if (sourceDetail.getCheckin_date().equals("1")) {
    			checkinPicker.setItemChecked(0);
    			
    		} else if (sourceDetail.getCheckin_date().equals("2")) {
    			checkinPicker.setItemChecked(1);
    			
    		} else if (sourceDetail.getCheckin_date().equals("3")) {
    			checkinPicker.setItemChecked(2);
    			
    		} else if (sourceDetail.getCheckin_date().equals("4")) {
    			checkinPicker.setItemChecked(3);
    		}
        }
		nameEdit.setText(StringUtils2.isNotEmpty(sourceDetail.getName()) ? sourceDetail.getName() : "");
		phoneEdit.setText(StringUtils2.isNotEmpty(sourceDetail.getMobile()) ? sourceDetail.getMobile() : "");
		
		// populateForm is only reached when demandId is non-null. Making the phone field
		// unfocusable stops editing of an existing demand's number, and a tap only shows a toast.
		if(!demandId.isEmpty()) {
			phoneEdit.setFocusable(false);
			phoneEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(), "手机号码不可更改！", Toast.LENGTH_SHORT).show();
				}
				
			});
		}

		timeEdit.setText(StringUtils2.isNotEmpty(sourceDetail.getCheckhouse_time()) ? sourceDetail.getCheckhouse_time()
				: "");
		remarkEdit.setText(StringUtils2.isNotEmpty(sourceDetail.getRequirement()) ? sourceDetail.getRequirement() : "");
		mateText.setText(StringUtils2.isNotEmpty(sourceDetail.getSubway()) ? sourceDetail.getSubway() : "");
		placeText.setText(StringUtils2.isNotEmpty(sourceDetail.getHouse_area()) ? sourceDetail.getHouse_area() : "");
		peopleNumEdit.setText(StringUtils2.isNotEmpty(sourceDetail.getPerson_number()) ? sourceDetail.getPerson_number() : "");
        // The ids are overwritten only when the detail has them, so saveSource sends the server's
        // ids instead of null.
        if(StringUtils2.isNotEmpty(sourceDetail.getHouse_area_id())) {
        	houseAreaId = sourceDetail.getHouse_area_id();
        }
        if(StringUtils2.isNotEmpty(sourceDetail.getSubway_id())) {
        	subwayId = sourceDetail.getSubway_id();
        }
    }
    
	// Check the weekday and put on the label
    private String weekdayLabel(int n) {
    	String s = "";
    	// Because n is taken modulo 7, callers can pass weekday + 1 or weekday + 2 past 7. For
    	// example, Saturday (7) + 1 = 8, and 8 % 7 = 1 gives the Sunday label. An n that matches
    	// no branch returns "".
    	if(n%7 == 1) {
    		s = "( 周日 )";
    	}
		else if(n%7 == 2) {
			s = "( 周一 )";
		} 
		else if (n%7 == 3) {
		  s = "( 周二 )";
		} 
		else if (n%7 == 4) {
		  s = "( 周三 )";
		} 
		else if(n%7 == 5) {
		  s = "( 周四 )";
	   	}
		else if(n%7 == 6) {
		  s = "( 周五 )";
		}
		else if(n%7 == 0) {
		  s = "( 周六 )";
		}
    	return s;
    }
    
    /**
     * Sends agency_user_id only when a user is stored, plus the intent's demand_id. A loading
     * dialog spans onStart to onFinish, a failure shows a network toast, and a JSONException is
     * only printed.
     */
    private void loadDetail() {
		UserInfo userInfo = UserStore.getInstance().getUserInfo(this);
		RequestParams params = new RequestParams();
		if (userInfo != null) {
			params.put("agency_user_id", userInfo.getAgency_user_id());
		}
		params.put("demand_id", intent.getStringExtra("demand_id"));
		HttpHelper.sendRequest("Renters/getDetail.html", params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(AddSourceActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// JSONObject.getString turns a numeric code into text, so both 0 and "0" count
					// as success. The result string is parsed into a SourceDetail, and the form is
					// filled only when parsing yields an object.
					if (response.getString("code").equals("0")) { // 成功
						String result = response.getString("result");
						if (StringUtils2.isNotEmpty(result)) {
							sourceDetail = JSON.parseObject(result, SourceDetail.class);
							if (sourceDetail != null) {
								populateForm(sourceDetail);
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
				LoadingDialog.show(AddSourceActivity.this);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss(AddSourceActivity.this);
			}
		});
	}

	private void initTitleBar() {
		// The back arrow only finishes the screen and saves nothing.
		titleBar = (TitleBar) findViewById(R.id.add_house_titlebar);
		titleBar.setTitleText("租客需求");
		titleBar.setBackArrowVisibility(View.VISIBLE);
		titleBar.getBackArrow().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Must run before loadDetail, because populateForm writes into these views. Each picker starts
	 * at item 0, so a new demand sends gender "1", house_type "1" and checkin_date "1" unless the
	 * user changes them.
	 */
	private void initViews() {
		placeLayout = (LinearLayout) findViewById(R.id.ll_place);
		placeLayout.setOnClickListener(this);
		mateLayout = (LinearLayout) findViewById(R.id.ll_mate);
		mateLayout.setOnClickListener(this);
		placeText = (TextView) findViewById(R.id.tv_place);
		mateText = (TextView) findViewById(R.id.tv_mate);
		submitText = (TextView) findViewById(R.id.cb_go);
		submitText.setOnClickListener(this);
		priceText = (TextView) findViewById(R.id.tv_price);
		priceText.setOnClickListener(this);
		nameEdit = (ClearEditText) findViewById(R.id.et_name);
		phoneEdit = (ClearEditText) findViewById(R.id.et_phone);
		timeEdit = (ClearEditText) findViewById(R.id.et_time);
		// The watcher resets every time checkbox and field when the text becomes empty.
		timeEdit.addTextChangedListener(timeWatcher);
		remarkEdit = (EditText) findViewById(R.id.et_remark);	
		peopleNumEdit = (ClearEditText) findViewById(R.id.et_peo_num);
		LinearLayout genderLayout = (LinearLayout) findViewById(R.id.add_source_gender);
		genderPicker = new CheckBoxGroupView(this, AppConfig.genderOptions);
		genderLayout.addView(genderPicker);
		genderPicker.setItemChecked(0);
		  
		LinearLayout houseNumLayout = (LinearLayout) findViewById(R.id.add_source_house_num);
		houseNumPicker = new CheckBoxGroupView(this, AppConfig.roomOptions);
		houseNumLayout.addView(houseNumPicker);
		houseNumPicker.setItemChecked(0);
		  
		LinearLayout checkinLayout = (LinearLayout) findViewById(R.id.add_source_time);
		checkinPicker = new CheckBoxGroupView(this, AppConfig.urgencyOptions);
		checkinLayout.addView(checkinPicker);
		checkinPicker.setItemChecked(0);
		// checkbox
		initCheckBoxes();
	}
	private void initCheckBoxes() {
	    checkBoxTodayOne = (CheckBox) findViewById(R.id.cb_today_one);
	    checkBoxTodayOne.setOnClickListener(this);
	    checkBoxTodayTwo = (CheckBox) findViewById(R.id.cb_today_two);
	    checkBoxTodayTwo.setOnClickListener(this);
	    checkBoxTodayThree = (CheckBox) findViewById(R.id.cb_today_three);
	    checkBoxTodayThree.setOnClickListener(this);
	    checkBoxTodayFour = (CheckBox) findViewById(R.id.cb_today_four);
	    checkBoxTodayFour.setOnClickListener(this);
	    checkBoxTodayFive = (CheckBox) findViewById(R.id.cb_today_five);
	    checkBoxTodayFive.setOnClickListener(this);
	    checkBoxTodaySix = (CheckBox) findViewById(R.id.cb_today_six);
	    checkBoxTodaySix.setOnClickListener(this);
	    checkBoxNextOne = (CheckBox) findViewById(R.id.cb_next_one);
	    checkBoxNextOne.setOnClickListener(this);
	    checkBoxNextTwo = (CheckBox) findViewById(R.id.cb_next_two);
	    checkBoxNextTwo.setOnClickListener(this);
	    checkBoxNextThree = (CheckBox) findViewById(R.id.cb_next_three);
	    checkBoxNextThree.setOnClickListener(this);
	    checkBoxNextFour = (CheckBox) findViewById(R.id.cb_next_four);
	    checkBoxNextFour.setOnClickListener(this);
	}

    /**
     * Checks run in order: name is non-empty, mobile is non-empty, then
     * StringUtils2.isMobileNumber. Only the first failure shows a toast, and nothing is sent.
     * person_number is sent untrimmed.
     */
    private void saveSource() {

		String name = nameEdit.getText().toString().trim();
		String mobile = phoneEdit.getText().toString().trim();
		final String time = timeEdit.getText().toString().trim();
		final String remark = remarkEdit.getText().toString().trim();
		final String person_number = peopleNumEdit.getText().toString();

		if (!StringUtils2.isNotEmpty(name)) {
			Toast.makeText(this, "租客姓名为必填项", Toast.LENGTH_SHORT).show();
		} 
		else if (!StringUtils2.isNotEmpty(mobile)) {
			Toast.makeText(this, "租客手机号码为必填项", Toast.LENGTH_SHORT).show();
		} 
		else if (!StringUtils2.isMobileNumber(mobile)) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
		}
		 else {
			UserInfo userInfo = UserStore.getInstance().getUserInfo(this);
			RequestParams params = new RequestParams();
			if (userInfo != null) {
				params.put("agency_user_id", userInfo.getAgency_user_id());
			}
			// A new demand omits demand_id, and the server's reply then carries its new id.
			if (demandId != null && !demandId.equals(" ")) {
				params.put("demand_id", demandId);
			}

			params.put("name", name);
			if(startPrice != null && endPrice != null) {
				params.put("start_price", startPrice);
				params.put("end_price", endPrice);
			}
			params.put("checkhouse_time", time);
			params.put("mobile", mobile);
			params.put("house_area", houseAreaId);
			params.put("subway", subwayId);
			params.put("requirement", remark);
			// Adding 1 to the picker index gives codes "1" to "4", the inverse of the mapping in
			// populateForm.
			params.put("house_type", ""+(houseNumPicker.getItemChecked() + 1));
		    // Gender picker item 0 is sent as "1" and every other item as "0", matching how
		    // populateForm reads the code back.
		    if((""+genderPicker.getItemChecked()).equals("0")){
		        params.put("gender", "1");
		    } else {
		      params.put("gender", "0");
		    }
			params.put("person_number", person_number);
			params.put("checkin_date", ""+(checkinPicker.getItemChecked() + 1));
			HttpHelper.sendRequest("Renters/doSave.html", params, new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					Toast.makeText(AddSourceActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						if (response.getString("code").equals("0")) { // 成功
							// A result of 1 is treated as a saved edit. Any other result is taken
							// as the new demand's id and stored in demandId before the preference
							// write, so a result of 57 stores the text under
							// "57match_title_remark".
							if (response.getInt("result") == 1) {
								// commit() writes synchronously, so the value is already stored
								// before finish(). The Log line reads it back from the same key.
								preferencesEditor.putString(demandId+"match_title_remark", time+remark).commit();
								Log.e("remark_111", preferences.getString(demandId+"match_title_remark", ""));
								Toast.makeText(AddSourceActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								int res = response.getInt("result");
								demandId = res+"";
								Toast.makeText(AddSourceActivity.this, "新建成功", Toast.LENGTH_SHORT).show();
								preferencesEditor.putString(demandId+"match_title_remark", time+remark).commit();
								Log.e("remark_222", preferences.getString(demandId+"match_title_remark", ""));
								finish();
							}

						} else {
							// On a non-zero code, the result field is shown to the user as the
							// message.
							Toast.makeText(getApplicationContext(), response.getString("result"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					LoadingDialog.show(AddSourceActivity.this);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					LoadingDialog.dismiss(AddSourceActivity.this);
				}
			});
        }
    }
	/**
	 * Each call inflates a new view and dialog, and the cyclic wheel starts at index 0 whatever
	 * was chosen before. Cancel only dismisses, leaving startPrice, endPrice and priceText
	 * unchanged.
	 */
	private void showPricePopup() {
	    popupView = LayoutInflater.from(this).inflate(R.layout.pop_addsource, null);
	    popupWindow = new ActionSheetDialog2(this).showFromBottom(popupView).setCanceledOnTouchOutside(false);
	    popupCancelButton = (Button) popupView.findViewById(R.id.pop_house_cancle);
	    popupOkButton = (Button) popupView.findViewById(R.id.pop_house_ok);
	    popupWindow.show();

		pricePicker = (WheelView) popupView.findViewById(R.id.wheel_price);
		pricePicker.setCyclic(true);

		priceAdapter = new ArrayWheelAdapter<String>(priceOptions);
		pricePicker.setAdapter(priceAdapter);

		pricePicker.setCurrentItem(0);
		
		popupCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
			}
		});
		
		popupOkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, position 8 shows "8000-10000元" and sets start 8000 and end 10000.
				// Position 0 ("全部") is sent as the full 0 to 20000 span.
				int money = pricePicker.getCurrentItem();
				priceText.setText(priceOptions[money]);
				if(money == 0) {
					startPrice = "0";
					endPrice = "20000";
				}
				else if(money == 1) {
					startPrice = "0";
					endPrice = "2000";
				}
				else if(money == 2) {
					startPrice = "2000";
					endPrice = "3000";
				}
				else if(money == 3) {
					startPrice = "3000";
					endPrice = "4000";
				}
				else if(money == 4) {
					startPrice = "4000";
					endPrice = "5000";
				}
				else if(money == 5) {
					startPrice = "5000";
					endPrice = "6000";
				}
				else if(money == 6) {
					startPrice = "6000";
					endPrice = "7000";
				}
				else if(money == 7) {
					startPrice = "7000";
					endPrice = "8000";
				}
				else if(money == 8) {
					startPrice = "8000";
					endPrice = "10000";
				}
				else if(money == 9) {
					startPrice = "10000";
					endPrice = "20000";
				}
				
				popupWindow.dismiss();
			}
		});
  }


  /**
   * The Saturday (dateToday5) and Sunday (dateToday6) fields can hold exactly the same string as
   * today, tomorrow or the day after. For example, on a Friday (weekday 6), dateToday4 and
   * dateToday6 are both day + 2 with the Sunday label. A checked Two/Three/Four box keeps its copy
   * and the weekend copy is cleared. Only when that box is unchecked and the weekend box is
   * checked is the 2-4 field cleared instead, so timeEdit never lists a date twice.
   */
  private void resolveDateConflicts() {
	if (dateToday2.equals(dateToday5)) {
	  if (checkBoxTodayTwo.isChecked()) {
		dateToday5 = "";
	  } else if (checkBoxTodayFive.isChecked()) {
		dateToday2 = "";
	  }
	}
	
	if (dateToday2.equals(dateToday6)) {
	  if (checkBoxTodayTwo.isChecked()) {
		dateToday6 = "";
	  } else if (checkBoxTodaySix.isChecked()) {
		dateToday2 = "";
	  }
	}

	if (dateToday3.equals(dateToday5)) {
	  if (checkBoxTodayThree.isChecked()) {
		dateToday5 = "";
	  } else if (checkBoxTodayFive.isChecked()) {
		dateToday3 = "";
	  }
	}
	
	if (dateToday3.equals(dateToday6)) {
	  if (checkBoxTodayThree.isChecked()) {
		dateToday6 = "";
	  } else if (checkBoxTodaySix.isChecked()) {
		dateToday3 = "";
	  }
	}

	if (dateToday4.equals(dateToday5)) {
	  if (checkBoxTodayFour.isChecked()) {
		dateToday5 = "";
	  } else if (checkBoxTodayFive.isChecked()) {
		dateToday4 = "";
	  }
	}
	
	if (dateToday4.equals(dateToday6)) {
	  if (checkBoxTodayFour.isChecked()) {
		dateToday6 = "";
	  } else if (checkBoxTodaySix.isChecked()) {
		dateToday4 = "";
	  }
	}
  }

	/**
	 * Request 2 is the area picker and 3 is the subway picker. resultCode is not checked, and a
	 * null data (for example, after backing out) leaves the current values. The area extras are
	 * read with toString(), while the subway extras are cast to String.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 2:
			if(data!=null) {
				placeText.setText(data.getExtras().get("area_name").toString());
				houseAreaId = data.getExtras().get("area_id").toString();
			}
			break;
		case 3:
			if(data!=null) {
				String subway = (String) data.getExtras().get("subway");
				subwayId = (String) data.getExtras().get("subway_id");
				mateText.setText(subway);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_price:
			showPricePopup();
			break;
		case R.id.ll_place:
			startActivityForResult(new Intent(this, ChooseAreaActivity.class), 2);
			break;
		case R.id.ll_mate:
			startActivityForResult(new Intent(this, ChooseSubWayActivity.class), 3);
			break;
		// select today date or next dates
		case R.id.cb_today_one:
			// "Any time" excludes every other choice: it unchecks the other nine boxes, clears all
			// date and period fields, and writes the label into timeEdit. Unchecking it only
			// clears anytimeLabel and leaves the text.
			if (checkBoxTodayOne.isChecked()) {
				anytimeLabel = "随时";
				checkBoxTodayTwo.setChecked(false);
		        checkBoxTodayThree.setChecked(false);
		        checkBoxTodayFour.setChecked(false);
		        checkBoxTodayFive.setChecked(false);
		        checkBoxTodaySix.setChecked(false);
		        checkBoxNextOne.setChecked(false);
		        checkBoxNextTwo.setChecked(false);
		        checkBoxNextThree.setChecked(false);
		        checkBoxNextFour.setChecked(false);
		        
		        dateToday2 = "";
			    dateToday3 = "";
				dateToday4 = "";
				dateToday5 = "";
				dateToday6 = "";
				periodMorning = "";
				periodNoon = "";
				periodAfternoon = "";
				periodEvening = "";
				timeEdit.setText(anytimeLabel);
		    } else {
		      anytimeLabel = "";
		    }
		    break;
		case R.id.cb_today_two:
		    if(checkBoxTodayTwo.isChecked()) {
		      checkBoxTodayOne.setChecked(false);
		      String mark = weekdayLabel(weekday);
		      // Today's date as month/day with its weekday label. Each later case unchecks the
		      // any-time box the same way when its own box is checked.
		      dateToday2 = month + "/" + day + mark + ";";
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    } else {
		      dateToday2 = "";
		      // When today is Saturday (7) or Sunday (1), the weekend box may have lost its copy
		      // to resolveDateConflicts while this box held the date. It is rebuilt here if that
		      // weekend box is still checked.
		      if (weekday == 7 && checkBoxTodayFive.isChecked()) {
		        dateToday5 = month + "/" + day + weekdayLabel(weekday) + ";";
		      }
		      if (weekday == 1 && checkBoxTodaySix.isChecked()) {
		        dateToday6 = month + "/" + day + weekdayLabel(weekday) + ";";
		      }
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    }
		    break;
		case R.id.cb_today_three:
		    if(checkBoxTodayThree.isChecked()) {
		      checkBoxTodayOne.setChecked(false);
		      // Tomorrow, rolling into the next month. For example, Jan 31: 32 > 31, so the date
		      // becomes "2/1". On Dec 31 the month - 11 branch gives "1/1" and also increments
		      // year.
		      String markTwo = weekdayLabel(weekday+1);
			  int dayIn = daysInMonth(year, month);
		      if (day+1 <= dayIn) {
		        dateToday3 = month + "/" + (day+1) + markTwo + ";";
		      } else if (month+1 > 12) {
		        dateToday3 = (month-11) + "/" + (day+1-dayIn) + markTwo + ";";
		        year++;
		      } else {
		        dateToday3 = (month+1) + "/" + (day+1-dayIn)+ markTwo + ";";
		      }
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    } else {
		      // Before clearing, if tomorrow is Saturday ((weekday+1) % 7 == 0) or Sunday (== 1)
		      // and that weekend box is checked, its string is handed to dateToday5 or dateToday6.
		      // This is needed because resolveDateConflicts may have emptied the weekend field
		      // earlier.
		      if ((weekday + 1) % 7 == 0 && checkBoxTodayFive.isChecked()) {
		        dateToday5 = dateToday3;
		      }
		      if ((weekday + 1) % 7 == 1 && checkBoxTodaySix.isChecked()) {
		        dateToday6 = dateToday3;
		      }
		      dateToday3 = "";
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    }
		    break;
		case R.id.cb_today_four:
		    if (checkBoxTodayFour.isChecked()) {
		      checkBoxTodayOne.setChecked(false);
		      String markThree = weekdayLabel(weekday+2);
			  int dayIn = daysInMonth(year, month);
		      // The day after tomorrow, with the same rollover. For example, Feb 28 in a non-leap
		      // year gives 30 > 28, so the date becomes "3/2".
		      if (day+2 <= dayIn) {
		        dateToday4 = month + "/" + (day + 2) + markThree + ";";
		      } else if (month + 1 > 12) {
		        dateToday4 = (month - 11) + "/" + (day + 2 - dayIn) + markThree + ";";
		        year++;
		      } else {
		        dateToday4 = (month + 1) + "/" + (day + 2 - dayIn) + markThree + ";";
		      }
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    } else {
		      // This mirrors the tomorrow case using weekday + 2. For example, Thursday (5) + 2 =
		      // 7, and 7 % 7 == 0 means Saturday.
		      if ((weekday + 2) % 7 == 0 && checkBoxTodayFive.isChecked()) {
		        dateToday5 = dateToday4;
		      }
		      if ((weekday + 2) % 7 == 1 && checkBoxTodaySix.isChecked()) {
		        dateToday6 = dateToday4;
		      }
		      dateToday4 = "";
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    }
		    break;
		case R.id.cb_today_five:
		    if (checkBoxTodayFive.isChecked()) {
		      checkBoxTodayOne.setChecked(false);
		      int dayIn = daysInMonth(year, month);
		      // If today is Saturday, today's date is used. Otherwise the next Saturday is 7 -
		      // weekday days ahead. For example, Wednesday (4) the 10th gives 10 + 3 = 13, rolling
		      // into the next month like the other cases.
		      if (weekday == 7) {
		        String markSix = weekdayLabel(weekday);
		        if (checkBoxTodayOne.isChecked()) {
		          dateToday5 = "";
		        } else {
		          dateToday5 = month + "/" + day + markSix + ";";
		        }
		      } else {
		        if (day + 7 - weekday <= dayIn) {
		          dateToday5 = month + "/" + (day + 7 - weekday) + "( 周六 )" + ";";
		        } else {
		          if (month + 1 > 12) {
		            dateToday5 = (month - 11) + "/" + (day + 7 - weekday - dayIn) + "( 周六 )" + ";";
					  year++;
		          } else {
		            dateToday5 = (month + 1) + "/" + (day + 7 - weekday - dayIn) + "( 周六 )" + ";";
		          }
		        }
		      }
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    } else {
		      dateToday5 = "";
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    }
		    break;
		case R.id.cb_today_six:
		    if (checkBoxTodaySix.isChecked()) {
		      checkBoxTodayOne.setChecked(false);
		      int dayIn = daysInMonth(year, month);
		      // If today is Sunday, today's date is used. Otherwise the next Sunday is 8 - weekday
		      // days ahead. For example, Friday (6) the 29th of a 30-day month gives 31 > 30, so
		      // the date becomes next month's 1st.
		      if (weekday == 1) {
		        String markSeven = weekdayLabel(weekday);
		        if (checkBoxTodayOne.isChecked()) {
		          dateToday6 = "";
		        } else {
		          dateToday6 = month + "/" + day + markSeven + ";";
		        }
		      } else {
		        if (day + 8 - weekday <= dayIn) {
		          dateToday6 = month + "/" + (day + 8 - weekday) + "( 周日 )" + ";";
		        } else {
		          if (month + 1 > 12) {
		            dateToday6 = (month - 11) + "/" + (day + 8 - weekday - dayIn) + "( 周日 )" + ";";
					  year++;
		          } else {
		            dateToday6 = (month + 1) + "/" + (day + 8 - weekday - dayIn) + "( 周日 )" + ";";
		          }
		        }
		      }
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    } else {
		      dateToday6 = "";
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    }
		    break;
		case R.id.cb_next_one:
		    if(checkBoxNextOne.isChecked()) {
		      checkBoxTodayOne.setChecked(false);
		      // The period boxes only set or clear their label. Calling resolveDateConflicts still
		      // keeps the date fields free of duplicates before the text is rebuilt.
		      periodMorning = "上午" + ";";
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    } else {
		      periodMorning = "";
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    }
		    break;
		case R.id.cb_next_two:
		    if(checkBoxNextTwo.isChecked()) {
		      checkBoxTodayOne.setChecked(false);
		      periodNoon = "中午" + ";";
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    } else {
		      periodNoon = "";
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    }
		    break;
		case R.id.cb_next_three:
		    if(checkBoxNextThree.isChecked()) {
		      checkBoxTodayOne.setChecked(false);
		      periodAfternoon = "下午" + ";";
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    } else {
		      periodAfternoon = "";
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    }
		    break;
		case R.id.cb_next_four:
		    if(checkBoxNextFour.isChecked()) {
		      checkBoxTodayOne.setChecked(false);
		      periodEvening = "晚上" + ";";
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    } else {
		      periodEvening = "";
		      resolveDateConflicts();
		      timeEdit.setText(dateToday2+dateToday3+dateToday4+dateToday5+dateToday6
		    		  +periodMorning+periodNoon+periodAfternoon+periodEvening);
		    }
		    break;

		case R.id.cb_go:
			saveSource();
			break;
		default:
			break;
		}
	}

	/**
	 * onTextChanged stores the new text, and afterTextChanged checks it. When the field becomes
	 * empty, every time box is unchecked and every field cleared, so stale strings are not
	 * re-added on the next click. Because setChecked does not fire the click listener, the fields
	 * are cleared here by hand. Text typed by hand leaves the boxes as they are.
	 */
	TextWatcher timeWatcher = new TextWatcher() {

		CharSequence text;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			text = s;// 将当前值赋予text
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
			public void afterTextChanged(Editable s) {
				if(text.toString().length()==0) {

		      checkBoxTodayOne.setChecked(false);
		      checkBoxTodayTwo.setChecked(false);
		      checkBoxTodayThree.setChecked(false);
		      checkBoxTodayFour.setChecked(false);
		      checkBoxTodayFive.setChecked(false);
		      checkBoxTodaySix.setChecked(false);

		      checkBoxNextOne.setChecked(false);
		      checkBoxNextTwo.setChecked(false);
		      checkBoxNextThree.setChecked(false);
		      checkBoxNextFour.setChecked(false);
		      
		      dateToday2 = "";
			  dateToday3 = "";
			  dateToday4 = "";
			  dateToday5 = "";
			  dateToday6 = "";
			  periodMorning = "";
			  periodNoon = "";
			  periodAfternoon = "";
			  periodEvening = "";
				}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 注意：setContentView 之前屏蔽标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_source);

		this.intent = getIntent();
		// A null extra means a new demand. It both skips loadDetail and leaves demand_id out of
		// the save request.
		demandId  = intent.getStringExtra("demand_id");
		
		preferences = getSharedPreferences("match", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		
		initTitleBar();
		initViews();
		if(demandId != null) {
			loadDetail();
		}
		// Captured once, so every date handler computes from the day the screen was created, for
		// as long as it stays open.
		Calendar now = Calendar.getInstance();
	    year = now.get(Calendar.YEAR);
	    month = now.get(Calendar.MONTH) + 1;
	    day = now.get(Calendar.DAY_OF_MONTH);
	    weekday = now.get(Calendar.DAY_OF_WEEK);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Dismisses any loading dialog still showing from a request so it does not outlive the
		// paused screen.
		LoadingDialog.dismiss(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
