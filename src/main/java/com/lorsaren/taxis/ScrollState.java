/*
 * Mutable field bag with no logic, shared by a market list's scroll and touch code. -1 marks no
 * sorted column and no selected row; every other field starts at zero or false.
 */
package com.lorsaren.taxis;

/**
 * Scroll and touch state of a MarketListView: the widths of the scrolled columns, the current
 * horizontal offset, the list's scroll state, the sorted column and the selected row, and the
 * touch that is in progress.
 */
final class ScrollState {
	/** Width of all scrolled columns together. */
	int contentWidth;
	/** Width left for the scrolled columns on screen; 0 until measured. */
	int remainingWidth;
	int scrollOffset;
	int listScrollState;
	/** -1 while no column is sorted. */
	int sortedColumn = -1;
	/** -1 while no row is selected. */
	int selectedPosition = -1;
	boolean fastScrolling;
	boolean hasMoved;
	int moveCount;
	float touchDownX;
	float touchDownY;
	float lastTouchX;
}
