/*
 * Builds a dialog that wraps a caller's content view with an optional title, a primary button and
 * optional extra buttons, and keeps the most recent dialog in a static field so dismiss() and
 * show() act on it. The primary button calls its listener and then closes the dialog; extra
 * buttons call only their listener, so closing after them goes through dismiss(). The window is
 * stretched to the full display width.
 */
package com.zalvolor.lovefamily.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;

/**
 * 自定义对话框
 * 
 */

public class MyAlterView {

	/**
	 * Each showAlertView call replaces this, and dismiss() and show() need at least one prior
	 * call.
	 */
	private static Dialog dialog;

	/**
	 * 
	 * @param title
	 *            标题,可以为null
	 * @param view
	 *            放入对话框的内容view
	 * @param positiveButton
	 *            第一个按钮,不可以为null
	 * @param positiveListener
	 *            第一个按钮的监听者,可以为null
	 * @param otherButtons
	 *            其他按钮,可以为null
	 * @param otherButtonListeners
	 *            其他按钮的监听者,可选为空
	 */
	public static Dialog showAlertView(Context mContext, String title,
			View view, String positiveButton,
			OnAlertViewClickListener positiveListener, String[] otherButtons,
			OnAlertViewClickListener[] otherButtonListeners) {

		final Dialog alertDialog = new Dialog(mContext, R.style.alertView);
		dialog = alertDialog;

		View view2 = (View) LayoutInflater.from(mContext).inflate(
				R.layout.myalterview, null);

		TextView webtitleTextView = (TextView) view2
				.findViewById(R.id.webtitleTextView);
		LinearLayout linearLayout = (LinearLayout) view2
				.findViewById(R.id.alterview_content);
		// The content view is added as a child here, so it must not already have a parent.
		linearLayout.addView(view);
		// 标题设置
		if (title != null && !title.equalsIgnoreCase("")) {
			webtitleTextView.setText(title);
		} else {
			webtitleTextView.setVisibility(View.GONE);
		}

		Button pButton = new Button(mContext);
		LinearLayout.LayoutParams pButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(mContext, 44), 1);
		pButton.setLayoutParams(pButtonParams);
		pButton.setTextColor(mContext.getResources().getColor(
				R.color.common_head_bg_color));

		LinearLayout buttonLayout = (LinearLayout) view2
				.findViewById(R.id.webbuttonLayout);

		// Orientation and backgrounds follow the number of extra buttons. With 0, the layout is
		// vertical and the primary is the bottom button. With 1, it is a horizontal left/right
		// pair sharing width by weight 1 each. With 2 or more, it is a vertical stack with the
		// primary as a middle button.
		if (otherButtons == null || otherButtons.length == 0) {
			buttonLayout.setOrientation(LinearLayout.VERTICAL);
			pButton.setBackgroundResource(R.drawable.alert_bottom_button);
		} else {
			if (otherButtons != null && otherButtons.length == 1) {
				buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
				pButton.setBackgroundResource(R.drawable.alert_left_button);
			} else {
				buttonLayout.setOrientation(LinearLayout.VERTICAL);
				pButton.setBackgroundResource(R.drawable.alert_middle_button);
			}
		}
		pButton.setText(positiveButton);
		pButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (positiveListener != null) {
					positiveListener.OnAlertViewClick();
				}

				alertDialog.dismiss();
			}
		});
		buttonLayout.addView(pButton);

		if (otherButtons != null && otherButtons.length > 0) {
			for (int i = 0; i < otherButtons.length; i++) {
				final int index = i;
				Button otherButton = new Button(mContext);
				LinearLayout.LayoutParams otherButtonParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, dip2px(mContext, 44), 1);
				otherButton.setLayoutParams(otherButtonParams);
				otherButton.setText(otherButtons[i]);
				otherButton.setTextColor(mContext.getResources().getColor(
						R.color.common_head_bg_color));
				// With three extra buttons, indexes 0 and 1 get the middle background and index 2
				// gets the bottom one.
				if (1 == otherButtons.length) {
					otherButton.setBackgroundResource(R.drawable.alert_right_button);
				} else if (i < otherButtons.length - 1) {
					otherButton.setBackgroundResource(R.drawable.alert_middle_button);
				} else {
					otherButton.setBackgroundResource(R.drawable.alert_bottom_button);
				}

				otherButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A non-null listener array needs at least as many entries as
						// otherButtons, though single entries may be null.
						if (otherButtonListeners != null
								&& otherButtonListeners[index] != null) {
							otherButtonListeners[index].OnAlertViewClick();
						}

					}
				});
				buttonLayout.addView(otherButton);
			}
		}

		int viewWidth = dip2px(mContext, 250);

		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		// mContext must be an Activity for this cast. The display width is read after show() and
		// applied to both the window and the content's minimum width.
		Display display = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		wl.width = display.getWidth();
		dialog.getWindow().setAttributes(wl);

		view2.setMinimumWidth(display.getWidth());
		dialog.setContentView(view2);
		return dialog;
	}

	public interface OnAlertViewClickListener {
		public void OnAlertViewClick();
	}

	private static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: at density 1.33, 44dp gives 58.52 + 0.5 = 59.02,
		// stored as 59.
		return (int) (dipValue * scale + 0.5f);
	}

	public static void dismiss() {
		dialog.dismiss();
	}

	public static void show() {
		dialog.show();
	}

}
