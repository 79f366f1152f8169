/*
 * Runs a non-forced refresh on whichever activity is BaseActivity.currentActivity when the
 * runnable fires, not when it was posted.
 */
package com.zenretor.djs.app.activity;

final class DelayedRefreshRunnable implements Runnable {
	final NetworkMessageHandler handler;

	DelayedRefreshRunnable(NetworkMessageHandler handler0) {
		super();
		handler = handler0;
	}

	@Override
	public final void run() {
		BaseActivity.currentActivity.refresh(false);
	}
}
