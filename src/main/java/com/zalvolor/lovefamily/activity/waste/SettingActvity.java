/*
 * Shows the cached user's mobile, name, ID card, agency company and shop in editable fields, and
 * its submit button logs the user out. onCreate reads the user once from UserCache to fill the
 * fields. The click listener then clears that cache, opens NewLoginActivity with a fade and
 * finishes this screen, so edits typed into the fields are never read.
 */
package com.zalvolor.lovefamily.activity.waste;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.usercenter.NewLoginActivity;
import com.zalvolor.lovefamily.common.function.headtoptool.ReturnBackToolView;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;

public class SettingActvity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		// Registers this screen with the application object, which keeps its own collection of
		// open activities.
		BaletooApplication.getInstance().addActivity(this);
		ReturnBackToolView.showCommonBottomTool(this, getWindow().getDecorView());
		UserInfo user=UserCache.getInstance().getUser(this);
        EditText setting_phone_number_et=(EditText)findViewById(R.id.setting_phone_number_et);
        setting_phone_number_et.setText(user.getMobile());
        EditText setting_name_et=(EditText)findViewById(R.id.setting_name_et);
        setting_name_et.setText(user.getName());
        EditText setting_cardno_et=(EditText)findViewById(R.id.setting_cardno_et);
        setting_cardno_et.setText(user.getIdcard());
        EditText setting_house_office_et=(EditText)findViewById(R.id.setting_house_office_et);
        setting_house_office_et.setText(user.getAgency_company());
        EditText setting_store_et=(EditText)findViewById(R.id.setting_store_et);
        setting_store_et.setText(user.getAgency_shop_name());
        Button setting_submit_btn=(Button)findViewById(R.id.setting_submit_btn);
        // The submit button is wired to logout, not to saving the edited fields.
        setting_submit_btn.setOnClickListener(new CancellationClickListener());
	}
	class CancellationClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Clearing the cache before starting the login screen means it opens with no stored
			// user.
			UserCache.getInstance().clearCache(SettingActvity.this);
			Intent intent = new Intent(SettingActvity.this, NewLoginActivity.class);
			startActivity(intent);
			SettingActvity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			// finish removes this screen from the back stack, so Back from the login screen does
			// not return to the old user's data.
			finish();
		}
		
	}
}
