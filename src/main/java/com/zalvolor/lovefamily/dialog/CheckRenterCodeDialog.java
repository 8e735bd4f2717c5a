/*
 * Dialog that lets the user ask the server to send a trip code to the renter, then type that code
 * in and have it validated. Both requests go through HttpUtil.post with trip_id, the app version
 * code and from=3. While the send request runs, the send button is disabled and
 * RouteCodeTimerService is started. Both are undone when the request fails or the server returns a
 * non-"0" code. A successful validation sends empty message 0 to the caller's Handler.
 */
package com.zalvolor.lovefamily.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.service.RouteCodeTimerService;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ClearEditText;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckRenterCodeDialog extends Dialog implements android.view.View.OnClickListener{

	
	private Context mContext;
	private String tripId;
	private String renterMobile;
	private ClearEditText code;
	private ClearEditText mobile;
	
	/**
	 * Public and static, so code outside this dialog can reach the send button; it holds the
	 * button of the most recently built dialog.
	 */
	public static Button sendCode;
	
	private Button checkCode;

	private Handler handler;
	
	private SharedPreferences sp;
	
	private Intent mIntent;
	
	/**
	 * The handler gets what=0 only after the server accepts the code. A mobile that passes
	 * Util.checknotNull is used to prefill the phone field.
	 */
	public CheckRenterCodeDialog(Context context, Handler handler , String trip_id ,String mobile) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = context;
		tripId = trip_id;
		renterMobile = mobile;
		this.handler = handler;
		setContentView(R.layout.dialog_route_check_code);
        
		setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();  
        int screenWidth = Util.getScreenWidth(context);
		// Width is the screen width divided by 1.2; for example, a 1080 px screen gives (int)
		// 900.0 = 900 px.
		lp.width = (int) (screenWidth/1.2);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp); 
        initView();
	}

	private void initView(){
		code = (ClearEditText) findViewById(R.id.route_input_vercode);
		mobile = (ClearEditText) findViewById(R.id.route_code_mobile);
		sendCode = (Button)findViewById(R.id.route_send_code);
		checkCode = (Button)findViewById(R.id.route_check_code);
		sendCode.setOnClickListener(this);
		checkCode.setOnClickListener(this);
		if(Util.checknotNull(renterMobile)){
			mobile.setText(renterMobile);
		}
		// One Intent instance serves both startService and stopService, so each stop targets the
		// service started in onStart.
		mIntent = new Intent(mContext, RouteCodeTimerService.class);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.route_send_code:
			sendCode();
			break;
		case R.id.route_check_code:
			checkCode();
			break;
		default:
			break;
		}
	}

	/**
	 * Input is trimmed first, so blank or whitespace-only input only shows a toast and sends no
	 * request.
	 */
	private void checkCode() {
		String input_code = code.getText().toString().trim();
		if(!Util.checknotNull(input_code)){
			Toast.makeText(mContext, "请先输入验证码", Toast.LENGTH_SHORT).show();
		}else{
			RequestParams params = new RequestParams();
			params.put("trip_id", tripId);
			params.put("trip_code", input_code);
			params.put("v", Util.getVersionCode(mContext));
			params.put("from", "3");
			HttpUtil.post("Agency20/Trip/validateTripCode.html",params, new JsonResponse(mContext){
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						// Only the string "0" counts as success. If the response has no "code"
						// key, a JSONException is thrown, caught and printed, and no toast is
						// shown.
						if(response.getString("code").equals("0")){
							Toast.makeText(mContext, "验证成功！", Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(0);
						}else{
							Toast.makeText(mContext, "动态码错误！", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	
	private void sendCode(){
		RequestParams params = new RequestParams();
		params.put("v", Util.getVersionCode(mContext));
		params.put("from", "3");
		params.put("trip_id", tripId);
		HttpUtil.post("Agency/Trip/getTripCode.html", params, new JsonResponse(mContext){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if(response.getString("code").equals("0")){
						Toast.makeText(mContext, "验证码已发送给租客，请联系租客看房后获取", Toast.LENGTH_SHORT).show();
					}else{
						// A non-"0" reply resets the button and stops the timer, the same as a
						// network failure.
						mContext.stopService(mIntent);
						sendCode.setClickable(true);
						sendCode.setText("获取动态码");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onStart() {
				super.onStart();
				// These run before any response arrives. The failure and rejection branches
				// reverse the disabled button and the running service.
				sendCode.setClickable(false);
				mContext.startService(mIntent);
				CustomProgressDialog.createDialog(mContext);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(mContext, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
				mContext.stopService(mIntent);
				sendCode.setClickable(true);
				sendCode.setText("获取动态码");
			}
		});
	}
}
