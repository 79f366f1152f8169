/*
 * Scrolls the header in steps posted every 70 ms. Each step moves by the current distance, which
 * is halved on every step once two thirds of the steps have run. After the last step it cancels
 * the fast scroll and refreshes the header position.
 */
package com.lorsaren.taxis;

import app.log.Log2;

/**
 * The automatic header scroll task 自动滚动任务, 逐步减速直到结束
 * 
 * 
 */
final class FlingRunnable implements Runnable {

	final MarketListView listView;

	private final boolean reverse;

	private int distance;

	private final int unit;

	private final int steps;

	private int step;

	public FlingRunnable(MarketListView listView, boolean rev, int dist) {
		this.listView = listView;
		reverse = rev;
		distance = Math.abs(dist);
		unit = (int) (10 * listView.getContext().getResources().getDisplayMetrics().density); //scale by density		
		// For example, a 300 px fling at density 2 gives a 20 px unit and 15 steps; a distance
		// below one unit gives 0 steps, so the first run finishes at once.
		steps = distance / unit;
		step = 0;
		Log2.debug("MarketListView", "Fling distance: " + distance + "," + unit + "," + steps);
	}

	@Override
	public final void run() {
		// 最后三分之一的步数逐步减半距离
		if (step >= (steps * 2 / 3)) {
			distance = distance / 2;
		}
		listView.scrollHeaderBy(reverse ? distance : -distance);
		step++;
		if (step >= steps) {
			listView.cancelFastScroll();
			listView.refreshHeaderPosition();
		}
		else {
			listView.getHandler().postDelayed(this, 70);
		}
	}
}
