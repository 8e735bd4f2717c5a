/*
 * A TextView that flips a checked flag and its colors on each click. Only the one-argument
 * constructor installs the click listener, so views built from XML through the other constructors
 * keep plain TextView looks and change the flag only through setChecked.
 */
package com.zalvolor.lovefamily.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;

// 点击变换的TextView
public class CheckTextView extends TextView {

	private boolean checked = false;

	public CheckTextView(final Context context) {
		super(context);
		this.setOnClickListener(new OnClickListener() {
			// 点击时状态的改变
			@Override
			public void onClick(View v) {
				// When unchecked, a click gives a blue background with white text; when checked,
				// it restores the drawable background with black text.
				if (checked == false) {
					setChecked(true);
					CheckTextView.this.setBackgroundColor(Color.parseColor("#47C9FF"));
					CheckTextView.this.setTextColor(Color.WHITE);
				} else {
					CheckTextView.this.setBackgroundColor(Color.WHITE);
					CheckTextView.this.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.choice_button_checked));
					CheckTextView.this.setTextColor(Color.BLACK);
					setChecked(false);
				}

			}
		});
	}

	public CheckTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
