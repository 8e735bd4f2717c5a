/*
 * Builds a 50dp title bar in code. It has a centred title, a back-arrow container on the left, a
 * right button, and a second button placed just left of the right button. Every constructor calls
 * initViews, which creates the children, sets the background colour and then applies the default
 * style, which hides the arrow and both button texts. Getters return the clickable containers so
 * callers can attach listeners, and setters change the text or visibility of the inner views.
 */
package com.bradevik.agency.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.tools.StringUtils2;

/**
 * @ClassName: TitleBar
 * @Description: 自定义titleBar,包含左边箭头,右边两个button,中间的标题
 */
public class TitleBar extends RelativeLayout {

    private RelativeLayout rightButton;

    private RelativeLayout secondButton;

    private RelativeLayout backArrowContainer;

    private TextView secondButtonText;

    private TextView rightButtonText;

    private TextView titleText;

    private ImageView backArrow;

    /**
     * A fixed id so the second button's LEFT_OF rule can refer to the right button; it must not
     * clash with other ids in this layout.
     */
    private final int rightButtonId = 291;

    public TitleBar (Context context) {
        super(context);
        initViews(context);
    }

    public TitleBar (Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TitleBar (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * setTextSize takes sp here. INVISIBLE keeps the hidden views' space, and their containers
     * still take touches.
     */
    private void applyDefaultStyle () {
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(20);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        rightButtonText.setTextColor(Color.WHITE);
        rightButtonText.setTextSize(16);

        secondButtonText.setTextColor(Color.WHITE);

        backArrow.setVisibility(View.INVISIBLE);
        rightButtonText.setVisibility(View.INVISIBLE);
        secondButtonText.setVisibility(View.INVISIBLE);

    }

    /**
     * Called once from each constructor; every call adds a new set of child views, so calling it
     * again would duplicate them.
     */
    public void initViews (Context context) {

        // init titleBar
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                StringUtils2.dip2px(context, 50));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        setLayoutParams(layoutParams);

        // init title
        titleText = new TextView(context);
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setLayoutParams(titleLayoutParams);
        addView(titleText);

        // init left view
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                StringUtils2.dip2px(context, 50), LayoutParams.MATCH_PARENT);
        backArrowContainer = new RelativeLayout(context);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backArrowContainer.setLayoutParams(layoutParams2);
        backArrowContainer.setBackgroundResource(R.drawable.commom_button_selector);
        addView(backArrowContainer);

        backArrow = new ImageView(context);
        LayoutParams backArrowLayoutParams = new LayoutParams(StringUtils2.dip2px(context, 25),
                StringUtils2.dip2px(context, 25));
        backArrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backArrowLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backArrow.setLayoutParams(backArrowLayoutParams);
        backArrow.setImageResource(R.drawable.titlebar_back);
        backArrowContainer.addView(backArrow);

        // init right view
        RelativeLayout.LayoutParams stubLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        rightButton = new RelativeLayout(context);
        stubLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightButton.setLayoutParams(stubLayoutParams);
        rightButton.setBackgroundResource(R.drawable.commom_button_selector);
        rightButton.setId(rightButtonId);
        addView(rightButton);

        rightButtonText = new TextView(context);
        LayoutParams rightButtonTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rightButtonTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightButtonText.setLayoutParams(rightButtonTextLayoutParams);
        // setPadding takes raw pixels, so these gaps do not scale with screen density.
        rightButtonText.setPadding(8, 0, 16, 0);
        rightButton.addView(rightButtonText);

        // init second button
        secondButton = new RelativeLayout(context);
        RelativeLayout.LayoutParams secondButtonLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        secondButtonLayoutParams.addRule(RelativeLayout.LEFT_OF, rightButtonId);
        secondButton.setLayoutParams(secondButtonLayoutParams);
        secondButton.setBackgroundResource(R.drawable.commom_button_selector);
        addView(secondButton);

        secondButtonText = new TextView(context);
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
        secondButtonText.setLayoutParams(layoutParams3);
        secondButtonText.setPadding(16, 0, 8, 0);
        secondButton.addView(secondButtonText);

        // Sets the colour before the default style so text and background are both set before the
        // bar is first drawn.
        setTitleBackground(context.getResources().getColor(R.color.title_bar_bg));
        applyDefaultStyle();
    }

    /**
     * Returns the container, not the arrow image, so a click listener attached here covers the
     * whole 50dp area.
     */
    public RelativeLayout getBackArrow () {
        return backArrowContainer;
    }

    public RelativeLayout getRightButton () {
        return rightButton;
    }

    public RelativeLayout getSecondButton () {
        return secondButton;
    }

    public TextView getTitleText () {
        return titleText;
    }

    /**
     * Changes only the arrow image; its container stays in place and still receives clicks.
     */
    public void setBackArrowVisibility (int visibility) {
        backArrow.setVisibility(visibility);
    }

    public void setRightButtonText (String rightText) {
        rightButtonText.setText(rightText);
    }

    /**
     * Affects only the text; the right button's container remains and keeps its background and
     * click handling.
     */
    public void setRightButtonVisibility (int visibility) {
        rightButtonText.setVisibility(visibility);
    }

    public void setSecondButtonText (String secondButtonTextContent) {
        secondButtonText.setText(secondButtonTextContent);
    }

    public void setSecondButtonVisibility (int visibility) {
        secondButtonText.setVisibility(visibility);
    }

    public void setTitleBackground (int color) {
        setBackgroundColor(color);
    }

    public void setTitleText (String title) {
        titleText.setText(title);
    }

}
