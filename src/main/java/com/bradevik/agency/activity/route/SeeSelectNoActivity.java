/*
 * Bottom-anchored sheet that asks why a trip house is being removed and posts the reason to the
 * server. The radio group keeps selectedReason in step with the checked button, starting from the
 * first reason. The confirm button sends that reason with the trip_house_id extra to
 * TripHouse/delTripHouse.html. The screen closes only when the reply's code is "0". A loading
 * dialog covers the request and is also dismissed on pause.
 */
package com.bradevik.agency.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.view.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SeeSelectNoActivity extends BaseActivity {
    private RadioButton reasonOne;
    private RadioButton reasonTwo;
    private RadioButton reasonThree;
    private RadioGroup reasonGroup ;
    private TextView yesButton;
    private TextView noButton;
    private EditText remarkInput;
    /**
     * The default equals the rb_no_one label, and initViews checks rb_no_one. Field and group
     * therefore agree before the user touches the group.
     */
    private String selectedReason = "已出租";
    private Intent intent;
    private String tripHouseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see_select_no);
        // Full width and wrap-content height, pinned to the bottom center, so the window sits as a
        // sheet over what is behind it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        intent = getIntent();
        // Read once in onCreate and sent unchanged with every submit.
        tripHouseId = intent.getStringExtra("trip_house_id");
        initViews();
    }


    private void initViews() {
        reasonGroup = (RadioGroup) findViewById(R.id.rg_select_no);
        reasonOne = (RadioButton) findViewById(R.id.rb_no_one);
        reasonOne.setChecked(true);
        reasonTwo = (RadioButton) findViewById(R.id.rb_no_two);
        reasonThree = (RadioButton) findViewById(R.id.rb_no_three);
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int i) {
                // Reads the checked id from the group rather than the i argument. An id outside
                // the three cases leaves the previous reason in place.
                switch (rg.getCheckedRadioButtonId()) {
                    case R.id.rb_no_one:
                        selectedReason = "已出租";
                        break;
                    case R.id.rb_no_two:
                        selectedReason = "房源信息有误";
                        break;
                    case R.id.rb_no_three:
                        selectedReason = "其他情况";
                        break;
                }
            }
        });
        remarkInput = (EditText) findViewById(R.id.et_remark);
        yesButton = (TextView) findViewById(R.id.tv_yes);
        noButton = (TextView) findViewById(R.id.tv_no);
        setListeners();
    }

    private void setListeners() {
       noButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDeleteRequest();
            }
        });
    }
    /**
     * The remark box only counts for the third reason: a remark "abc" is sent as the third label,
     * a colon, then "abc". The first two reasons ignore whatever was typed.
     */
    private void submitDeleteRequest(){
        RequestParams requestParams =new RequestParams();
        // the "other" reason carries the user's remark
        if (selectedReason.equals("其他情况")){
            requestParams.put("del_reason","其他情况:"+remarkInput.getText().toString());
        }else {
            requestParams.put("del_reason",selectedReason);
        }
        requestParams.put("trip_house_id",tripHouseId);
        Log.e("params",requestParams.toString());
        HttpHelper.sendRequest("TripHouse/delTripHouse.html", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // On a network failure the sheet stays open so the user can retry.
                Toast.makeText(SeeSelectNoActivity.this,"网络不给力,稍后试试吧",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("response",response.toString());
                try {
                    // Any other code leaves the sheet open with no message. A missing code key
                    // throws JSONException, which is only logged.
                    if (response.getString("code").equals("0")){
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog.show(SeeSelectNoActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(SeeSelectNoActivity.this);
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        LoadingDialog.dismiss(this);
    }
}
