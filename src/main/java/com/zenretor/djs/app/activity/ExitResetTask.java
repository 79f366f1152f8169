/*
 * Timer task that, when it runs, calls QuoteActivity's static resetExitPending and then doNothing.
 * It keeps the activity and context it was built with.
 */
package com.zenretor.djs.app.activity;

import android.content.Context;

import java.util.TimerTask;

/**
 * 
 * 实时行情定时刷新任务类
 * 
 * 
 * 
 */

final class ExitResetTask extends TimerTask {

	private final Context context;

	/** 实时行情页面 */
	final QuoteActivity activity;

	ExitResetTask(QuoteActivity activity, Context context) {

		this.activity = activity;

		this.context = context;
	}

	

	@Override
	public final void run() {
		// Runs on the Timer's background thread, 2 s after the first back press.
		QuoteActivity.resetExitPending();
		QuoteActivity.doNothing();
	}
	

}
