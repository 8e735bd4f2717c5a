/*
 * Makes every screen that extends it listen for an in-app update-version broadcast and record it
 * in the "CACHE_USER_KEY" preferences. onCreate opens those preferences into sp and then registers
 * the receiver, and onDestroy unregisters it, so a broadcast is stored only while the activity
 * exists. Subclasses later read the stored flag, as MainActivity does when it decides whether to
 * show the update overlay.
 */
package com.zalvolor.lovefamily.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalvolor.lovefamily.dialog.UpdateVersionPop;

public class BaseActivity extends FragmentActivity {

	public SharedPreferences sp;
	
	public UpdateVersionPop versionDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The preferences must be open before registering, because onReceive writes through sp as
		// soon as a broadcast arrives.
		sp = getSharedPreferences("CACHE_USER_KEY", MODE_PRIVATE);
		
		IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.update.version");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updateVersionBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateVersionBroadcast, filter);
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateVersionBroadcast);
	}
	
	private BroadcastReceiver updateVersionBroadcast = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if("android.intent.action.update.version".equals(intent.getAction())){
				
				String is_key_version = intent.getStringExtra("is_key_version");
				// The flag and the version value are stored in two separate commits.
				sp.edit().putBoolean("new_version", true).commit();
				sp.edit().putString("is_key_version", is_key_version).commit();

			}
		}
	};
}
