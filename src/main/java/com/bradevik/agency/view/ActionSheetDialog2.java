/*
 * Wraps an Android Dialog that shows a caller-supplied view, stretched to at least the display
 * width, either centred or at the bottom of the screen. The constructor only captures the default
 * display. showFromTop or showFromBottom must run first because they create the dialog, and
 * setCancelable, setCanceledOnTouchOutside, show and dismiss all act on it. The configuring
 * methods return this so calls can be chained.
 */
package com.bradevik.agency.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bradevik.agency.R;

/**
 * Dialog封装
 * 
 *
 */
public class ActionSheetDialog2 {
	private Context context;
	private Dialog dialog;
	private Display display;

	public ActionSheetDialog2(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Despite the name, the window gravity is CENTER, and both offsets are reset to 0 so the
	 * dialog sits exactly centred.
	 */
	public ActionSheetDialog2 showFromTop(View view) {
		// 设置 View
		view.setMinimumWidth(display.getWidth());
		// 定义 Dialog 布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog2 setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Each call builds a new Dialog and replaces the field, so dismiss only reaches the latest
	 * one.
	 */
	public ActionSheetDialog2 showFromBottom(View view) {
		// 设置 View
		view.setMinimumWidth(display.getWidth());
		// 定义 Dialog 布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setAttributes(lp);
		return this;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public ActionSheetDialog2 setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}
}
