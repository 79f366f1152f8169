/*
 * Asks for quotes of the rows the list currently shows. It first narrows symbolService to the
 * first and last visible positions, then sends the request with the full symbols list.
 */
package com.zenretor.djs.app.activity;

final class QuoteRefreshRunnable implements Runnable {
	final WholeSymbolListActivity activity;

	QuoteRefreshRunnable(WholeSymbolListActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void run() {
		activity.symbolService.setRequestIndex(activity.listView.getFirstVisiblePosition(),
				activity.listView.getLastVisiblePosition());
		activity.symbolService.sendQuote(activity.symbols);
	}
}
