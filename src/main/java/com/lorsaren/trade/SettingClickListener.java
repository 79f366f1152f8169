/*
 * Click handler that forwards every click to the settings activity's handleSettingClick without
 * passing the clicked view.
 */
package com.lorsaren.trade;

import android.view.View;

final class SettingClickListener implements View.OnClickListener {
	final TradeSettingActivity activity;

	SettingClickListener(
			final TradeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.handleSettingClick();
	}
}
