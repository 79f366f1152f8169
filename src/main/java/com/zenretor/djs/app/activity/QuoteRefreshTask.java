/*
 * Timer task that, on each run, sends message 5 to QuoteActivity's handler, but only while a
 * QuoteActivity is the recorded current activity and its current fragment is a NewTaxisFragment.
 */
package com.zenretor.djs.app.activity;

import android.os.Message;

import com.zenretor.djs.app.fragment.NewTaxisFragment;

import java.util.TimerTask;

final class QuoteRefreshTask extends TimerTask {

	final QuoteActivity activity;

	QuoteRefreshTask(QuoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		boolean isResumed = BaseActivity.currentActivity instanceof QuoteActivity;
		if (isResumed) {
			if (this.activity.getCurrentFragment() instanceof NewTaxisFragment) {
				Message msg = new Message();
				msg.what = 5;
				activity.handler.sendMessage(msg);
			}
		}
	}
}
