/*
 * Keeps the account clear button in step with the account field on each edit, then re-evaluates
 * whether the login button may be enabled.
 */
package com.lorsaren.trade;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

final class AccountTextWatcher implements TextWatcher {
	final TradeLoginFragment fragment;

	AccountTextWatcher(
			final TradeLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable arg0) {
	}

	@Override
	public final void beforeTextChanged(CharSequence arg0, int arg1,
			int arg2, int arg3) {
	}

	@Override
	public final void onTextChanged(CharSequence arg0, int arg1,
			int arg2, int arg3) {
		// A null or empty sequence hides the button, and any character, even a space, shows it.
		if ((arg0 != null) && !arg0.toString().equals(""))
			fragment.clearAccountButton.setVisibility(View.VISIBLE);
		else {
			fragment.clearAccountButton.setVisibility(View.GONE);
		}
		fragment.loginButton.setEnabled(fragment.isInputValid());
	}
}
