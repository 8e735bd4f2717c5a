/*
 * Holds a ShapeDrawable fixed at construction together with mutable float start and end values.
 * count has only a getter and no assignment in this class, so it stays at its default of 0.
 */
package com.bradevik.agency.view.model;

import android.graphics.drawable.ShapeDrawable;

public class ShapeHolder {
	private ShapeDrawable drawable;
	private float startValue;
	private float endValue;
	private int count;

	public ShapeHolder(ShapeDrawable drawable) {
		this.drawable = drawable;
	}

	public float getStartValue() {
		return startValue;
	}

	public void setStartValue(float startValue) {
		this.startValue = startValue;
	}

	public float getEndValue() {
		return endValue;
	}

	public void setEndValue(float endValue) {
		this.endValue = endValue;
	}

	public int getCount() {
		return count;
	}

	public ShapeDrawable getDrawable() {
		return drawable;
	}

}
