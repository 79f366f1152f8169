/*
 * Text watcher that shows the password clear button while the watched text is non-empty and passes
 * every change on to AuthActivity.onLoginPasswordChanged.
 */
package com.zenretor.djs.app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher implements TextWatcher {
	final AuthActivity activity;

	ClearButtonWatcher(AuthActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void afterTextChanged(Editable value) {
		int visibility = View.VISIBLE;
		// Only the empty string hides the button, so text made only of spaces still shows it.
		// AccountFocusListener, by contrast, uses isBlank.
		if ("".equals(value.toString()))
			visibility = View.GONE;
		activity.clearPasswordButton.setVisibility(visibility);
		// onLoginPasswordChanged is called from both callbacks, so each edit triggers it twice.
		AuthActivity.onLoginPasswordChanged(activity, value.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence value, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence value, int start, int before, int count) {
		AuthActivity.onLoginPasswordChanged(activity, value.toString());
	}
}
