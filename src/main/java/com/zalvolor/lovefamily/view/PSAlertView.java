/*
 * Shows a text-only dialog with an optional title and message, one primary button and optional
 * extra buttons; every button calls its listener, if any, and then dismisses the dialog. The
 * dialog ignores outside touches and the back key, so a button is the only way to close it.
 * Nothing is kept in static state, so the returned Dialog is the only handle.
 */
package com.zalvolor.lovefamily.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;

public class PSAlertView {

	public interface OnAlertViewClickListener {
		public void OnAlertViewClick();
	}

	public static Dialog showAlertView(Context mContext, String title,
			String message, String positiveButton,
			OnAlertViewClickListener positiveListener, String[] otherButtons,
			OnAlertViewClickListener[] otherButtonListeners) {

		// Final so the click listeners below can capture and dismiss it.
		final Dialog dialog = new Dialog(mContext, R.style.alertView);

		View view = LayoutInflater.from(mContext).inflate(R.layout.alertview,
				null);
		TextView titleTextView = (TextView) view
				.findViewById(R.id.titleTextView);
		TextView messageTextView = (TextView) view
				.findViewById(R.id.messageTextView);
		// 标题设置
		if (title != null && !title.equalsIgnoreCase("")) {
			titleTextView.setText(title);
		} else {
			titleTextView.setVisibility(View.GONE);
		}
		// 展示内容设置
		if (message != null && !message.equalsIgnoreCase("")) {
			messageTextView.setText(message);
		} else {
			messageTextView.setVisibility(View.GONE);
		}

		Button pButton = new Button(mContext);
		LinearLayout.LayoutParams pButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(mContext, 44), 1);
		pButton.setLayoutParams(pButtonParams);
		pButton.setTextColor(mContext.getResources().getColor(R.color.buttonred));

		LinearLayout buttonLayout = (LinearLayout) view
				.findViewById(R.id.buttonLayout);

		// With 0 extra buttons the layout is vertical with the primary at the bottom, with 1 it is
		// a horizontal left/right pair, and with 2 or more it is a vertical stack with the primary
		// as a middle button.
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

				dialog.dismiss();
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
						R.color.buttonred));
				// With two extra buttons, index 0 gets the middle background and index 1 the
				// bottom one.
				if (1 == otherButtons.length) {
					otherButton.setBackgroundResource(R.drawable.alert_right_button);
				} else if (i < otherButtons.length - 1) {
					otherButton.setBackgroundResource(R.drawable.alert_middle_button);
				} else {
					otherButton.setBackgroundResource(R.drawable.alert_bottom_button);
				}

				otherButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// When a listener array is given, it must be at least as long as
						// otherButtons; null entries are skipped.
						if (otherButtonListeners != null
								&& otherButtonListeners[index] != null) {
							otherButtonListeners[index].OnAlertViewClick();
						}

						// This runs after the listener, so the listener still sees the dialog
						// showing.
						dialog.dismiss();
					}
				});
				buttonLayout.addView(otherButton);
			}
		}

		int viewWidth = dip2px(mContext, 250);

		// Through dip2px, 250dp becomes 375px at density 1.5.
		view.setMinimumWidth(viewWidth);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(view);

		dialog.show();

		return dialog;
	}

	/**
	 * Rounds to the nearest pixel: at density 1.33, 44dp gives 58.52 + 0.5 = 59.02, stored as 59.
	 */
	private static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

}
