package com.zalvolor.lovefamily.view.zlistview.enums;

/**
 * How a ZSwipeItem reveals its action view: LayDown keeps it still under the sliding surface,
 * PullOut slides it in together with the surface.
 */
public enum ShowMode {
	LayDown, PullOut
}
