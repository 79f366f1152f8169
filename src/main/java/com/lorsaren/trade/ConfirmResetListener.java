package com.lorsaren.trade;

import android.content.DialogInterface;

import com.app.stock.AppConfig;

final class ConfirmResetListener implements
		DialogInterface.OnClickListener {
	final TradeSettingActivity activity;

	ConfirmResetListener(
			final TradeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(
			DialogInterface dialogInterface, int which) {
		// The flag is cleared before exitTrade runs, so the reset already sees the quote as not
		// ready.
		AppConfig.isQuoteReady = false;
		TradeSettingActivity.exitTrade(activity);
	}
}
