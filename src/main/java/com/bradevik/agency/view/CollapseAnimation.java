/*
 * Shows or hides a view inside a LinearLayout by animating its bottom margin between 0 and minus
 * its measured height. The constructor picks the direction from the current margin: a margin of 0
 * collapses the view, and any other margin expands it.
 */
package com.bradevik.agency.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * @ClassName: CollapseAnimation
 * @Description: 转场效果
 */
public class CollapseAnimation extends Animation {
    private View view;

    private int endMargin;

    private int startMargin;

    private LinearLayout.LayoutParams layoutParams;

    private boolean hideOnEnd = false;

    private boolean finished = false;

    public CollapseAnimation (final View view, final int duration) {
        super();
        setDuration(duration);
        this.view = view;
        this.layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // For a view 120px tall with margin 0, the margin goes from 0 to -120 and the view is then
        // set to GONE. Otherwise it goes from the current margin to 0 and stays visible.
        hideOnEnd = layoutParams.bottomMargin == 0;
        startMargin = layoutParams.bottomMargin;
        // Measuring here gives getMeasuredHeight a value before the end margin is computed.
        view.measure(1, 1);
        endMargin = (startMargin == 0) ? -view.getMeasuredHeight() : 0;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation (float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // Partial steps interpolate; at time 0.5 when collapsing 120px, the margin is 0 +
        // (int)(-120 * 0.5) = -60.
        if (interpolatedTime < 1.0f) {
            layoutParams.bottomMargin = startMargin
                    + (int) ((endMargin - startMargin) * interpolatedTime);
            view.requestLayout();
        } else if (!finished) {
            layoutParams.bottomMargin = endMargin;
            view.requestLayout();
            if (hideOnEnd) {
                view.setVisibility(View.GONE);
            }
            finished = true;
        }
    }

}
