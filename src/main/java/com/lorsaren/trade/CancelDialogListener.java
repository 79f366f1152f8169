/*
 * Dialog button handler whose click does nothing, so choosing it changes no setting on the held
 * settings activity.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class CancelDialogListener implements
		DialogInterface.OnClickListener {
	final TradeSettingActivity activity;

	CancelDialogListener(
			final TradeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(
			DialogInterface dialogInterface, int which) {
	}
}
