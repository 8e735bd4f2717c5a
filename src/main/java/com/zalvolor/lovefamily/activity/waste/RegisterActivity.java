/*
 * Collects registration details, validates them locally and posts them to the server. On success
 * it stores the mobile number as the cached user and opens the home screen. The click listener
 * runs its checks in order (required fields, phone format, id card format) and stops at the first
 * failure; UpdateVolleyReal handles the reply.
 */
package com.zalvolor.lovefamily.activity.waste;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.client.VolleyBean;
import com.zalvolor.lovefamily.client.VolleyInterface;
import com.zalvolor.lovefamily.client.VolleyManage;
import com.zalvolor.lovefamily.common.function.headtoptool.ReturnBackToolView;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.IdentificationUtil;
import com.zalvolor.lovefamily.tools.PhoneUtil;
import com.zalvolor.lovefamily.tools.ToastUtil;
import com.zalvolor.lovefamily.tools.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterActivity extends Activity {
	private EditText mMobile;
	private EditText mName;
	private EditText mPassword;
	private EditText mCard;
	private EditText mCompanyName;
	private EditText mStore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		ReturnBackToolView.showCommonBottomTool(this, getWindow().getDecorView());
		BaletooApplication.getInstance().addActivity(this);
		
		mMobile = (EditText) findViewById(R.id.register_num_et);
		mName = (EditText) findViewById(R.id.register_name_et);
		mPassword = (EditText) findViewById(R.id.register_passwd_et);
		mCard = (EditText) findViewById(R.id.register_cardno_et);
		mCompanyName = (EditText) findViewById(R.id.register_company_et);
		mStore = (EditText) findViewById(R.id.register_store_et);

		Button registerBtn = (Button) findViewById(R.id.register_btn);
		registerBtn.setOnClickListener(new RegisterOnClickListener());
	}

	/**
	 * 注册
	 */
	class RegisterOnClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			String mobile = mMobile.getText().toString();
			String name = mName.getText().toString();
			String cardNO = mCard.getText().toString();
			String password = mPassword.getText().toString();
			String office = mCompanyName.getText().toString();
			String store = mStore.getText().toString();
			// Mobile, name, id card and password are required; an empty one stops here without any
			// message, while company and store may be empty.
			if(!Util.checknotNull(mobile) || !Util.checknotNull(name) || !Util.checknotNull(cardNO) || !Util.checknotNull(password)) {
				return;
			}
			
			// Format checks run only after the required fields pass, and each failure shows its
			// own toast.
			if(!PhoneUtil.isMobileNO(mobile)) {
				ToastUtil.TextToast(RegisterActivity.this, "请输入有效的手机号", Toast.LENGTH_SHORT); 
				return;
			}
			
			if(!IdentificationUtil.isIdentification(cardNO)) {
				ToastUtil.TextToast(RegisterActivity.this, "请输入有效的身份证号", Toast.LENGTH_SHORT); 
				return;
			}
			
			// Company and store are included even when empty.
			Map<String, String> params = new HashMap<String, String>();
			params.put("UserName", name);
			params.put("Mobile", mobile);
			params.put("CardNo", cardNO);
			params.put("Password", password);
			params.put("CompanyName", office);
			params.put("Store", store);

			VolleyManage.getInstance().methodPost(RegisterActivity.this, "处理中...", "/UserService.asmx/Register",
					params, new UpdateVolleyReal(), 0);
		}
	}
	
	class UpdateVolleyReal implements VolleyInterface {
		@Override
		public void gainData(VolleyBean bean) {
			// Success is judged by the bean, not by fields in the content.
			if(bean.isSuccess()) {
				JSONObject parObj = JSON.parseObject(bean.getContent());
				
				// Only the mobile number from the reply is cached; every other field of this
				// UserInfo stays unset.
				UserInfo userInfo = new UserInfo();
				userInfo.setMobile(parObj.getString("Mobile"));
				UserCache.getInstance().addUser(RegisterActivity.this, userInfo);
				
				ToastUtil.TextToast(RegisterActivity.this, "注册成功！", Toast.LENGTH_SHORT);
				Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
				startActivity(intent);
				// finish removes registration from the back stack, so pressing back on the home
				// screen does not return here.
				finish();
			} else {
				// On failure the server's message from the bean is shown and the form keeps its
				// input.
				ToastUtil.TextToast(RegisterActivity.this, bean.getMessage(), Toast.LENGTH_SHORT);
			}
		}
		
	}
}
