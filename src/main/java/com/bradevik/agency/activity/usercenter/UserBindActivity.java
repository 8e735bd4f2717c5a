/*
 * Lets an agency user bind a bank account in two stages, driven by the server's
 * bank_verify_status. onCreate requests the stored account, and fillBankInfo shows it and sets the
 * form state. Statuses 0, 5 and 7 allow editing and an apply-for-verification request, 1 and 2
 * show an input for the verification amount, and 6 shows the data with no submit button. Province,
 * city, bank and branch come from pickers started for result, each needing an earlier pick. The
 * submit button goes through verifyCodeAndSubmit, which uses the same statuses to choose between
 * saving the account and sending the amount.
 */
package com.bradevik.agency.activity.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.activity.common.ChooseBankActivity;
import com.bradevik.agency.activity.common.ChooseBankBranchActivity;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.AlertDialogs;
import com.bradevik.agency.view.ClearEditText;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.TitleBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户绑定
 */
public class UserBindActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Layouts shown or hidden by fillBankInfo; bankAccountLayout's visibility also gates the field
	 * checks in verifyCodeAndSubmit.
	 */
	private LinearLayout bankListLayout, bankBranchLayout, bankAccountLayout,
			checkCodeLayout, editBankAccountLayout;
	private TextView bankNameView, bankBranchView, bankInfoView;
	private TitleBar titleBar;
	private TextView provinceView, cityView;
	private ClearEditText accountNameEdit, bankAccountEdit,verifyCodeEdit;
	/**
	 * Values kept between callbacks. accountNumber and branchName are re-read from the inputs on
	 * each apply, while bankName, bankId and bankLineNo may come from either the loaded account or
	 * the pickers.
	 */
	private String accountNumber, bankName, bankBranchName, branchName,
			bankLineNo,provinceName,cityName,bankId,cityId,provinceId;
	private TextView submitButton;
	/**
	 * Starts empty, so until account info arrives the submit button matches no status and does
	 * nothing.
	 */
	private String verifyStatus = "";

	/**
	 * 填充银行卡信息
	 */
	private void fillBankInfo(JSONObject data) throws JSONException {
		// An empty status keeps the value already held. Each getString throws JSONException on a
		// missing key, and the caller catches it, so fields after a missing key keep their
		// previous contents.
		if (StringUtils2.isNotEmpty(data.getString("bank_verify_status"))) {
			verifyStatus = data.getString("bank_verify_status");
		}
		bankName = data.getString("bank_name");
		bankId=data.getString("bank_id");
		bankLineNo=data.getString("bank_line_no");
		bankNameView.setText(data.getString("bank_name"));
		provinceView.setText(data.getString("kaihu_province"));
		cityView.setText(data.getString("kaihu_city"));
		bankAccountEdit.setText(data.getString("bank_account"));

		bankBranchView.setText(data.getString("bank_branch"));
		accountNameEdit.setText(data.getString("account_name"));

		// Statuses 1 and 2 hide the account fields and show the verification-amount input with a
		// submit button.
		if ("2".equals(verifyStatus) || "1".equals(verifyStatus)) {
			editBankAccountLayout.setVisibility(View.GONE);
			checkCodeLayout.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
			submitButton.setText("提交");
		} else if ("0".equals(verifyStatus)||"5".equals(verifyStatus)||"7".equals(verifyStatus)) {
			editBankAccountLayout.setVisibility(View.VISIBLE);
			checkCodeLayout.setVisibility(View.GONE);
			submitButton.setVisibility(View.VISIBLE);
			submitButton.setText("申请验证");
		} else if ("6".equals(verifyStatus)) {
			editBankAccountLayout.setVisibility(View.VISIBLE);
			checkCodeLayout.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 申请验证
	 */
	private void submitAccount(String accountNumber, String branchName,String remark) {
		// Sends the account form to saveAccount. The user id is added only when a stored user
		// exists.
		UserInfo userInfo = UserStore.getInstance().getUserInfo(this);
		RequestParams params = new RequestParams();
		if (userInfo != null) {
			params.put("agency_user_id", userInfo.getAgency_user_id());
		}
		// card_type and bank_id are sent only with an account number, and bank_id also needs a
		// bank that was loaded or picked.
		if (accountNumber != null) {
			params.put("bank_account", accountNumber);
			params.put("card_type", "1");
			if(bankId!=null){
				params.put("bank_id", bankId);
			}
		}
		String accountname = accountNameEdit.getText().toString().trim();
		params.put("account_name", accountname);

		// The branch comes from the argument, the line number from the last load or branch pick,
		// and city and province from the text on screen.
		params.put("bank_branch", branchName);
		params.put("bank_line_no", bankLineNo);
		String city=cityView.getText().toString().trim();
		params.put("kaihu_city", city);
		String province=provinceView.getText().toString().trim();
		params.put("kaihu_province", province);
		HttpHelper.sendRequest("UserAccount/saveAccount.html", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable throwable) {
						super.onFailure(statusCode, headers, response, throwable);
						Toast.makeText(UserBindActivity.this, "网络不给力,稍后试试吧",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Code "0" with a non-empty result shows that text and closes the
							// screen, and "0" with an empty result does nothing. Any other code
							// shows the server's result text.
							if (response.getString("code").equals("0")) {
								String result = response.getString("result");
								if (StringUtils2.isNotEmpty(result)) {
									Toast.makeText(getApplicationContext(),
											result, Toast.LENGTH_SHORT).show();
								    finish();
								}
								} else {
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
						// onStart and onFinish bracket the request with the shared loading dialog.
						LoadingDialog.show(UserBindActivity.this);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						LoadingDialog.dismiss(UserBindActivity.this);

					}
				});
	}

	/**
	 * 提交验证码
	 */
	private void submitVerifyCode() {
		UserInfo userInfo = UserStore.getInstance().getUserInfo(this);
		RequestParams params = new RequestParams();
		if (userInfo != null) {
			params.put("agency_user_id", userInfo.getAgency_user_id());
		}
		// An empty amount stops here with a prompt, before any request is built.
		String code=verifyCodeEdit.getText().toString();
		if(!StringUtils2.isNotEmpty(code)){
			Toast.makeText(this,"请填写验证金额！",Toast.LENGTH_SHORT).show();
			return;
		}
		if(!verifyCodeEdit.getText().toString().equals("")){
			params.put("remit_money", code);
		}
		HttpHelper.sendRequest("UserAccount/verifyAccount.html", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable throwable) {
						super.onFailure(statusCode, headers, response, throwable);
						Toast.makeText(UserBindActivity.this, "网络不给力,稍后试试吧",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Code 202041 only shows the message, and 202042 shows it and closes.
							// Any other code, "0" included, also shows the result text, so a "0"
							// reply shows that text, then the bind-success message, then closes.
							if(response.getString("code").equals("202041")){
								Toast.makeText(UserBindActivity.this, response.getString("result"),
										Toast.LENGTH_SHORT).show();
					       }else if(response.getString("code").equals("202042")){
					    	    Toast.makeText(UserBindActivity.this, response.getString("result"),
										Toast.LENGTH_SHORT).show();
					    	        finish();
					       }else{
									Toast.makeText(UserBindActivity.this, response.getString("result"),
											Toast.LENGTH_SHORT).show();
					       }
							if (response.getString("code").equals("0")) {
									Toast.makeText(UserBindActivity.this, "恭喜您，账号绑定成功！",
											Toast.LENGTH_SHORT).show();
								    finish();
								}
							} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						LoadingDialog.show(UserBindActivity.this);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						LoadingDialog.dismiss(UserBindActivity.this);

					}
				});
	}

	/**
	 * Binds views and click listeners, then styles the first 8 characters of the bank-info string
	 * with bank_info_style0. The string resource must hold at least 8 characters, or setSpan
	 * throws.
	 */
	private void initViews() {
		bankAccountLayout = (LinearLayout) findViewById(R.id.ll_bank_account);
		 findViewById(R.id.province_ll).setOnClickListener(this);
		 findViewById(R.id.city_ll).setOnClickListener(this);
		bankListLayout = (LinearLayout) findViewById(R.id.ll_bank_list);
		bankBranchLayout = (LinearLayout) findViewById(R.id.ll_bank_branch_list);
		bankListLayout.setOnClickListener(this);
		bankAccountEdit = (ClearEditText) findViewById(R.id.et_bank_account);
		provinceView = (TextView) findViewById(R.id.et_bank_province);
		cityView = (TextView) findViewById(R.id.et_bank_city);
		accountNameEdit = (ClearEditText) findViewById(R.id.et_user_name);
		bankBranchView = (TextView) findViewById(R.id.et_bank_branch);
		bankInfoView = (TextView) findViewById(R.id.bank_info);
		submitButton = (TextView) findViewById(R.id.cb_go);
		submitButton.setOnClickListener(this);
		bankBranchLayout.setOnClickListener(this);
		bankNameView = (TextView) findViewById(R.id.tv_bank);
		checkCodeLayout = (LinearLayout) findViewById(R.id.ll_check_code);
		editBankAccountLayout = (LinearLayout) findViewById(R.id.ll_edit_bank_account);
		verifyCodeEdit=(ClearEditText) findViewById(R.id.et_code);
		String bankstr = getString(R.string.bank_info_string);
		SpannableString sps = new SpannableString(bankstr);
		sps.setSpan(new TextAppearanceSpan(this, R.style.bank_info_style0), 0,
				8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bankInfoView.setText(sps, TextView.BufferType.SPANNABLE);
	}

	/**
	 * 加载账户信息
	 */
	private void loadAccountInfo() {
		UserInfo userInfo = UserStore.getInstance().getUserInfo(this);
		RequestParams params = new RequestParams();

		if (userInfo != null) {
			params.put("agency_user_id", userInfo.getAgency_user_id());
		}

		// Fetches the stored account. On code "0" the result is read as a JSON string and parsed
		// again, the status is stored, and fillBankInfo fills the form.
		HttpHelper.sendRequest("UserAccount/getUserAccount.html", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable throwable) {
						super.onFailure(statusCode, headers, response, throwable);
						Toast.makeText(UserBindActivity.this, "网络不给力,稍后试试吧",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {

							if (response.getString("code").equals("0")) {
								String result = response.getString("result");
								JSONObject job = new JSONObject(result);
								verifyStatus = job
										.getString("bank_verify_status");
								fillBankInfo(job);
							}
						} catch (JSONException e) {

							e.printStackTrace();

						}

					}

					@Override
					public void onStart() {
						super.onStart();
						LoadingDialog.show(UserBindActivity.this);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						LoadingDialog.dismiss(UserBindActivity.this);

					}
				});

	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.add_house_titlebar);
		titleBar.setTitleText("账户绑定");
		titleBar.setBackArrowVisibility(View.VISIBLE);
		titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Each picker's request code matches its branch in onActivityResult: 2 is bank, 3 is
		// branch, 5 is province and 6 is city.
		switch (v.getId()) {
		case R.id.cb_go:
			verifyCodeAndSubmit();
			break;
		case R.id.ll_bank_list:
			// cityName is set only by a city pick (request 6), so the bank list stays locked until
			// a city is chosen in this session, even when the loaded account already shows one.
			if (StringUtils2.isNotEmpty(cityName)) {
				Intent bankListIntent = new Intent(UserBindActivity.this,
						ChooseBankActivity.class);
				bankListIntent.putExtra("from", "bank_list");
				startActivityForResult(bankListIntent, 2);
			} else {
				StringUtils2.showToast(this, "请先选择开户城市");
			}
			break;
		case R.id.ll_bank_branch_list:
			// The branch picker needs a bank id, loaded or picked, and a picked city, and both are
			// passed to it as extras.
			if (StringUtils2.isNotEmpty(bankId)) {
				if (StringUtils2.isNotEmpty(cityName)){
					Intent bankListIntent = new Intent(UserBindActivity.this,
							ChooseBankBranchActivity.class);
					bankListIntent.putExtra("bank_id",bankId);
					bankListIntent.putExtra("city_name",cityName);
					startActivityForResult(bankListIntent,3);
				}else{
					StringUtils2.showToast(this, "请先选择开户城市");
				}
			} else {
				StringUtils2.showToast(this, "请先选择开户银行");
			}
			break;		
		case R.id.province_ll:
			// 选择开户省份
			Intent provinceintent = new Intent(UserBindActivity.this,
					ChooseBankActivity.class);
			provinceintent.putExtra("from", "province");
			startActivityForResult(provinceintent, 5);
			break;
		case R.id.city_ll:
			// 选择开户城市
			if (StringUtils2.isNotEmpty(provinceId)) {
				Intent cityintent = new Intent(UserBindActivity.this,
						ChooseBankActivity.class);
				cityintent.putExtra("from", "city");
				cityintent.putExtra("province_id",provinceId);
				startActivityForResult(cityintent, 6);
				
			} else {
				StringUtils2.showToast(UserBindActivity.this, "请先选择省份~");
			}
			break;
			
		}
	}

	/**
	 * 确定绑定
	 */
	private void confirmBind(final String accountNumber,
			final String branchName, final String province_city_bank) {

		// Only the confirm button calls submitAccount. The single extra button cancels through an
		// empty listener, and the third argument passes through as the remark.
		String[] btns = { "取消" };
		AlertDialogs.OnAlertClickListener[] onAlertClickListener = { new AlertDialogs.OnAlertClickListener() {
			@Override
			public void onClick2() {
			}
		} };
		Dialog dialog = AlertDialogs.createAlertDialog(UserBindActivity.this,
				"温馨提示", "确定申请验证，申请后将不能修改！", "确定",
				new AlertDialogs.OnAlertClickListener() {
					@Override
					public void onClick2() {
						submitAccount(accountNumber, branchName,province_city_bank);
					}
				}, btns, onAlertClickListener);
		dialog.show();
	}

	private void verifyCodeAndSubmit() {
		// Statuses 0, 5 and 7 check and confirm the account, and 1 and 2 send the verification
		// amount. Any other status, including the starting empty one, makes the button do nothing.
		if ("0".equals(verifyStatus)||"5".equals(verifyStatus)||"7".equals(verifyStatus)) {
			// The checks run in the order province, city, bank, card number, and only the first
			// missing one is reported. If the account layout is hidden, nothing happens.
			if(bankAccountLayout.getVisibility()==View.VISIBLE){
				if (!StringUtils2.isNotEmpty(provinceView.getText().toString().trim())) {
					Toast.makeText(this, "请填写开户省份！",
							Toast.LENGTH_SHORT).show();
				} else if (!StringUtils2.isNotEmpty(cityView.getText().toString().trim())) {
						Toast.makeText(this, "请填写开户城市！",
								Toast.LENGTH_SHORT).show();
					} else if (!StringUtils2.isNotEmpty(bankName)) {
						Toast.makeText(this, "请选择银行！", Toast.LENGTH_SHORT).show();
						} else {
						    // Branch and card number are copied from the screen at tap time, and
						    // the confirmation dialog captures them for submitAccount.
						    branchName = bankBranchView.getText().toString();
						    accountNumber = bankAccountEdit.getText().toString();
							if (!StringUtils2.isNotEmpty(accountNumber)) {
								Toast.makeText(this, "请填写银行卡号！",
										Toast.LENGTH_SHORT).show();
							} else {
								confirmBind(accountNumber,branchName,null);
							}
					      }
				}			
		} else if ("2".equals(verifyStatus) || "1".equals(verifyStatus) ) {
			submitVerifyCode();
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker that returns no intent changes nothing, and each branch also skips a result
		// that has no extras.
		if (data != null) {
			Bundle map = data.getExtras();
			if (requestCode == 2) {
				if (null != map) {
					bankName = (String) map.get("bank_name");
					bankId=(String)map.get("bank_id");
					bankNameView.setText(bankName);
				}
			} else if (requestCode == 3) {
				if (null != map) {
					// The branch picker's name key is spelled band_branch_name. Its line number
					// replaces any loaded one for the save request.
					bankBranchName = (String) map.get("band_branch_name");
					bankBranchView.setText(bankBranchName);
					bankLineNo = (String) map.get("bank_line_no");
				}
			}else if(requestCode==5){
				if (null != map) {
					// Province and city picks arrive under the bank chooser's keys, and the ids
					// they store gate the next picker.
					provinceName = (String) map.get("bank_name");
					provinceId=(String)map.get("bank_id");
					provinceView.setText(provinceName);
				}
				
			}else if(requestCode==6){
				if(null!=map){
					cityName=(String)map.get("bank_name");
					cityId=(String)map.get("bank_id");
					cityView.setText(cityName);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_bind);
		
		loadAccountInfo();
		initTitleBar();
		initViews();
	}

	// / 友盟
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Dismissing the loading dialog here keeps it from staying up after the screen is left
		// mid-request.
		LoadingDialog.dismiss(UserBindActivity.this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
