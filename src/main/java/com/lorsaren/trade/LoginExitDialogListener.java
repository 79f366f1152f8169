/*
 * Dialog button handler that finishes the held login activity when clicked, ignoring the button
 * index.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class LoginExitDialogListener implements
		DialogInterface.OnClickListener {
	final TradeLoginActivity activity;

	LoginExitDialogListener(
			final TradeLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
