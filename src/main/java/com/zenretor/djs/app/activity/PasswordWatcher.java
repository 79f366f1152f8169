/*
 * Text watcher that passes the watched field's text to AuthActivity.onLoginNameChanged.
 */
package com.zenretor.djs.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordWatcher implements TextWatcher {
	final AuthActivity activity;

	PasswordWatcher(AuthActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void afterTextChanged(Editable value) {
		// Both afterTextChanged and onTextChanged forward the text, so each edit reaches
		// onLoginNameChanged twice with the same value.
		AuthActivity.onLoginNameChanged(activity, value.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence value, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence value, int start, int before, int count) {
		AuthActivity.onLoginNameChanged(activity, value.toString());
	}
}
