/*
 * Runnable that calls showKLineTab on the SymbolDetailActivity.
 */
package com.zenretor.djs.app.activity;

final class RefreshRunnable implements Runnable {
	final SymbolDetailActivity activity;

	RefreshRunnable(SymbolDetailActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void run() {
		activity.showKLineTab();
	}
}
