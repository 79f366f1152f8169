/*
 * Retry click handler that calls the login activity's stopSuspendService on every click, whichever
 * view was clicked.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeLoginActivityRetryListener implements
		View.OnClickListener {
	final TradeLoginActivity activity;

	TradeLoginActivityRetryListener(
			final TradeLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.stopSuspendService();
	}
}
