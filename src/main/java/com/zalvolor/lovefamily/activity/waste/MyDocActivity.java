/*
 * Shows the signed-in user's card details from the local user cache in editable fields and posts
 * the edited values back to the server. onCreate reads the cached UserInfo once into currUserIno
 * and fills the fields. The submit listener checks the name, sends the user id with the edited
 * values, and on a success code replaces the cached user with the one the server returns. A
 * progress dialog is shown from request start until finish, whether the request succeeds or fails.
 */
package com.zalvolor.lovefamily.activity.waste;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.common.function.headtoptool.ReturnBackToolView;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的名片
 */
public class MyDocActivity extends Activity {
	private EditText nameEt;
	private EditText cardNoEt;
	private EditText mobileEt;
	private EditText officeEt;
	private EditText storeEt;
	/**
	 * Read once in onCreate; its id keys the update request, and it is not refreshed after a
	 * successful save.
	 */
	UserInfo currUserIno;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_doc);
		BaletooApplication.getInstance().addActivity(this);
		
		ReturnBackToolView.showCommonBottomTool(this, getWindow().getDecorView());
		
		currUserIno = UserCache.getInstance().getUser(this);

		
		mobileEt = (EditText) findViewById(R.id.home_mydoc_phone_number_et);
		// The mobile field is filled but never read back, so edits to it are not sent.
		mobileEt.setText(currUserIno.getMobile());
		nameEt = (EditText) findViewById(R.id.home_mydoc_name_et);
		nameEt.setText(currUserIno.getName());
		cardNoEt = (EditText) findViewById(R.id.home_mydoc_cardno_et);
		cardNoEt.setText(currUserIno.getIdcard());
		officeEt = (EditText) findViewById(R.id.home_mydoc_house_office_et);
		officeEt.setText(currUserIno.getAgency_company());
		storeEt = (EditText) findViewById(R.id.home_mydoc_store_et);
		storeEt.setText(currUserIno.getAgency_shop_name());

		Button submitBtn = (Button) findViewById(R.id.mydoc_submit_btn);
		submitBtn.setOnClickListener(new LoginOnClickListener());

	}

	class LoginOnClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			final String name = nameEt.getText().toString();
			final String cardNO = cardNoEt.getText().toString();
			final String office = officeEt.getText().toString();
			final String store = storeEt.getText().toString();
			// Only the name is required; the id card, company and shop may be sent empty.
			if (!Util.checknotNull(name)) {
				Toast.makeText(MyDocActivity.this, "姓名不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			RequestParams params = new RequestParams();
			params.put("user_id", currUserIno.getId());
			params.put("name", name);
			params.put("idcard", cardNO);
			params.put("agency_company", office);
			params.put("agency_shop_name", store);
			HttpUtil.post("Agency/Index/updateInformation", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								// The server signals success with the string "0" in code, not a
								// number; a missing code throws JSONException, which is only
								// printed.
								if (response.getString("code").equals("0")) {
						             Toast.makeText(MyDocActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
						             // The result object replaces the cached user, so later
						             // screens reading UserCache see the saved values.
						             UserInfo userInfo=JSON.parseObject(response.getString("result"), UserInfo.class);
						             UserCache.getInstance().addUser(MyDocActivity.this, userInfo);
						          } else {
						             Toast.makeText(MyDocActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
						          }
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onStart() {
							super.onStart();
							// Paired with stopDialog in onFinish, which the handler calls after
							// success or failure, so the dialog closes either way.
							CustomProgressDialog.createDialog(MyDocActivity.this);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							// Reached on network or HTTP errors; a reply with a non-zero code goes
							// through onSuccess instead.
							Toast.makeText(MyDocActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							CustomProgressDialog.stopDialog(MyDocActivity.this);
						}

					});

		}
	}

	
}
