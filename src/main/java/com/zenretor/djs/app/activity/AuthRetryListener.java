/*
 * Dialog button handler that starts a guest login through AuthActivity.loginAsGuest, whichever
 * button was pressed.
 */
package com.zenretor.djs.app.activity;

import android.content.DialogInterface;

final class AuthRetryListener implements DialogInterface.OnClickListener {
	final AuthActivity activity;

	AuthRetryListener(AuthActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.loginAsGuest();
	}
}
