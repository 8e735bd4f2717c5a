package com.zalvolor.platform.component.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Adds pull-down-to-refresh to a scrolling view T. The subclass builds T in createRefreshableView
 * and places the loading header (getLoadingLayoutProxy) at its start. When T is scrolled to its
 * start, dragging down opens the header; released past the header's height it calls
 * OnRefreshListener2.onPullDownToRefresh and stays open until onRefreshComplete.
 * Only pulling down is supported: onPullUpToRefresh is never called.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	// Finger movement is divided by this, so the header opens slower than the finger moves.
	private static final float OFFSET_RATIO = 1.8f;

	private T refreshableView;
	private LoadingLayout headerLayout;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private boolean dragging;
	private float downX;
	private float downY;
	private float lastY;
	private int touchSlop;
	private ValueAnimator animator;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new LoadingLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	// True when T shows its very start, so a downward drag opens the header.
	protected abstract boolean isReadyForPullStart();

	protected T getRefreshableView() {
		return refreshableView;
	}

	public LoadingLayout getLoadingLayoutProxy() {
		return headerLayout;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		if (refreshing) {
			refreshing = false;
			headerLayout.setState(LoadingLayout.STATE_PULL);
			animateHeaderTo(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				if (!refreshing && isReadyForPullStart() && dy > touchSlop
						&& dy > Math.abs(ev.getX() - downX)) {
					dragging = true;
					lastY = ev.getY();
					if (animator != null) {
						animator.cancel();
					}
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				headerLayout.setVisibleHeight(headerLayout.getVisibleHeight()
						+ (int) ((ev.getY() - lastY) / OFFSET_RATIO));
				lastY = ev.getY();
				headerLayout.setState(headerLayout.getVisibleHeight() > headerLayout.contentHeight
						? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				if (headerLayout.getVisibleHeight() > headerLayout.contentHeight) {
					refreshing = true;
					headerLayout.setState(LoadingLayout.STATE_REFRESHING);
					animateHeaderTo(headerLayout.contentHeight);
					if (listener != null) {
						listener.onPullDownToRefresh(this);
					}
				} else {
					animateHeaderTo(0);
				}
				break;
			default:
				break;
		}
		return true;
	}

	private void animateHeaderTo(int height) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(headerLayout.getVisibleHeight(), height);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				headerLayout.setVisibleHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	/**
	 * The loading header: a spinner while refreshing, a hint and the last-updated label. Its
	 * content keeps its full height at the bottom of a container whose height is the part shown.
	 */
	public static class LoadingLayout extends LinearLayout {

		static final int STATE_PULL = 0;
		static final int STATE_RELEASE = 1;
		static final int STATE_REFRESHING = 2;

		final int contentHeight;
		private LinearLayout container;
		private ProgressBar progressBar;
		private TextView hintView;
		private TextView labelView;

		LoadingLayout(Context context) {
			super(context);
			contentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
					getResources().getDisplayMetrics());
			LinearLayout content = new LinearLayout(context);
			content.setGravity(Gravity.CENTER);
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			content.addView(progressBar);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER_HORIZONTAL);
			texts.setPadding(contentHeight / 6, 0, 0, 0);
			hintView = new TextView(context);
			hintView.setTextColor(Color.GRAY);
			hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			texts.addView(hintView);
			labelView = new TextView(context);
			labelView.setTextColor(Color.GRAY);
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			labelView.setVisibility(View.GONE);
			texts.addView(labelView);
			content.addView(texts);
			container = new LinearLayout(context);
			container.setOrientation(VERTICAL);
			container.setGravity(Gravity.BOTTOM);
			container.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
			addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
			setState(STATE_PULL);
		}

		public void setLastUpdatedLabel(CharSequence label) {
			labelView.setText(label);
			labelView.setVisibility(View.VISIBLE);
		}

		void setState(int state) {
			progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
			if (state == STATE_REFRESHING) {
				hintView.setText("正在载入...");
			} else {
				hintView.setText(state == STATE_RELEASE ? "松开刷新" : "下拉刷新");
			}
		}

		int getVisibleHeight() {
			return container.getLayoutParams().height;
		}

		void setVisibleHeight(int height) {
			LayoutParams lp = (LayoutParams) container.getLayoutParams();
			lp.height = Math.max(0, height);
			container.setLayoutParams(lp);
		}
	}
}
