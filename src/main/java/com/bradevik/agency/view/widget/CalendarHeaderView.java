package com.bradevik.agency.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.view.callback.OnDateSelectedListener;
import com.bradevik.agency.view.model.CountryConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Header of the calendar: the shown month as title and a "确定" button that hands the pager's
 * selected dates to the OnDateSelectedListener. It is as high as one day cell of the pager.
 */
public class CalendarHeaderView extends LinearLayout implements CalendarPagerView.OnPageChangeListener,
        CalendarPagerView.OnSizeChangedListener {

    private TextView titleView;
    private TextView confirmView;

    public CalendarHeaderView(Context context) {
        this(context, null);
    }

    public CalendarHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        confirmView = new TextView(context);
        confirmView.setText("确定");
        confirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setPadding(padding, padding / 2, 0, padding / 2);
        addView(confirmView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setColor(getResources().getColor(R.color.title_bar_bg));
    }

    /** Background colour of the header; its texts are white. */
    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public void setOnDateSelectedListener(final OnDateSelectedListener listener, final CalendarPagerView pagerView) {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> dates = pagerView.getSelectedDates();
                if (listener != null) {
                    listener.onDateSelected(dates);
                }
            }
        });
    }

    @Override
    public void onPageChanged(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        String pattern = CountryConfig.get(getContext()).getTitle();
        titleView.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime()));
    }

    @Override
    public void onCellSizeChanged(final int cellSize) {
        // Posted, since the pager reports its size while the calendar is being laid out.
        post(new Runnable() {
            @Override
            public void run() {
                if (getMinimumHeight() != cellSize) {
                    setMinimumHeight(cellSize);
                }
            }
        });
    }
}
