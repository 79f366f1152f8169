/*
 * Fallback refresh callback: it always allows pulling, and when the refresh ends it waits three
 * seconds, then asks the helper's refresh view to hide the header.
 */
package com.lorsaren.market.pullrefresh;

import java.util.concurrent.TimeUnit;

/**
 * Default refresh callback
 * 
 *
 */
final class DefaultRefreshCallback implements RefreshCallback {
	
	/** the helper */
	final PullRefreshHelper helper;
	
	DefaultRefreshCallback(PullRefreshHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void stopSuspendService() {
		try {
			// This blocks the calling thread. An interrupt only cuts the wait short, and the
			// header is still hidden afterwards.
			TimeUnit.SECONDS.sleep(3);
		} catch (InterruptedException e) {
			// ignore the exception
		}
		this.helper.refreshView.hideHeader();
	}

	@Override
	public final boolean canRefresh() {
		return true;
	}

}
