/*
 * Runnable with an empty run method; running it has no effect.
 */
package com.zenretor.djs.app.activity;

final class NoOpRunnable implements Runnable {
	final SymbolDetailActivity activity;

	NoOpRunnable(SymbolDetailActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void run() {
	}
}
