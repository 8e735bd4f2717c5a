package com.zalvolor.lovefamily.view.zlistview.enums;

/**
 * The edge of a ZSwipeItem where its action view sits; the surface is dragged away from it.
 */
public enum DragEdge {
	Left, Right
}
