/*
 * Keeps at most one loading dialog on screen through static fields. createDialog builds, shows and
 * animates a non-cancelable, undimmed dialog only while dialogCount is 0. stopDialog dismisses it
 * and resets the count, so the next createDialog can build a fresh one. Repeated createDialog
 * calls before stopDialog are ignored, so each show should be paired with one stop.
 */
package com.zalvolor.lovefamily.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalvolor.lovefamily.R;

public class CustomProgressDialog extends Dialog {
	private static Context context = null;
	private static CustomProgressDialog customProgressDialog = null;
	private static int dialogCount = 0;
	private static String tag;

	public CustomProgressDialog(Context context) {
		super(context);
		CustomProgressDialog.context = context;
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static void createDialog(Context context) {
		// dialogCount is only ever 0 or 1: it goes to 1 here and back to 0 in stopDialog.
		if (dialogCount == 0) {
			customProgressDialog = new CustomProgressDialog(context,
					R.style.CustomProgressDialog);
			dialogCount++;
			customProgressDialog
					.setContentView(R.layout.loading_process_dialog_anim);
			customProgressDialog.setCancelable(false);
			WindowManager.LayoutParams lp = customProgressDialog.getWindow()
					.getAttributes();
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.dimAmount = 0.0f;// 对话框背景亮度

			customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			customProgressDialog.getWindow().setAttributes(lp);
			customProgressDialog.show();

			// This lookup runs after setContentView, and the image's background must be an
			// AnimationDrawable or the cast fails.
			ImageView imageView = (ImageView) customProgressDialog
					.findViewById(R.id.loading_process_dialog_progressBar);
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView
					.getBackground();
			animationDrawable.start();
		}

	}

	public static void stopDialog(final Context context) {
		if (customProgressDialog != null) {
			if (customProgressDialog.isShowing()) {
				customProgressDialog.dismiss();
			}
			customProgressDialog = null;
			dialogCount = 0;
		}

	}
}
