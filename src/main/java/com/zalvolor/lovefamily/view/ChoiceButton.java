package com.zalvolor.lovefamily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button of a single-choice group. It only remembers whether it is the chosen one; the screen
 * sets its background and text colour.
 */
public class ChoiceButton extends Button {

	private boolean checked;

	public ChoiceButton(Context context) {
		super(context);
	}

	public ChoiceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}
}
