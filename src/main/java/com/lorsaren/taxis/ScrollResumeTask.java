/*
 * A timer task that calls the owner's idle callback with its first visible index and its clamped
 * last visible index.
 */
package com.lorsaren.taxis;

import java.util.TimerTask;

/**
 * A scroll resume timer task 恢复滚动超时任务
 */
final class ScrollResumeTask extends TimerTask {

	final ScrollStateListener owner;

	ScrollResumeTask(ScrollStateListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.onScrollIdle(owner.firstVisible, owner.getLastVisible());
	}
}
