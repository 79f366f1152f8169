/*
 * Dialog button handler that ends the whole process with System.exit(1), so no activity receives
 * further lifecycle callbacks.
 */
package com.zenretor.djs.app.activity;

import android.content.DialogInterface;

final class ExitAppDialogListener implements DialogInterface.OnClickListener {
	final AuthActivity activity;

	ExitAppDialogListener(AuthActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		System.exit(1);
	}
}
