/*
 * Lets an agent add a memo to a tenant demand. onCreate binds the views first; initBundleData then
 * reads the Source passed as the "source_info" extra, keeps its demand id and pre-fills any
 * existing memo. The submit button calls commitRemark, which rejects an empty memo and otherwise
 * posts the memo with the demand id and the current user id. It reports success or failure by
 * toast, and the screen stays open either way.
 */
package com.zalvolor.lovefamily.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.Source;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.CoolButton;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * @description 添加备注界面
 */
public class EditRemarkActivity extends BaseActivity {
	private RelativeLayout rl_cases_type;
	private TitleBar mTitleBar;
	private EditText remark_content;
	private CoolButton rl_go;
	private Intent intent;
	private Source source;
	private String reply = "1";
	private TextView tv_status;
	/**
	 * Stays null when no Source arrives; commitRemark posts it as demand_agency_id.
	 */
	private String demand_id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_remark);
		// 将activity加入到activity list中
		BaletooApplication.getInstance().addActivity(this);

		intent = getIntent();
		// initFind must run before initBundleData, since the latter writes the stored memo into
		// remark_content.
		initFind();
		initBundleData();
	}

	/**
	 * 
	 * @Title: initBundleData
	 * @Description: 获取传递来的备注
	 */
	private void initBundleData() {
		// 先获取bundle
		Bundle bundle = intent.getExtras();
		// Both the bundle and the source_info key must be present; otherwise the demand id stays
		// null and the memo field starts empty.
		if (null != bundle && intent.hasExtra("source_info")) {
			source = (Source) bundle.getSerializable("source_info");
			if (null != source) {
				demand_id = source.getDemand_id();

				if (Util.checknotNull(source.getMemo()))
					remark_content.setText(source.getMemo());
			}
		}

	}

	/**
	 * 初始化各个控件
	 */
	private void initFind() {
		mTitleBar = (TitleBar) findViewById(R.id.about_us_titlebar);
		mTitleBar.setTitleText("备注");
		mTitleBar
				.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		remark_content = (EditText) findViewById(R.id.remark_content);

		rl_go = (CoolButton) findViewById(R.id.rl_go);
		rl_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commitRemark();
			}
		});
	}

	/**
	 * 
	 * @Title: commitRemark
	 * @Description: 提交备注
	 */
	private void commitRemark() {
		String mark = remark_content.getText().toString();

		// Only text accepted by Util.checknotNull is posted; otherwise a toast asks for a memo and
		// no request is made.
		if (!Util.checknotNull(mark)) {
			Toast.makeText(EditRemarkActivity.this, "备注不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			UserInfo user = UserCache.getInstance().getUser(
					EditRemarkActivity.this);

			RequestParams params = new RequestParams();
			if (user != null) {
				String userId = user.getId();
				params.put("agency_user_id", userId);
			}
			params.put("memo", mark);
			// The demand id taken from the passed Source is sent under the demand_agency_id key.
			params.put("demand_agency_id", demand_id);

			HttpUtil.post("Agency20/Renters/addMemo.html", params,
					new JsonResponse(EditRemarkActivity.this) {
						// 请求成功回调
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								// Only code "0" counts as success. The server's result text is not
								// shown in either case, only a fixed message.
								if (response.getString("code")
										.equals("0")) {
									Toast.makeText(getApplicationContext(),
											"添加备注成功", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(),
											"添加备注失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

}
