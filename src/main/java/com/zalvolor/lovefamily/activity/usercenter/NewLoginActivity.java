/*
 * Runs a phone-number login with an SMS verification code. On start, if the cached user already
 * has both an id and a name, it jumps straight to MainActivity. The get-code button posts the
 * mobile number and starts a 60 s countdown that locks the button. The login button posts the
 * number, the code and, once the name row is showing, a name. A successful login caches a UserInfo
 * and then either reveals the name row for a second submit or opens MainActivity. The countdown in
 * mCountTime is shared by both requests' handlers.
 */
package com.zalvolor.lovefamily.activity.usercenter;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.MainActivity;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.PhoneUtil;
import com.zalvolor.lovefamily.tools.ToastUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ActionSheetDialog;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLoginActivity extends BaseActivity implements View.OnClickListener {

	private Button getVcode;
	private Button loginBt;
	private EditText inputPhone;
	private EditText inputCode;
	private EditText inputName;
	/**
	 * The visibility of this row decides whether login() requires a name and sends it. It starts
	 * hidden and is shown only after a successful login returns an empty name.
	 */
	private LinearLayout nameLayout;

	private TextView contact;

	private ActionSheetDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content view is set, so this
		// must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login);
		// Registers this screen with the application instance, whose exit() the back key calls in
		// onKeyDown.
		BaletooApplication.getInstance().addActivity(this);
		// Views are bound before initData runs, even though initData may finish this screen at
		// once.
		initView();
		initData();

	}

	/**
	 * Auto-login check that needs both a non-empty id and a non-empty name. A cached user that has
	 * an id but no name, left by a login that revealed the name row, stays on this screen.
	 */
	private void initData() {
		UserInfo user = UserCache.getInstance().getUser(this);
		if (Util.checknotNull(user.getId()) && Util.checknotNull(user.getName())) {
			Intent homeIntent = new Intent(this, MainActivity.class);
			startActivity(homeIntent);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			finish();
		}
	}

	private void initView() {
		contact = (TextView) findViewById(R.id.contack_service);
		inputPhone = (EditText) findViewById(R.id.new_login_phonenum);
		inputCode = (EditText) findViewById(R.id.new_login_vercode);
		inputName = (EditText) findViewById(R.id.new_login_name);
		getVcode = (Button) findViewById(R.id.new_login_getcode);
		loginBt = (Button) findViewById(R.id.new_login_bt);
		nameLayout = (LinearLayout) findViewById(R.id.login_input_name_ll);
		initOnClick();
	}

	private void initOnClick() {
		getVcode.setOnClickListener(this);
		loginBt.setOnClickListener(this);
		contact.setOnClickListener(this);
		contact.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		contact.getPaint().setAntiAlias(true);// 抗锯齿
	}

	/**
	 * Checks run in order (empty, then mobile format), and each failure shows a toast and returns
	 * before any request or countdown starts.
	 */
	private void getVcode() {
		if (!Util.checknotNull(inputPhone.getText().toString().trim())) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
			return;
		}
		if (!PhoneUtil.isMobileNO(inputPhone.getText().toString().trim())) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			return;
		} else {
			RequestParams params = new RequestParams();
			params.put("mobile", inputPhone.getText().toString().trim());
			HttpUtil.post("Agency20/Index/getVerifyCode.html", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.e("login vercode", JSON.toJSONString(response));
					try {
						// Only code "0" means the code was sent. Any other code cancels the
						// countdown early and restores the button. If "code" is absent, getString
						// throws, and the exception is only printed, so the countdown keeps
						// running.
						if (response.getString("code").equals("0")) {
							Toast.makeText(NewLoginActivity.this, "验证码已发送，请稍等", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(NewLoginActivity.this, "手机号码错误", Toast.LENGTH_SHORT).show();
							if (mCountTime != null) {
								mCountTime.cancel();
							}
							getVcode.setClickable(true);
							getVcode.setText("获取验证码");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					// The 60 s countdown with 1 s ticks starts as the request begins, and the
					// button is locked so repeat taps send nothing. A non-"0" code or any failure
					// unlocks it early.
					mCountTime = new MyCountTime(60 * 1000, 1000);
					mCountTime.start();
					getVcode.setClickable(false);
					CustomProgressDialog.createDialog(NewLoginActivity.this);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
					super.onFailure(statusCode, headers, throwable, response);
					showFailure();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// The progress dialog opened in onStart is closed here, since the library
					// calls onFinish after both success and failure.
					CustomProgressDialog.stopDialog(NewLoginActivity.this);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					showFailure();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					showFailure();
				}

				// Shared by all three onFailure overloads; the library picks the overload by the
				// shape of the error body.
				private void showFailure() {
					Toast.makeText(NewLoginActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
					if (mCountTime != null) {
						mCountTime.cancel();
					}
					getVcode.setClickable(true);
					getVcode.setText("获取验证码");
				}

			});
		}
	}

	/**
	 * The phone and code checks run before the request is built. The name check runs only when the
	 * name row is visible, and it can still return before anything is sent.
	 */
	private void login() {
		if (!Util.checknotNull(inputPhone.getText().toString().trim())) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
			return;
		}
		if (!PhoneUtil.isMobileNO(inputPhone.getText().toString().trim())) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			return;
		}
		if (!Util.checknotNull(inputCode.getText().toString().trim())) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
			return;
		} else {
			RequestParams params = new RequestParams();
			if (Util.checknotNull(inputName.getText().toString().trim())) {
				params.put("type", "1");
			} else {
				params.put("type", "1");
			}
			params.put("mobile", inputPhone.getText().toString().trim());
			params.put("verify_code", inputCode.getText().toString().trim());
			// On the first submit the row is hidden and no name is sent. After the server returns
			// an empty name, the same code is submitted again with a name.
			if (nameLayout.getVisibility() == View.VISIBLE) {
				if (Util.checknotNull(inputName.getText().toString().trim())) {
					params.put("name", inputName.getText().toString().trim());
				} else {
					Toast.makeText(this, "请输入姓名", Toast.LENGTH_LONG).show();
					return;
				}
			}
			// Unlike the get-code request, this request does not touch the countdown when it
			// starts.
			HttpUtil.post("Agency20/Index/doLogin.html", params, new JsonHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					CustomProgressDialog.createDialog(NewLoginActivity.this);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						if (response.getString("code").equals("0")) {
							// "result" is read as a string and reparsed with fastjson. The mobile
							// number comes from the input field, not from the response.
							com.alibaba.fastjson.JSONObject parObj = JSON.parseObject(response.getString("result"));
							Log.e("regist", "login result received");
							System.out.print("login result parsed");
							UserInfo user = new UserInfo();
							user.setId(parObj.getString("id"));
							user.setName(parObj.getString("name"));
							user.setIdcard(parObj.getString("idcard"));
							user.setMobile(inputPhone.getText().toString().trim());
							user.setAgency_company(parObj.getString("agency_company"));
							user.setAgency_shop_name(parObj.getString("agency_shop_name"));
							user.setBaidu_user_id(parObj.getString("baidu_user_id"));
							user.setHead_portrait(parObj.getString("head_portrait"));
							user.setAgency_company_id(parObj.getString("agency_company_id"));
							user.setBusiness_card_list(parObj.getString("business_card_list"));
							// The user is cached before the name is checked, so an empty-name
							// result still stores the id. initData will not skip this screen next
							// time because the name is empty.
							UserCache.getInstance().addUser(NewLoginActivity.this, user);
							if (!Util.checknotNull(user.getName())) {
								nameLayout.setVisibility(View.VISIBLE);
							} else {
								ToastUtil.TextToast(NewLoginActivity.this, "登陆成功！", Toast.LENGTH_SHORT);
								Intent toHome = new Intent(NewLoginActivity.this, MainActivity.class);
								startActivity(toHome);
								overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
								// Stops the timer so its ticks no longer write to the button after
								// this screen finishes.
								if (mCountTime != null) {
									mCountTime.cancel();
								}
								finish();
							}
						} else if (response.getString("code").equals("0301")) {
							ToastUtil.TextToast(NewLoginActivity.this, "手机号码有误", Toast.LENGTH_SHORT);
						} else if (response.getString("code").equals("0302")) {
							ToastUtil.TextToast(NewLoginActivity.this, "请先获取验证码", Toast.LENGTH_SHORT);
						} else if (response.getString("code").equals("0303")) {
							ToastUtil.TextToast(NewLoginActivity.this, "验证码错误或过期", Toast.LENGTH_SHORT);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}

				// Of the three failure overloads, only this JSON-object one shows a toast and
				// resets the get-code button. The other two only call super.
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
					super.onFailure(statusCode, headers, throwable, response);
					Toast.makeText(NewLoginActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
					if (mCountTime != null) {
						mCountTime.cancel();
					}
					getVcode.setClickable(true);
					getVcode.setText("获取验证码");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					CustomProgressDialog.stopDialog(NewLoginActivity.this);
				}

			});
		}

	}

	/**
	 * Null until the first get-code request. Each request replaces it with a new timer, and both
	 * request handlers cancel whichever timer it holds.
	 */
	private MyCountTime mCountTime;

	class MyCountTime extends CountDownTimer {

		public MyCountTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getVcode.setClickable(true);
			// The normal end of the countdown restores the label from a string resource, while the
			// early-reset paths set a literal text.
			getVcode.setText(NewLoginActivity.this.getResources().getString(R.string.estGetCode));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the seconds. For example, 59500 ms shows as 59 and 999 ms
			// shows as 0. The padding spaces are part of the label.
			getVcode.setText("     (" + millisUntilFinished / 1000 + "秒)    ");
		}
	}

	@Override
	public void onClick(View v) {
		// Routes each of the three registered views to its handler by view id; clicks on any other
		// view are ignored.
		switch (v.getId()) {
		case R.id.new_login_getcode:
			getVcode();
			break;
		case R.id.new_login_bt:
			login();
			break;
		case R.id.contack_service:
			showContantServiceDialog();
			break;

		default:

			break;
		}

	}

	/**
	 * Builds a cancelable action sheet with a single green service-line item, and tapping that
	 * item opens the dialer.
	 */
	private void showContantServiceDialog() {
		dialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("客服电话 400-000-0000", ActionSheetDialog.SheetItemColor.Green,
						new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						dial();
					}
				});
		dialog.show();
	}

	private void dial() {
		// ACTION_DIAL only opens the dialer with the number filled in; the user must still press
		// call.
		Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
		// Starts the dialer in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true and closes the app through the application instance
		// rather than only this screen. Every other key goes to the default handling.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaletooApplication.getInstance().exit();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;

	}
}
