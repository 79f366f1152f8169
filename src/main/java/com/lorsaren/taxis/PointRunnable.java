package com.lorsaren.taxis;

/**
 * A task that stores a touch point and draws the item background there 保存一个触屏点信息
 */

final class PointRunnable implements Runnable {

	private int touchX;

	private int touchY;

	final MarketListView listView;

	public PointRunnable(MarketListView listView) {
		this.listView = listView;
		touchX = touchY = 0;
	}

	/**
	 * Coordinates are truncated to int pixels.
	 */
	public final void setTouch(final float x, final float y) {
		touchX = (int) x;
		touchY = (int) y;
	}

	@Override
	public final void run() {
		// Draws at the last stored point, so setTouch must be called before the task is posted.
		MarketListView.handleLongPress(listView, touchX, touchY);
	}
}
