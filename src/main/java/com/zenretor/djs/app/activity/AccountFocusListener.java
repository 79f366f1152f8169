/*
 * Shows or hides AuthActivity's clear buttons as the watched view gains or loses focus, deciding
 * from the password field's text.
 */
package com.zenretor.djs.app.activity;

import android.view.View;

import app.util.TextUtil;

final class AccountFocusListener implements View.OnFocusChangeListener {
	final AuthActivity activity;

	AccountFocusListener(AuthActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// GONE is the default, so losing focus, or gaining it with a blank or whitespace-only
		// password, hides the password clear button. Gaining focus also always hides the name
		// clear button.
		int visibility = View.GONE;
		if (hasFocus) {
			boolean pwdIsEmpty = TextUtil.isBlank(activity.loginPwdInput.getText().toString());
			if (!pwdIsEmpty) {
				visibility = View.VISIBLE;
			}
			activity.clearPasswordButton.setVisibility(visibility);
			activity.clearNameButton.setVisibility(View.GONE);
		} else {
			activity.clearPasswordButton.setVisibility(visibility);
		}

	}
}
