/*
 * Lets the user write a remark for a demand and send it to the server. The "source_info" extra
 * supplies the demand id and any existing memo, which prefills the edit field. Submitting posts
 * the text, with the current user's agency id and that demand id, to Renters/addMemo.html. A
 * "code" of "0" counts as success, and the screen stays open after either outcome.
 */
package com.bradevik.agency.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.Source;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.TitleBar;
import com.bradevik.agency.view.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EditRemarkActivity extends BaseActivity {

  private Intent intent;
  private TitleBar titleBar;
  private EditText remarkEdit;
  private TextView submitView;
  private String remarkType = "1";
  /**
   * Taken from the source's getDemand_id and sent as demand_agency_id; stays null if no source was
   * passed.
   */
  private String demandId = null;

  private Source source;

  /**
   * Needs intent set and remarkEdit found first, which is why onCreate calls it last.
   */
  private void loadSource() {

    Bundle bundle = intent.getExtras();

    if (bundle != null && intent.hasExtra("source_info")) {
      source = (Source) bundle.getSerializable("source_info");
      if (source != null) {
        demandId = source.getDemand_id();
      }
      if (source != null && StringUtils2.isNotEmpty(source.getMemo())) {
        remarkEdit.setText(source.getMemo());
      }
    }
  }

  private void initViews() {
    titleBar = (TitleBar) findViewById(R.id.about_us_titlebar);
    titleBar.setTitleText("备注");
    titleBar.setBackArrowVisibility(View.VISIBLE);

    titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    remarkEdit = (EditText) findViewById(R.id.remark_content);
    submitView = (TextView) findViewById(R.id.cb_go);

    submitView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitRemark();
      }
    });
  }

  private void submitRemark() {

    String remarkMessage = remarkEdit.getText().toString();
    // Empty text is rejected with a toast before any request is made.
    if (!StringUtils2.isNotEmpty(remarkMessage)) {
      Toast.makeText(this, "备注不能为空", Toast.LENGTH_SHORT).show();
      return;
    }

    UserInfo userInfo = UserStore.getInstance().getUserInfo(this);

    RequestParams params = new RequestParams();
    // agency_user_id is left out of the request when no user info is stored.
    if (userInfo != null) {
      params.put("agency_user_id", userInfo.getAgency_user_id());
    }

    params.put("memo", remarkMessage);
    params.put("demand_agency_id", demandId);

    HttpHelper.sendRequest("Renters/addMemo.html", params, new JsonHttpResponseHandler() {
      @Override
      public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        Toast.makeText(EditRemarkActivity.this,"网络不给力,稍后试试吧",Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
          String code = response.getString("code");
          // Any code other than "0" shows the failure toast; a missing "code" goes to the
          // JSONException handler and shows no toast.
          if (code.equals("0")) {
            Toast.makeText(getApplicationContext(),"添加备注成功",Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(getApplicationContext(),"添加备注失败",Toast.LENGTH_SHORT).show();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }

      @Override
      public void onStart() {
        super.onStart();
        // Shown for the span of the request and closed in onFinish whatever the outcome.
        LoadingDialog.show(EditRemarkActivity.this);
      }

      @Override
      public void onFinish() {
        super.onFinish();
        LoadingDialog.dismiss(EditRemarkActivity.this);
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.edit_remark);

    // Stored before loadSource, which reads the extras from this field.
    intent = getIntent();

    initViews();
    loadSource();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pause and resume are reported to the analytics agent in pairs; onPause also closes any open
    // loading dialog.
    MobclickAgent.onPause(this);
    LoadingDialog.dismiss(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
