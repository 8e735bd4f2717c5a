/*
 * A white vertical container that stacks a CalendarHeaderView above a CalendarPagerView, both full
 * width and as tall as their content. The header is registered as the pager's page-change and
 * size-change listener, so changes in the pager drive the header. setColor passes one colour to
 * both children. setOnDateSelected hands the listener to the header together with the pager.
 */
package com.bradevik.agency.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bradevik.agency.view.callback.OnDateSelectedListener;

/**
 * 日历View
 * 
 *
 */
public class CalendarView extends LinearLayout {

    private CalendarHeaderView headerView;
    private CalendarPagerView pagerView;

    public CalendarView(Context context){
    	this(context, null);
    }
    
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);

        // One LayoutParams instance is reused for both children, since they share the same size
        // rules.
        LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        headerView = new CalendarHeaderView(context);
        addView(headerView, linearParams);

        pagerView = new CalendarPagerView(context);
        pagerView.setOnPageChangeListener(headerView);
        pagerView.setOnSizeChangedListener(headerView);
        addView(pagerView, linearParams);
    }

    public void setColor(int color){
    	headerView.setColor(color);
    	pagerView.setColorMain(color);
    }
    
    public void setOnDateSelected(OnDateSelectedListener listener){
    	headerView.setOnDateSelectedListener(listener, pagerView);
    }
}
