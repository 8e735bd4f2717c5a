package com.bradevik.agency.config.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bradevik.agency.activity.MainActivity;
import com.bradevik.agency.activity.NewLoginActivity;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.tools.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush 推送广播接收器
 */
public class JPushReceiver extends BroadcastReceiver {
	 /**
	  * Static, so the count covers only the current process and starts again at 0 whenever the
	  * process is recreated.
	  */
	 private static int receivedCount = 0;
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			handleCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			receivedCount++;
			handleOrderPush(context, bundle);
			Log.e("info", "" + StringUtils2.getStateInfo(context));
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
			// 已登录则进入主界面，否则进入登录界面
			if (StringUtils2.isNotEmpty(UserStore.getInstance().getUserInfo(context).getAgency_user_id())) {
				Intent i = new Intent(context, MainActivity.class);
				i.putExtras(bundle);
				// MainActivity receives the full push extras plus this flag. The key strings must
				// match the reader exactly, including their spelling.
				i.putExtra("isNewOrderIn",true);
				if(StringUtils2.isAppInBackground(context)){
					Log.e("background test", "app is in background!!!");
					i.putExtra("isFromNotiWhieAppBackground", true);
				}
				// 从广播中启动Activity需要FLAG_ACTIVITY_NEW_TASK
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}else {
				Intent i  =new Intent(context, NewLoginActivity.class);
				i.putExtras(bundle);
				// The flag is required here too, because the receiver's context is not an
				// Activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	/*
	 * 收到订单推送时处理
	 */
	private void handleOrderPush(Context context, Bundle bundle) {
		
		/*
		 *处理订单推送
		 */
		if (!StringUtils2.isOrderPushSuppressed(context)) {
			final String fJsonString = bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				final JSONObject fExtraJson = new JSONObject(fJsonString);
				// Only code "1001" produces an order broadcast, and every other code is ignored. A
				// missing "code", "result" or order key throws JSONException before sendBroadcast,
				// so a partial broadcast is never sent.
				if (fExtraJson.getString("code").equals("1001")) {
					String fResultString = fExtraJson.getString("result");
					if (StringUtils2.isNotEmpty(fResultString)) {
						JSONObject jsonObject = new JSONObject(fResultString);
						Intent intent = new Intent();
						// Listeners match on this exact action string, and handleCustomMessage
						// reuses it.
						intent.setAction("android.intent.action.order.in");
						intent.putExtra("notificationId", bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
						intent.putExtra("grab_order_info_id", jsonObject.getString("grab_order_info_id"));
						intent.putExtra("display_style", jsonObject.getString("display_style"));
						intent.putExtra("grab_order_start_time", jsonObject.getString("grab_order_start_time"));
						context.sendBroadcast(intent);
					}
				}
			} catch (JSONException fE) {
				fE.printStackTrace();
			}
		}
	}
	
	/*
	  * 处理推送过来的自定义消息
	  */
	private void handleCustomMessage(Context context, Bundle bundle) {
		String ss = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		Log.e("======", "====================");
		Log.e("msg", ss);
		Log.e("======", "====================");
		
		Intent intent = new Intent();
		// This broadcast uses the same action as an order push but carries no extras. Listeners
		// must therefore cope with a missing grab_order_info_id, display_style and
		// grab_order_start_time.
		intent.setAction("android.intent.action.order.in");
		context.sendBroadcast(intent);
	}
	
	// 打印所有的 intent extra 数据
	private static String extrasToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Only the two known non-string keys are read with typed getters. Any other non-string
		// value goes through getString and prints as null.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
}
