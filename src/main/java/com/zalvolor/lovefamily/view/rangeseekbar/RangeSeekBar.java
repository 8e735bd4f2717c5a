package com.zalvolor.lovefamily.view.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.zalvolor.lovefamily.R;

/**
 * Seek bar with two thumbs selecting a range between an absolute minimum and maximum. Dragging
 * the nearer thumb moves it (never past the other one) and snaps it to whole steps.
 * The rent filters use it with steps 0..120, and getMinValue/getMaxValue give the prices of the
 * selected steps: 100 per step up to step 100 (10000), 500 per step above it (step 120 = 20000).
 */
public class RangeSeekBar<T extends Number> extends View {

	private static final int MIN_THUMB = 0;
	private static final int MAX_THUMB = 1;

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float density;
	private float thumbRadius;
	private T absoluteMinValue;
	private T absoluteMaxValue;
	// Selected values as fractions of the range, 0..1.
	private double normalizedMinValue = 0d;
	private double normalizedMaxValue = 1d;
	private int pressedThumb = -1;

	public RangeSeekBar(Context context) {
		this(context, null);
	}

	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		thumbRadius = 12 * density;
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeWidth(4 * density);
		thumbPaint.setStyle(Paint.Style.FILL);
	}

	public void setRangeValues(T minValue, T maxValue) {
		this.absoluteMinValue = minValue;
		this.absoluteMaxValue = maxValue;
		invalidate();
	}

	public void setSelectedMinValue(T value) {
		normalizedMinValue = Math.max(0d, Math.min(normalizedMaxValue, valueToNormalized(value)));
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		normalizedMaxValue = Math.min(1d, Math.max(normalizedMinValue, valueToNormalized(value)));
		invalidate();
	}

	private T getSelectedMinValue() {
		return normalizedToValue(normalizedMinValue);
	}

	private T getSelectedMaxValue() {
		return normalizedToValue(normalizedMaxValue);
	}

	/** Price of the lower thumb's step, as text. */
	public String getMinValue() {
		return String.valueOf(stepToPrice(getSelectedMinValue().intValue()));
	}

	/** Price of the upper thumb's step, as text ("20000" at the top step). */
	public String getMaxValue() {
		return String.valueOf(stepToPrice(getSelectedMaxValue().intValue()));
	}

	private static int stepToPrice(int step) {
		if (step <= 100) {
			return step * 100;
		}
		return (step - 100) * 500 + 10000;
	}

	private double valueToNormalized(T value) {
		double min = absoluteMinValue.doubleValue();
		double max = absoluteMaxValue.doubleValue();
		if (max == min) {
			return 0d;
		}
		return (value.doubleValue() - min) / (max - min);
	}

	// Whole-number types are rounded to the nearest whole value.
	@SuppressWarnings("unchecked")
	private T normalizedToValue(double normalized) {
		double min = absoluteMinValue.doubleValue();
		double value = min + normalized * (absoluteMaxValue.doubleValue() - min);
		if (absoluteMinValue instanceof Integer) {
			return (T) Integer.valueOf((int) Math.round(value));
		} else if (absoluteMinValue instanceof Long) {
			return (T) Long.valueOf(Math.round(value));
		} else if (absoluteMinValue instanceof Float) {
			return (T) Float.valueOf((float) value);
		}
		return (T) Double.valueOf(value);
	}

	private float normalizedToScreen(double normalized) {
		float padding = thumbRadius + getPaddingLeft();
		float width = getWidth() - getPaddingRight() - thumbRadius - padding;
		return (float) (padding + normalized * width);
	}

	private double screenToNormalized(float x) {
		float padding = thumbRadius + getPaddingLeft();
		float width = getWidth() - getPaddingRight() - thumbRadius - padding;
		if (width <= 0) {
			return 0d;
		}
		return Math.max(0d, Math.min(1d, (x - padding) / width));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? (int) (200 * density) : MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) (thumbRadius * 2 + 16 * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (absoluteMinValue == null || absoluteMaxValue == null) {
			return;
		}
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float minX = normalizedToScreen(normalizedMinValue);
		float maxX = normalizedToScreen(normalizedMaxValue);
		int mainColor = getResources().getColor(R.color.title_bar_bg);
		linePaint.setColor(Color.LTGRAY);
		canvas.drawLine(normalizedToScreen(0d), centerY, normalizedToScreen(1d), centerY, linePaint);
		linePaint.setColor(mainColor);
		canvas.drawLine(minX, centerY, maxX, centerY, linePaint);
		drawThumb(canvas, minX, centerY, mainColor);
		drawThumb(canvas, maxX, centerY, mainColor);
	}

	private void drawThumb(Canvas canvas, float x, float y, int color) {
		thumbPaint.setColor(color);
		canvas.drawCircle(x, y, thumbRadius, thumbPaint);
		thumbPaint.setColor(Color.WHITE);
		canvas.drawCircle(x, y, thumbRadius - 2 * density, thumbPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || absoluteMinValue == null) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pressedThumb = nearestThumb(event.getX());
				setPressed(true);
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				trackTouch(event.getX());
				break;
			case MotionEvent.ACTION_MOVE:
				if (pressedThumb != -1) {
					trackTouch(event.getX());
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pressedThumb != -1) {
					trackTouch(event.getX());
				}
				setPressed(false);
				pressedThumb = -1;
				break;
			default:
				break;
		}
		return true;
	}

	// When both thumbs sit together, the one that can move towards the touch is taken.
	private int nearestThumb(float x) {
		float minX = normalizedToScreen(normalizedMinValue);
		float maxX = normalizedToScreen(normalizedMaxValue);
		if (Math.abs(x - minX) == Math.abs(x - maxX)) {
			return x < minX ? MIN_THUMB : MAX_THUMB;
		}
		return Math.abs(x - minX) < Math.abs(x - maxX) ? MIN_THUMB : MAX_THUMB;
	}

	private void trackTouch(float x) {
		double normalized = screenToNormalized(x);
		// Snaps to whole steps so the thumb rests where the reported value is.
		normalized = valueToNormalized(normalizedToValue(normalized));
		if (pressedThumb == MIN_THUMB) {
			normalizedMinValue = Math.min(normalized, normalizedMaxValue);
		} else {
			normalizedMaxValue = Math.max(normalized, normalizedMinValue);
		}
		invalidate();
	}
}
