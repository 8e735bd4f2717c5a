/*
 * Collects a refund complaint about a purchased listing and posts it to
 * Agency20/TradeComplain/doCreate.html. The launching intent supplies the ids of the listing and
 * the other party, plus three text parts shown together as the listing label. The reason comes
 * from a bottom menu and the memo from a free text field. The isRequesting flag is set when a
 * submit starts and blocks further taps on the commit button until a reply or failure path clears
 * it, so at most one request is pending at a time.
 */
package com.zalvolor.lovefamily.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.BeanUtil;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.BottomMenuUtil;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;

public class ApplyRefundsActivity extends BaseActivity {
	
	private TitleBar mTitleBar;
	private TextView house;
	private LinearLayout choose_reason_ll;
	private TextView choose_reason;
	private EditText description;
	private Button commit;
	/**
	 * Set only in commitApplyInfo. It is cleared only by the empty-reason check and by the
	 * retryable reply and failure paths.
	 */
	private boolean isRequesting = false;
	
	/**
	 * defendant_id and house_publish_id are read from the intent in initData and sent unchanged as
	 * request parameters.
	 */
	private String defendant_id, house_publish_id, house_info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_for_refunds);
		BaletooApplication.getInstance().addActivity(this);
		initTitleBar();
		initViews();
		initData();
	}
	
	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.apply_refunds_titlebar);
		mTitleBar.setTitleText("申请退款");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.getBackArrow().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
	
	private void initViews() {
		house = (TextView) findViewById(R.id.apply_refunds_house);
		choose_reason_ll = (LinearLayout) findViewById(R.id.apply_refunds_choose_reason_ll);
		choose_reason = (TextView) findViewById(R.id.apply_refunds_reason);
		description = (EditText) findViewById(R.id.apply_refunds_description);
		commit = (Button) findViewById(R.id.commit_apply);
		
		commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps made while a request is pending are dropped.
				if (!isRequesting) {
					commitApplyInfo();
				}
			}
		});
		
		choose_reason_ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu is given the choose_reason view. Its text is what commitApplyInfo later
				// reads as the reason, and empty text stops the submit.
				BottomMenuUtil.showMenu(ApplyRefundsActivity.this, Constant.APPLY_REFUNDS_REASON, choose_reason);
			}
		});
	}
	
	/**
	 * Reads the intent extras once in onCreate, after initViews has found the house view.
	 */
	private void initData() {
		Intent intent = getIntent();
		defendant_id = intent.getStringExtra("defendant_id");
		house_publish_id = intent.getStringExtra("house_publish_id");
		String subdistrict_name = intent.getStringExtra("subdistrict_name");
		String getarea_name = intent.getStringExtra("getarea_name");
		String getroom_detail = intent.getStringExtra("getroom_detail");
		// The label is the three extras joined with no separator.
		house.setText(subdistrict_name + getarea_name + getroom_detail);
	}
	
	private void commitApplyInfo() {
		isRequesting = true;
		String reason = choose_reason.getText().toString().trim();
		if (!Util.checknotNull(reason)) {
			Toast.makeText(ApplyRefundsActivity.this, "请选择理由", Toast.LENGTH_SHORT).show();
			// 未选理由时允许再次提交
			isRequesting = false;
		} else {
			// The server receives a type that BeanUtil.getReasonType derives from the chosen menu
			// text, not the text itself. The memo may be empty.
			String reason_type = BeanUtil.getReasonType(reason);
			String memo = description.getText().toString().trim();
			
			RequestParams params = new RequestParams();
			params.put("house_publish_id", house_publish_id);
			// The complainant is the current user taken from UserCache.
			params.put("complainant_id", UserCache.getInstance().getUser(this).getId());
			params.put("defendant_id", defendant_id);
			params.put("reason_type", reason_type);
			params.put("memo", memo);
			HttpUtil.post("Agency20/TradeComplain/doCreate.html", params, new JsonResponse(this) {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				// The superclass handler runs first, and then the reply's "code" string decides
				// the outcome.
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					// Code "0" closes the screen, and 1204 and 1205 show specific messages. Other
					// codes show a general message and allow another attempt. isRequesting is not
					// reset for 0, 1204 or 1205, so further taps are ignored after those replies.
					if (code.equals("0")) {
						Toast.makeText(ApplyRefundsActivity.this, "提交成功，您可以在我的申请退款中查看", Toast.LENGTH_LONG).show();
						finish();
					} else if (code.equals("1204")) {
						Toast.makeText(ApplyRefundsActivity.this, "购买房源已超过24小时", Toast.LENGTH_LONG).show();
					} else if (code.equals("1205")) {
						Toast.makeText(ApplyRefundsActivity.this, "您已投诉过当前房源", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ApplyRefundsActivity.this, "提交失败，请重试", Toast.LENGTH_LONG).show();
						isRequesting = false;
					}
				} catch (JSONException e) {
					// A reply without "code" is logged, a message is shown and submitting is
					// allowed again.
					e.printStackTrace();
					Toast.makeText(ApplyRefundsActivity.this, "提交失败，请重试", Toast.LENGTH_LONG).show();
					isRequesting = false;
				};
			}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					isRequesting = false;
				};
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, org.json.JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					isRequesting = false;
				};
			});
		}
	}
	
}
