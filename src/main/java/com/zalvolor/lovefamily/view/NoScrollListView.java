package com.zalvolor.lovefamily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {

	public NoScrollListView (Context context) {
		super(context);
	}

	public NoScrollListView (Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		/**
		 * 重写该方法达到listview的高度为实际高度,而不是固定高度
		 */
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Shifting right by 2 keeps the size within the 30 bits a MeasureSpec holds for size,
		// since the top two bits carry the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
