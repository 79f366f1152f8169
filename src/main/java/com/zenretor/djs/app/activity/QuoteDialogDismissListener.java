/*
 * Resets AppState.isQuoteDialogShowing whenever the dialog closes, whether by button, back key or
 * a dismiss call.
 */
package com.zenretor.djs.app.activity;

import android.content.DialogInterface;

import com.lorsaren.shared.state.AppState;

final class QuoteDialogDismissListener implements DialogInterface.OnDismissListener {
	@Override
	public final void onDismiss(DialogInterface dialog) {
		AppState.isQuoteDialogShowing = false;
	}
}
