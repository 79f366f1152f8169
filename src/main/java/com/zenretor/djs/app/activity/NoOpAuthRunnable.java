/*
 * Runnable whose run method is empty, so posting it has no effect.
 */
package com.zenretor.djs.app.activity;

final class NoOpAuthRunnable implements Runnable {
	final AuthActivity activity;

	NoOpAuthRunnable(AuthActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void run() {
	}
}
