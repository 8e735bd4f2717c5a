package com.zalvolor.lovefamily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Plain button of the route screens; the layouts give its text and look.
 */
public class CoolButton extends Button {

	public CoolButton(Context context) {
		super(context);
	}

	public CoolButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
