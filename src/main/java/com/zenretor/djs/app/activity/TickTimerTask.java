package com.zenretor.djs.app.activity;

import java.util.TimerTask;

/**
 * Timer task that asks dealService for ticks of the current commodity; it runs on the activity's
 * refreshTimer, which onPause cancels.
 */
final class TickTimerTask extends TimerTask {
	final TickDealDetailActivity activity;

	TickTimerTask(TickDealDetailActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void run() {
		activity.dealService.sendTickInfo(activity.commodity);
	}
}
