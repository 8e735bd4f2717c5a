package com.zalvolor.lovefamily.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Opens or closes a panel by sliding its bottom margin. A visible panel slides up to minus its
 * height and ends GONE; a hidden one is made visible and slides from its current margin to 0.
 * The view must carry LinearLayout.LayoutParams.
 */
public class ExpandAnimation extends Animation {
	private View view;
	private LinearLayout.LayoutParams layoutParams;
	private int startMargin;
	private int endMargin;
	private boolean hideOnEnd;
	private boolean ended = false;

	public ExpandAnimation(View view, int duration) {
		setDuration(duration);
		this.view = view;
		layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		hideOnEnd = view.getVisibility() == View.VISIBLE;
		startMargin = layoutParams.bottomMargin;
		endMargin = hideOnEnd ? -view.getHeight() : 0;
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			layoutParams.bottomMargin = startMargin
					+ (int) ((endMargin - startMargin) * interpolatedTime);
			view.requestLayout();
		} else if (!ended) {
			layoutParams.bottomMargin = endMargin;
			view.requestLayout();
			if (hideOnEnd) {
				view.setVisibility(View.GONE);
			}
			ended = true;
		}
	}
}
