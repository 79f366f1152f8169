/*
 * Handles a dialog button press: for any button, it calls QuoteActivity.showWelcomeMessages for
 * the stored activity and ignores the dialog and the button.
 */
package com.zenretor.djs.app.activity;

import android.content.DialogInterface;

final class QuoteDialogClickListener implements DialogInterface.OnClickListener {

	final QuoteActivity activity;

	QuoteDialogClickListener(QuoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		QuoteActivity.showWelcomeMessages(activity);
	}
}
