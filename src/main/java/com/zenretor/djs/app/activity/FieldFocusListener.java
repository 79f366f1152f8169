/*
 * Focus handler that hides the name clear button on focus loss. On focus gain it shows that button
 * when the login name has text and hides the password clear button.
 */
package com.zenretor.djs.app.activity;

import android.view.View;

final class FieldFocusListener implements View.OnFocusChangeListener {
	final AuthActivity activity;

	FieldFocusListener(AuthActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			activity.clearNameButton.setVisibility(View.GONE);
		} else {
			String account = activity.loginNameInput.getText().toString();
			// Only the empty string counts as no text here, so a name of only spaces still shows
			// the clear button.
			if (!account.equals("")) {
				activity.clearNameButton.setVisibility(View.VISIBLE);
			}
			activity.clearPasswordButton.setVisibility(View.GONE);
		}
	}
}
