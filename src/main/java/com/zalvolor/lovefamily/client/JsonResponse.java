/*
 * Extends the loopj JSON handler with UI feedback, all using the context given at construction:
 * onStart opens a progress dialog and onFinish closes it. The failure overload that takes a raw
 * response string shows a short network toast.
 */
package com.zalvolor.lovefamily.client;

import android.content.Context;
import android.widget.Toast;

import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * 网络联接回调处理
 * 
 */
public class JsonResponse extends JsonHttpResponseHandler {
	private Context mContext;

	public JsonResponse(Context context) {
		mContext = context;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 打开加载动画
		CustomProgressDialog.createDialog(mContext);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		Toast.makeText(mContext, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// 关闭加载动画
		CustomProgressDialog.stopDialog(mContext);
	}
}
