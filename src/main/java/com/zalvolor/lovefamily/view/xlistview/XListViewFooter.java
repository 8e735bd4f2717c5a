package com.zalvolor.lovefamily.view.xlistview;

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
 * Load-more footer of an XListView: "查看更多", "松开载入更多" while pulled up far enough, and a
 * spinner while loading. hide() collapses it to no height, show() brings it back.
 */
public class XListViewFooter extends LinearLayout {

	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_LOADING = 2;

	private LinearLayout content;
	private ProgressBar progressBar;
	private TextView hintView;

	public XListViewFooter(Context context) {
		this(context, null);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		content.setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		content.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		hintView = new TextView(context);
		hintView.setTextColor(Color.GRAY);
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		hintView.setPadding(padding / 2, 0, 0, 0);
		content.addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setState(STATE_NORMAL);
	}

	void setState(int state) {
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (state == STATE_READY) {
			hintView.setText("松开载入更多");
		} else if (state == STATE_LOADING) {
			hintView.setText("正在加载...");
		} else {
			hintView.setText("查看更多");
		}
	}

	// The bottom margin of the content is how far the footer has been pulled up.
	int getBottomMargin() {
		return ((LayoutParams) content.getLayoutParams()).bottomMargin;
	}

	void setBottomMargin(int margin) {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		content.setLayoutParams(lp);
	}

	boolean isExpanded() {
		return content.getLayoutParams().height != 0;
	}

	public void hide() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.height = 0;
		content.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		content.setLayoutParams(lp);
	}
}
