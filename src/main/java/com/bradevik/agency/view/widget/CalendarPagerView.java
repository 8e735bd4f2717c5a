package com.bradevik.agency.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bradevik.agency.R;
import com.bradevik.agency.view.model.CountryConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One month of the calendar: a row of week-day labels and six weeks of days. A horizontal swipe
 * turns to the next (swipe left) or previous (swipe right) month; a tap on a day selects it, and
 * the selected day is drawn in the main colour. Today's number is drawn in the main colour too.
 */
public class CalendarPagerView extends View {

    /** Told which month is shown; month is 0-based as in Calendar. */
    public interface OnPageChangeListener {
        void onPageChanged(int year, int month);
    }

    /** Told the side length of one day cell whenever the view is resized. */
    public interface OnSizeChangedListener {
        void onCellSizeChanged(int cellSize);
    }

    private static final int COLUMNS = 7;
    private static final int ROWS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int colorMain;
    private Calendar month;
    private Calendar selectedDay;
    private OnPageChangeListener pageChangeListener;
    private OnSizeChangedListener sizeChangedListener;
    private GestureDetector gestureDetector;

    public CalendarPagerView(Context context) {
        this(context, null);
    }

    public CalendarPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorMain = getResources().getColor(R.color.title_bar_bg);
        textPaint.setTextAlign(Paint.Align.CENTER);
        month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    changeMonth(velocityX < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selectDayAt(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        notifyPageChanged();
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
        if (getWidth() > 0) {
            listener.onCellSizeChanged(getWidth() / COLUMNS);
        }
    }

    public void setColorMain(int color) {
        this.colorMain = color;
        invalidate();
    }

    /**
     * The selected day as "yyyy/MM/dd", or an empty list when no day was tapped.
     */
    public List<String> getSelectedDates() {
        List<String> dates = new ArrayList<String>();
        if (selectedDay != null) {
            dates.add(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(selectedDay.getTime()));
        }
        return dates;
    }

    private void changeMonth(int amount) {
        month.add(Calendar.MONTH, amount);
        notifyPageChanged();
        invalidate();
    }

    private void notifyPageChanged() {
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(month.get(Calendar.YEAR), month.get(Calendar.MONTH));
        }
    }

    // Column of the first day of the shown month, 0 = Sunday.
    private int getFirstColumn() {
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private void selectDayAt(float x, float y) {
        int cellSize = getWidth() / COLUMNS;
        if (cellSize == 0) {
            return;
        }
        int row = (int) (y / cellSize) - 1;
        int column = (int) (x / cellSize);
        if (row < 0 || column >= COLUMNS) {
            return;
        }
        int day = row * COLUMNS + column - getFirstColumn() + 1;
        if (day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return;
        }
        selectedDay = (Calendar) month.clone();
        selectedDay.set(Calendar.DAY_OF_MONTH, day);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else if (mode == MeasureSpec.AT_MOST) {
            width = Math.min(MeasureSpec.getSize(widthMeasureSpec), (int) (360 * density));
        } else {
            width = (int) (320 * density);
        }
        setMeasuredDimension(width, width / COLUMNS * ROWS);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onCellSizeChanged(w / COLUMNS);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cellSize = getWidth() / COLUMNS;
        if (cellSize == 0) {
            return;
        }
        textPaint.setTextSize(cellSize * 0.35f);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textOffset = -(metrics.ascent + metrics.descent) / 2f;

        String[] weekDays = CountryConfig.get(getContext()).getItems();
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < COLUMNS; i++) {
            canvas.drawText(weekDays[i], cellSize * (i + 0.5f), cellSize * 0.5f + textOffset, textPaint);
        }

        Calendar today = Calendar.getInstance();
        boolean todayMonth = today.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == month.get(Calendar.MONTH);
        boolean selectedMonth = selectedDay != null && selectedDay.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                && selectedDay.get(Calendar.MONTH) == month.get(Calendar.MONTH);
        int firstColumn = getFirstColumn();
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        circlePaint.setColor(colorMain);
        for (int day = 1; day <= days; day++) {
            int cell = firstColumn + day - 1;
            float cx = cellSize * (cell % COLUMNS + 0.5f);
            float cy = cellSize * (cell / COLUMNS + 1.5f);
            if (selectedMonth && selectedDay.get(Calendar.DAY_OF_MONTH) == day) {
                canvas.drawCircle(cx, cy, cellSize * 0.4f, circlePaint);
                textPaint.setColor(Color.WHITE);
            } else if (todayMonth && today.get(Calendar.DAY_OF_MONTH) == day) {
                textPaint.setColor(colorMain);
            } else {
                textPaint.setColor(0xFF333333);
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
