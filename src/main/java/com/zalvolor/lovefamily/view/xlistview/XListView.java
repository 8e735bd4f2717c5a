package com.zalvolor.lovefamily.view.xlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a pull-down-to-refresh header and a load-more footer. Pulling the top of the list
 * down past the header's height and releasing calls IXListViewListener.onRefresh; pulling up at the
 * end of the list, or tapping the footer, calls onLoadMore while pull-load is enabled and the
 * footer is shown. The caller ends each load with stopRefresh/stopLoadMore.
 * The header is always the first row (of no height while closed), so adapter item i is at list
 * position i + 1.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	// Finger movement is divided by this, so header and footer stretch slower than the finger.
	private static final float OFFSET_RATIO = 1.8f;

	private IXListViewListener listener;
	private XListViewFooter footer;
	// The height of headerContainer is the visible part of the header.
	private LinearLayout headerContainer;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	private int headerHeight;
	private int loadMoreDelta;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private float lastY = -1;
	private ValueAnimator headerAnimator;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		headerHeight = (int) (60 * density);
		loadMoreDelta = (int) (50 * density);

		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		headerArrow = new ImageView(context);
		headerArrow.setImageResource(android.R.drawable.arrow_down_float);
		content.addView(headerArrow);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		content.addView(headerProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding((int) (10 * density), 0, 0, 0);
		headerHint = new TextView(context);
		headerHint.setTextColor(Color.GRAY);
		headerHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		texts.addView(headerHint);
		headerTime = new TextView(context);
		headerTime.setTextColor(Color.GRAY);
		headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		headerTime.setVisibility(View.GONE);
		texts.addView(headerTime);
		content.addView(texts);

		// The content keeps its full height at the bottom of the container, which clips it.
		headerContainer = new LinearLayout(context);
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		headerContainer.setGravity(Gravity.BOTTOM);
		headerContainer.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
		LinearLayout header = new LinearLayout(context);
		header.addView(headerContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		updateHeader(false);

		footer = new XListViewFooter(context);
		footer.hide();
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			footer.setState(XListViewFooter.STATE_NORMAL);
			footer.show();
		} else {
			footer.hide();
		}
	}

	public XListViewFooter getFooter() {
		return footer;
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			updateHeader(false);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footer.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最近更新: " + time);
		headerTime.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				if (headerAnimator != null) {
					headerAnimator.cancel();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The down event may have gone to a row, so the first move starts the count.
				if (lastY == -1) {
					lastY = ev.getRawY();
				}
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
					setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RATIO));
					if (!refreshing) {
						updateHeader(getHeaderVisibleHeight() > headerHeight);
					}
					// Keeps the growing header at the top instead of scrolling the rows.
					setSelection(0);
				} else if (canLoadMore() && getLastVisiblePosition() == getCount() - 1
						&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
					footer.setBottomMargin(footer.getBottomMargin() - (int) (deltaY / OFFSET_RATIO));
					footer.setState(footer.getBottomMargin() > loadMoreDelta
							? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				if (getFirstVisiblePosition() == 0) {
					if (!refreshing && getHeaderVisibleHeight() > headerHeight) {
						refreshing = true;
						updateHeader(false);
						if (listener != null) {
							listener.onRefresh();
						}
					}
					resetHeaderHeight();
				}
				if (footer.getBottomMargin() > 0) {
					boolean load = footer.getBottomMargin() > loadMoreDelta;
					footer.setBottomMargin(0);
					if (load) {
						startLoadMore();
					}
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean canLoadMore() {
		return pullLoadEnable && !loading && footer.isExpanded();
	}

	private void startLoadMore() {
		if (!canLoadMore()) {
			return;
		}
		loading = true;
		footer.setState(XListViewFooter.STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	// ready: pulled far enough that releasing refreshes.
	private void updateHeader(boolean ready) {
		headerArrow.setVisibility(refreshing ? View.GONE : View.VISIBLE);
		headerProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		headerArrow.setRotation(ready ? 180 : 0);
		if (refreshing) {
			headerHint.setText("正在刷新...");
		} else {
			headerHint.setText(ready ? "松开刷新数据" : "下拉刷新");
		}
	}

	private int getHeaderVisibleHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
		lp.height = Math.max(0, height);
		headerContainer.setLayoutParams(lp);
	}

	// Closes the header, or opens it to its full height while a refresh runs.
	private void resetHeaderHeight() {
		int target = refreshing ? headerHeight : 0;
		if (headerAnimator != null) {
			headerAnimator.cancel();
		}
		if (getHeaderVisibleHeight() == target) {
			return;
		}
		headerAnimator = ValueAnimator.ofInt(getHeaderVisibleHeight(), target);
		headerAnimator.setDuration(250);
		headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderVisibleHeight((Integer) animation.getAnimatedValue());
			}
		});
		headerAnimator.start();
	}
}
