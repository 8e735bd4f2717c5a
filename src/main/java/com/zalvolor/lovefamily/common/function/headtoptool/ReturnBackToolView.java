package com.zalvolor.lovefamily.common.function.headtoptool;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Return-back tool of screens without a title bar: a "返回" button placed above the activity's
 * content that finishes the activity.
 */
public class ReturnBackToolView {

	/**
	 * root is the window's decor view; the button goes into the decor, just before the
	 * android.R.id.content frame, so the screen's own layout is left as it is.
	 */
	public static void showCommonBottomTool(final Activity activity, View root) {
		View content = root.findViewById(android.R.id.content);
		ViewGroup parent = (ViewGroup) content.getParent();
		TextView back = new TextView(activity);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				activity.getResources().getDisplayMetrics());
		back.setPadding(padding, padding, padding, padding);
		back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		back.setText("< 返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		parent.addView(back, parent.indexOfChild(content), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
