package com.zalvolor.lovefamily.view.zlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.zalvolor.lovefamily.view.zlistview.enums.DragEdge;
import com.zalvolor.lovefamily.view.zlistview.enums.ShowMode;

/**
 * Swipe row with two children: the first is the action view (e.g. a delete button, width
 * wrap_content), the second and last is the surface with the row content. Dragging the surface
 * horizontally away from the drag edge reveals the action view; releasing past half of its width
 * (or with a fling) opens the row, otherwise it closes again.
 * While swiping is enabled the row takes the touches itself, so taps and long presses are passed
 * on to the enclosing list as item clicks.
 */
public class ZSwipeItem extends FrameLayout {

	private ShowMode showMode = ShowMode.PullOut;
	private DragEdge dragEdge = DragEdge.Right;
	private boolean swipeEnabled = true;

	// Horizontal position of the surface's left edge; 0 when closed.
	private int surfaceOffset;
	private boolean dragging;
	private float downX;
	private float downY;
	private float lastX;
	private int touchSlop;
	private int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private ValueAnimator animator;
	private GestureDetector gestureDetector;

	public ZSwipeItem(Context context) {
		this(context, null);
	}

	public ZSwipeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (dragging) {
					return false;
				}
				// A tap on an open row only closes it.
				if (surfaceOffset != 0) {
					close(true);
				} else {
					performItemClick();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (!dragging && surfaceOffset == 0) {
					performItemLongClick();
				}
			}
		});
	}

	public void setShowMode(ShowMode mode) {
		this.showMode = mode;
		requestLayout();
	}

	public void setDragEdge(DragEdge edge) {
		this.dragEdge = edge;
		requestLayout();
	}

	public void setSwipeEnabled(boolean enabled) {
		this.swipeEnabled = enabled;
		if (!enabled) {
			close(false);
		}
	}

	public void close() {
		close(true);
	}

	public void close(boolean smooth) {
		if (smooth) {
			animateTo(0);
		} else {
			if (animator != null) {
				animator.cancel();
			}
			setSurfaceOffset(0);
		}
	}

	private void open() {
		animateTo(dragEdge == DragEdge.Right ? -getDragDistance() : getDragDistance());
	}

	private View getSurfaceView() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	private View getBottomView() {
		return getChildCount() > 1 ? getChildAt(0) : null;
	}

	private int getDragDistance() {
		View bottom = getBottomView();
		return bottom == null ? 0 : bottom.getMeasuredWidth();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutChildren();
	}

	private void layoutChildren() {
		View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		surface.layout(surfaceOffset, 0, surfaceOffset + width, height);
		View bottomView = getBottomView();
		if (bottomView != null) {
			int distance = bottomView.getMeasuredWidth();
			int bottomLeft;
			if (dragEdge == DragEdge.Right) {
				bottomLeft = showMode == ShowMode.PullOut ? width + surfaceOffset : width - distance;
			} else {
				bottomLeft = showMode == ShowMode.PullOut ? surfaceOffset - distance : 0;
			}
			bottomView.layout(bottomLeft, 0, bottomLeft + distance, height);
		}
	}

	private void setSurfaceOffset(int offset) {
		int distance = getDragDistance();
		if (dragEdge == DragEdge.Right) {
			offset = Math.max(-distance, Math.min(0, offset));
		} else {
			offset = Math.max(0, Math.min(distance, offset));
		}
		if (offset != surfaceOffset) {
			surfaceOffset = offset;
			layoutChildren();
			invalidate();
		}
	}

	private void animateTo(int target) {
		if (animator != null) {
			animator.cancel();
		}
		if (target == surfaceOffset) {
			return;
		}
		animator = ValueAnimator.ofInt(surfaceOffset, target);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setSurfaceOffset((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!swipeEnabled || getBottomView() == null) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				return false;
			case MotionEvent.ACTION_MOVE:
				// Takes the gesture from a clickable child once it is a horizontal drag.
				trackVelocity(ev);
				return checkDragStart(ev);
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swipeEnabled || getBottomView() == null) {
			return super.onTouchEvent(ev);
		}
		gestureDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				trackVelocity(ev);
				if (!dragging) {
					checkDragStart(ev);
				}
				if (dragging) {
					setSurfaceOffset(surfaceOffset + (int) (ev.getX() - lastX));
					lastX = ev.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					trackVelocity(ev);
					settle();
				}
				dragging = false;
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			default:
				break;
		}
		return true;
	}

	private void startTouch(MotionEvent ev) {
		if (animator != null) {
			animator.cancel();
		}
		downX = ev.getX();
		downY = ev.getY();
		lastX = downX;
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.clear();
		}
		trackVelocity(ev);
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private boolean checkDragStart(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			dragging = true;
			lastX = ev.getX();
			// Keeps the list from scrolling vertically while the row is dragged.
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		return dragging;
	}

	// Opens or closes after a drag, by the fling direction or else by how far it was dragged.
	private void settle() {
		float velocity = 0;
		if (velocityTracker != null) {
			velocityTracker.computeCurrentVelocity(1000);
			velocity = velocityTracker.getXVelocity();
		}
		// Positive when moving towards the open position.
		float openVelocity = dragEdge == DragEdge.Right ? -velocity : velocity;
		if (openVelocity > minFlingVelocity) {
			open();
		} else if (openVelocity < -minFlingVelocity) {
			close(true);
		} else if (Math.abs(surfaceOffset) > getDragDistance() / 2) {
			open();
		} else {
			close(true);
		}
	}

	// The row is the list child that holds this item (the item itself when it is the row root).
	private View findRow(AdapterView<?> list) {
		View row = this;
		ViewParent parent = getParent();
		while (parent instanceof ViewGroup && parent != list) {
			row = (View) parent;
			parent = parent.getParent();
		}
		return parent == list ? row : null;
	}

	private AdapterView<?> findList() {
		ViewParent parent = getParent();
		while (parent != null && !(parent instanceof AdapterView)) {
			parent = parent.getParent();
		}
		return (AdapterView<?>) parent;
	}

	private void performItemClick() {
		AdapterView<?> list = findList();
		if (list == null) {
			return;
		}
		View row = findRow(list);
		int position = list.getPositionForView(row);
		if (position != AdapterView.INVALID_POSITION) {
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
	}

	private void performItemLongClick() {
		AdapterView<?> list = findList();
		if (list == null || list.getOnItemLongClickListener() == null) {
			return;
		}
		View row = findRow(list);
		int position = list.getPositionForView(row);
		if (position != AdapterView.INVALID_POSITION) {
			list.getOnItemLongClickListener().onItemLongClick(list, row, position,
					list.getItemIdAtPosition(position));
		}
	}
}
