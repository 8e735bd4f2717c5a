package com.zalvolor.lovefamily.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows reveal a right part when swiped left. A row is a horizontal layout whose
 * left part fills the row's width and whose right part, getRightViewWidth() wide, lies beyond
 * it (SwipeAdapter sizes them); swiping scrolls the row's content. Released past half of the
 * right width the row stays open, else it closes. Touching another row closes the open one.
 */
public class SwipeListView extends ListView {

	private int rightViewWidth;
	private int touchSlop;
	private float downX;
	private float downY;
	private boolean swiping;
	// Row under the finger, and its scroll when the touch began.
	private View touchedRow;
	private int startScroll;
	private View shownRow;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rightViewWidth = (int) (80 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getRightViewWidth() {
		return rightViewWidth;
	}

	// Closes the row shown at this position, e.g. before its row view is reused for other data.
	public void hiddenRight(int position) {
		View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
		if (row != null) {
			row.scrollTo(0, 0);
			if (row == shownRow) {
				shownRow = null;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				touchedRow = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
				startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
				if (shownRow != null && shownRow != touchedRow) {
					scrollRow(shownRow, 0);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (checkSwipeStart(ev)) {
					return true;
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (!swiping && action == MotionEvent.ACTION_MOVE) {
			checkSwipeStart(ev);
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			int x = startScroll + (int) (downX - ev.getX());
			touchedRow.scrollTo(Math.max(0, Math.min(rightViewWidth, x)), 0);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			swiping = false;
			scrollRow(touchedRow, touchedRow.getScrollX() > rightViewWidth / 2 ? rightViewWidth : 0);
		}
		return true;
	}

	private boolean checkSwipeStart(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			swiping = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			// Ends the list's own press and scroll handling of this gesture.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return swiping;
	}

	private void scrollRow(final View row, int x) {
		shownRow = x == 0 ? (shownRow == row ? null : shownRow) : row;
		ValueAnimator animator = ValueAnimator.ofInt(row.getScrollX(), x);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				row.scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		animator.start();
	}
}
