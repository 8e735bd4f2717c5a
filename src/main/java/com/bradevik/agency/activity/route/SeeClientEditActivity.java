/*
 * Edits a renter demand record in a window pinned to the bottom of the screen. onCreate reads a
 * demand id and an optional serialized Source from the launching intent and builds the form. When
 * an id is present it fetches the full record from the server, and fillFromDetail copies it into
 * the form. In onClick, the viewing-time checkboxes write slot strings into shared fields;
 * resolveDateConflicts drops duplicate dates, and the slots are joined into the time field. Price
 * comes from a wheel popup, while area and subway ids come back through onActivityResult;
 * saveClient then sends every field, stores a few values in the "match" preferences and closes the
 * screen once the server accepts.
 */
package com.bradevik.agency.activity.route;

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
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.activity.common.ChooseAreaActivity;
import com.bradevik.agency.activity.common.ChooseSubWayActivity;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.Source;
import com.bradevik.agency.config.bean.SourceDetail;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ClearEditText;
import com.bradevik.agency.view.CheckBoxGroupView;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.ActionSheetDialog2;
import com.bradevik.agency.view.wheelview.ArrayWheelAdapter;
import com.bradevik.agency.view.wheelview.WheelView;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SeeClientEditActivity extends  BaseActivity implements View.OnClickListener{



    private TextView nameText;
    private TextView moneyText;
    private TextView numText;
    private TextView photoText;
    private LinearLayout placeLayout;
    private LinearLayout mateLayout;
    private TextView placeText;
    private TextView mateText;
    private TextView goButton;
    private ClearEditText nameEdit;
    private TextView priceText;
    private ClearEditText timeEdit;
    private EditText remarkEdit ;

    private ClearEditText peopleNumEdit;

    /**
     * The launching intent, kept so that loadDetail and loadSourceFromIntent can read its extras
     * after onCreate has stored it.
     */
    private Intent intent;

    /**
     * A single space means no id; saveClient sends demand_id only when the value is neither null
     * nor this space. onCreate replaces it with the intent extra, which may be null, and
     * loadSourceFromIntent may then replace it with the Source's own demand id.
     */
    private String demandId = " ";
    /**
     * The number dialled when the title bar is tapped; it keeps the space placeholder unless a
     * Source extra supplies a mobile number.
     */
    private String phone = " ";
    private String blank = " ";



    /**
     * Sent as the subway parameter on save; set either from the fetched detail or from the subway
     * chooser result, and null if neither happens.
     */
    private String subwayId;
    private Source source;
    private SourceDetail sourceDetail;

    /**
     * Preferences file "match", opened once in onCreate; its single editor is shared by saveClient
     * and the save callback.
     */
    private SharedPreferences prefs5;
    private SharedPreferences.Editor prefsEditor;


    private RelativeLayout titleLayout;

    /**
     * Each group reports the index of its checked item; fillFromDetail and saveClient turn those
     * indexes into server codes and back, so the order of the AppConfig option arrays matters.
     */
    private CheckBoxGroupView genderPicker;
    private CheckBoxGroupView houseTypePicker;
    private CheckBoxGroupView checkinDatePicker;

    /**
     * todayOneBox means any time and clears every other box. The next five add a date (today,
     * tomorrow, the day after, the coming Saturday, the coming Sunday), and the next boxes add a
     * part of the day.
     */
    private CheckBox todayOneBox;
    private CheckBox todayTwoBox;
    private CheckBox todayThreeBox;
    private CheckBox todayFourBox;
    private CheckBox todayFiveBox;
    private CheckBox todaySixBox;
    private CheckBox nextOneBox;
    private CheckBox nextTwoBox;
    private CheckBox nextThreeBox;
    private CheckBox nextFourBox;

    private String anytimeText;


    /**
     * Snapshot of the date taken in onCreate; the month is 1-based because Calendar.MONTH is
     * 0-based, and the weekday follows Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7.
     */
    private int currentYear;
    private int currentMonth;
    private int  currentDay;
    private int currentWeekday;
    /**
     * Each slot is either empty or one segment ending in a semicolon; the date and period handlers
     * set the time field to all nine slots joined in this declared order.
     */
    private String todaySlot = "";
    private String dayTwoSlot = "";
    private String dayThreeSlot = "";
    private String dayFiveSlot = "";
    private String daySixSlot = "";
    private String morningSlot = "";
    private String noonSlot = "";
    private String afternoonSlot = "";
    private String eveningSlot = "";


    /**
     * Whole-number price bounds as strings, filled by fillFromDetail or by the price popup, and
     * sent unchanged on save.
     */
    private String startPrice;
    private String endPrice;

    private WheelView pricePicker;
    private ArrayWheelAdapter<String> priceAdapter;
    /**
     * The position of each label must match the index branches in the OK handler of
     * showPricePopup, which turns the chosen index into startPrice and endPrice.
     */
    private String[] priceLabels = {"全部","2000以下","2000-3000元","3000-4000元","4000-5000元","5000-6000元"
    ,"6000-7000元","7000-8000元","8000-10000元","10000-20000元"};
    private boolean pricePicked = false;

    /**
     * The popup view and dialog are created again on every showPricePopup call, so these fields
     * always point at the most recent popup.
     */
    private ActionSheetDialog2 pricePopup;
    private Button popupCancelButton;
    private Button popupOkButton;
    private View popupView;

    /**
     * Sent as house_area on save; set from the fetched detail or from the area chooser result.
     */
    private String houseAreaId;



    /**
     * Uses the Gregorian leap rule with a 1-based month: 2024 and 2000 give February 29 days, 1900
     * gives 28. A month outside 1 to 12 falls through and keeps the default of 31.
     */
    private int daysInMonth(int year,int month){
        int days = 31;

        if (month == 1 || month == 3 || month == 5 || month == 7
                || month == 8 || month == 10 || month == 12){
            days = 31;
        }else if (month == 4 || month == 6 || month == 9 || month == 11){
            days = 30;
        }else if (month == 2){
            if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)){
                days = 29;
            }else{
                days = 28;
            }
        }

        return days;
    }

    /**
     * Maps server codes to picker indexes. Gender "0" selects index 1, while "1" and "2" both
     * select index 0; house_type and checkin_date "1" to "4" select indexes 0 to 3. An unknown
     * code leaves the index 0 set by initViews, and missing text fields are set to empty so no
     * earlier text remains.
     */
    private void fillFromDetail(SourceDetail sourceDetail){
        // 性别
        if (StringUtils2.isNotEmpty(sourceDetail.getGender())) {
            if (!sourceDetail.getGender().isEmpty() ) {
                if (sourceDetail.getGender().equals("0")){
                    genderPicker.setItemChecked(1);
                }else if (sourceDetail.getGender().equals("1")){
                    genderPicker.setItemChecked(0);
                }else if (sourceDetail.getGender().equals("2")){
                    genderPicker.setItemChecked(0);
                }
            }
        }

        if (StringUtils2.isNotEmpty(sourceDetail.getHouse_type())) {
            if (!sourceDetail.getHouse_type().isEmpty() ) {
                if (sourceDetail.getHouse_type().equals("1")) {
                    houseTypePicker.setItemChecked(0);
                }else if (sourceDetail.getHouse_type().equals("2")) {
                    houseTypePicker.setItemChecked(1);
                }else if (sourceDetail.getHouse_type().equals("3")) {
                    houseTypePicker.setItemChecked(2);
                }else if (sourceDetail.getHouse_type().equals("4")) {
                    houseTypePicker.setItemChecked(3);
                }
            }
        }

        // 入住时间
        if (StringUtils2.isNotEmpty(sourceDetail.getCheckin_date())) {
            if (!sourceDetail.getCheckin_date().isEmpty() ) {
                if (sourceDetail.getCheckin_date().equals("1")){
                    checkinDatePicker.setItemChecked(0);
                }else if (sourceDetail.getCheckin_date().equals("2")){
                    checkinDatePicker.setItemChecked(1);
                }else if (sourceDetail.getCheckin_date().equals("3")){
                    checkinDatePicker.setItemChecked(2);
                }else if (sourceDetail.getCheckin_date().equals("4")){
                    checkinDatePicker.setItemChecked(3);
                }
            }
        }

        // 姓名
        if (StringUtils2.isNotEmpty(sourceDetail.getName())) {
            nameEdit.setText(sourceDetail.getName());
        } else {
            nameEdit.setText("");
        }

        //价格

        String dealStartPrice[] = sourceDetail.getStart_price().split("[.]");
        String dealEndPrice[] = sourceDetail.getEnd_price().split("[.]");
        if(!StringUtils2.isNotEmpty(dealStartPrice[0]))dealStartPrice[0] = "0";
        if(!StringUtils2.isNotEmpty(dealEndPrice[0]))dealEndPrice[0] = "0";
        startPrice = dealStartPrice[0];
        endPrice = dealEndPrice[0];
        // Shows the bare numbers, such as "2000-3000", rather than one of the priceLabels entries;
        // the popup later replaces this text with a label.
        priceText.setText(dealStartPrice[0]+"-"+dealEndPrice[0]);

        // 看房时间
        if (StringUtils2.isNotEmpty(sourceDetail.getCheckhouse_time())) {
            timeEdit.setText(sourceDetail.getCheckhouse_time());
        } else {
            timeEdit.setText("");
        }

        // 备注
        if (StringUtils2.isNotEmpty(sourceDetail.getRequirement())) {
            remarkEdit.setText(sourceDetail.getRequirement());
        } else {
            remarkEdit.setText("");
        }

        //地铁
        if (StringUtils2.isNotEmpty(sourceDetail.getSubway())) {
            mateText.setText(sourceDetail.getSubway());
        } else {
            mateText.setText("");
        }


        //地点
        if (StringUtils2.isNotEmpty(sourceDetail.getHouse_area())) {
            placeText.setText(sourceDetail.getHouse_area());
        } else {
            placeText.setText("");
        }

        // 人数
        if (StringUtils2.isNotEmpty(sourceDetail.getPerson_number())) {
            peopleNumEdit.setText(sourceDetail.getPerson_number());
        } else {
            peopleNumEdit.setText("");
        }

        // Both ids are assigned only when present, so a value chosen earlier is kept if the server
        // omits one.
        if(StringUtils2.isNotEmpty(sourceDetail.getHouse_area_id())) {
            houseAreaId = sourceDetail.getHouse_area_id();
        }

        if(StringUtils2.isNotEmpty(sourceDetail.getSubway_id())) {
            subwayId = sourceDetail.getSubway_id();
        }

    }


    /**
     * Expects a DAY_OF_WEEK value, possibly with an offset added, and wraps it with modulo 7. For
     * example, Saturday 7 plus 1 gives 8 % 7 = 1, the Sunday label; 7 plus 2 gives 2, the Monday
     * label; 7 alone gives 0, the Saturday label.
     */
    private String weekdayLabel(int weekday){
        String label = "";
        if (weekday % 7 == 1) {
            label = "( 周日 )";
        } else if (weekday % 7 == 2) {
            label = "( 周一 )";
        } else if (weekday % 7 == 3) {
            label = "( 周二 )";
        } else if (weekday % 7 == 4) {
            label = "( 周三 )";
        } else if (weekday % 7 == 5) {
            label = "( 周四 )";
        } else if (weekday % 7 == 6) {
            label = "( 周五 )";
        } else if (weekday % 7 == 0) {
            label = "( 周六 )";
        }
        return label;
    }

    /**
     * Fills the summary header from the serialized "source_info" extra: avatar letter, name with a
     * fallback, price range per month and room count. It takes phone and demandId from the Source,
     * replacing the demand_id read in onCreate. Gender codes "0", "1" and "2" choose the avatar
     * background; any other code leaves the layout default.
     */
    private void loadSourceFromIntent(){
        if((intent.getExtras() != null) && intent.hasExtra("source_info")) {
            source = (Source)intent.getExtras().getSerializable("source_info");
            if (source != null) {
                if (StringUtils2.isNotEmpty(source.getName())) {
                    // The first character becomes the avatar text; this runs only when the name
                    // passes isNotEmpty.
                    photoText.setText(source.getName().subSequence(0, 1) + "");
                }
                nameText.setText(StringUtils2.isNotEmpty(source.getName()) ? source.getName() : "租客");


                //价格修改
                String dealStartPrice[] = source.getStart_price().split("[.]");
                String dealEndPrice[] = source.getEnd_price().split("[.]");
                if(!StringUtils2.isNotEmpty(dealStartPrice[0]))dealStartPrice[0] = "0";
                if(!StringUtils2.isNotEmpty(dealEndPrice[0]))dealEndPrice[0] = "0";
                moneyText.setText(dealStartPrice[0] + "-" + dealEndPrice[0] + "元/月");

                numText.setText(StringUtils2.isNotEmpty(source.getHouse_type()) ? source.getHouse_type() + "室" : "0室");
                phone = source.getMobile();
                demandId = source.getDemand_id();

                if (StringUtils2.isNotEmpty(source.getGender())) {
                    if (source.getGender().equals("0")) {
                        photoText.setBackgroundResource(R.drawable.source_item_women);
                    } else if (source.getGender().equals("1")) {
                        photoText.setBackgroundResource(R.drawable.source_item_man);
                    } else if (source.getGender().equals("2")) {
                        photoText.setBackgroundResource(R.drawable.source_item_unknow);
                    }
                }
            }
        }
    }

    /**
     * Sends agency_user_id, when a user is stored, and the intent's demand_id to the detail
     * endpoint. Only a code of "0" with a non-empty result is parsed with fastjson into
     * SourceDetail and passed to fillFromDetail; other codes are ignored, and JSON errors are only
     * printed. The loading dialog spans the request from onStart to onFinish.
     */
    private void loadDetail() {
        UserInfo userInfo = UserStore.getInstance().getUserInfo(this);
        RequestParams requestParams = new RequestParams();
        if (userInfo != null) {
            requestParams.put("agency_user_id", userInfo.getAgency_user_id());
        }
        requestParams.put("demand_id", intent.getStringExtra("demand_id"));
        HttpHelper.sendRequest("Renters/getDetail.html", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Any transport failure shows the same generic network toast; the form keeps its
                // defaults.
                Toast.makeText(SeeClientEditActivity.this, "网络不给力,稍后试试吧",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("code").equals("0")) {
                        String resultJson = response.getString("result");
                        if (StringUtils2.isNotEmpty(resultJson)) {
                            sourceDetail = JSON.parseObject(resultJson, SourceDetail.class);
                            if (sourceDetail != null) {
                                fillFromDetail(sourceDetail);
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
                LoadingDialog.show(SeeClientEditActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(SeeClientEditActivity.this);
            }
        });
    }

    /**
     * Binds the views and registers this activity as click listener; onClick dispatches on view
     * id, so every view registered here needs a matching case. The three pickers are built from
     * AppConfig option arrays and start at index 0, which fillFromDetail may change later.
     */
    private void initViews() {
        titleLayout = (RelativeLayout)findViewById(R.id.title);
        titleLayout.setOnClickListener(this);

        nameText = (TextView)findViewById(R.id.tv_name);
        moneyText = (TextView)findViewById(R.id.tv_money);
        numText = (TextView)findViewById(R.id.tv_num);
        photoText = (TextView)findViewById(R.id.iv_photo);
        placeLayout = (LinearLayout)findViewById(R.id.ll_place) ;
        placeLayout.setOnClickListener(this);
        mateLayout = (LinearLayout)findViewById(R.id.ll_mate);
        mateLayout.setOnClickListener(this);
        placeText = (TextView)findViewById(R.id.tv_place);
        mateText = (TextView)findViewById(R.id.tv_mate);
        goButton = (TextView)findViewById(R.id.cb_go);
        goButton.setOnClickListener(this);
        nameEdit = (ClearEditText)findViewById(R.id.et_name);
        priceText = (TextView)findViewById(R.id.tv_price);
        priceText.setOnClickListener(this);
        timeEdit = (ClearEditText)findViewById(R.id.et_time);
        remarkEdit = (EditText)findViewById(R.id.et_remark);
        peopleNumEdit = (ClearEditText)findViewById(R.id.et_peo_num);

        LinearLayout layout = (LinearLayout) findViewById(R.id.add_source_gender);
        genderPicker = new CheckBoxGroupView(this, AppConfig.genderOptions);
        layout.addView(genderPicker);
        genderPicker.setItemChecked(0);


        LinearLayout layout2 = (LinearLayout) findViewById(R.id.add_source_house_num);
        houseTypePicker = new CheckBoxGroupView(this, AppConfig.roomOptions);
        layout2.addView(houseTypePicker);
        houseTypePicker.setItemChecked(0);

        LinearLayout layout3 = (LinearLayout) findViewById(R.id.add_source_time);
        checkinDatePicker = new CheckBoxGroupView(this, AppConfig.urgencyOptions);
        layout3.addView(checkinDatePicker);
        checkinDatePicker.setItemChecked(0);



        //初始化时间选择
        initDayCheckBoxes();


    }

    /**
     * All ten checkboxes share onClick, which keeps the slot fields and the time field in step
     * with their state.
     */
    private void initDayCheckBoxes(){

        todayOneBox = (CheckBox)findViewById(R.id.cb_today_one);
        todayOneBox.setOnClickListener(this);

        todayTwoBox = (CheckBox)findViewById(R.id.cb_today_two);
        todayTwoBox.setOnClickListener(this);

        todayThreeBox = (CheckBox)findViewById(R.id.cb_today_three);
        todayThreeBox.setOnClickListener(this);

        todayFourBox = (CheckBox)findViewById(R.id.cb_today_four);
        todayFourBox.setOnClickListener(this);

        todayFiveBox = (CheckBox)findViewById(R.id.cb_today_five);
        todayFiveBox.setOnClickListener(this);

        todaySixBox = (CheckBox)findViewById(R.id.cb_today_six);
        todaySixBox.setOnClickListener(this);

        nextOneBox = (CheckBox)findViewById(R.id.cb_next_one);
        nextOneBox.setOnClickListener(this);

        nextTwoBox = (CheckBox)findViewById(R.id.cb_next_two);
        nextTwoBox.setOnClickListener(this);

        nextThreeBox = (CheckBox)findViewById(R.id.cb_next_three);
        nextThreeBox.setOnClickListener(this);

        nextFourBox = (CheckBox)findViewById(R.id.cb_next_four);
        nextFourBox.setOnClickListener(this);


    }

    /**
     * Requires a non-empty trimmed name, otherwise it only shows a toast. The picker indexes are
     * turned back into codes: house type and check-in date are index plus one, so index 0 becomes
     * "1". Gender index 0 becomes "1" and any other index "0". The people count is sent untrimmed.
     */
    private void saveClient(){
        final String name = nameEdit.getText().toString().trim();
        final String time = timeEdit.getText().toString().trim();
        final String remark = remarkEdit.getText().toString().trim();
        final String peopleNum = peopleNumEdit.getText().toString();

        if(!StringUtils2.isNotEmpty(name)){
            Toast.makeText(this,"租客姓名为必填项",Toast.LENGTH_SHORT).show();
        }else{
            UserInfo userInfo = UserStore.getInstance().getUserInfo(this);
            RequestParams requestParams = new RequestParams();
            if (userInfo != null) {
                requestParams.put("agency_user_id", userInfo.getAgency_user_id());
            }
            // Without a real id no demand_id is sent, and the success handler treats any result
            // other than 1 as the id of a new record.
            if(demandId != null && !demandId.equals(" ")){
                requestParams.put("demand_id","" + demandId);
            }
            requestParams.put("name",name);
            requestParams.put("start_price",startPrice);
            requestParams.put("end_price",endPrice);
            requestParams.put("checkhouse_time", time);
            requestParams.put("house_area", houseAreaId);
            requestParams.put("subway",subwayId);
            requestParams.put("requirement", remark);
            String housetype = ""+(houseTypePicker.getItemChecked()+1);
            requestParams.put("house_type", housetype);
            String gender = ""+genderPicker.getItemChecked();

            String getGender;
            if(gender.equals("0")){
                getGender = "1";
            }else{
                getGender = "0";
            }
            requestParams.put("gender", getGender);
            requestParams.put("person_number", peopleNum);
            requestParams.put("checkin_date", ""+(checkinDatePicker.getItemChecked()+1));

            // These preferences are written before the request, so they are stored even when the
            // save later fails.
            prefsEditor.putString("start_price", startPrice);
            prefsEditor.putString("end_price", endPrice);
            prefsEditor.putString("name", name);
            prefsEditor.putString("house_type", housetype);
            prefsEditor.putString("gender", getGender);
            prefsEditor.commit();



            Log.e("edit_params", requestParams.toString());

            HttpHelper.sendRequest("Renters/doSave.html", requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    Toast.makeText(SeeClientEditActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.e("edit_response",response.toString());
                    try {
                        if(response.getString("code").equals("0")){
                            if(response.getInt("result") == 1){
                                // Keys are prefixed with the demand id. The remark key joins time
                                // and remark with no separator, and the edit key joins name,
                                // prices, gender code and house type with commas, for example
                                // "name,2000,3000,1,2".
                                prefsEditor.putString(demandId + "match_title_remark", time + remark).commit();
                                prefsEditor.putString(demandId + "edit",name + "," + startPrice + "," + endPrice + "," + getGender + "," + housetype).commit();
                                Toast.makeText(SeeClientEditActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                int newId = response.getInt("result");
                                // The new id is stored before finish, so it is kept only for the
                                // rest of this activity's life.
                                demandId = ""+newId;
                                Toast.makeText(SeeClientEditActivity.this, "新建成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }else{
                            Toast.makeText(getApplicationContext(),response.getString("result"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    LoadingDialog.show(SeeClientEditActivity.this);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    LoadingDialog.dismiss(SeeClientEditActivity.this);
                }
            });
        }
    }

    /**
     * Each call inflates a new view and bottom dialog; touching outside does not close it. The
     * cyclic wheel always starts at index 0, whatever price is already shown. Cancel closes it
     * without touching the price fields.
     */
    private void showPricePopup(){

        popupView = LayoutInflater.from(this).inflate(R.layout.pop_addsource, null);

        pricePopup = new ActionSheetDialog2(this).showFromBottom(popupView).setCanceledOnTouchOutside(false);
        popupCancelButton = (Button)popupView.findViewById(R.id.pop_house_cancle);
        popupOkButton = (Button)popupView.findViewById(R.id.pop_house_ok);
        pricePopup.show();

        pricePicker = (WheelView)popupView.findViewById(R.id.wheel_price);
        pricePicker.setCyclic(true);
        priceAdapter = new ArrayWheelAdapter<String>(priceLabels);
        pricePicker.setAdapter(priceAdapter);
        pricePicker.setCurrentItem(0);


        popupCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pricePopup.dismiss();
            }
        });

        popupOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel index selects both the label shown and the numeric bounds; for
                // example, index 3 gives 3000 to 4000.
                int dealPrice = pricePicker.getCurrentItem();
                priceText.setText(priceLabels[dealPrice]);
                // Index 0, the catch-all label, is sent as the full 0 to 20000 range rather than
                // as empty bounds.
                if (dealPrice == 0) {
                    startPrice = "" + 0;
                    endPrice = "" + 20000;
                } else if (dealPrice == 1) {
                    startPrice = "" + 0;
                    endPrice = "" + 2000;
                } else if (dealPrice == 2) {
                    startPrice = "" + 2000;
                    endPrice = "" + 3000;
                } else if (dealPrice == 3) {
                    startPrice = "" + 3000;
                    endPrice = "" + 4000;
                } else if (dealPrice == 4) {
                    startPrice = "" + 4000;
                    endPrice = "" + 5000;
                } else if (dealPrice == 5) {
                    startPrice = "" + 5000;
                    endPrice = "" + 6000;
                } else if (dealPrice == 6) {
                    startPrice = "" + 6000;
                    endPrice = "" + 7000;
                } else if (dealPrice == 7) {
                    startPrice = "" + 7000;
                    endPrice = "" + 8000;
                } else if (dealPrice == 8) {
                    startPrice = "" + 8000;
                    endPrice = "" + 10000;
                } else if (dealPrice == 9) {
                    startPrice = "" + 10000;
                    endPrice = "" + 20000;
                }
                pricePopup.dismiss();
            }
        });

    }

    /**
     * A date slot can produce the same string as a weekend slot. For example, on a Thursday the
     * 10th (weekday 5), the day-after slot and the Saturday slot both read 12 with the Saturday
     * label. For each such pair, if the earlier box is checked the weekend slot is cleared,
     * otherwise if the weekend box is checked the earlier slot is cleared. Only strings change;
     * the checkboxes keep their state.
     */
    private void resolveDateConflicts(){
        if(todaySlot.equals(dayFiveSlot)) {

            if(todayTwoBox.isChecked()){
                dayFiveSlot = "";
            }else if(todayFiveBox.isChecked()){
                todaySlot = "";
            }
        }
        if(todaySlot.equals(daySixSlot)){

            if(todayTwoBox.isChecked()){
                daySixSlot = "";
            }else if(todaySixBox.isChecked()){
                todaySlot = "";
            }
        }
        if(dayTwoSlot.equals(dayFiveSlot)) {

            if(todayThreeBox.isChecked()){
                dayFiveSlot = "";
            }else if(todayFiveBox.isChecked()){
                dayTwoSlot = "";
            }
        }
        if(dayTwoSlot.equals(daySixSlot)) {

            if(todayThreeBox.isChecked()){
                daySixSlot = "";
            }else if(todaySixBox.isChecked()){
                dayTwoSlot = "";
            }
        }
        if(dayThreeSlot.equals(dayFiveSlot)) {

            if(todayFourBox.isChecked()){
                dayFiveSlot = "";
            }else if(todayFiveBox.isChecked()){
                dayThreeSlot = "";
            }
        }
        if(dayThreeSlot.equals(daySixSlot)) {

            if(todayFourBox.isChecked()){
                daySixSlot = "";
            }else if(todaySixBox.isChecked()){
                dayThreeSlot = "";
            }
        }

    }

    /**
     * Request code 2 comes from the area chooser and carries area_name and area_id; code 3 comes
     * from the subway chooser and carries subway and subway_id. Null data, as when the chooser
     * returns nothing, leaves the current values unchanged, and resultCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String selectPlace;
        if (requestCode == 2) {
            if (data != null) {
                selectPlace = data.getExtras().get("area_name").toString();
                placeText.setText(selectPlace);
                houseAreaId = data.getExtras().get("area_id").toString();
            }
        }else if (requestCode == 3) {
            if (data != null) {
                String subway = (String) data.getExtras().get("subway");
                subwayId = (String) data.getExtras().get("subway_id");
                mateText.setText(subway);
            }
        }
    }


    /**
     * Each date and period case follows the same steps: uncheck the any-time box, set or clear its
     * own slot, run resolveDateConflicts, then rebuild the time field from every slot, overwriting
     * anything typed there by hand.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            case R.id.tv_price:
                showPricePopup();
                break;

            // The request codes 2 and 3 here must match the branches in onActivityResult.
            case R.id.ll_place:
                Intent areaIntent = new Intent(SeeClientEditActivity.this, ChooseAreaActivity.class);
                startActivityForResult(areaIntent, 2);
                break;
            case R.id.ll_mate:
                Intent subwayIntent = new Intent(SeeClientEditActivity.this, ChooseSubWayActivity.class);
                startActivityForResult(subwayIntent, 3);
                break;

            //随时打开
            case R.id.cb_today_one:
                // setChecked does not fire OnClickListener, so the other boxes' slots are cleared
                // here directly rather than through their own cases. Unchecking this box only
                // resets anytimeText and leaves the time field text as it is.
                if(todayOneBox.isChecked()){
                    anytimeText = "随时";
                    todayTwoBox.setChecked(false);
                    todayThreeBox.setChecked(false);
                    todayFourBox.setChecked(false);
                    todayFiveBox.setChecked(false);
                    todaySixBox.setChecked(false);
                    nextOneBox.setChecked(false);
                    nextTwoBox.setChecked(false);
                    nextThreeBox.setChecked(false);
                    nextFourBox.setChecked(false);

                    todaySlot = "";
                    dayTwoSlot = "";
                    dayThreeSlot = "";
                    dayFiveSlot = "";
                    daySixSlot = "";
                    morningSlot = "";
                    noonSlot = "";
                    afternoonSlot = "";
                    eveningSlot = "";

                    timeEdit.setText(anytimeText);

                }else{
                    anytimeText = "";
                }
                break;

            //日期
            case R.id.cb_today_two:
                if(todayTwoBox.isChecked()){
                    todayOneBox.setChecked(false);
                    String weekday = weekdayLabel(currentWeekday);
                    // Builds today's segment from the onCreate snapshot: month 5, day 9 and
                    // weekday 3 give 5/9 followed by the weekday label for 3 and a semicolon.
                    todaySlot = currentMonth+"/"+ currentDay+weekday+";";

                    resolveDateConflicts();

                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }else{
                    todaySlot = "";
                    resolveDateConflicts();
                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }
                break;

            case R.id.cb_today_three:
                if(todayThreeBox.isChecked()){
                    todayOneBox.setChecked(false);
                    // Tomorrow: past the end of the month the day wraps into the next month. For
                    // example, on 31 January days is 31 and 32 > 31, so the segment reads 2/1; in
                    // December the month is written as currentMonth - 11, which is 1.
                    String weekday = weekdayLabel(currentWeekday+1);
                    int days = daysInMonth(currentYear,currentMonth);
                    if ((currentDay+1) <= days){
                        dayTwoSlot = currentMonth+"/"+ (currentDay+1)+ weekday+";";
                    }else {

                        if (currentMonth +1 > 12){
                            dayTwoSlot = currentMonth-11+"/"+ (currentDay+1-days)+ weekday+";";
                            currentYear += 1;
                        }else {
                            dayTwoSlot = (currentMonth+1)+"/"+ (currentDay+1-days)+ weekday+";";
                        }

                    }
                    resolveDateConflicts();

                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }else{
                    dayTwoSlot = "";
                    resolveDateConflicts();

                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }
                break;

            case R.id.cb_today_four:
                if(todayFourBox.isChecked()){
                    todayOneBox.setChecked(false);
                    // Two days ahead, with the same month wrap: on 30 April days is 30 and 32 >
                    // 30, so the segment reads 5/2.
                    String weekday = weekdayLabel(currentWeekday+2);
                    int days = daysInMonth(currentYear,currentMonth);
                    if ((currentDay+2) <= days){
                        dayThreeSlot = currentMonth+"/"+ (currentDay+2)+ weekday+";";
                    }else {

                        if (currentMonth +1 > 12){
                            dayThreeSlot = currentMonth-11+"/"+ (currentDay+2-days)+ weekday+";";
                            currentYear += 1;
                        }else {
                            dayThreeSlot = (currentMonth+1)+"/"+ (currentDay+2-days)+ weekday+";";
                        }
                    }
                    resolveDateConflicts();

                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }else{
                    dayThreeSlot = "";
                    resolveDateConflicts();

                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }
                break;

            case R.id.cb_today_five:
                if(todayFiveBox.isChecked()){
                    todayOneBox.setChecked(false);
                    int days = daysInMonth(currentYear,currentMonth);

                    // On a Saturday (weekday 7) the segment is today's date. Otherwise it lies 7 -
                    // weekday days ahead: on Wednesday 29 May, weekday 4 gives 29 + 3 = 32 > 31,
                    // which wraps to 6/1.
                    if(currentWeekday == 7){//current day is saturday
                        String weekday = weekdayLabel(currentWeekday);
                        if (todayOneBox.isChecked()){
                            dayFiveSlot = "";
                        }else {
                            dayFiveSlot = currentMonth+"/"+ currentDay+ weekday+";";
                        }

                    }else{
                        if ((currentDay+7-currentWeekday )<= days){
                            dayFiveSlot = currentMonth+"/"+ (currentDay+7-currentWeekday)+"( 周六 );";
                        }else {
                            if (currentMonth +1 > 12){
                                dayFiveSlot = currentMonth-11+"/"+ (currentDay+7-currentWeekday-days)+"( 周六 );";
                                currentYear += 1;
                            }else {
                                dayFiveSlot = (currentMonth+1)+"/"+ (currentDay+7-currentWeekday-days)+"( 周六 );";
                            }
                        }
                    }

                    resolveDateConflicts();
                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }else {
                    dayFiveSlot = "";
                    resolveDateConflicts();
                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }
                break;

            case R.id.cb_today_six:
                if(todaySixBox.isChecked()){
                    todayOneBox.setChecked(false);
                    int days = daysInMonth(currentYear,currentMonth);

                    // On a Sunday (weekday 1) the segment is today's date. Otherwise the coming
                    // Sunday lies 8 - weekday days ahead: on Monday the 10th, weekday 2 gives 10 +
                    // 6 = 16.
                    if(currentWeekday == 1){//current day is sunday
                        String weekday = weekdayLabel(currentWeekday);
                        if (todayOneBox.isChecked()){
                            daySixSlot = "";
                        }else {
                            daySixSlot = currentMonth+"/"+ currentDay+ weekday+";";
                        }
                    }else{
                        if ((currentDay+8-currentWeekday )<= days){
                            daySixSlot = currentMonth+"/"+ (currentDay+8-currentWeekday)+"( 周日 );";
                        }else {
                            if (currentMonth +1 > 12){
                                daySixSlot = currentMonth-11+"/"+ (currentDay+8-currentWeekday-days)+"( 周日 );";
                                currentYear += 1;
                            }else {
                                daySixSlot = (currentMonth+1)+"/"+ (currentDay+8-currentWeekday-days)+"( 周日 );";
                            }
                        }
                    }
                    resolveDateConflicts();
                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }else {
                    daySixSlot = "";
                    resolveDateConflicts();
                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }
                break;

            //时间段
            case R.id.cb_next_one:
                if(nextOneBox.isChecked()){
                    todayOneBox.setChecked(false);
                    morningSlot = "上午;";
                    resolveDateConflicts();
                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }else{
                    morningSlot = "";
                    resolveDateConflicts();
                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }
                break;

            case R.id.cb_next_two:
                if(nextTwoBox.isChecked()){
                    todayOneBox.setChecked(false);
                    noonSlot = "中午;";
                    resolveDateConflicts();
                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }else{
                    noonSlot = "";
                    resolveDateConflicts();
                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }
                break;

            case R.id.cb_next_three:
                if(nextThreeBox.isChecked()){
                    todayOneBox.setChecked(false);
                    afternoonSlot = "下午;";
                    resolveDateConflicts();
                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }else{
                    afternoonSlot = "";
                    resolveDateConflicts();
                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }
                break;

            case R.id.cb_next_four:
                if(nextFourBox.isChecked()){
                    todayOneBox.setChecked(false);
                    eveningSlot = "晚上;";
                    resolveDateConflicts();
                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }else{
                    eveningSlot = "";
                    resolveDateConflicts();
                    timeEdit.setText(todaySlot+dayTwoSlot+dayThreeSlot+dayFiveSlot+daySixSlot+morningSlot+noonSlot+afternoonSlot+eveningSlot);
                }
                break;

            case R.id.cb_go:
                saveClient();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView. The window is then sized to full
        // width and content height and pinned to the bottom, so the screen sits over the previous
        // one like a sheet.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_client_edit);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        intent = getIntent();
        demandId = intent.getStringExtra("demand_id");
        prefs5 = getSharedPreferences("match", MODE_PRIVATE);
        // The editor and views must exist before loadDetail and loadSourceFromIntent, because both
        // write into them.
        prefsEditor = prefs5.edit();
        initViews();
        // The server detail is fetched only when the intent carries demand_id; otherwise the form
        // keeps the defaults from initViews.
        if(demandId != null){
            loadDetail();
        }
        loadSourceFromIntent();
        // The date snapshot is read only by the checkbox handlers, so taking it after the request
        // has started is enough.
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH)+1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentWeekday = calendar.get(Calendar.DAY_OF_WEEK);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Closes any loading dialog still showing from an unfinished request when the screen
        // pauses; the request's own onFinish dismisses it as well.
        LoadingDialog.dismiss(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the analytics pause call in onPause so that time on this screen is tracked.
        MobclickAgent.onResume(this);
    }
}
