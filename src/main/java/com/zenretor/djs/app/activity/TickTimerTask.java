package com.zenretor.djs.app.activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task that swaps in a fresh refreshTimer on each run and then asks dealService for ticks of
 * the current commodity.
 */
final class TickTimerTask extends TimerTask {
	final TickDealDetailActivity activity;

	TickTimerTask(TickDealDetailActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void run() {
		activity.refreshTimer = new Timer();
		activity.dealService.sendTickInfo(activity.commodity);
	}
}
