package com.bradevik.agency.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel showing five items, the current one in the middle between two lines.
 * Dragging or flinging turns the wheel; when it stops it settles on the nearest item. Each change
 * of the current item is reported to the changing listeners. A cyclic wheel wraps around from the
 * last item to the first.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int SETTLE_DURATION = 300;

    // Item text size in pixels, shared by all wheels.
    private static float textSize;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private boolean cyclic;
    // How far the items are drawn below their rest position, within half an item.
    private float scrollOffset;
    private int lastScrollY;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private Paint textPaint;
    private Paint linePaint;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (textSize == 0) {
            setTextSize(context);
        }
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                doScroll(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Sets the item text size of all wheels from the screen density of the given context.
     */
    public static void setTextSize(Context context) {
        textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Replaces the items; the current index is kept when the new items have it, otherwise it
     * becomes the last one.
     */
    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            changeCurrentItem(Math.max(0, count - 1));
        }
        scroller.forceFinished(true);
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        scroller.forceFinished(true);
        scrollOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index, null);
            }
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        return (int) (textSize * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(textSize);
        float maxTextWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(adapter.getItem(i)));
        }
        int wantedWidth = (int) (maxTextWidth + textSize * 2) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = VISIBLE_ITEMS * getItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        textPaint.setTextSize(textSize);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float itemCenter = centerY + i * itemHeight + scrollOffset;
            float distance = Math.abs(itemCenter - centerY) / itemHeight;
            // The middle item is dark, the others fade towards the edges.
            textPaint.setColor(distance < 0.5f ? 0xFF333333 : 0xFF999999);
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / half)));
            float baseline = itemCenter - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(adapter.getItem(index), centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                settle();
            } else {
                invalidate();
            }
        }
    }

    // Moves the items by delta pixels (down when positive), stepping the current item as they pass
    // half an item height. A non-cyclic wheel stops at its first and last item.
    private void doScroll(float delta) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollOffset += delta;
        int item = currentItem;
        while (scrollOffset > itemHeight / 2f && (cyclic || item > 0)) {
            item--;
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -itemHeight / 2f && (cyclic || item < count - 1)) {
            item++;
            scrollOffset += itemHeight;
        }
        if (!cyclic && ((item == 0 && scrollOffset > 0) || (item == count - 1 && scrollOffset < 0))) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        if (cyclic) {
            item = ((item % count) + count) % count;
        }
        changeCurrentItem(item);
        invalidate();
    }

    // Slides the remaining offset away so the current item rests in the middle.
    private void settle() {
        if (Math.abs(scrollOffset) >= 1) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, (int) -scrollOffset, SETTLE_DURATION);
        } else {
            scrollOffset = 0;
        }
        invalidate();
    }
}
