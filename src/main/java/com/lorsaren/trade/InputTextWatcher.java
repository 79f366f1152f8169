/*
 * Text watcher that ignores what was typed and only re-evaluates, on each change, whether the
 * login button may be enabled, using the fragment's isInputValid.
 */
package com.lorsaren.trade;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
	final TradeLoginFragment fragment;

	InputTextWatcher(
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
		fragment.loginButton.setEnabled(fragment.isInputValid());
	}
}
