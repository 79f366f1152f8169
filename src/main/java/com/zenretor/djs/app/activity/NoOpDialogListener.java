/*
 * Dialog button handler with an empty body, so a click changes nothing beyond what the dialog
 * itself does.
 */
package com.zenretor.djs.app.activity;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	final AuthActivity activity;

	NoOpDialogListener(AuthActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
