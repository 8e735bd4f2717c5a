/*
 * Builds a title bar entirely in code: a centered bold white title, a back-arrow area on the left,
 * a right-button area on the right and a second-button area placed just left of it. Every
 * constructor runs initTitleBar, which adds the children and then hides the arrow and both button
 * texts. Callers show these through the visibility setters, set the texts, and attach click
 * listeners to the container layouts that the getters return.
 */
package com.zalvolor.lovefamily.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;

/**
 * 自定义的标题栏
 * 
 */
public class TitleBar extends RelativeLayout {

	/**
	 * Given to rightLayout so secondLayout can sit LEFT_OF it; both uses must keep the same value.
	 */
	private final int RIGHT_LAYOUT_ID = 0x123;

	private View mTitleBar;// 标题view
	private TextView title; // 标题栏内容
	private ImageView backArrow;// 标题栏左箭头
	private TextView rightButton; // 右按钮
	private TextView secondButton;

	private RelativeLayout backLayout;
	private RelativeLayout rightLayout;
	private RelativeLayout secondLayout;

	public TitleBar(Context context) {
		super(context);
		initTitleBar(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTitleBar(context);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTitleBar(context);
	}

	/**
	 * Each call adds a fresh set of children, so calling it again after construction leaves
	 * duplicate views. Sizes set here are raw pixels, not dp.
	 */
	public void initTitleBar(Context context) {

		RelativeLayout.LayoutParams titleBarLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 50);
		titleBarLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		setLayoutParams(titleBarLayout);

		title = new TextView(context);
		RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		title.setLayoutParams(titleLayout);
		this.addView(title);

		/**
		 * 向左的按钮
		 */
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				100, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The back area is 100px wide and full height, and holds a 45px arrow centered in it.
		backLayout = new RelativeLayout(context);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backLayout.setLayoutParams(backParams);
		backLayout.setBackgroundResource(R.drawable.commom_button_selector);
		this.addView(backLayout);

		backArrow = new ImageView(context);
		RelativeLayout.LayoutParams arrowLayout = new RelativeLayout.LayoutParams(
				45, 45);
		backArrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
		arrowLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		backArrow.setLayoutParams(arrowLayout);
		backArrow.setImageResource(R.drawable.titlebar_back);
		backLayout.addView(backArrow);

		/**
		 * 右侧按钮
		 */
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rightLayout = new RelativeLayout(context);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightLayout.setLayoutParams(rightParams);
		rightLayout.setBackgroundResource(R.drawable.commom_button_selector);
		rightLayout.setId(RIGHT_LAYOUT_ID);
		this.addView(rightLayout);

		rightButton = new TextView(context);
		RelativeLayout.LayoutParams rightButtonLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightButtonLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		rightButton.setLayoutParams(rightButtonLayout);
		// The right text has 8px left padding and the second text has 8px right padding, so 16px
		// sit between the two texts when both show.
		rightButton.setPadding(8, 0, 16, 0);
		rightLayout.addView(rightButton);

		secondLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams secondParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		secondParams.addRule(RelativeLayout.LEFT_OF, RIGHT_LAYOUT_ID);
		secondLayout.setLayoutParams(secondParams);
		secondLayout.setBackgroundResource(R.drawable.commom_button_selector);
		this.addView(secondLayout);

		secondButton = new TextView(context);
		RelativeLayout.LayoutParams secondButtonLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		secondButtonLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		secondButton.setLayoutParams(secondButtonLayout);
		secondButton.setPadding(16, 0, 8, 0);
		secondLayout.addView(secondButton);

		// The background comes from a color resource, and then initStyle sets text styles and
		// hides the optional parts.
		setTitleBackground(context.getResources().getColor(R.color.title_bar_bg));
		// 初始化文字、图标样式
		initStyle();
	}

	@SuppressWarnings("deprecation")
	private void initStyle() {
		// 文字和图标样式
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		rightButton.setTextColor(Color.WHITE);
		secondButton.setTextColor(Color.WHITE);

		// INVISIBLE keeps the space. The surrounding layouts stay visible with their selector
		// backgrounds and can still take clicks.
		backArrow.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		secondButton.setVisibility(View.INVISIBLE);
	}

	public void setTitleBackground(int color) {
		this.setBackgroundColor(color);
	}

	public void setRightButtonText(String text) {
		rightButton.setText(text);
	}

	public void setSecondButtonText(String text) {
		secondButton.setText(text);
	}

	public TextView getTitleText() {
		return title;
	}

	/**
	 * Returns the container rather than the text, so a click listener covers the whole right area.
	 */
	public RelativeLayout getRightButton() {
		return rightLayout;
	}

	public RelativeLayout getSecondButton() {
		return secondLayout;
	}

	/**
	 * Returns the 100px back area, not the arrow image; the visibility setters act only on the
	 * inner image or text.
	 */
	public RelativeLayout getBackArrow() {
		return backLayout;
	}

	public void setTitleText(String title) {
		this.title.setText(title);
	}

	public void setBackArrowOnClick() {

	}

	public void setBackArrowVisibility(int visibility) {
		this.backArrow.setVisibility(visibility);
	}

	/**
	 * Changes only the text's visibility; rightLayout and its background stay as they are.
	 */
	public void setRightButtonVisibility(int visibility) {
		this.rightButton.setVisibility(visibility);
	}

	public void setSecondButtonVisibility(int visibility) {
		this.secondButton.setVisibility(visibility);
	}
}
