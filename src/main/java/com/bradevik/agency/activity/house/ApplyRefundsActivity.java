/*
 * Collects a refund request for one house and posts it to the server. onCreate sets up the title
 * bar, wires the reason picker and the submit button, then fills the house line and the two ids
 * from the launching Intent. submitComplain later sends those ids together with the chosen reason
 * and the typed description. The submitting flag is shared by the click handler and the network
 * callbacks so that only one request is in flight: it is set when a submission starts and cleared
 * when validation stops it or when the request reports failure or success.
 */
package com.bradevik.agency.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.BeanUtil;
import com.bradevik.agency.tools.ActionSheetHelper;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.TitleBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款的界面
 */
public class ApplyRefundsActivity extends BaseActivity {
    /**
     * 头部标题视图
     */
    private TitleBar titleBar;
    /**
     * 显示退款的房源信息
     */
    private TextView houseText;
    /**
     * 选择理由
     */
    private LinearLayout reasonLayout;
    /**
     * 显示理由
     */
    private TextView reasonText;
    /**
     * 问题描述
     */
    private EditText descriptionEdit;
    /**
     * 提交投诉
     */
    private Button commitButton;
    /**
     * 被投诉人ID
     */
    private String defendantId;
    /**
     * 当前投诉房源的ID
     */
    private String housePublishId;
    /**
     * 是否正在提交退款申请
     */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this call must stay
        // ahead of setContentView; Android throws if a feature is requested after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//must invoke it before setContentView
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_refunds);
        initTitleBar();
        // initViews must run before initHouseInfo, because initHouseInfo writes into houseText,
        // which is looked up here.
        initViews();
        initHouseInfo();
    }

    /**
     * 初始化头部视图
     */
    private void initTitleBar() {
        titleBar = (TitleBar)this.findViewById(R.id.apply_refunds_titlebar);
        titleBar.setTitleText("申请退款");
        titleBar.setBackArrowVisibility(View.VISIBLE);
        // The back arrow only closes the screen; nothing is submitted or returned.
        titleBar.getBackArrow().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews(){
        houseText = (TextView)this.findViewById(R.id.apply_refunds_house);
        reasonLayout = (LinearLayout)this.findViewById(R.id.apply_refunds_choose_reason_ll);
        reasonText = (TextView)this.findViewById(R.id.apply_refunds_reason);
        descriptionEdit = (EditText)this.findViewById(R.id.apply_refunds_description);
        commitButton = (Button)this.findViewById(R.id.commit_apply);
        commitButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Taps while a request is pending are ignored, so a double tap cannot post the
                // same refund twice.
                if(submitting){
                    return;
                }else {
                    submitComplain();
                }
            }
        });
        reasonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet offers the choices in AppConfig.reportOptions and is given reasonText,
                // whose text submitComplain later reads as the selected reason.
                ActionSheetHelper.showSheet(ApplyRefundsActivity.this, AppConfig.reportOptions, reasonText);
            }
        });
    }

    /**
     * 初始化房源信息
     */
    private void initHouseInfo(){
        //房源信息
        Intent intent = getIntent();
        //被投诉人
        defendantId = intent.getStringExtra("defendant_id");
        //房源ID
        housePublishId = intent.getStringExtra("house_publish_id");
        //小区名称
        String subName = intent.getStringExtra("subdistrict_name");
        //地区名称
        String area_name = intent.getStringExtra("getarea_name");
        //房源详情
        String room_detail = intent.getStringExtra("getroom_detail");
        // The three parts are joined with no separator, for example "A" + "B" + "C" gives "ABC",
        // and by Java string concatenation a missing extra shows up as the text "null".
        houseText.setText(subName + area_name + room_detail);
    }

    /**
     * 提交投诉
     */
    private void submitComplain(){
        // The flag is raised before validation, so the empty-reason branch below has to lower it
        // again or every later tap would be ignored.
        submitting = true;
        String reason = reasonText.getText().toString().trim();
        // When StringUtils2 reports the trimmed reason as empty, a prompt is shown and no request
        // is sent.
        if(!StringUtils2.isNotEmpty(reason)){
            Toast.makeText(ApplyRefundsActivity.this,"请选择理由",Toast.LENGTH_SHORT).show();
            submitting = false;
            return;
        }

        //投诉原因类型
        String reason_type = BeanUtil.getReasonType(reason);
        //问题描述
        String description = descriptionEdit.getText().toString().trim();

        //发送网络请求
        RequestParams params = new RequestParams();
        //当前投诉房源ID
        params.put("house_publish_id", housePublishId);
        //投诉人（经纪人ID）
        params.put("complainant_id", UserStore.getInstance().getUserInfo(ApplyRefundsActivity.this).getAgency_user_id());
        //被投诉人ID
        params.put("defendant_id", defendantId);
        //投诉类型
        params.put("reason_type", reason_type);
        //问题描述
        params.put("memo", description);
        // house_publish_id and defendant_id are the Intent values kept by initHouseInfo, the
        // complainant id comes from the stored user info, and reason_type is derived from the
        // shown label by BeanUtil.getReasonType. memo is sent even when the description is empty.
        HttpHelper.sendRequest("TradeComplain/doCreate.html", params, new JsonHttpResponseHandler() {
            //显示加载框
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed in onFinish, which the handler calls after
                // either success or failure.
                LoadingDialog.show(ApplyRefundsActivity.this);
            }

            //关闭加载框
            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(ApplyRefundsActivity.this);
            }

            // This overload receives failures whose body is not JSON, and the next one receives
            // failures with a JSON error body; both clear the flag so the user can tap submit
            // again.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                super.onFailure(statusCode, headers, responseString, e);
                submitting = false;
                Toast.makeText(ApplyRefundsActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                submitting = false;
                Toast.makeText(ApplyRefundsActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Any reply with a JSON body ends the request, so the flag is cleared before the
                // code is examined, whichever code the server returned.
                submitting = false;
                try {
                    // getString throws if "code" is absent. The exception is logged and a failure
                    // message is shown.
                    String code = response.getString("code");
                    // getString coerces a non-string value to text, so a numeric 0 in the reply
                    // also becomes "0" and matches here.
                    if (code.equals("0")) {
                        Toast.makeText(ApplyRefundsActivity.this, "提交成功，您可以在我的申请退款中查看", Toast.LENGTH_LONG).show();
                        // Only code "0" closes the screen. On 1204 or 1205 it stays open, and any
                        // other code shows a failure message.
                        finish();
                    } else if (code.equals("1204")) {
                        //购买房源已超过24小时
                        Toast.makeText(ApplyRefundsActivity.this, "购买房源已超过24小时", Toast.LENGTH_LONG).show();
                    } else if(code.equals("1205")){
                        //已投诉过当前房源
                        Toast.makeText(ApplyRefundsActivity.this, "您已投诉过当前房源", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ApplyRefundsActivity.this, "提交失败，请重试", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ApplyRefundsActivity.this, "提交失败，请重试", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This call is paired with the one in onPause so the analytics agent can bracket the time
        // this screen is visible.
        MobclickAgent.onResume(ApplyRefundsActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(ApplyRefundsActivity.this);
    }
}
