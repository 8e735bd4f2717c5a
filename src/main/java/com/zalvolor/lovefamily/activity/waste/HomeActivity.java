/*
 * Shows the home screen: four text entries and a settings icon each open another screen with a
 * fade transition, and the back key becomes a two-press exit. One listener class keyed by a
 * character code routes the entry clicks. The back-key path keeps the time of the last press in
 * mExitTime.
 */
package com.zalvolor.lovefamily.activity.waste;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.usercenter.AboutUsActivity;
import com.zalvolor.lovefamily.config.BaletooApplication;

/**
 * 首页
 */
public class HomeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// Registers this screen with the application object, which Back later asks to exit.
		BaletooApplication.getInstance().addActivity(this);
		
		ImageView settingIv = (ImageView) findViewById(R.id.index_setting_iv);
		settingIv.setOnClickListener(new SettingOnClicklistener());
		
		// OperOnClickListener.onClick has no case for 'H', so this entry reaches default and opens
		// nothing.
		this.findViewById(R.id.home_myhouse_tv).setOnClickListener(new OperOnClickListener('H'));
		this.findViewById(R.id.home_mydoc_tv).setOnClickListener(new OperOnClickListener('D'));
		this.findViewById(R.id.home_route_tv).setOnClickListener(new OperOnClickListener('R'));
		this.findViewById(R.id.home_aboutus_tv).setOnClickListener(new OperOnClickListener('U'));
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	class SettingOnClicklistener implements OnClickListener {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(HomeActivity.this, SettingActvity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}

	}
	
	/**
	 * 四个显示
	 *
	 */
	class OperOnClickListener implements OnClickListener {
		char operType;
		
		public OperOnClickListener(char operType){
			this.operType = operType;
		}
		
		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			switch(operType){
			case 'D':
				intent.setClass(HomeActivity.this, MyDocActivity.class);
				break;
			case 'R':
				intent.setClass(HomeActivity.this, MyRouteActivity.class);
				break;
			case 'U':
				intent.setClass(HomeActivity.this, AboutUsActivity.class);
				break;
			default:
				return;
			}
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}

	}
	
	private long mExitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is consumed here, so the default behaviour of finishing the activity does not run;
		// other keys go to the superclass.
		boolean ishandle = true;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			Back();
			break;
		default:
			ishandle = super.onKeyDown(keyCode, event);
		}
		return ishandle;
	}
	
	private void Back(){
		// Exits only when this press comes within 2000 ms of the recorded one. With a press
		// recorded at 10000 ms, a press at 11500 ms exits, while one at 12500 ms shows the hint
		// again and restarts the window. mExitTime starts at 0, so the first press shows the hint.
		if((System.currentTimeMillis()-mExitTime) > 2000){
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		}else{
			BaletooApplication.getInstance().exit();
		}
	}
}
