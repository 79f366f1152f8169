/*
 * Scroll listener for the whole-symbol list that stops quote pushes while the list flings and asks
 * for quotes of the visible rows once scrolling stops.
 */
package com.zenretor.djs.app.activity;

import app.log.Log2;

import com.lorsaren.taxis.ScrollStateListener;

final class WholeSymbolScrollListener extends ScrollStateListener {
	final WholeSymbolListActivity activity;

	WholeSymbolScrollListener(WholeSymbolListActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void onScrollFling(int startIndex, int endIndex) {
		Log2.debug("WholeSymbolListActivity", "滚动进行中，可见起点：" + startIndex + "，可见终点：" + endIndex);
		activity.symbolService.stopPush();
	}

	@Override
	public final void onScrollIdle(int startIndex, int endIndex) {
		Log2.debug("WholeSymbolListActivity", "滚动完成，可见起点：" + startIndex + "，可见终点：" + endIndex);
		// The request range comes from listView's visible positions, while startIndex and endIndex
		// are only logged. These are the same two steps QuoteRefreshRunnable performs.
		activity.symbolService.setRequestIndex(activity.listView.getFirstVisiblePosition(),
				activity.listView.getLastVisiblePosition());
		activity.symbolService.sendQuote(activity.symbols);
	}
}
