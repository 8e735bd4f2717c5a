package com.zalvolor.lovefamily.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvolor.lovefamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-width row of buttons, one per label, of which one at a time is checked. Tapping a button
 * checks it; getItemChecked gives the index of the checked one, or -1 when none is.
 */
public class CustomCheckButtons extends LinearLayout {

	private List<ChoiceButton> buttons = new ArrayList<ChoiceButton>();

	public CustomCheckButtons(Context context, String[] labels) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		int margin = dp(4);
		for (int i = 0; i < labels.length; i++) {
			final int index = i;
			ChoiceButton button = new ChoiceButton(context);
			button.setText(labels[i]);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			button.setGravity(Gravity.CENTER);
			button.setMinWidth(0);
			button.setMinimumWidth(0);
			button.setMinHeight(0);
			button.setMinimumHeight(0);
			button.setPadding(0, 0, 0, 0);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setItemChecked(index);
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(32), 1);
			lp.setMargins(margin, margin, margin, margin);
			addView(button, lp);
			buttons.add(button);
		}
		setItemChecked(-1);
	}

	/** Checks the button at index and unchecks the others; an index outside the row checks none. */
	@SuppressWarnings("deprecation")
	public void setItemChecked(int index) {
		for (int i = 0; i < buttons.size(); i++) {
			ChoiceButton button = buttons.get(i);
			button.setChecked(i == index);
			button.setBackgroundDrawable(getResources().getDrawable(i == index
					? R.drawable.choice_button_checked : R.drawable.choice_button_normal));
			button.setTextColor(i == index ? Color.WHITE : Color.BLACK);
		}
	}

	public int getItemChecked() {
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).isChecked()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (ChoiceButton button : buttons) {
			button.setEnabled(enabled);
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
