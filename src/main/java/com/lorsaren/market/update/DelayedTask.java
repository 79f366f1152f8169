/*
 * Runnable that passes command 89 to the activity's handleCommand when run.
 */
package com.lorsaren.market.update;

/**
 * Fills the quote table again (command 89, as on creation).
 */
final class DelayedTask implements Runnable {
	final TaxisTableActivity activity;

	DelayedTask(TaxisTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handleCommand(89);
	}
}
