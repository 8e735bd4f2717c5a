/*
 * Lets the agent answer a trade complaint with typed text. Tapping the type row drops a popup
 * under the title bar that offers accept or reject; the choice updates the status label and reply,
 * then closes the popup. The submit button calls commit, which posts the text, the complaint id
 * from the launching intent and the cached user id, then finishes when the code is "0".
 */
package com.zalvolor.lovefamily.activity.renter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.view.CoolButton;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回应
 */
public class EditCasesActivity extends BaseActivity {
	private RelativeLayout rl_cases_type;
	private EditText remark_content;
	private TitleBar mTitleBar;
	private CoolButton rl_go;
	private TextView tv_status;
	/**
	 * The launching intent is kept so that commit can read "trade_complain_id" later.
	 */
	private Intent intent;
	/**
	 * Holds "1" for accept and "0" for reject, as set by the popup rows, and starts as "1".
	 */
	private String reply = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_cases);
		BaletooApplication.getInstance().addActivity(this);
		intent = getIntent();
		initFind();// 初始化视图

	}

	/**
	 * 初始化视图
	 */
	private void initFind() {
		rl_go = (CoolButton) findViewById(R.id.rl_go);
		remark_content = (EditText) findViewById(R.id.remark_content);
		tv_status = (TextView) findViewById(R.id.tv_status);

		mTitleBar = (TitleBar) findViewById(R.id.about_us_titlebar);
		mTitleBar.setTitleText("回应");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		// 返回按钮监听
		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditCasesActivity.this.finish();
			}
		});
		rl_cases_type = (RelativeLayout) findViewById(R.id.rl_cases_type);
		rl_cases_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				// Inflated with a null root, so the popup's own width and height arguments set its
				// size.
				View view = inflater.inflate(R.layout.cases_dialog, null);
				// The popup takes the full width and only the height its content needs.
				final PopupWindow menuWindow = new PopupWindow(view,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				TextView tv_respond = (TextView) view
						.findViewById(R.id.tv_respond);
				tv_respond.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_status.setText("接受退款");
						reply = "1";
						menuWindow.dismiss();
					}
				});
				RelativeLayout rl_reject = (RelativeLayout) view
						.findViewById(R.id.rl_reject);
				rl_reject.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_status.setText("拒绝退款");
						reply = "0";
						menuWindow.dismiss();
					}
				});
				// 显示窗口
				menuWindow.setFocusable(true);
				menuWindow.setOutsideTouchable(true);
				menuWindow.update();
				// On older platform versions, a PopupWindow dismisses on an outside touch only
				// when a background drawable is set.
				menuWindow.setBackgroundDrawable(new BitmapDrawable());
				// The popup is anchored just below the title bar.
				menuWindow.showAsDropDown(mTitleBar);
				menuWindow.setOutsideTouchable(true);
			}
		});
		rl_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commit();
			}
		});
	}

	/**
	 * 发送数据
	 */
	private void commit() {
		UserInfo user = UserCache.getInstance().getUser(this);
		RequestParams params = new RequestParams();
		// Without a cached user, agency_user_id is left out of the request.
		if (user != null) {
			String userId = user.getId();
			params.put("agency_user_id", userId);
		}
		// getStringExtra gives null when the intent lacks this extra.
		params.put("trade_complain_id", intent.getStringExtra("trade_complain_id"));
		// The text is sent untrimmed and may be empty.
		params.put("reply_content", remark_content.getText().toString());
		Log.e("params===============", params.toString());

		HttpUtil.post("Agency20/TradeComplain/handle.html", params, new JsonResponse(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("333333333333", response.toString());
				try {
					// Any code other than "0" shows the "cannot respond twice" toast, whatever the
					// server's reason, and the screen stays open.
					if (response.getString("code").equals("0")) {
						Toast.makeText(getApplicationContext(), "回应成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "不能重复回应", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});


	}
}
