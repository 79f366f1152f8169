/*
 * Click handler that calls the login activity's stopSuspendService on every click, whichever view
 * was clicked.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeLoginActivityClickListener implements
		View.OnClickListener {
	final TradeLoginActivity activity;

	TradeLoginActivityClickListener(
			final TradeLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.stopSuspendService();
	}
}
