/*
 * Timer task that sends message 500 to the activity's handler, but only while
 * BaseActivity.currentActivity is a SymbolDetailActivity. The work therefore runs on that
 * handler's thread, not the timer's.
 */
package com.zenretor.djs.app.activity;

import android.os.Message;

import java.util.TimerTask;

final class PushTimerTask extends TimerTask {
	final SymbolDetailActivity activity;

	PushTimerTask(SymbolDetailActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void run() {
		if (BaseActivity.currentActivity instanceof SymbolDetailActivity) {
			final Message message = new Message();
			message.what = 500;
			activity.handler.sendMessage(message);
		}

	}
}
