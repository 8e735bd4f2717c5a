package com.zalvolor.lovefamily.view.zlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer of an AutoLoadListView. Idle shows nothing, Loading a spinner with "加载中...", TheEnd
 * "没有更多了". The footer itself stays in the list; only its content is hidden.
 */
public class LoadingFooter extends LinearLayout {

	public enum State {
		Idle, Loading, TheEnd
	}

	private State state = State.Idle;
	private LinearLayout content;
	private ProgressBar progressBar;
	private TextView textView;

	public LoadingFooter(Context context) {
		this(context, null);
	}

	public LoadingFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		content = new LinearLayout(context);
		content.setOrientation(HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		content.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		textView = new TextView(context);
		textView.setTextColor(Color.GRAY);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setPadding(padding / 2, 0, 0, 0);
		content.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setState(State.Idle);
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
		switch (state) {
			case Loading:
				content.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				textView.setText("加载中...");
				break;
			case TheEnd:
				content.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				textView.setText("没有更多了");
				break;
			default:
				content.setVisibility(View.GONE);
				break;
		}
	}
}
