/*
 * A screen for asking to withdraw points. When it opens it shows the withdrawable balance that the
 * caller passed in the "balance" extra. Tapping submit sends the typed amount with the stored
 * agency user id to the apply endpoint. A success code closes the screen, and any other code shows
 * the server's result text. The submitting flag is raised by submitCash and cleared in onFinish or
 * on empty input, so repeated taps send only one request.
 */
package com.bradevik.agency.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ClearEditText;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.TitleBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCashActivity extends BaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
	private TextView balanceText;
	private ClearEditText amountInput;
	private Button submitButton;
	/**
	 * While true, onClick ignores the submit button. It is cleared in onFinish, so a failed
	 * request also re-enables it.
	 */
	private boolean submitting = false;
	private String balance;

	private void showBalance() {
		// If the extra is missing or empty, the balance label keeps whatever text the layout gives
		// it.
		balance = getIntent().getStringExtra("balance");
		if (StringUtils2.isNotEmpty(balance)) {
			balanceText.setText("您当前可提现金额为" + balance + "金币");
		}
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.apply_cash_titlebar);
		titleBar.setTitleText("申请提现");
		titleBar.setBackArrowVisibility(View.VISIBLE);
		titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		balanceText = (TextView) findViewById(R.id.apply_cash_title);
		amountInput = (ClearEditText) findViewById(R.id.cash_num);
		submitButton = (Button) findViewById(R.id.cash_submit);
		submitButton.setOnClickListener(this);
		amountInput.requestFocus();
	}

	private void submitCash() {
		// The flag is raised before validation, so the empty-input branch below has to lower it
		// again.
		submitting = true;
		// The amount is sent as typed after trimming, for example " 50 " becomes "50". It is not
		// parsed as a number here.
		final String amount = amountInput.getText().toString().trim();
		if (StringUtils2.isNotEmpty(amount)) {
			RequestParams params = new RequestParams();
			params.put("agency_user_id", UserStore.getInstance().getUserInfo(this).getAgency_user_id());
			params.put("points", amount);
			HttpHelper.sendRequest("AgencyPointsApply/add.html", params, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					super.onFailure(arg0, arg1, arg2, arg3);
					Toast.makeText(ApplyCashActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
					super.onSuccess(arg0, arg1, arg2);
					try {
						String code = arg2.getString("code");
						String result = arg2.getString("result");
						// Only code "0" counts as accepted; any other code shows the server's
						// message and leaves the screen open.
						if (code.equals("0")) {
							Toast.makeText(ApplyCashActivity.this, "申请已提交!", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(ApplyCashActivity.this, "" + result, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A missing "code" or "result" key lands here with no toast. onFinish
						// still hides the dialog and clears the flag.
						e.printStackTrace();
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					LoadingDialog.show(ApplyCashActivity.this);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					LoadingDialog.dismiss(ApplyCashActivity.this);
					submitting = false;
				}
			});
		} else {
			Toast.makeText(this, "请先输入提现金额", Toast.LENGTH_SHORT).show();
			submitting = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cash_submit:
			if (!submitting) {
				submitCash();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is set, so it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_cash);
		ButterKnife.bind(this);
		initTitleBar();
		initViews();
		// This runs after initViews because it writes into balanceText, which initViews binds.
		showBalance();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the loading dialog when the screen leaves the foreground. onFinish calls dismiss
		// again if the request completes later.
		LoadingDialog.dismiss(this);
	}
}
