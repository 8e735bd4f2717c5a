/*
 * EditText that draws a one-pixel line in the title bar colour along its bottom edge after its
 * normal content.
 */
package com.zalvolor.lovefamily.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zalvolor.lovefamily.R;

public class LineEditText extends EditText {
    private Paint mPaint;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(context.getResources().getColor(R.color.title_bar_bg));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing at height-1 keeps the line inside the view bounds, since pixel rows run from 0
        // to height-1.
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() -1, mPaint);
    }
}
